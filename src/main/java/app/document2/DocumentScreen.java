/*
 * Screen contract for displaying a stored file and reporting service errors.
 */
package app.document2;

import android.net.Uri;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

public interface DocumentScreen extends ContextView {
    void showFile(Uri uri);

    void errorService(HappyException exception);
}
