// Stand-in for simplecropview's SaveCallback (the library is not served): the image was written.
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback extends Callback {
    void onSuccess(Uri uri);
}
