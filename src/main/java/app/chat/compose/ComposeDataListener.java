/*
 * Callback that receives a ComposeData once it is ready.
 */
package app.chat.compose;

public interface ComposeDataListener {
    void onDataReady(ComposeData composeData);
}
