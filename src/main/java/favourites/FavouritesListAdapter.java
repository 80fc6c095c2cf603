/*
 * Binds the sections built by FavouritesGrouper to an expandable list: every count, group and
 * child lookup is passed through to the grouper, and the view methods inflate or reuse header and
 * row layouts. Group rows show just the section label with the arrow hidden, and they report as
 * not enabled, while child rows report as enabled and selectable. Child rows show the title, a
 * date formatted by DateUtils, body text chosen by type, and an image loaded with Glide. Calling
 * updateGrouper swaps in a new grouping and refreshes the list.
 */
package favourites;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtevel.woworker.beans.Favourite;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.utils.AppUtils;

import app.util.DateUtils;
import app.util.GlideHelper;
import app.util.HtmlTagHandler;

import listadapters.BaseExpandableAdapter;

import listviews.ViewResult;

import bindings.ChildItemBinding;
import bindings.HeaderItemBinding;

public class FavouritesListAdapter extends BaseExpandableAdapter {


    private final Activity activity;

    /**
     * Not final because updateGrouper replaces it; every lookup below reads whichever grouper is
     * current.
     */
    private FavouritesGrouper grouper;

    public FavouritesListAdapter(Activity activity, FavouritesGrouper grouper) {
        this.activity = activity;
        this.grouper = grouper;
    }

    /**
     * Stored in the header view's tag so that a recycled header is rebound without inflating it
     * again.
     */
    public static class GroupViewHolder {
        private final HeaderItemBinding binding;

        public GroupViewHolder(HeaderItemBinding binding) {
            this.binding = binding;
        }
    }

    public static class ChildViewHolder {

        private final ChildItemBinding binding;

        public ChildViewHolder(ChildItemBinding binding) {
            this.binding = binding;
        }
    }

    /**
     * Fills a row's body text. Null or empty text clears the view, so a reused row does not keep
     * what it last showed. Type 5 text is turned into a decimal and shown with " MB". Other types
     * go through the HTML parser only when they contain a paragraph or break tag, and are set as
     * plain text otherwise.
     */
    private void setTextContent(TextViewCF textView, String contentText, int type) {
        if (!TextUtils.isEmpty(contentText)) {

            if (type == 5) {
                contentText = AppUtils.formatMicrosToDecimal(contentText);

                textView.setText(contentText + " MB");
            } else {
                if (contentText.contains("<p") || contentText.contains("<br")) {
                    contentText = contentText.replace("&nbsp;", " ");
                    contentText = AppUtils.trimTrailingSeparators(contentText);
                    contentText = AppUtils.normalizeText(contentText);
                    contentText = AppUtils.normalizeMarkup(contentText);

                    Spanned spanned = Html.fromHtml(contentText, null, new HtmlTagHandler());
                    textView.setText(spanned, TextView.BufferType.SPANNABLE);
                } else {
                    textView.setText(contentText);
                }
            }
        } else {
            textView.setText("");
        }
    }

    @Override
    public ViewResult getChildView(int groupPosition, int childPosition, boolean isLastChild, final View convertView, final ViewGroup parent) {

        Favourite favourite = (Favourite) getChild(groupPosition, childPosition);

        View v = convertView;
        ChildViewHolder viewHolder;

        // A new row is inflated and tagged with its holder; a recycled row gives back the holder
        // that this method set on it earlier.
        if (v == null) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ChildItemBinding binding = ChildItemBinding.inflate(inflater, parent, false);

            v = binding.getRoot();
            viewHolder = new ChildViewHolder(binding);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Every field is set on each bind, including clearing the text and the image, because a
        // reused row still holds the previous favourite's values.
        viewHolder.binding.titleView.setText(favourite.getTitle());
        viewHolder.binding.dateView.setText(DateUtils.formatRelativeTime(favourite.getDate()));
        setTextContent(viewHolder.binding.textView, favourite.getText(), favourite.getType());

        // Without an image, the pending Glide request is cleared and the drawable removed, so a
        // recycled row neither shows nor later receives another item's picture.
        if (!TextUtils.isEmpty(favourite.getImage())) {

            GlideHelper.getAppRequestManager(activity.getApplicationContext()).load(favourite.getImage())
                .into(viewHolder.binding.imageView);
        } else {
            GlideHelper.getAppRequestManager(activity.getApplicationContext()).clear(viewHolder.binding.imageView);
            viewHolder.binding.imageView.setImageDrawable(null);
        }

        return new ViewResult(v, true);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public ViewResult getGroupView(int groupPosition, boolean isExpanded, final View convertView, final ViewGroup parent) {
        String name = (String) getGroup(groupPosition);

        View v = convertView;
        GroupViewHolder viewHolder;
        // Unlike the child path, this also checks the tag, so a convertView without a holder is
        // inflated afresh instead of failing the cast.
        if (v != null && v.getTag() != null) {
            viewHolder = (GroupViewHolder) v.getTag();
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            HeaderItemBinding binding = HeaderItemBinding.inflate(inflater, parent, false);

            v = binding.getRoot();

            viewHolder = new GroupViewHolder(binding);
            v.setTag(viewHolder);
        }

        viewHolder.binding.titleView.setText(name);
        viewHolder.binding.arrowView.setVisibility(View.GONE);

        return new ViewResult(v, true);
    }

    @Override
    public boolean isChildEnabled(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean isGroupEnabled(int groupPosition) {
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.grouper.getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are the child position, so they repeat across groups and change whenever the list
        // changes, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return grouper.getChildCount(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return grouper.getGroupTitle(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return grouper.getGroupTotal();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Replaces the grouping and calls notifyDataSetChanged, so the list asks the new grouper again
     * for counts and views.
     */
    public void updateGrouper(FavouritesGrouper grouper) {
        this.grouper = grouper;
        notifyDataSetChanged();
    }
}
