/*
 * Implements DocumentsFolderProvider with no methods of its own; it only stores the context and
 * the AppDatabase obtained from it.
 */
package tabs;

import android.content.Context;

import app.storage2.AppDatabase;

class ServiceLocator implements DocumentsFolderProvider {

    private final AppDatabase database;

    private final Context context;

    public ServiceLocator(Context context) {
        this.context = context;

        database = AppDatabase.getInstance(context);
    }
}
