/*
 * Renders a story whose text is shown as a label made by LabelFactory and appended to the content
 * area, in the stories list (bindItem) and on the wall (bindItemWithFlag). Both paths clear the
 * content layout, style the title bold in AppUtils.primaryColor, run the shared StoryCellRenderer
 * helpers, add the label and hide the regular text view. The flag argument is not read.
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

import ui.widgets.LabelFactory;

import app.feed2.StoryListener;

import images.ImageLoader;

import app.model.UserSession;

import stories.StoriesAdapter;

public class TextPostBinder extends StoryCellRenderer implements ItemBinder {

    private void applyBoldStyle(TextView textView) {
        setFont(textView, Typeface.DEFAULT_BOLD);
        setTextColorRes(textView, AppUtils.primaryColor);
    }

    @Override
    public void bindItem(Object data, RecyclerView.ViewHolder holder) {
        final Story item = (Story) data;
        final StoriesAdapter.StoryViewHolder storyHolder = (StoriesAdapter.StoryViewHolder) holder;

        clearContent(storyHolder.contentLayout);
        setBackgroundRes(storyHolder.layout, R.drawable.background_layout_white);

        applyBoldStyle(storyHolder.titleView);

        //visibility
        setVisibilityValue(storyHolder.visibilityView, View.INVISIBLE);

        //content
        bindGroup(storyHolder.groupView, item);
        bindInfo(item, storyHolder.userNameView, storyHolder.avatarView, storyHolder.badgeView, true, true);
        bindData(storyHolder.dateView, item, false);
        // The list shows the short title through bindBodyText, whereas the wall path renders the
        // full title as HTML.
        bindBodyText(storyHolder.titleView, item.getShortTitle(), item);
        bindContent(storyHolder.contentLayout, item, true);
        bindImages(storyHolder.imageView, item, true, true);
        // Called after bindContent and bindImages, so the label is appended after anything they
        // placed in contentLayout.
        addTextView(storyHolder.contentLayout, item);
        bindOptions(item, storyHolder.actionsView, false, false, true, true, true, false, 22);
        bindEventData(storyHolder.eventDateView, item, false);
        bindStates(storyHolder.statusBadge, item, true);
        bindEditedInfo(storyHolder.editDateView, item);
        // The text already appears in the label, so the regular text view is hidden.
        storyHolder.textView.setVisibility(View.GONE);
        // Clears poll views that an earlier binding may have left in this recycled holder.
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

        applyBoldStyle(wallHolder.titleView);

        //content
        bindGroup(wallHolder.groupView, item);
        bindInfo(item, wallHolder.userNameView, wallHolder.avatarView, wallHolder.badgeView, true, false);
        bindData(wallHolder.dateView, item, false);
        bindBodyHtml(wallHolder.titleView, item.getTitle(), item);
        // The wall path passes true to bindContent here, as the list path does.
        bindContent(wallHolder.contentLayout, item, true);
        bindImages(wallHolder.imageView, item, true, true);
        addTextView(wallHolder.contentLayout, item);
        bindOptions(item, wallHolder.actionsView, false, false, true, true, true, true, 22);
        bindStates(wallHolder.statusBadge, item, false);
        bindEditedInfo(wallHolder.editDateView, item);
        // On wall rows, bindDisabled stands in for the list path's bindEventData and hidden-label
        // steps.
        bindDisabled(wallHolder.actionsView, wallHolder.pollContainer, item);
        wallHolder.textView.setVisibility(View.GONE);
    }

    //constructor

    public TextPostBinder(
            final Activity activity,
            final StoryListener listener,
            final ImageLoader imageLoader,
            final UserSession session) {
        super(activity, listener,imageLoader, session);
    }

    private void addTextView(final RelativeLayout layout, final Story item) {
        // A new label view is created from the story text on every call and added as the last
        // child of the layout.
        final View textView = LabelFactory.createLabel(this.activity, item.getText());
        layout.addView(textView);
    }

}
