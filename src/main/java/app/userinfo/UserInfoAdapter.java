/*
 * Shows user information entries as an expandable list: groups are UserInfoParent headers and each
 * group's children are the list stored under that header in childrenMap. Row views are recycled
 * through holders kept as view tags, so each bind sets every child widget's visibility and content
 * again. A child row combines an icon loaded with Glide, a link or document marker, a type marker
 * that depends on canView, two-tone title and value text, and a verification badge. updateData
 * swaps both collections and redraws the list.
 */
package app.userinfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.UserInfo;
import com.valtevel.woworker.beans.UserInfoParent;
import com.valtevel.woworker.customviews.TextViewCF;

import java.util.ArrayList;
import java.util.HashMap;

import bindings.UserInfoChildItemBinding;
import app.databinding.UserInfoGroupItemBinding;
import strings.StringDecoder;
import app.util.FieldTypes;
import app.util.GlideHelper;
import app.util.LanguageManager;
import app.util.UrlTemplates;

public class UserInfoAdapter extends BaseExpandableListAdapter {

  /**
   * Stored as the child row's tag so a recycled row reuses its bound widgets.
   */
  public static class ChildViewHolder extends RecyclerView.ViewHolder {

    private final View root;
    ImageView avatar;
    TextViewCF infoText;
    ImageView linkIcon;
    ImageView typeIcon;
    TextView statusText;

    public ChildViewHolder(final UserInfoChildItemBinding b) {
      super(b.getRoot());
      root = b.getRoot();
      avatar = b.avatar;
      infoText = b.infoText;
      linkIcon = b.linkIcon;
      typeIcon = b.typeIcon;
      statusText = b.statusText;
    }
  }

  /**
   * Stored as the group row's tag for reuse, like ChildViewHolder.
   */
  public class GroupViewHolder {
    TextViewCF titleText;
    public GroupViewHolder(final UserInfoGroupItemBinding b) {
      titleText = b.titleText;
    }
  }

  private Context context;
  private final LayoutInflater inflater;
  /**
   * When true the type marker is hidden on every row.
   */
  private boolean canView;
  private ArrayList<UserInfoParent> groups;
  /**
   * Each group in groups must have a non-null list here, or getChildrenCount and getChild throw.
   */
  private HashMap<UserInfoParent, ArrayList<UserInfo>> childrenMap;

  public UserInfoAdapter(
      final Context context,
      final boolean canView,
      final ArrayList<UserInfoParent> groups,
      final HashMap<UserInfoParent, ArrayList<UserInfo>> childrenMap) {
    this.inflater = LayoutInflater.from(context);
    this.context = context;
    this.canView = canView;
    this.groups = groups;
    this.childrenMap = childrenMap;
  }

  /**
   * The title gets the validation color at 0.7 relative size; the value part, starting one
   * character after the title, gets the validation color for hidden entries or the normal color.
   * For title "Age" and text length 10, title spans cover 0 to 3 and value spans 4 to 10. The
   * title must be non-null since its length is taken.
   */
  private SpannableString buildValueText(final UserInfo item) {
    String value = item.getValueInfo();
    final String title = item.getTitle();
    int color;

    // Hidden entries get a localized marker added after the value.
    if (item.isHidden()) {
      value = value + StringDecoder.decode(-322663547294316L)
          + LanguageManager.getString(StringDecoder.decode(-322607712719468L))
          + StringDecoder.decode(-322586237882988L);
      color = context.getResources().getColor(R.color.text_color_skill_validations);
    } else {
      color = context.getResources().getColor(R.color.text_normal);
    }

    final String separator = StringDecoder.decode(-322577647948396L);
    final String text = title + separator + value;
    final SpannableString span = new SpannableString(text);
    final int titleColor = context.getResources().getColor(R.color.text_color_skill_validations);
    span.setSpan(new ForegroundColorSpan(titleColor), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    span.setSpan(new ForegroundColorSpan(color), title.length() + 1, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    span.setSpan(new RelativeSizeSpan(0.7f), 0, title.length(), 0);
    span.setSpan(new RelativeSizeSpan(1.0f), title.length() + 1, span.length(), 0);
    return span;
  }

  /**
   * Both references are replaced before notifying, so the list redraws against the new data.
   */
  public void updateData(final ArrayList<UserInfoParent> groups, final HashMap<UserInfoParent, ArrayList<UserInfo>> childrenMap) {
    this.groups = groups;
    this.childrenMap = childrenMap;
    notifyDataSetChanged();
  }

  @Override
  public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View view, final ViewGroup parent) {
    final UserInfo item = (UserInfo) getChild(groupPosition, childPosition);
    ChildViewHolder holder;
    // A null view means a new row is inflated and its holder attached; otherwise the holder comes
    // from the recycled row's tag.
    if (view == null) {
      final UserInfoChildItemBinding b = UserInfoChildItemBinding.inflate(inflater, parent, false);
      view = b.getRoot();
      holder = new ChildViewHolder(b);
      view.setTag(holder);
    } else {
      holder = (ChildViewHolder) view.getTag();
    }

    if (context != null) {
      // The icon URL is rewritten with a decoded template before Glide loads it into the avatar.
      GlideHelper.getAppRequestManager(context.getApplicationContext())
          .load(UrlTemplates.rewriteUrls(item.getIcon(), StringDecoder.decode(-310650523767404L)))
          .into(holder.avatar);

      final int tint = context.getResources().getColor(R.color.profile_personal_data_1);
      holder.avatar.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
      holder.linkIcon.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
      holder.typeIcon.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);

      // A web link takes precedence over a document id or URL; with neither, the link icon is
      // hidden.
      if (!TextUtils.isEmpty(item.getUrl())) {
        holder.linkIcon.setVisibility(View.VISIBLE);
        final Drawable drawable = context.getDrawable(R.drawable.wallcell_icon_url);
        holder.linkIcon.setImageDrawable(drawable);
      } else if (!TextUtils.isEmpty(item.getDocument_id()) || !TextUtils.isEmpty(item.getDocument_url())) {
        holder.linkIcon.setVisibility(View.VISIBLE);
        Drawable drawable;
        drawable = context.getDrawable(R.drawable.wallcell_icon_document);
        holder.linkIcon.setImageDrawable(drawable);
      } else {
        holder.linkIcon.setVisibility(View.GONE);
      }
    }

    // The type marker shows only when canView is false, the entry is visible to the user and its
    // type is in the listed set; both other paths hide it so a recycled row does not keep it.
    if (!canView && item.isVisibleToUser()) {
      if (item.getType() == FieldTypes.TYPE_VERIFIABLE
          || item.getType() == FieldTypes.TYPE_VERIFIABLE_ALT
          || item.getType() == FieldTypes.TYPE_ACTION
          || item.getType() == FieldTypes.TYPE_ACTION_ALT
          || item.getType() == FieldTypes.TYPE_ACTION_EXTRA
          || item.getType() == FieldTypes.TYPE_ACTION_EXTRA_ALT
          || item.getType() == 10
          || item.getType() == 11
          || item.getType() == 15) {
        holder.typeIcon.setVisibility(View.VISIBLE);
      } else {
        holder.typeIcon.setVisibility(View.GONE);
      }
    } else {
      holder.typeIcon.setVisibility(View.GONE);
    }

    final SpannableString text = buildValueText(item);
    holder.infoText.setText(text);

    // The badge applies only to verifiable entries whose type is one of the two verifiable types;
    // all other rows hide it.
    if (item.isVerifiable()
        && (item.getType() == FieldTypes.TYPE_VERIFIABLE || item.getType() == FieldTypes.TYPE_VERIFIABLE_ALT)) {
      String status;
      Drawable drawable = null;
      int bg;

      // Verified entries get the survey color, a prefixed localized label and a white-tinted check
      // drawable; others get the finished color and a null drawable, which clears an icon left on
      // a recycled badge.
      if (item.isVerified()) {
        bg = context.getResources().getColor(R.color.info_survey);
        status = StringDecoder.decode(-310624753963628L)
            + LanguageManager.getString(StringDecoder.decode(-310616164029036L));
        drawable = context.getDrawable(R.drawable.chatcell_icon_sent);
        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
      } else {
        bg = context.getResources().getColor(R.color.survey_finished);
        status = LanguageManager.getString(StringDecoder.decode(-322680727163500L));
      }

      holder.statusText.setVisibility(View.VISIBLE);
      holder.statusText.getBackground().setColorFilter(bg, PorterDuff.Mode.SRC_ATOP);
      holder.statusText.setText(status);
      holder.statusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    } else {
      holder.statusText.setVisibility(View.GONE);
    }

    return view;
  }

  @Override
  public int getChildrenCount(final int groupPosition) {
    // Throws if the group has no list in childrenMap.
    return childrenMap.get(groups.get(groupPosition)).size();
  }

  @Override
  public View getGroupView(final int groupPosition, final boolean isExpanded, View view, final ViewGroup parent) {
    final UserInfoParent parentItem = (UserInfoParent) getGroup(groupPosition);
    final String title = parentItem.getParentName();
    GroupViewHolder holder;
    if (view == null) {
      final UserInfoGroupItemBinding b = UserInfoGroupItemBinding.inflate(inflater, parent, false);
      view = b.getRoot();
      holder = new GroupViewHolder(b);
      view.setTag(holder);
    } else {
      holder = (GroupViewHolder) view.getTag();
    }
    final String displayTitle;
    if (!TextUtils.isEmpty(title)) {
      // Only the first character is uppercased and the rest lowercased, so "jOHN DOE" becomes
      // "John doe"; null or empty titles pass through unchanged.
      displayTitle = title.substring(0, 1).toUpperCase() + title.substring(1).toLowerCase();
    } else {
      displayTitle = title;
    }

    holder.titleText.setText(displayTitle);
    // TextView.setTextSize(float) takes scaled pixels, so this is 17sp.
    holder.titleText.setTextSize(17.0f);
    return view;
  }

  @Override
  public Object getChild(final int groupPosition, final int childPosition) {
    return childrenMap.get(groups.get(groupPosition)).get(childPosition);
  }

  @Override
  public long getChildId(final int groupPosition, final int childPosition) {
    // Ids are plain positions, matching hasStableIds returning false.
    return childPosition;
  }

  @Override
  public Object getGroup(final int groupPosition) {
    return groups.get(groupPosition);
  }

  @Override
  public int getGroupCount() {
    return groups.size();
  }

  @Override
  public long getGroupId(final int groupPosition) {
    return groupPosition;
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  @Override
  public boolean isChildSelectable(final int groupPosition, final int childPosition) {
    return true;
  }
}
