package app.media;

import android.app.Activity;
import android.net.Uri;

import java.util.ArrayList;

import app.upload.ServiceResponse;
import app.upload.UploadListener;
import app.upload.UploadManager;

/**
 * Uploads a batch of media files of one type, one after the other, and hands each uploaded file
 * to the callback.
 */
public class ServiceSender implements UploadListener {

    private final UploadManager manager;
    private final ServiceCallback callback;

    public ServiceSender(Activity activity, String sessionId, String versionCode, ServiceCallback callback) {
        this.callback = callback;
        // callback is assigned first because the manager gets this as its listener, and its calls
        // must find callback set.
        this.manager = new UploadManager(activity, sessionId, versionCode, this);
    }

    /**
     * names are index-aligned with uris; token and replace go to the upload as they are.
     */
    public void send(ArrayList<Uri> uris, String type, ArrayList<String> names, String token, boolean replace) {
        // names must have one entry per uri, in the same order.
        manager.start(uris, type, names, token, replace);
    }

    /**
     * Progress is dropped because ServiceCallback has no method for it.
     */
    @Override
    public void onProgress(long totalUploadedBytes) {
    }

    @Override
    public void onUploaded(ServiceResponse response) {
        callback.onUploadSuccess(response);
    }

    @Override
    public void onAllDone() {
        // The end of the batch is reported through cancelUploads.
        callback.cancelUploads();
    }
}
