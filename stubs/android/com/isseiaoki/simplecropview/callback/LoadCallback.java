// Stand-in for simplecropview's LoadCallback (the library is not served): the image is shown.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback extends Callback {
    void onSuccess();
}
