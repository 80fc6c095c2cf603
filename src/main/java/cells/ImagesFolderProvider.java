/*
 * Does all its binding in the constructor. It tags the row with its message, sets spacing from the
 * grouping flags, shows the text and the HH:mm time, and picks the state icon from the error and
 * sent flags. It then adds a long press when actions are allowed and hands the message's content
 * to MessageContent.bind. ViewHolder keeps the row's views from the view binding. Its reset clears
 * them before reuse, since the constructor sets listeners only in some branches.
 */
package cells;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.happydonia.exoplayer.models.FeedEntry;
import com.valtevel.woworker.beans.MsgChat;
import com.valtevel.woworker.customviews.TextViewCF;

import java.util.ArrayList;

import app.chat.ChatAdapter;
import app.chat.ChatListener;
import app.chat.TitleListener;
import app.model.UserSession;
import app.util.AppHelper;
import app.util.DateUtils;
import databinding.OwnMessageBinding;
import format.TextFormatter;

/**
 * Binds a message of the signed-in user to its row: text, time and send state. A message that
 * failed to send is sent again when its state icon is tapped; a long press opens the options of
 * the user's own message when the chat allows actions. What the message holds is shown by
 * MessageContent.
 */
public class ImagesFolderProvider {

    private final MsgChat message;

    public ImagesFolderProvider(final Activity activity, UserSession userData, final MsgChat message,
                                ArrayList<FeedEntry> messages, ViewHolder holder, final boolean allowsActions,
                                boolean groupedWithPrevious, boolean groupedWithNext, boolean quotedSpace,
                                final ChatListener actionListener, TitleListener titleListener, ChatAdapter adapter) {
        this.message = message;
        // The tag lets code that holds only the row view get back to its message.
        holder.itemView.setTag(message);
        // Top padding of 40dp leaves room when quotedSpace is set. The 6dp bottom padding goes
        // only on the last message of a group, so grouped messages sit flush: at density 2 that is
        // 12px.
        holder.itemView.setPadding(0, quotedSpace ? AppHelper.dpToPx(40) : 0, 0,
                groupedWithNext ? 0 : AppHelper.dpToPx(6));
        holder.messageText.setText(TextFormatter.format(message.getMessage()));
        holder.timeText.setText(DateUtils.formatDate(message.getDate(), "HH:mm"));
        // Only the last message of a group shows its time.
        holder.timeText.setVisibility(groupedWithNext ? View.GONE : View.VISIBLE);

        // The error is checked first, so a failed message shows the error icon whatever its sent
        // flag says. Only this state makes the icon tappable, to resend.
        if (message.hasError()) {
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.stateIcon.setImageResource(com.apuntmedia.somapunt.R.drawable.chat_state_error);
            holder.stateIcon.setOnClickListener(v -> actionListener.resendMessage(message));
        } else if (!message.isSended()) {
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.stateIcon.setImageResource(com.apuntmedia.somapunt.R.drawable.chat_state_pending);
        } else {
            // The icon's click listener is not cleared here; ViewHolder.reset does that.
            holder.stateIcon.setVisibility(View.GONE);
        }

        if (allowsActions) {
            // Returning true consumes the long press so no ordinary click follows it.
            holder.itemView.setOnLongClickListener(v -> {
                actionListener.showMessageOptions(activity, v, message, false);
                return true;
            });
        }
        // Runs last, so whatever MessageContent puts into contentLayout or messageText is not
        // overwritten by the steps above.
        MessageContent.bind(activity, message, messages, holder.contentLayout, holder.messageText, actionListener, adapter);
    }

    public MsgChat getMessage() {
        return message;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final LinearLayout contentLayout;
        final TextViewCF messageText;
        final TextViewCF timeText;
        final ImageView stateIcon;

        public ViewHolder(OwnMessageBinding binding) {
            super(binding.getRoot());
            contentLayout = binding.contentLayout;
            messageText = binding.messageText;
            timeText = binding.timeText;
            stateIcon = binding.stateIcon;
        }

        /**
         * Clears what a recycled row showed for its earlier message.
         */
        public void reset() {
            // Without this, views left in contentLayout from the earlier message would still
            // appear with the new one.
            contentLayout.removeAllViews();
            messageText.setText(null);
            timeText.setText(null);
            // Both listeners are cleared because the constructor sets them only for error messages
            // and chats that allow actions.
            stateIcon.setOnClickListener(null);
            stateIcon.setVisibility(View.GONE);
            itemView.setOnLongClickListener(null);
        }
    }
}
