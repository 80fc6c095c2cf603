/*
 * Holds direct references to the views of one inflated story cell, so feed code can fill a card
 * without looking views up again on each bind. The constructor copies each binding view into a
 * public field once; the fields are public and not final, so any code holding the holder can read
 * or replace them. Several fields carry names that differ from their binding views.
 */
package social;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.databinding.StoryCellBinding;
import com.valtevel.woworker.customviews.GroupStory;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.customviews.TextViewEllipsable;
import com.valtevel.woworker.customviews.event_view.DateEventSmallView;
import com.valtevel.woworker.customviews.story.actions.ActionsView;

/**
 * A feed card (idea or event) on a wall, as the feed renderers fill it when they bind with their
 * flag.
 */
public class StoryCellViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout rootLayout;
    public RelativeLayout contentLayout;
    public TextViewEllipsable titleView;
    public TextViewEllipsable textView;
    public TextView statusView;
    public View separator;
    public GroupStory groupView;
    public TextView dateView;
    public ImageView imageView;
    public TextViewCF userNameView;
    public ImageView avatarView;
    public ImageView badgeView;
    public TextView editDateView;
    public DateEventSmallView eventDateView;
    public ActionsView actionsView;
    public LinearLayout extraContainer;
    public LinearLayout infoContainer;
    public LinearLayout additionalContainer;
    public LinearLayout reviewContainer;
    public LinearLayout linksContainer;
    public LinearLayout likesContainer;
    public ImageView likesIcon;
    public LinearLayout commentsContainer;
    public ImageView commentsIcon;

    public StoryCellViewHolder(StoryCellBinding binding) {
        super(binding.getRoot());
        rootLayout = binding.layout;
        contentLayout = binding.contentLayout;
        titleView = binding.titleView;
        textView = binding.textView;
        // statusView comes from the binding's statusBadge and separator from its separatorView.
        statusView = binding.statusBadge;
        separator = binding.separatorView;
        groupView = binding.groupView;
        dateView = binding.dateView;
        imageView = binding.imageView;
        userNameView = binding.userNameView;
        avatarView = binding.avatarView;
        badgeView = binding.badgeView;
        editDateView = binding.editDateView;
        eventDateView = binding.eventDateView;
        actionsView = binding.actionsView;
        extraContainer = binding.extraContainer;
        infoContainer = binding.infoContainer;
        additionalContainer = binding.additionalContainer;
        // reviewContainer comes from reviewLayout and linksContainer from linksRow.
        reviewContainer = binding.reviewLayout;
        linksContainer = binding.linksRow;
        // The like and comment fields map onto the binding's links views: likesContainer to
        // linksContent, likesIcon to linksIcon, commentsContainer to linksExtra and commentsIcon
        // to linksExtraIcon, so renaming those ids in the layout has to be followed here.
        likesContainer = binding.linksContent;
        likesIcon = binding.linksIcon;
        commentsContainer = binding.linksExtra;
        commentsIcon = binding.linksExtraIcon;
    }
}
