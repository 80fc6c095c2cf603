/*
 * Callbacks and state operations that DocumentViewModel implements, used both by the screen and by
 * the model's download results.
 */
package app.document2;

import android.net.Uri;
import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

public interface DocumentView {
    void loadDocument();
    void showDownloadMessage();
    void restoreState(Bundle savedInstanceState);
    void deleteDownload();
    void showDocument(Uri fileUri);
    String getTitle();
    void finishLoading();
    void errorService(HappyException happyException);
}
