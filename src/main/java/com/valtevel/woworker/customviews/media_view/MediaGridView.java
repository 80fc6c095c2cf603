package com.valtevel.woworker.customviews.media_view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.Gravity;
import android.graphics.Color;

import com.valtevel.woworker.beans.ImageSize;

import java.util.ArrayList;

import app.util.AppHelper;
import app.util.GlideHelper;

/**
 * The images of a post in a grid: one image fills the view, two stand side by side, three or more
 * fill two rows of two, the last cell showing how many more there are.
 */
public class MediaGridView extends LinearLayout {

    private static final int MAX_CELLS = 4;

    private ImageView firstImage;

    public MediaGridView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Takes image URLs or ImageSize items. With centerCrop the images fill their cells; otherwise
     * they keep their whole picture, aligned by imageAlignment (0 centre, 1 start, 2 end). A
     * single portrait image is never cropped.
     */
    public void setImages(ArrayList images, boolean centerCrop, int imageAlignment, boolean portrait) {
        // A repeated call rebuilds the grid from scratch; clearing firstImage here keeps
        // getImageView from returning a cell of the old grid.
        removeAllViews();
        firstImage = null;
        ArrayList<String> urls = new ArrayList<>();
        for (Object image : images) {
            // Any item that is not an ImageSize is cast to String, so other types throw
            // ClassCastException.
            urls.add(image instanceof ImageSize ? ((ImageSize) image).getUrl() : (String) image);
        }
        // Cropping is turned off only for a single portrait image; with two or more, a portrait
        // flag changes nothing.
        ImageView.ScaleType scaleType = scaleTypeFor(centerCrop && !(portrait && urls.size() == 1), imageAlignment);
        // Example: 6 URLs give 4 cells in two rows of two, and the fourth cell reads "+2".
        int cells = Math.min(urls.size(), MAX_CELLS);
        int perRow = cells == 1 ? 1 : 2;
        LinearLayout row = null;
        for (int i = 0; i < cells; i++) {
            if (i % perRow == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                // Rows have height 0 with weight 1, so they share the view's height equally.
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            }
            ImageView cell = new ImageView(getContext());
            cell.setScaleType(scaleType);
            cell.setPadding(AppHelper.dpToPx(1), AppHelper.dpToPx(1), AppHelper.dpToPx(1), AppHelper.dpToPx(1));
            GlideHelper.getAppRequestManager(getContext().getApplicationContext()).load(urls.get(i)).into(cell);
            if (firstImage == null) {
                firstImage = cell;
            }
            // This is the count of images past the fourth: 7 URLs leave 3 hidden.
            int hidden = urls.size() - cells;
            if (i == cells - 1 && hidden > 0) {
                // The frame stacks the count over the image and takes the cell's place in the row.
                android.widget.FrameLayout frame = new android.widget.FrameLayout(getContext());
                frame.addView(cell);
                TextView more = new TextView(getContext());
                more.setText("+" + hidden);
                more.setTextColor(Color.WHITE);
                more.setTextSize(24);
                more.setGravity(Gravity.CENTER);
                // Alpha 110 of 255 darkens the image but still lets it show through.
                more.setBackgroundColor(Color.argb(110, 0, 0, 0));
                frame.addView(more, new android.widget.FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                row.addView(frame, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            } else {
                row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
        }
    }

    private static ImageView.ScaleType scaleTypeFor(boolean crop, int imageAlignment) {
        if (crop) {
            return ImageView.ScaleType.CENTER_CROP;
        }
        if (imageAlignment == 1) {
            return ImageView.ScaleType.FIT_START;
        }
        if (imageAlignment == 2) {
            return ImageView.ScaleType.FIT_END;
        }
        return ImageView.ScaleType.FIT_CENTER;
    }

    /**
     * The first image, from which the gallery opens; null before setImages.
     */
    public ImageView getImageView() {
        return firstImage;
    }
}
