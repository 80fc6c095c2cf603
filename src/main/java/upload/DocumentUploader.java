package upload;

import android.app.Activity;
import android.net.Uri;

import java.util.ArrayList;

import app.model.FileAttachment;
import app.upload.UploadManager;

/**
 * Uploads the files picked in an attachment view one at a time, through an UploadManager, and
 * reports to the view in its own terms: progress, each uploaded file tagged with the media type
 * of its batch, and the end of the batch.
 */
public class DocumentUploader implements app.upload.UploadListener {

    private final UploadManager manager;
    private final UploadListener listener;
    /**
     * Media type of the latest batch. Each uploaded file is tagged with the value held when it is
     * reported, so calling upload again retags files still to come.
     */
    private String mediaType;

    public DocumentUploader(Activity activity, String sessionId, String versionCode, UploadListener listener) {
        this.listener = listener;
        // The uploader registers itself as the manager's listener and turns its reports into the
        // view's own terms.
        this.manager = new UploadManager(activity, sessionId, versionCode, this);
    }

    /**
     * labels name each file (index-aligned with uris); token is the delivery type the files are
     * uploaded for; replace asks the server to replace a file of the same name.
     */
    public void upload(ArrayList<Uri> uris, String mediaType, ArrayList<String> labels, String token, boolean replace) {
        // Set before start, so files reported for this batch carry its type.
        this.mediaType = mediaType;
        manager.start(uris, mediaType, labels, token, replace);
    }

    public void remove(FileAttachment attachment) {
        manager.removeFile(attachment);
    }

    public void cancel() {
        manager.cancel();
    }

    @Override
    public void onProgress(long totalUploadedBytes) {
        listener.setUploadProgress(totalUploadedBytes);
    }

    @Override
    public void onUploaded(app.upload.ServiceResponse response) {
        listener.onFileUpdated(new ServiceResponse(mediaType, response.getFile()));
    }

    @Override
    public void onAllDone() {
        listener.onUploadCleared();
    }
}
