package app.attach;

/**
 * Only the gallery action receives limits; the other actions take no parameters.
 */
public interface AttachActions {
    void onGalleryClick(int maxItems, int maxSize, boolean allowVideo, boolean allowAudio);
    void onCameraClick();
    void onVideoClick();
    void onLocationClick();
    void onDocumentClick();
    void onContactClick();
    void onDialogDismissed();
}
