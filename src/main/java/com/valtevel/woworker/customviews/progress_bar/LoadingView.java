package com.valtevel.woworker.customviews.progress_bar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.valtevel.woworker.utils.AppUtils;

/**
 * Round progress indicator of list screens; init paints it with the app's primary colour.
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call this after AppUtils.primaryColor is set. SRC_IN keeps the drawable's shape and replaces
     * its colours.
     */
    public void init() {
        if (getIndeterminateDrawable() != null) {
            getIndeterminateDrawable().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_IN);
        }
    }
}
