// Stand-in for simplecropview's LoadRequest (the library is not served): loads an image into a
// CropImageView.
package com.isseiaoki.simplecropview;

import android.graphics.RectF;
import android.net.Uri;

import com.isseiaoki.simplecropview.callback.LoadCallback;

public class LoadRequest {

    private final CropImageView view;
    private final Uri uri;
    private RectF initialFrameRect;
    private boolean useThumbnail;

    LoadRequest(CropImageView view, Uri uri) {
        this.view = view;
        this.uri = uri;
    }

    /** The first crop frame, in pixels of the image as shown; null frames the whole image. */
    public LoadRequest initialFrameRect(RectF initialFrameRect) {
        this.initialFrameRect = initialFrameRect;
        return this;
    }

    /** Shows a copy scaled down to the view's size instead of the full image. */
    public LoadRequest useThumbnail(boolean useThumbnail) {
        this.useThumbnail = useThumbnail;
        return this;
    }

    public void execute(LoadCallback callback) {
        view.loadImage(uri, initialFrameRect, useThumbnail, callback);
    }
}
