/*
 * Sends a password-change request and handles its result, acting as its own TicketDataSource
 * callback. sendRequest builds a JSON body from the session, hashes of both passwords, a stored
 * counter value and a digest derived from a secure preference. onSuccess then writes a hashed
 * secure preference and a database value, and tells the view. Storage writes and view updates
 * happen only while a view is attached through setView.
 */
package app.password;

import android.content.Context;
import android.os.Bundle;

import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.data.SecurePrefs;
import app.model.UserSession;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import strings.StringDecoder;

import network.TicketDataSource;

public class PasswordModelImpl implements PasswordModel, TicketDataSource.Callback {

    private final Context context;
    private final AppDatabase database;
    private PasswordView view;

    public PasswordModelImpl(Context context){
        this.context = context;
        database = AppDatabase.getInstance(context);
    }

    @Override
    public void onSuccess(Bundle data) {
        // With no view attached, the success data is dropped and nothing is stored.
        if (view != null) {
            view.finishLoading();
            // Loading ends first. The preference key is a fixed prefix plus a bundle value, and
            // the value stored is the hex hash of another bundle value, each with a default if
            // missing.
            String prefKey = StringDecoder.decode(-244465077736044L) + data.getString(StringDecoder.decode(-244422128063084L), StringDecoder.decode(-244387768324716L));
            SecurePrefs.putString(context, prefKey, AppUtils.hashToHex(data.getString(StringDecoder.decode(-244392063292012L), StringDecoder.decode(-244310458913388L))));

            String cacheKey = TextBuilder.composeText(data.getString(StringDecoder.decode(-244314753880684L), StringDecoder.decode(-244280394142316L)));
            String cacheValue = data.getString(StringDecoder.decode(-244267509240428L), StringDecoder.decode(-244258919305836L));

            // The database entry is written before onPasswordUpdated, because the presenter closes
            // the screen on that call.
            database.saveValue(cacheKey, cacheValue);
            view.onPasswordUpdated();
        }
    }

    @Override
    public void sendRequest(String currentPassword, String newPassword) {
        UserSession userData = getUserData();
        // Without a session, nothing is sent and the view gets no message.
        if (userData == null) return;

        // The user's counter value and lowercased secure preference feed the request; the
        // preference must exist, because toLowerCase is called on it.
        String seedValue = database.getCounterValue(userData.getId());
        String keyPref = StringDecoder.decode(-245766452826732L) + userData.getId();
        String hashKeyPref = SecurePrefs.getString(context, keyPref).toLowerCase();

        // The digest is the hex hash of the lowercased preference followed by the plain new
        // password.
        String responseDigest = AppUtils.hashToHex(hashKeyPref + newPassword);
        String requestBody = JsonBodyBuilder.buildPasswordRequest(userData.getSessionId(), AppUtils.hashToHex(currentPassword), AppUtils.hashToHex(newPassword), seedValue, responseDigest,
                AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));

        // The digest, the user id and the new password travel with the request to TicketDataSource
        // as extras.
        Bundle extras = new Bundle();
        extras.putString(StringDecoder.decode(-244589631787628L), responseDigest);
        extras.putString(StringDecoder.decode(-244546682114668L), userData.getId());
        extras.putString(StringDecoder.decode(-244512322376300L), newPassword);

        if (view != null) {
            // The progress message appears only when a view is attached; the request is sent
            // either way.
            view.showMessage(LanguageManager.getString(StringDecoder.decode(-244499437474412L)));
        }
        TicketDataSource.send(requestBody, extras, this);
    }

    @Override
    public void failureCall(HappyException exception) {
        if (view != null) {
            // The error is reported before loading ends.
            view.errorService(exception);
            view.finishLoading();
        }
    }

    @Override
    public void setView(PasswordView view) {
        this.view = view;
    }

    @Override
    public UserSession getUserData() {
        // Looked up on each call rather than cached here.
        return UserSession.getInstance(context);
    }
}
