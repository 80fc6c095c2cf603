package app.text;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;

import com.valtevel.woworker.utils.AppUtils;

import app.model.UserSession;

/**
 * Prepares a post or comment text for display: web addresses become links, and each place where
 * the current user is named is shown bold in the primary colour.
 */
public class TextFormatter {

    private final Activity activity;
    private final UserSession session;
    private final Spanned text;

    public TextFormatter(Activity activity, UserSession session, Spanned text) {
        this.activity = activity;
        this.session = session;
        this.text = text;
    }

    public CharSequence format() {
        // The copy keeps the spans already on the text, so existing styling survives.
        SpannableString result = new SpannableString(text);
        Linkify.addLinks(result, Linkify.WEB_URLS);
        if (session != null) {
            String name = session.getFullName();
            // An empty name must be skipped: indexOf("") would return the same index forever.
            if (!TextUtils.isEmpty(name)) {
                // The search runs on the plain string, which has the same length and indices as
                // the spannable.
                String plain = result.toString();
                int start = plain.indexOf(name);
                while (start >= 0) {
                    int end = start + name.length();
                    result.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    result.setSpan(new ForegroundColorSpan(AppUtils.primaryColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The search resumes at end, so matches never overlap and are case-sensitive.
                    // For example, "Ana" in "Ana and Ana" gets spans 0–3 and 8–11.
                    start = plain.indexOf(name, end);
                }
            }
        }
        return result;
    }

    /**
     * The formatted text; the same as format().
     */
    public CharSequence getText() {
        // Builds a new spannable on every call.
        return format();
    }

    public Activity getActivity() {
        return activity;
    }
}
