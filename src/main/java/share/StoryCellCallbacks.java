package share;

/**
 * Receives what a story cell learns while it is shown: the link preview loaded for a post's
 * link, so the owner can keep it under the given key.
 */
public interface StoryCellCallbacks {

    /**
     * Called once a link preview has loaded; the owner keeps json under key.
     */
    void onLinkPreviewLoaded(String json, String key);
}
