/*
 * Holds direct references to a comment row's views, taken once from a generated binding, so
 * CommentItemPresenter can reach them without repeated lookups.
 */
package app.social;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.customviews.TextViewCF;

import databinding.ChangeLogItemBinding;

public class CommentViewHolder extends RecyclerView.ViewHolder {

    LinearLayout container;
    LinearLayout cardLayout;
    TextViewCF userName;
    TextViewCF date;
    ImageView avatar;
    ImageView availability;
    ImageView reaction;
    RelativeLayout mediaContainer;
    TextViewCF commentText;
    TextViewCF editedText;
    TextViewCF replyText;
    LinearLayout header;
    ImageView menuButton;
    ImageView favouriteIcon;

    public CommentViewHolder(ChangeLogItemBinding binding) {
        super(binding.getRoot());

        // The only view taken from the root binding, and it carries the row margins and tap
        // listener; the rest come from the nested content layout.
        container = binding.container;
        cardLayout = binding.content.cardLayout;
        userName = binding.content.userName;
        date = binding.content.date;
        avatar = binding.content.avatar;
        availability = binding.content.availability;
        reaction = binding.content.reaction;
        mediaContainer = binding.content.mediaContainer;
        commentText = binding.content.commentText;
        editedText = binding.content.editedText;
        replyText = binding.content.replyText;
        header = binding.content.header;
        menuButton = binding.content.menuButton;
        favouriteIcon = binding.content.favouriteIcon;
    }

    /**
     * Stores the holder as its own item view's tag, so code given only the view can get the holder
     * back.
     */
    public void attachTag() {
        itemView.setTag(this);
    }

}
