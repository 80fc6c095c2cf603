/*
 * Callbacks fired when attached media opens or a document is tapped.
 */
package app.feed2;

public interface ActionListener {
    void onMediaOpen();
    void onFinish();
}
