package app.attach;

import android.net.Uri;

import com.valtevel.woworker.beans.LocationEvent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Extends Serializable, so any implementation and the fields it holds must be serializable
 * wherever the listener is written out.
 */
public interface AttachListener extends Serializable {
    void onGalleryPicked(ArrayList<Uri> images);
    void onPhotoTaken(Uri photoUri);
    void onDocumentPicked(Uri uri);
    void onImagesPicked(ArrayList<Uri> images);
    void onContactPicked(Uri contactUri);
    void onTextPicked(String text);
    void onVideoRecorded(Uri uri);
    void onLocationPicked(LocationEvent loc);
}
