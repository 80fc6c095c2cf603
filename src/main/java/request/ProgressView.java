/*
 * Callbacks a view implements to show or hide progress and to restore state from a saved Bundle.
 */
package request;

import android.os.Bundle;

public interface ProgressView {

    void showProgress();

    void hideProgress();

    void restoreState(Bundle savedInstanceState);
}
