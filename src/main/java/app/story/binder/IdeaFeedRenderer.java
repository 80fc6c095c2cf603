/*
 * Fills a StoryCellViewHolder for a story in the idea style, reusing the bind helpers inherited
 * from StoryCellRenderer while setting its own background, asset fonts and colors. bindItem gives
 * the compact layout: short title, plain body, event date, info buttons, review and hidden label.
 * bindItemWithFlag gives the fuller layout: full HTML title and text, vote results, mentions,
 * disabled state and additional info. Both cast the item and holder without checking, so any other
 * type throws ClassCastException.
 */
package app.story.binder;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed2.StoryListener;
import app.model.UserSession;
import social.StoryCellViewHolder;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import images.ImageLoader;

import stories.StoriesAdapter;

public class IdeaFeedRenderer extends StoryCellRenderer implements ItemBinder {

    public IdeaFeedRenderer(Activity context, StoryListener listener, ImageLoader imageLoader, UserSession session) {
        super(context, listener, imageLoader, session);
    }

    @Override
    public void bindItem(Object item, RecyclerView.ViewHolder holder) {
        Story story = (Story) item;
        StoryCellViewHolder h = (StoryCellViewHolder) holder;

        // Content views are cleared first because a RecyclerView holder is reused and may still
        // carry views added for an earlier story.
        clearContent(h.contentLayout);
        setBackgroundRes(h.rootLayout, R.drawable.background_layout_idea);
        applyIdeaBoldTitle(h.titleView);
        // Body text and links share the idea text color here, while the flagged layout uses the
        // primary theme color for links.
        applyIdeaTextStyle(h.textView, activity.getResources().getColor(R.color.text_color_idea), activity.getResources().getColor(R.color.text_color_idea));
        setVisibilityValue(h.separator, 0);
        bindGroup(h.groupView, story);
        bindInfo(story, h.userNameView, h.avatarView, h.badgeView, true, true);
        bindData(h.dateView, story, false);
        bindBodyText(h.titleView, story.getShortTitle(), story);
        bindBody(h.textView, story);
        bindContent(h.contentLayout, story, true);
        bindImages(h.imageView, story, false, true);
        // Passes 7 as the last argument where StoryFeedRenderer passes 10, and its first two flags
        // are the reverse of that class's.
        bindOptions(story, h.actionsView, false, true, true, true, true, false, 7);
        bindSharedContent(h.contentLayout, h.textView, story, true);
        bindEventData(h.eventDateView, story, false);
        bindStates(h.statusView, story, true);
        bindEditedInfo(h.editDateView, story);
        bindReview(h.reviewContainer, story);
        bindInfoButtons(h.linksContainer, h.likesContainer, h.likesIcon, h.commentsContainer, h.commentsIcon, story);
        // Runs last, after bindStates has filled the status view, and takes the hidden flag
        // straight from the story.
        showHiddenLabel(h.rootLayout, h.statusView, story.isHidden());
    }

    /**
     * Builds the body typeface from app assets on every bind, with the asset name taken from
     * StringDecoder; hashtagColor is applied as the link color.
     */
    private void applyIdeaTextStyle(TextView view, int color, int hashtagColor) {
        setFont(view, Typeface.createFromAsset(activity.getAssets(), StringDecoder.decode(-411401866596972L)));
        setTextColorRes(view, color);
        setLinkColor(view, hashtagColor);
    }

    /**
     * Uses a different asset typeface from the body text, and reads AppUtils.primaryColor at bind
     * time.
     */
    private void applyIdeaBoldTitle(TextView view) {
        setFont(view, Typeface.createFromAsset(activity.getAssets(), StringDecoder.decode(-411380391760492L)));
        setTextColorRes(view, AppUtils.primaryColor);
    }

    /**
     * Unlike bindItem, this leaves the separator, event date, info buttons and hidden label
     * untouched, and sends the review to extraContainer instead of reviewContainer.
     */
    @Override
    public void bindItemWithFlag(Object item, RecyclerView.ViewHolder holder, boolean isIdea) {
        Story story = (Story) item;
        StoryCellViewHolder h = (StoryCellViewHolder) holder;

        clearContent(h.contentLayout);
        setBackgroundRes(h.rootLayout, R.drawable.background_layout_idea);
        applyIdeaBoldTitle(h.titleView);
        applyIdeaTextStyle(h.textView, activity.getResources().getColor(R.color.text_color_idea), AppUtils.primaryColor);
        bindGroup(h.groupView, story);
        bindInfo(story, h.userNameView, h.avatarView, h.badgeView, true, false);
        bindData(h.dateView, story, false);
        // Title and text are both bound as HTML from their full values rather than from the short
        // title.
        bindBodyHtml(h.titleView, story.getTitle(), story);
        bindBodyHtml(h.textView, story.getText(), story);
        bindContent(h.contentLayout, story, false);
        bindImages(h.imageView, story, false, false);
        bindOptions(story, h.actionsView, false, true, true, true, true, true, 7);
        bindVotesResults(h.extraContainer, story);
        bindSharedContent(h.contentLayout, h.textView, story, false);
        bindMentions(h.textView, story);
        bindStates(h.statusView, story, false);
        bindEditedInfo(h.editDateView, story);
        // bindVotesResults, bindDisabled and bindReview all receive extraContainer, so their order
        // sets the sequence of changes made to it.
        bindDisabled(h.actionsView, h.extraContainer, story);
        bindReview(h.extraContainer, story);
        bindAdditionalInfo(h.additionalContainer, story);
    }
}
