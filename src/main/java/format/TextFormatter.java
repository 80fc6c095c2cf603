package format;

import android.app.Activity;
import android.text.SpannableString;

import app.model.UserSession;

/**
 * Formats chat message text for the signed-in user of the open chat: links are made clickable
 * and the user's own name is highlighted (through app.text.TextFormatter).
 */
public class TextFormatter {

    /**
     * Static: the activity given to the last init call is used by every later format call.
     */
    private static Activity activity;

    public static void init(Activity activity, String userId) {
        TextFormatter.activity = activity;
    }

    public static CharSequence format(String text) {
        // Null text gives an empty string.
        if (text == null) {
            return "";
        }
        // Before init, both the activity and the session are passed on as null.
        UserSession session = activity != null ? UserSession.getInstance(activity) : null;
        return new app.text.TextFormatter(activity, session, new SpannableString(text)).format();
    }
}
