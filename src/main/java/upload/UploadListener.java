package upload;

/**
 * What a DocumentUploader reports: the bytes sent so far, each uploaded file, and the end of the
 * batch (also after a cancel).
 */
public interface UploadListener {

    /**
     * The progress is the running total of bytes sent, not a percentage.
     */
    void setUploadProgress(long progress);

    void onFileUpdated(ServiceResponse response);

    void onUploadCleared();
}
