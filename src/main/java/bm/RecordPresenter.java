package bm;

import android.os.Bundle;

/**
 * Loads one wiki record and hands links that leave the record to the app.
 */
public interface RecordPresenter {

    /**
     * Runs before refresh. Null extras leave no record id, so refresh then requests nothing.
     */
    void restoreState(Bundle extras);

    void refresh();

    void openUrl(String url);
}
