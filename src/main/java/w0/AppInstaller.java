package w0;

import android.content.Context;
import android.os.Build;
import android.util.Log;

/**
 * Installs the application's secondary dex files. From API 21 the runtime loads every dex of
 * the APK itself, so the install only records that it is done.
 */
public final class AppInstaller {

    private static final String TAG = "AppInstaller";

    private static boolean installed = false;

    private AppInstaller() {
    }

    public static synchronized void install(Context context) {
        // Later calls return at once. The method is synchronized, so two threads cannot both get
        // past this check.
        if (installed) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.i(TAG, "VM has native multidex support");
        }
        installed = true;
    }
}
