package app.attach;

import android.net.Uri;

import com.valtevel.woworker.beans.LocationEvent;

import java.util.ArrayList;

/**
 * No-op defaults for five callbacks; subclasses must still implement onPhotoTaken,
 * onImagesPicked and onTextPicked, which stay abstract here.
 */
public abstract class AttachmentAdapter implements AttachListener {

    @Override
    public void onGalleryPicked(ArrayList<Uri> images) {

    }

    @Override
    public void onDocumentPicked(Uri uri) {

    }

    @Override
    public void onContactPicked(Uri uri) {

    }

    @Override
    public void onVideoRecorded(Uri uri) {

    }

    @Override
    public void onLocationPicked(LocationEvent loc) {

    }
}
