package w0;

import android.app.Application;
import android.content.Context;

/**
 * Application base class that installs the secondary dex files before anything else runs.
 */
public class BaseApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs after the base context is attached and before Application.onCreate.
        AppInstaller.install(this);
    }
}
