/*
 * Holds direct references to the views of one story cell, taken once from its view binding, so
 * binders can fill a recycled row without looking views up again. The holder keeps no state of its
 * own beyond these references. Each field points at the matching view of the binding it was built
 * from, and itemView is that binding's root.
 */
package wall;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.databinding.StoryCellBinding;
import com.valtevel.woworker.customviews.GroupStory;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.customviews.TextViewEllipsable;
import com.valtevel.woworker.customviews.story.actions.ActionsView;

/**
 * A post card on a wall, as the post binders fill it when they bind with their flag.
 */
public class WallItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * The fields are public and not final, so binders read them directly and could reassign them;
     * each starts as the view of the same name in the binding.
     */
    public LinearLayout layout;
    public RelativeLayout contentLayout;
    public TextViewEllipsable titleView;
    public TextViewEllipsable textView;
    public GroupStory groupView;
    public TextView dateView;
    public ImageView imageView;
    public TextViewCF userNameView;
    public ImageView avatarView;
    public ImageView badgeView;
    public TextView statusBadge;
    public TextView importantButton;
    public TextView editDateView;
    public LinearLayout pollContainer;
    public LinearLayout reviewLayout;
    public ActionsView actionsView;

    /**
     * The binding must already be inflated. Its root becomes itemView through super, which has to
     * run before any field is set.
     */
    public WallItemViewHolder(StoryCellBinding binding) {
        super(binding.getRoot());
        layout = binding.layout;
        contentLayout = binding.contentLayout;
        titleView = binding.titleView;
        textView = binding.textView;
        groupView = binding.groupView;
        dateView = binding.dateView;
        imageView = binding.imageView;
        userNameView = binding.userNameView;
        avatarView = binding.avatarView;
        badgeView = binding.badgeView;
        statusBadge = binding.statusBadge;
        importantButton = binding.importantButton;
        editDateView = binding.editDateView;
        pollContainer = binding.pollContainer;
        reviewLayout = binding.reviewLayout;
        actionsView = binding.actionsView;
    }
}
