/*
 * Presenter base that adds nothing of its own and passes the activity, user session and database
 * straight to the PasswordChangeRouter constructor.
 */
package app.profile;

import android.app.Activity;

import app.model.UserSession;

import app.settings.nav.PasswordChangeRouter;

import app.storage2.AppDatabase;

public class BaseSettingsPresenter extends PasswordChangeRouter {

    public BaseSettingsPresenter(Activity activity, UserSession sessionManager, AppDatabase db) {
        super(activity, sessionManager, db);
    }
}
