/*
 * Binds one incoming chat message into a recycled row; all the work happens in the constructor,
 * and the binder keeps only the message. Spacing, time, sender name and avatar depend on whether
 * the message is grouped with its neighbours. MessageContent then adds any attachment view and the
 * mentions. The constructor adds views to contentLayout without clearing it, and sets click
 * listeners only in some cases. ViewHolder.reset must therefore run before a row is bound again,
 * or the row keeps the earlier message's views and listeners.
 */
package cells;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.happydonia.exoplayer.models.FeedEntry;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.MsgChat;
import com.valtevel.woworker.customviews.TextViewCF;

import java.util.ArrayList;

import app.chat.ChatAdapter;
import app.chat.ChatListener;
import app.chat.TitleListener;
import app.model.UserSession;
import app.util.AppHelper;
import app.util.DateUtils;
import app.util.GlideHelper;
import databinding.OtherMessageBinding;
import format.TextFormatter;

/**
 * Binds a message of another user to its row. The sender's name heads a run of messages from the
 * same sender and the avatar closes it; tapping the avatar opens the sender's profile. A long press
 * opens the options of another user's message; what the message holds is shown by MessageContent.
 */
public class IncomingMessageBinder {

    private final MsgChat message;

    public IncomingMessageBinder(final Activity activity, UserSession userData, final MsgChat message,
                                 ArrayList<FeedEntry> messages, ViewHolder holder, final boolean allowsActions,
                                 boolean groupedWithPrevious, boolean groupedWithNext, boolean quotedSpace,
                                 final ChatListener actionListener, TitleListener titleListener, ChatAdapter adapter) {
        this.message = message;
        // Storing the message as the row's tag lets code that holds only the view read it back.
        holder.itemView.setTag(message);
        // Top padding of 40dp is added only when quotedSpace is set. The 6dp bottom gap comes only
        // at the end of a run. In a run of three messages, the first two get 0 and the last gets
        // 6dp, so the run sits flush.
        holder.itemView.setPadding(0, quotedSpace ? AppHelper.dpToPx(40) : 0, 0,
                groupedWithNext ? 0 : AppHelper.dpToPx(6));
        holder.messageText.setText(TextFormatter.format(message.getMessage()));
        holder.timeText.setText(DateUtils.formatDate(message.getDate(), "HH:mm"));
        // The time is shown only on the last message of a run.
        holder.timeText.setVisibility(groupedWithNext ? View.GONE : View.VISIBLE);

        // The name is shown only on the first message of a run.
        holder.nameText.setVisibility(groupedWithPrevious ? View.GONE : View.VISIBLE);
        holder.nameText.setText(message.getUser().getName());

        if (groupedWithNext) {
            // INVISIBLE rather than GONE keeps the avatar's space, so bubbles in a run stay
            // aligned with the one that shows it.
            holder.avatarImage.setVisibility(View.INVISIBLE);
        } else {
            holder.avatarImage.setVisibility(View.VISIBLE);
            // With no image URL nothing is loaded, so only reset clears a drawable left from an
            // earlier message.
            if (!TextUtils.isEmpty(message.getUser().getImage())) {
                GlideHelper.getAppRequestManager(activity).load(message.getUser().getImage()).into(holder.avatarImage);
            }
            holder.avatarImage.setOnClickListener(v -> {
                // The Coworker passed on carries only the sender's id.
                Coworker coworker = new Coworker();
                coworker.setId(message.getUser().getId());
                actionListener.onCoworkerClicked(coworker, v);
            });
        }

        // Without allowsActions no long-click listener is set here, so one left on a recycled row
        // stays unless reset removed it.
        if (allowsActions) {
            holder.itemView.setOnLongClickListener(v -> {
                actionListener.showMessageOptions(activity, v, message, true);
                return true;
            });
        }
        // Runs last, after the text is set, and appends the attachment views to contentLayout.
        MessageContent.bind(activity, message, messages, holder.contentLayout, holder.messageText, actionListener, adapter);
    }

    public MsgChat getMessage() {
        return message;
    }

    /**
     * Holds the views of an OtherMessageBinding, taken once when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final LinearLayout contentLayout;
        final TextViewCF messageText;
        final TextViewCF timeText;
        final TextViewCF nameText;
        final ImageView avatarImage;

        public ViewHolder(OtherMessageBinding binding) {
            super(binding.getRoot());
            contentLayout = binding.contentLayout;
            messageText = binding.messageText;
            timeText = binding.timeText;
            nameText = binding.nameText;
            avatarImage = binding.avatarImage;
        }

        /**
         * Clears what a recycled row showed for its earlier message.
         */
        public void reset() {
            contentLayout.removeAllViews();
            messageText.setText(null);
            timeText.setText(null);
            nameText.setText(null);
            avatarImage.setImageDrawable(null);
            avatarImage.setOnClickListener(null);
            itemView.setOnLongClickListener(null);
        }
    }
}
