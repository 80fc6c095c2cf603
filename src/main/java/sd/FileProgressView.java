/*
 * Builds a vertical block in code, a text line above a horizontal progress bar with 12 dp padding,
 * and update sets the bar and the text together.
 */
package sd;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.AppHelper;

/**
 * A row with a message and a horizontal bar showing a percentage.
 */
public class FileProgressView extends LinearLayout {

    private final TextView messageView;
    private final ProgressBar progressBar;

    public FileProgressView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = AppHelper.dpToPx(12);
        setPadding(padding, padding, padding, padding);
        messageView = new TextView(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A max of 100 makes the progress value read directly as a percent.
        progressBar.setMax(100);
        addView(messageView);
        addView(progressBar);
    }

    /**
     * Values outside 0..100 are clamped to that range.
     */
    public void update(int percent, String message) {
        // For example, 150 gives min(100, 150) = 100, and -5 gives max(0, -5) = 0.
        progressBar.setProgress(Math.max(0, Math.min(100, percent)));
        messageView.setText(message);
    }
}
