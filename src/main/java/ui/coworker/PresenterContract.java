/*
 * Presenter lifecycle: restore saved state, start the screen, then filter by query.
 */
package ui.coworker;

import android.os.Bundle;

public interface PresenterContract {
    void start();
    void restoreState(Bundle bundle);
    void filter(String query, boolean showProgress);

}
