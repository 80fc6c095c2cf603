/*
 * Keeps the avatar, badge and name views of a ChatViewBinding so an adapter can set them without
 * lookups. root holds the same view that is passed to the base class.
 */
package app.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.customviews.TextViewCF;

import app.databinding.ChatViewBinding;

public class MessageViewHolder extends RecyclerView.ViewHolder {
    public View avatar;
    public TextViewCF nameText;
    public View badge;
    private final View root;

    public MessageViewHolder(ChatViewBinding binding) {
        super(binding.getRoot());
        root = binding.getRoot();

        avatar = binding.avatar;
        badge = binding.badge;
        nameText = binding.nameText;
    }
}
