// Stand-in for simplecropview's SaveRequest (the library is not served): writes a bitmap to a URI.
package com.isseiaoki.simplecropview;

import android.graphics.Bitmap;
import android.net.Uri;

import com.isseiaoki.simplecropview.callback.SaveCallback;

public class SaveRequest {

    private final CropImageView view;
    private final Bitmap image;

    SaveRequest(CropImageView view, Bitmap image) {
        this.view = view;
        this.image = image;
    }

    public void execute(Uri saveUri, SaveCallback callback) {
        view.saveImage(image, saveUri, callback);
    }
}
