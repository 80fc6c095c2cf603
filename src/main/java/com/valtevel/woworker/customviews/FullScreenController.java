package com.valtevel.woworker.customviews;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

/**
 * Switches an activity in and out of full screen: system bars hidden and free rotation while a
 * video plays, portrait with the bars back afterwards.
 */
public class FullScreenController {

    private final Activity activity;

    public FullScreenController(Activity activity) {
        this.activity = activity;
    }

    public void enterFullScreen() {
        // This flag hides only the status bar. It also replaces any other system UI flags set on
        // the window.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Lets the sensor turn the screen to any orientation while the video plays.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    public void exitFullScreen() {
        // VISIBLE is no flag at all, so every earlier system UI flag is cleared.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // Always back to portrait, not to whatever orientation was requested before.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
