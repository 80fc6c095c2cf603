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

/**
 * Same binding order as StoryFeedRenderer, but with the idea background, idea fonts and text
 * colour, votes and review status.
 */
public class IdeaFeedRenderer extends StoryCellRenderer implements ItemBinder {

    public IdeaFeedRenderer(Activity context, StoryListener listener, ImageLoader imageLoader, UserSession session) {
        super(context, listener, imageLoader, session);
    }

    @Override
    public void bindItem(Object item, RecyclerView.ViewHolder holder) {
        Story story = (Story) item;
        StoriesAdapter.StoryHolder h = (StoriesAdapter.StoryHolder) holder;

        clearContent(h.contentLayout);
        setBackgroundRes(h.rootLayout, R.drawable.background_layout_idea);
        applyIdeaBoldTitle(h.titleView);
        applyIdeaTextStyle(h.textView, activity.getResources().getColor(R.color.text_color_idea), activity.getResources().getColor(R.color.text_color_idea));
        // A raw 0 equals View.VISIBLE, so idea cards show the separator that feed cards hide.
        setVisibilityValue(h.separator, 0);
        bindGroup(h.groupView, story);
        bindUser(story, h.userNameView, h.avatarView, h.badgeView, true, true);
        bindDate(h.dateView, story, false);
        bindEllipsableText(h.titleView, story.getShortTitle(), story);
        bindText(h.textView, story);
        bindMedia(h.contentLayout, story, true);
        bindImage(h.imageView, story, false, true);
        // The action flags and count differ from the feed renderer (false, true, 7 instead of
        // true, false, 10).
        bindActions(story, h.actionsView, false, true, true, true, true, false, 7);
        bindSharedContent(h.contentLayout, h.textView, story, true);
        bindEventDate(h.eventDateView, story, false);
        bindStatusBadge(h.statusView, story, true);
        bindEditDate(h.editDateView, story);
        // Review status goes into reviewContainer here, while bindItemWithFlag writes it into
        // extraContainer.
        bindReviewStatus(h.reviewContainer, story);
        bindAdditionalLinks(h.linksContainer, h.likesContainer, h.likesIcon, h.commentsContainer, h.commentsIcon, story);
        showHiddenLabel(h.rootLayout, h.statusView, story.isHidden());
    }

    private void applyIdeaTextStyle(TextView view, int color, int hashtagColor) {
        // Loads the font from an asset on every call, so each bind creates a new Typeface.
        setFont(view, Typeface.createFromAsset(activity.getAssets(), StringDecoder.decode(-411401866596972L)));
        setTextColorRes(view, color);
        setLinkColor(view, hashtagColor);
    }

    private void applyIdeaBoldTitle(TextView view) {
        setFont(view, Typeface.createFromAsset(activity.getAssets(), StringDecoder.decode(-411380391760492L)));
        setTextColorRes(view, AppUtils.primaryColor);
    }

    @Override
    public void bindItemWithFlag(Object item, RecyclerView.ViewHolder holder, boolean isIdea) {
        Story story = (Story) item;
        StoryCellViewHolder h = (StoryCellViewHolder) holder;

        clearContent(h.contentLayout);
        setBackgroundRes(h.rootLayout, R.drawable.background_layout_idea);
        applyIdeaBoldTitle(h.titleView);
        applyIdeaTextStyle(h.textView, activity.getResources().getColor(R.color.text_color_idea), AppUtils.primaryColor);
        bindGroup(h.groupView, story);
        bindUser(story, h.userNameView, h.avatarView, h.badgeView, true, false);
        bindDate(h.dateView, story, false);
        bindHtmlText(h.titleView, story.getTitle(), story);
        bindHtmlText(h.textView, story.getText(), story);
        bindMedia(h.contentLayout, story, false);
        bindImage(h.imageView, story, false, false);
        bindActions(story, h.actionsView, false, true, true, true, true, true, 7);
        // Votes are bound before bindDisabled and bindReviewStatus, which also write to
        // extraContainer.
        bindVotes(h.extraContainer, story);
        bindSharedContent(h.contentLayout, h.textView, story, false);
        bindMentions(h.textView, story);
        bindStatusBadge(h.statusView, story, false);
        bindEditDate(h.editDateView, story);
        bindDisabled(h.actionsView, h.extraContainer, story);
        bindReviewStatus(h.extraContainer, story);
        bindAdditionalInfo(h.additionalContainer, story);
    }
}
