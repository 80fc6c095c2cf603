package app.adapter;

/**
 * Types shared by the feed lists.
 */
public final class FeedAdapter {

    /**
     * Holds only nested types, so it is never instantiated.
     */
    private FeedAdapter() {
    }

    /**
     * The answer to a row's yes/no prompt (for example whether a share was accepted).
     */
    public interface ItemType {
        void onResult(boolean accepted);
    }
}
