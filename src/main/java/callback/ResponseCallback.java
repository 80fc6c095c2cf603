package callback;

/**
 * Receives the finished text of a request (for example a link resolved to its address).
 */
public interface ResponseCallback {

    /**
     * The text arrives whole. This interface has no separate error method.
     */
    void onResponse(String text);
}
