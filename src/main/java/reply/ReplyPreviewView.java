package reply;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevel.woworker.beans.MsgChat;

/**
 * The preview of the message being answered, shown above the chat's input: the sender's name over
 * the message text.
 */
public class ReplyPreviewView extends LinearLayout {

    private final TextView nameText;
    private final TextView messageText;

    public ReplyPreviewView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        nameText = new TextView(context);
        // Keeps the current typeface and only adds bold, so the name stands out over the text.
        nameText.setTypeface(nameText.getTypeface(), android.graphics.Typeface.BOLD);
        messageText = new TextView(context);
        // Long messages are cut to two lines ending in an ellipsis, so the preview stays short.
        messageText.setMaxLines(2);
        messageText.setEllipsize(TextUtils.TruncateAt.END);
        addView(nameText);
        addView(messageText);
    }

    /**
     * The sender as the chat names it (the user's own messages under their own label) over the
     * quoted text.
     */
    public void bind(MsgChat message, String sender) {
        // The sender is shown exactly as given; the view does not take it from the message.
        nameText.setText(sender);
        messageText.setText(message.getMessage());
    }
}
