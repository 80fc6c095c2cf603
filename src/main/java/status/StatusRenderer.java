package status;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.utils.AppUtils;

import java.util.Calendar;

import app.menu.MenuHost;
import app.model.WorkingHours;

/**
 * Keeps the working-hours status line of the menu current: while the user is clocked in, the
 * elapsed time at the start of the line is recomputed every minute. Only one line is kept.
 */
public class StatusRenderer {

    private static final long REFRESH_MS = 60000;

    private static StatusRenderer instance;

    /**
     * Main looper, so the refresh touches the view on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextViewCF subtitle;
    private WorkingHours workingHours;
    private String shownDuration;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            // Rescheduling stops once the line is detached or reset; only a new bindStatus starts
            // it again.
            if (subtitle != null && workingHours != null && subtitle.isAttachedToWindow()) {
                String text = subtitle.getText().toString();
                long elapsed = workingHours.getInterval().getElapsedSecondsFromInitDate(Calendar.getInstance().getTime());
                String duration = AppUtils.formatDuration(elapsed);
                // Only the leading duration is swapped: the line "<old><rest>" becomes
                // "<new><rest>". If the line no longer starts with the last duration written, it
                // is left alone, but checks go on every minute.
                if (text.startsWith(shownDuration)) {
                    subtitle.setText(duration + text.substring(shownDuration.length()));
                    shownDuration = duration;
                }
                handler.postDelayed(this, REFRESH_MS);
            }
        }
    };

    private StatusRenderer() {
    }

    public static synchronized StatusRenderer getInstance() {
        if (instance == null) {
            instance = new StatusRenderer();
        }
        return instance;
    }

    /**
     * Starts refreshing the line when the interval is still open and its status is shown;
     * otherwise only stops an earlier refresh.
     */
    public void bindStatus(MenuHost host, TextViewCF subtitle, WorkingHours workingHours) {
        // Reset first, so at most one refresh is pending and an earlier line is no longer written
        // to.
        reset();
        boolean open = workingHours.getInterval() != null && TextUtils.isEmpty(workingHours.getInterval().getDateOut());
        if (open && !workingHours.getConfig().isHideCurrentStatus()) {
            this.subtitle = subtitle;
            this.workingHours = workingHours;
            // The caller must have set the line to start with this same formatted duration;
            // otherwise the refresh never changes it.
            this.shownDuration = AppUtils.formatDuration(workingHours.getInterval().getElapsedSecondsFromInitDate(Calendar.getInstance().getTime()));
            handler.postDelayed(refresh, REFRESH_MS);
        }
    }

    public void reset() {
        handler.removeCallbacks(refresh);
        subtitle = null;
        workingHours = null;
        shownDuration = null;
    }
}
