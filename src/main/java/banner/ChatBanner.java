/*
 * Inflates a banner for one chat message and fills in the sender's name and the text in show. It
 * removes itself from whatever parent holds it, either four seconds later or when tapped. The
 * caller adds getView() to a container. A static flag shared by all instances records whether a
 * banner is up, so callers can check isShowing first.
 */
package banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.MsgChat;

/**
 * A banner shown over the current screen when a chat message arrives; it removes itself after a
 * few seconds. Only one banner is on screen at a time.
 */
public class ChatBanner {

    private static final long DURATION_MS = 4000;

    /**
     * Static, so show on any instance sets it and hide on any instance clears it.
     */
    private static boolean showing = false;

    private final View view;
    private final TextView nameText;
    private final TextView messageText;
    /**
     * Bound to the main looper, so the timed hide runs on the UI thread, where views may be
     * removed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ChatBanner(Activity activity) {
        // Inflated without a parent, so its layout params depend on how the caller adds it.
        view = LayoutInflater.from(activity).inflate(R.layout.chat_banner, null);
        nameText = view.findViewById(R.id.chat_banner_name);
        messageText = view.findViewById(R.id.chat_banner_message);
        view.setOnClickListener(v -> hide());
    }

    public static boolean isShowing() {
        return showing;
    }

    public View getView() {
        return view;
    }

    public void show(MsgChat message) {
        showing = true;
        // With no user, the name field keeps whatever text it held before.
        if (message.getUser() != null) {
            nameText.setText(message.getUser().getName());
        }
        messageText.setText(message.getMessage());
        view.setVisibility(View.VISIBLE);
        handler.postDelayed(this::hide, DURATION_MS);
    }

    private void hide() {
        // Drops the pending timed hide when the banner is dismissed by a tap, so that hide cannot
        // fire later.
        handler.removeCallbacksAndMessages(null);
        // If the view was never added, or was already removed, removal is skipped and only the
        // flag is cleared.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        showing = false;
    }
}
