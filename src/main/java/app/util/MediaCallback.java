/*
 * Callback reporting whether a media request succeeded, with its Uri.
 */
package app.util;

import android.net.Uri;

public interface MediaCallback {
    void onMediaResult(boolean ok, Uri uri);
}
