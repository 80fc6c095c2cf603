/*
 * Renders ordinary posts into the stories list only. bindItem fills a StoryViewHolder using the
 * shared StoryCellRenderer helpers, while bindItemWithFlag does nothing, so wall holders get no
 * content from this binder. Body text and links use text_normal, and the title uses the bold
 * default face in AppUtils.primaryColor.
 */
package app.story.binder;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.AppUtils;

import app.feed2.StoryListener;

import images.ImageLoader;

import app.model.UserSession;

import stories.StoriesAdapter;

public class PlainPostBinder extends StoryCellRenderer implements ItemBinder {

    //apply fonts

    private void applyDefaultStyle(TextView textView) {
        setFont(textView, null);
        setTextColorRes(textView, activity.getResources().getColor(R.color.text_normal));
        setLinkColor(textView, activity.getResources().getColor(R.color.text_normal));
    }

    private void applyBoldStyle(TextView textView) {
        setFont(textView, Typeface.DEFAULT_BOLD);
        setTextColorRes(textView, AppUtils.primaryColor);
    }

    //interface

    @Override
    public void bindItem(Object data, RecyclerView.ViewHolder holder) {
        final Story item = (Story) data;
        final StoriesAdapter.StoryViewHolder storyHolder = (StoriesAdapter.StoryViewHolder) holder;

        clearContent(storyHolder.contentLayout);
        setBackgroundRes(storyHolder.layout, R.drawable.background_layout_white);

        //apply fonts
        applyBoldStyle(storyHolder.titleView);
        applyDefaultStyle(storyHolder.textView);

        //visibility
        setVisibilityValue(storyHolder.visibilityView, View.INVISIBLE);

        //content
        bindGroup(storyHolder.groupView, item);
        // Passes false as the first flag of bindInfo, where the other list binders here pass true.
        bindInfo(item, storyHolder.userNameView, storyHolder.avatarView, storyHolder.badgeView, false, true);
        bindData(storyHolder.dateView, item, false);
        bindBodyText(storyHolder.titleView, item.getShortTitle(), item);
        bindBody(storyHolder.textView, item);
        bindContent(storyHolder.contentLayout, item, true);
        bindImages(storyHolder.imageView, item, false, true);
        // Enables only the second of the six bindOptions flags, fewer than any other post binder
        // here, with 4 as the final argument.
        bindOptions(item, storyHolder.actionsView, false, true, false, false, false, false, 4);
        // Works on both contentLayout and textView after bindBody has set the body text.
        bindSharedContent(storyHolder.contentLayout, storyHolder.textView, item, true);
        bindEventData(storyHolder.eventDateView, item, false);
        bindStates(storyHolder.statusBadge, item, true);
        bindEditedInfo(storyHolder.editDateView, item);
        bindInfoButtons(storyHolder.linksRow, storyHolder.linksContent, storyHolder.linksIcon, storyHolder.linksExtra, storyHolder.linksExtraIcon, item);
        // No poll is bound here, so any poll views left in the recycled holder's pollContainer are
        // removed.
        storyHolder.pollContainer.removeAllViews();

        //label
        showHiddenLabel(storyHolder.layout, storyHolder.statusBadge, item.isHidden());
    }

    public PlainPostBinder(
            final Activity activity,
            final StoryListener listener,
            final ImageLoader imageLoader,
            final UserSession session) {
        super(activity,listener,imageLoader, session);
    }

    /**
     * Does nothing; a WallItemViewHolder passed here stays as its previous binding left it.
     */
    @Override
    public void bindItemWithFlag(Object data, RecyclerView.ViewHolder holder, boolean flag) {
        //do nothing
    }

}
