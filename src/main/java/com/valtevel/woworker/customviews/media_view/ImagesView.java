package com.valtevel.woworker.customviews.media_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The images of a list row, laid out by a MediaGridView (cropped to fill their cells). With
 * animate the images fade in as they are set.
 */
public class ImagesView extends FrameLayout {

    private static final long FADE_DURATION = 300;

    private MediaGridView gridView;

    public ImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        gridView = new MediaGridView(getContext());
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Takes image URLs or ImageSize items, as MediaGridView does.
     */
    public void setImages(ArrayList images, boolean animate) {
        gridView.setImages(images, true, 0, false);
        if (animate) {
            // Starts from fully transparent on every call, so each new set of images fades in from
            // nothing.
            gridView.setAlpha(0f);
            gridView.animate().alpha(1f).setDuration(FADE_DURATION).start();
        } else {
            // Stops a fade still running from an earlier call, which would otherwise leave the
            // grid partly transparent.
            gridView.animate().cancel();
            gridView.setAlpha(1f);
        }
    }
}
