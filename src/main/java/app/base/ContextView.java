package app.base;

import android.app.Activity;
import android.content.Context;

/**
 * A screen a presenter drives: it gives its context and activity, and shows the loading state,
 * short notices.
 */
public interface ContextView {

    Context getContext();

    Activity getActivity();

    /**
     * Ends the loading state the screen shows while work is running.
     */
    void finishLoading();

    void showToast(String message);
}
