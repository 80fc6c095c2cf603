/*
 * Callback for upload progress bytes, each file's response, and overall completion.
 */
package app.upload;

public interface UploadListener {
    void onProgress(long totalUploadedBytes);
    void onUploaded(ServiceResponse response);
    void onAllDone();

}
