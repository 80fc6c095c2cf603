/*
 * Renders posts that can be marked important, for the stories list (bindItem, StoryViewHolder) and
 * the wall (bindItemWithFlag, WallItemViewHolder). Both paths run the shared StoryCellRenderer
 * helpers, including a poll, and then overwrite the status badge with important-post markers. The
 * list shows a styled unread label. The wall shows a badge and a button whose look depends on
 * whether the post has been read. Only the wall path forwards its flag, to bindData. Only an
 * unread post on the wall gets a click action, and it reaches openImportant when the listener is a
 * WallScreen.
 */
package app.story.binder;

import wall.WallItemViewHolder;
import app.social.WallScreen;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import app.util.AppHelper;
import app.util.StringUtils;

import images.ImageLoader;

import app.feed2.StoryListener;

import app.model.UserSession;

import stories.StoriesAdapter;

public class ImportantPostBinder extends StoryCellRenderer implements ItemBinder {

    //apply font

    private void applyStyle(TextView textView, int color, int linkColor) {
        setFont(textView, null);
        setTextColorRes(textView, color);
        setLinkColor(textView, linkColor);
    }

    private void applyBoldStyle(TextView textView) {
        setFont(textView, Typeface.DEFAULT_BOLD);
        setTextColorRes(textView, AppUtils.primaryColor);
    }

    //important markers

    private void bindImportantBadge(TextView badgeView, TextView buttonView, Story story) {
        // Both views are set to GONE and the click listener is cleared first. A recycled holder
        // that showed an unread important post therefore carries no stale button or handler into a
        // normal post.
        badgeView.setVisibility(View.GONE);
        buttonView.setVisibility(View.GONE);
        buttonView.setOnClickListener(null);

        if (story.isImportant()) {
            buttonView.setVisibility(View.VISIBLE);
            // Read posts get only a full-width button on a background_layout drawable tinted with
            // info_survey, with no click listener, and the badge stays GONE.
            if (story.isImportantRead()) {
                buttonView.setText(StringUtils.translate(StringDecoder.decode(-405586480878188L)));
                Drawable buttonBackground = activity.getResources().getDrawable(R.drawable.background_layout);
                buttonBackground.setColorFilter(activity.getResources().getColor(R.color.info_survey), PorterDuff.Mode.SRC_ATOP);
                buttonView.setBackground(buttonBackground);
                buttonView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.wall_icon_important_post), null, null, null);
                // The width is changed on the view's existing LayoutParams, so the button must
                // already have layout params from its parent.
                buttonView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                // Unread posts show the badge tinted with AppUtils.primaryColor, plus a compact
                // wrap-content button padded 15 dp by 5 dp that calls onImportantClick.
                badgeView.setText(StringUtils.translate(StringDecoder.decode(-405543531205228L)));
                badgeView.setVisibility(View.VISIBLE);
                badgeView.getBackground().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                badgeView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.wall_icon_important_post), null, null, null);

                buttonView.setText(StringUtils.translate(StringDecoder.decode(-405436157022828L)));
                Drawable buttonBackground = activity.getResources().getDrawable(R.drawable.background_button);
                buttonBackground.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                buttonView.setBackground(buttonBackground);
                buttonView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.wall_icon_important_post), null, null, null);
                buttonView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                buttonView.setPadding(AppHelper.dpToPx(15), AppHelper.dpToPx(5), AppHelper.dpToPx(15), AppHelper.dpToPx(5));
                buttonView.setOnClickListener(this::onImportantClick);
            }
        }
    }

    private void bindImportantUnread(TextView importantUnreadView, Story story) {
        // Only an important post that is still unread gets the label. Every other post hides this
        // view, which also overrides whatever bindStates set on the same badge.
        if (story.isImportant() && !story.isImportantRead()) {
            String rawLabel = StringUtils.translate(StringDecoder.decode(-405367437546092L)).toUpperCase() + StringDecoder.decode(-405290128134764L) + StringUtils.translate(StringDecoder.decode(-405281538200172L));
            SpannableString spannable = new SpannableString(rawLabel);
            // Both spans run from an offset equal to the length of a separately translated string
            // to the end of the label, restyling that tail as normal weight at 80% size. If that
            // length exceeded the label's length, setSpan would throw IndexOutOfBoundsException.
            spannable.setSpan(new StyleSpan(Typeface.NORMAL), StringUtils.translate(StringDecoder.decode(-405178458985068L)).length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(0.8f), StringUtils.translate(StringDecoder.decode(-408468403933804L)).length(), spannable.length(), 0);
            importantUnreadView.setText(spannable);
            importantUnreadView.setVisibility(View.VISIBLE);
            importantUnreadView.getBackground().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            importantUnreadView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.wall_icon_important_post), null, null, null);
        } else {
            importantUnreadView.setVisibility(View.GONE);
        }
    }

    //listeners

    private void onImportantClick(View v) {
        // Only a WallScreen listener can open the important view; with any other listener type the
        // click does nothing.
        if (listener instanceof WallScreen) {
            ((WallScreen) listener).openImportant();
        }
    }

    //interface

    @Override
    public void bindItem(Object data, RecyclerView.ViewHolder holder) {
        final Story story = (Story) data;
        final StoriesAdapter.StoryViewHolder storyHolder = (StoriesAdapter.StoryViewHolder) holder;

        clearContent(storyHolder.contentLayout);
        setBackgroundRes(storyHolder.layout, R.drawable.background_layout_white);

        //fonts & colors
        applyBoldStyle(storyHolder.titleView);
        // In the list both text and links use text_normal, while the wall path tints links with
        // AppUtils.primaryColor.
        applyStyle(storyHolder.textView, activity.getResources().getColor(R.color.text_normal), activity.getResources().getColor(R.color.text_normal));

        //visibility
        setVisibilityValue(storyHolder.visibilityView, View.INVISIBLE);

        //content
        bindGroup(storyHolder.groupView, story);
        bindInfo(story, storyHolder.userNameView, storyHolder.avatarView, storyHolder.badgeView, true, true);
        bindData(storyHolder.dateView, story, false);
        bindBodyText(storyHolder.titleView, story.getShortTitle(), story);
        bindBody(storyHolder.textView, story);
        bindContent(storyHolder.contentLayout, story, true);
        bindImages(storyHolder.imageView, story, true, true);
        bindOptions(story, storyHolder.actionsView, false, false, true, true, true, false, 5);
        // The list binds the poll with false and the wall with true; both write into the
        // pollContainer field of their holder.
        bindPoll(storyHolder.pollContainer, story, false);
        bindSharedContent(storyHolder.contentLayout, storyHolder.textView, story, true);
        bindEventData(storyHolder.eventDateView, story, false);
        bindStates(storyHolder.statusBadge, story, true);
        bindEditedInfo(storyHolder.editDateView, story);
        // Must stay after bindStates, because both write statusBadge and this call sets its
        // visibility last, before showHiddenLabel uses the badge.
        bindImportantUnread(storyHolder.statusBadge, story);
        bindInfoButtons(storyHolder.linksRow, storyHolder.linksContent, storyHolder.linksIcon, storyHolder.linksExtra, storyHolder.linksExtraIcon, story);

        //label
        showHiddenLabel(storyHolder.layout, storyHolder.statusBadge, story.isHidden());
    }

    @Override
    public void bindItemWithFlag(Object data, RecyclerView.ViewHolder holder, boolean flag) {
        final Story story = (Story) data;
        final WallItemViewHolder wallHolder = (WallItemViewHolder) holder;

        clearContent(wallHolder.contentLayout);
        setBackgroundRes(wallHolder.layout, R.drawable.background_layout_white);

        //fonts & colors
        applyBoldStyle(wallHolder.titleView);
        applyStyle(wallHolder.textView, activity.getResources().getColor(R.color.text_normal), AppUtils.primaryColor);

        //content
        bindGroup(wallHolder.groupView, story);
        bindInfo(story, wallHolder.userNameView, wallHolder.avatarView, wallHolder.badgeView, true, false);
        // The flag is used only here, where it is passed to bindData.
        bindData(wallHolder.dateView, story, flag);
        bindBodyHtml(wallHolder.titleView, story.getTitle(), story);
        bindBodyHtml(wallHolder.textView, story.getText(), story);
        bindContent(wallHolder.contentLayout, story, false);
        bindImages(wallHolder.imageView, story, true, false);
        bindOptions(story, wallHolder.actionsView, false, false, true, true, true, true, 5);
        bindPoll(wallHolder.pollContainer, story, true);
        bindSharedContent(wallHolder.contentLayout, wallHolder.textView, story, false);
        bindMentions(wallHolder.textView, story);
        bindStates(wallHolder.statusBadge, story, false);
        bindEditedInfo(wallHolder.editDateView, story);
        bindDisabled(wallHolder.actionsView, wallHolder.pollContainer, story);
        // Runs after bindStates and bindDisabled, so the important badge and button decide the
        // final state of statusBadge.
        bindImportantBadge(wallHolder.statusBadge, wallHolder.importantButton, story);
        bindAdditionalInfo(wallHolder.reviewLayout, story);
    }

    //constructor

    public ImportantPostBinder(
            final Activity activity,
            final StoryListener listener,
            final ImageLoader imageLoader,
            final UserSession session) {
        super(activity, listener, imageLoader, session);
    }

}
