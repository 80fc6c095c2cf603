/*
 * Renders idea posts with a suggestion-style background and fonts loaded from app assets. It
 * serves both the stories list (bindItem, StoryViewHolder) and the wall (bindItemWithFlag,
 * WallItemViewHolder). Each path clears the content layout, applies the two asset fonts to the
 * title and body, then runs the StoryCellRenderer helpers in a fixed order. Both paths end with
 * review data, followed by info buttons on the list and additional info on the wall. The flag
 * argument is not read.
 */
package app.story.binder;

import wall.WallItemViewHolder;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import app.feed2.StoryListener;

import images.ImageLoader;

import app.model.UserSession;

import stories.StoriesAdapter;

public class IdeaPostBinder extends StoryCellRenderer implements ItemBinder {

    //apply fonts

    private void applyAssetStyle(TextView textView, int color, int linkColor) {
        // Typeface.createFromAsset builds a new Typeface from the asset file on every bind. The
        // text colour and the link colour are separate parameters, so the two callers can tint
        // links differently.
        setFont(textView, Typeface.createFromAsset(activity.getAssets(), StringDecoder.decode(-411646679732844L)));
        setTextColorRes(textView, color);
        setLinkColor(textView, linkColor);
    }

    private void applyAssetBoldStyle(TextView textView) {
        setFont(textView, Typeface.createFromAsset(activity.getAssets(), StringDecoder.decode(-411573665288812L)));
        setTextColorRes(textView, AppUtils.primaryColor);
    }

    //interface

    @Override
    public void bindItem(Object data, RecyclerView.ViewHolder holder) {
        final  Story item = (Story) data;
        final StoriesAdapter.StoryViewHolder storyHolder = (StoriesAdapter.StoryViewHolder) holder;

        clearContent(storyHolder.contentLayout);
        setBackgroundRes(storyHolder.layout, R.drawable.background_layout_sugestion);

        //fonts & colors
        applyAssetBoldStyle(storyHolder.titleView);
        // In the list both text and links use text_color_idea, while the wall path tints links
        // with AppUtils.primaryColor.
        applyAssetStyle(storyHolder.textView, activity.getResources().getColor(R.color.text_color_idea), activity.getResources().getColor(R.color.text_color_idea));

        //visibility
        setVisibilityValue(storyHolder.visibilityView, View.VISIBLE);

        //content
        bindGroup(storyHolder.groupView, item);
        // Ideas make the visibility view VISIBLE, where ImportantPostBinder, PlainPostBinder,
        // TextPostBinder and EmbeddedTextPostBinder use INVISIBLE.
        bindInfo(item, storyHolder.userNameView, storyHolder.avatarView, storyHolder.badgeView, true, true);
        bindData(storyHolder.dateView, item, false);
        bindBodyText(storyHolder.titleView, item.getShortTitle(), item);
        bindBody(storyHolder.textView, item);
        bindContent(storyHolder.contentLayout, item, true);
        bindImages(storyHolder.imageView, item, false, true);
        bindOptions(item, storyHolder.actionsView, false, true, true, true, true, false, 6);
        // Runs after bindContent and bindImages and works on both contentLayout and textView, so
        // it sees the body already set by bindBody.
        bindSharedContent(storyHolder.contentLayout, storyHolder.textView, item, true);
        bindEventData(storyHolder.eventDateView, item, false);
        bindStates(storyHolder.statusBadge, item, true);
        bindEditedInfo(storyHolder.editDateView, item);
        // Review data goes into pollContainer, and bindInfoButtons then fills the five links
        // views.
        bindReview(storyHolder.pollContainer, item);
        bindInfoButtons(storyHolder.linksRow, storyHolder.linksContent, storyHolder.linksIcon, storyHolder.linksExtra, storyHolder.linksExtraIcon, item);

        //label
        showHiddenLabel(storyHolder.layout, storyHolder.statusBadge, item.isHidden());
    }

    @Override
    public void bindItemWithFlag(Object data, RecyclerView.ViewHolder holder, boolean flag) {
        final Story item = (Story) data;
        final WallItemViewHolder wallHolder = (WallItemViewHolder) holder;

        clearContent(wallHolder.contentLayout);
        setBackgroundRes(wallHolder.layout, R.drawable.background_layout_sugestion);

        //fonts & colors
        applyAssetBoldStyle(wallHolder.titleView);
        applyAssetStyle(wallHolder.textView, activity.getResources().getColor(R.color.text_color_idea), AppUtils.primaryColor);

        //content
        bindGroup(wallHolder.groupView, item);
        bindInfo(item, wallHolder.userNameView, wallHolder.avatarView, wallHolder.badgeView, true, false);
        bindData(wallHolder.dateView, item, false);
        bindBodyHtml(wallHolder.titleView, item.getTitle(), item);
        // Wall rows render both the title and the body as HTML, where the list uses the short
        // title and bindBody.
        bindBodyHtml(wallHolder.textView, item.getText(), item);
        bindContent(wallHolder.contentLayout, item, false);
        bindImages(wallHolder.imageView, item, false, false);
        bindOptions(item, wallHolder.actionsView, false, true, true, true, true, true, 6);
        // Vote results fill pollContainer before bindDisabled and bindReview work on the same
        // container later in this method.
        bindVotesResults(wallHolder.pollContainer, item);
        bindSharedContent(wallHolder.contentLayout, wallHolder.textView, item, false);
        // Runs after bindBodyHtml and bindSharedContent have both written to textView.
        bindMentions(wallHolder.textView, item);
        bindStates(wallHolder.statusBadge, item, false);
        bindEditedInfo(wallHolder.editDateView, item);
        bindDisabled(wallHolder.actionsView, wallHolder.pollContainer, item);
        bindReview(wallHolder.pollContainer, item);
        // Only the wall path fills reviewLayout, through bindAdditionalInfo.
        bindAdditionalInfo(wallHolder.reviewLayout, item);
    }

    //constructor

    public IdeaPostBinder(
            final Activity activity,
            final StoryListener listener,
            final ImageLoader imageLoader,
            final UserSession session) {
        super(activity, listener, imageLoader, session);
    }

}
