/*
 * Supplies the user session by asking UserSession for its instance on the stored context; the
 * constructor also obtains the AppDatabase instance.
 */
package ui.coworker;

import android.content.Context;

import app.model.UserSession;

import app.storage2.AppDatabase;

public class UserDataRepository implements UserDataProvider {

    private final Context context;
    private final AppDatabase database;

    public UserDataRepository(Context context) {
        this.context = context;
        database = AppDatabase.getInstance(context);
    }

    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }


}
