package loader;

import android.app.Activity;

import app.model.UserSession;

/**
 * Loads the stored data of the current user again and then runs the given step on the main
 * thread.
 */
public class DataLoader {

    private final Activity activity;

    public DataLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * With reloadSession the session is read from storage first, so the step sees what another
     * screen saved.
     */
    public void load(Runnable onLoaded, boolean reloadSession) {
        if (reloadSession) {
            // Runs on the calling thread before onLoaded is handed to the UI thread.
            UserSession.reload(activity);
        }
        // Runs onLoaded at once when called on the UI thread; otherwise onLoaded is posted to it.
        activity.runOnUiThread(onLoaded);
    }
}
