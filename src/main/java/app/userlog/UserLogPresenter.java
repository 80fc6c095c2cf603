/*
 * Contract for restoring saved logs from a bundle and then showing them.
 */
package app.userlog;

import android.os.Bundle;

public interface UserLogPresenter {
    void loadLogs();
    void restoreState(Bundle bundle);
}
