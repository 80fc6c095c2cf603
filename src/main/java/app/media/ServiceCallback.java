package app.media;

import app.upload.ServiceResponse;

/**
 * Hears of each file of a batch that ServiceSender has uploaded.
 */
public interface ServiceCallback {
    /**
     * Receives the server's reply for each uploaded file of the batch.
     */
    void onUploadSuccess(ServiceResponse response);

    /**
     * The whole batch has been uploaded.
     */
    void cancelUploads();
}
