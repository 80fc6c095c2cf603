// Stand-in for simplecropview's callback base (the library is not served).
package com.isseiaoki.simplecropview.callback;

public interface Callback {
    void onError(Throwable e);
}
