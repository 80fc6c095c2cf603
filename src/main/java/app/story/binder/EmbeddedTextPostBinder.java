/*
 * Renders a story whose text is shown in a WhiteBannerLayout appended to the content area. It
 * handles StoriesAdapter.StoryViewHolder in bindItem and WallItemViewHolder in bindItemWithFlag.
 * Both paths clear the content layout, set a white background and a bold primary-coloured title,
 * run the shared StoryCellRenderer helpers, add the banner and hide the regular text view. The
 * flag argument is not read.
 */
package app.story.binder;

import wall.WallItemViewHolder;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.AppUtils;

import ui.widgets.WhiteBannerLayout;

import app.feed2.StoryListener;

import images.ImageLoader;

import app.model.UserSession;

import stories.StoriesAdapter;

public class EmbeddedTextPostBinder extends StoryCellRenderer implements ItemBinder {

    //apply font

    private void applyBoldStyle(TextView textView) {
        setFont(textView, Typeface.DEFAULT_BOLD);
        setTextColorRes(textView, AppUtils.primaryColor);
    }

    //components

    private void addTextView(final RelativeLayout layout, final Story item) {
        // A new banner is built from the story text on every call and appended after any children
        // already in the layout.
        final WhiteBannerLayout bannerLayout = new WhiteBannerLayout(activity, item.getText());
        layout.addView(bannerLayout);
    }

    //interface

    @Override
    public void bindItem(Object data, RecyclerView.ViewHolder holder) {
        final  Story item = (Story) data;
        final StoriesAdapter.StoryViewHolder storyHolder = (StoriesAdapter.StoryViewHolder) holder;

        clearContent(storyHolder.contentLayout);
        setBackgroundRes(storyHolder.layout, R.drawable.background_layout_white);

        //fonts & colors
        applyBoldStyle(storyHolder.titleView);

        //visibility
        setVisibilityValue(storyHolder.visibilityView, View.INVISIBLE);

        //content
        bindGroup(storyHolder.groupView, item);
        bindInfo(item, storyHolder.userNameView, storyHolder.avatarView, storyHolder.badgeView, true, true);
        bindData(storyHolder.dateView, item, false);
        // The list shows the short title as plain body text, whereas the wall path renders the
        // full title as HTML.
        bindBodyText(storyHolder.titleView, item.getShortTitle(), item);
        bindContent(storyHolder.contentLayout, item, true);
        bindImages(storyHolder.imageView, item, true, true);
        // Called after bindContent and bindImages, so the banner follows anything those helpers
        // placed in contentLayout.
        addTextView(storyHolder.contentLayout, item);
        bindOptions(item, storyHolder.actionsView, false, false, true, true, true, false, 21);
        bindEventData(storyHolder.eventDateView, item, false);
        bindStates(storyHolder.statusBadge, item, true);
        bindEditedInfo(storyHolder.editDateView, item);
        // The story text already appears in the banner, so the normal text view is hidden.
        storyHolder.textView.setVisibility(View.GONE);
        // Removes any poll views that an earlier binding left in this shared holder, such as those
        // from ImportantPostBinder's bindPoll.
        storyHolder.pollContainer.removeAllViews();

        //label
        showHiddenLabel(storyHolder.layout, storyHolder.statusBadge, item.isHidden());
    }

    @Override
    public void bindItemWithFlag(Object data, RecyclerView.ViewHolder holder, boolean flag) {
        final Story item = (Story) data;
        final WallItemViewHolder wallHolder = (WallItemViewHolder) holder;

        clearContent(wallHolder.contentLayout);
        setBackgroundRes(wallHolder.layout, R.drawable.background_layout_white);

        //fonts
        applyBoldStyle(wallHolder.titleView);

        //content
        bindGroup(wallHolder.groupView, item);
        bindInfo(item, wallHolder.userNameView, wallHolder.avatarView, wallHolder.badgeView, true, false);
        bindData(wallHolder.dateView, item, false);
        bindBodyHtml(wallHolder.titleView, item.getTitle(), item);
        bindContent(wallHolder.contentLayout, item, false);
        bindImages(wallHolder.imageView, item, true, true);
        addTextView(wallHolder.contentLayout, item);
        // Differs from the list call only in the sixth boolean, which is true here.
        bindOptions(item, wallHolder.actionsView, false, false, true, true, true, true, 21);
        bindStates(wallHolder.statusBadge, item, false);
        bindEditedInfo(wallHolder.editDateView, item);
        // Wall rows run bindDisabled on the actions and the poll container, in place of the list
        // path's bindEventData and hidden label.
        bindDisabled(wallHolder.actionsView, wallHolder.pollContainer, item);
        wallHolder.textView.setVisibility(View.GONE);
    }

    //constructor

    public EmbeddedTextPostBinder(
            final Activity activity,
            final StoryListener listener,
            final ImageLoader imageLoader,
            final UserSession session) {
        super(activity, listener, imageLoader, session);
    }

}
