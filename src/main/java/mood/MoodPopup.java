/*
 * Builds the mood prompt in code as a row of tappable cells inside a focusable PopupWindow, shown
 * centred over the anchor once the anchor's queue runs. Showing calls fadeOut and any dismissal
 * calls fadeIn, so the view behind steps back only while the popup is up. A tap sets the sending
 * flag, dims and disables every cell and hands the option to the callback. The owner must then
 * call onSendSucceeded or onSendFailed, or the cells stay locked.
 */
package mood;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtevel.woworker.beans.MoodSettings;

/**
 * Asks how the user feels after clocking: three moods, each with its icon and title from the mood
 * settings. A choice is handed to the callback and the options are locked until the send
 * succeeds, which closes the dialog, or fails, which unlocks them.
 */
public class MoodPopup {

    /**
     * One mood the user can pick; the value is what the server stores.
     */
    public static class MoodOption {
        /**
         * Server values, in the order the options are added, from left to right.
         */
        public static final int HAPPY = 1;
        public static final int NORMAL = 2;
        public static final int SAD = 3;

        private final int value;
        private final String icon;
        private final String title;

        public MoodOption(int value, String icon, String title) {
            this.value = value;
            this.icon = icon;
            this.title = title;
        }

        public int getValue() {
            return value;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }
    }

    private final Activity activity;
    private final MoodCallback callback;
    private final PopupWindow popup;
    private final LinearLayout optionsLayout;
    /**
     * True from a tap until onSendSucceeded or onSendFailed; while it is set, further taps are
     * ignored.
     */
    private boolean sending;

    public MoodPopup(Activity activity, View anchor, MoodSettings settings, int width, MoodCallback callback) {
        this.activity = activity;
        this.callback = callback;
        optionsLayout = new LinearLayout(activity);
        optionsLayout.setOrientation(LinearLayout.HORIZONTAL);
        optionsLayout.setGravity(Gravity.CENTER);
        // With null settings no cell is added, and the popup still opens, empty.
        if (settings != null) {
            addOption(new MoodOption(MoodOption.HAPPY, settings.getHappyIcon(), settings.getHappyTitle()));
            addOption(new MoodOption(MoodOption.NORMAL, settings.getNormalIcon(), settings.getNormalTitle()));
            addOption(new MoodOption(MoodOption.SAD, settings.getSadIcon(), settings.getSadTitle()));
        }
        popup = new PopupWindow(optionsLayout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOnDismissListener(callback::fadeIn);
        // Posting defers showing until the anchor's message queue runs, after the current pass, by
        // which time the anchor may be attached to a window.
        anchor.post(() -> show(anchor));
    }

    private void show(View anchor) {
        // showAtLocation needs the anchor's window token, so a finishing activity or a detached
        // anchor skips both the popup and fadeOut.
        if (!activity.isFinishing() && anchor.getWindowToken() != null) {
            callback.fadeOut();
            popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
    }

    private void addOption(final MoodOption option) {
        LinearLayout cell = new LinearLayout(activity);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        // 56 dp in pixels, truncated by the cast: density 2.0 gives 112, and density 2.625 gives
        // 147.
        int size = (int) (56 * activity.getResources().getDisplayMetrics().density);
        ImageView icon = new ImageView(activity);
        Glide.with(activity).load(option.getIcon()).into(icon);
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView title = new TextView(activity);
        title.setText(option.getTitle());
        title.setGravity(Gravity.CENTER);
        cell.addView(title);
        cell.setOnClickListener(v -> select(option));
        // Zero width with weight 1 splits the row evenly, so three cells each take a third of the
        // popup width.
        optionsLayout.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private void select(MoodOption option) {
        if (sending) {
            return;
        }
        sending = true;
        setOptionsEnabled(false);
        callback.onMoodSelected(option);
    }

    private void setOptionsEnabled(boolean enabled) {
        for (int i = 0; i < optionsLayout.getChildCount(); i++) {
            optionsLayout.getChildAt(i).setEnabled(enabled);
            optionsLayout.getChildAt(i).setAlpha(enabled ? 1f : 0.5f);
        }
    }

    public boolean isSending() {
        return sending;
    }

    /**
     * Dismissing first runs fadeIn through the dismiss listener, and only then is the dialog
     * closed.
     */
    public void onSendSucceeded() {
        sending = false;
        popup.dismiss();
        callback.dismissDialog();
    }

    /**
     * The popup stays open with its cells enabled again, so the user can pick once more.
     */
    public void onSendFailed() {
        sending = false;
        setOptionsEnabled(true);
    }
}
