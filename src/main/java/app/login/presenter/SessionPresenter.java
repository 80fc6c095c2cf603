/*
 * Keeps the login session in the app database and in secure preferences, and runs the login
 * network requests. fetchData, fetchPage and sendRequest start ItemRequest, ListRequest and
 * FormRequest with this object as callback. Results come back through the callback methods below,
 * which drive the attached SessionView. Call attachView before the other methods, because most of
 * them use view without a null check.
 */
package app.login.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.auth.nav.LoginViewCallback;
import app.data.SecurePrefs;
import app.model.ClientSettings;
import app.model.UserSession;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;

import requests.FormRequest;
import requests.ItemRequest;
import network.ListRequest;

public class SessionPresenter implements SessionContract, FormRequest.FormRequestCallback, ItemRequest.ItemRequestCallback, ListRequest.Callback {

    private SessionView view;

    private final AppDatabase storage;
    private final Context context;

    public SessionPresenter(Context context) {
        this.context = context;
        this.storage = AppDatabase.getInstance(context);
    }

    /**
     * Obtiene la informacion del usuario desde la base de datos
     */
    @Override
    public UserSession getUserData() {
        // A session exists only when saveSession has stored a current user id. If that id is empty
        // or missing, the result is null instead of the UserSession instance.
        String userId = storage.getValue(TextBuilder.currentUserKey());
        return !TextUtils.isEmpty(userId) ? UserSession.getInstance(context) : null;
    }

    /**
     * Guarda toda la informacion del usuario y de la sesión.
     *
     * @param user User Object.
     */
    @Override
    public void saveSession(UserSession user, String token, String password, String socialId, ClientSettings settings, boolean useSave) {
        // The hex hash is the default stored value. The type 4 saved-login branch below replaces
        // it with the raw password.
        String passHashed = AppUtils.hashToHex(password);

        // With settings, the domain is written first. A non-empty password outside the type 4
        // saved case then deletes it again, while an empty password leaves it in place. Without
        // settings the domain is deleted. user must be non-null on every path.
        if (settings != null) {
            // Guardamos el dominio de la empresa seleccionada
            storage.saveValue(TextBuilder.domainKey(user.getId()), settings.getCurrentDomain());

            // Con login de tipo 4 y guardado activo se conserva la contraseña sin hash
            if (settings.getTypeLogin() == 4 && useSave) {
                storage.saveValue(TextBuilder.savedLoginKey(user.getId()), StringDecoder.decode(-487315413553772L));
                passHashed = password;
            } else if (!TextUtils.isEmpty(password)) {
                // Borramos el dominio guardado
                storage.deleteValue(TextBuilder.domainKey(user.getId()));
            }
        } else {
            // Borramos el dominio guardado
            storage.deleteValue(TextBuilder.domainKey(user.getId()));
        }

        // Guardamos los datos de acceso en las preferencias seguras
        SecurePrefs.putString(context, StringDecoder.decode(-487285348782700L) + user.getId(), token);
        // Token and stored password go under per-user keys, each a decoded prefix plus the user
        // id, so entries for several users sit side by side.
        SecurePrefs.putString(context, StringDecoder.decode(-487242399109740L) + user.getId(), passHashed);

        // Guardamos el hash de acceso en la base de datos
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(password)) {
            // Written only when both token and password are non-empty. The hash covers the
            // lowercased token followed by the raw, unhashed password.
            String completeHash = AppUtils.hashToHex(token.toLowerCase() + password);
            storage.saveValue(TextBuilder.accessHashKey(user.getId()), completeHash);
        }

        // Guardamos el id de la session social de la persona
        storage.saveValue(TextBuilder.socialIdKey(user.getId()), socialId);

        // Guardamos que el usuario ya tiene sesion iniciada.
        storage.saveValue(TextBuilder.sessionStartedKey(), StringDecoder.decode(-487165089698412L));

        // Guardamos el id de la persona de la sesion
        storage.saveValue(TextBuilder.currentUserKey(), user.getId());

        // Lista con ids de los usuarios que han hecho login alguna vez
        String listIds = storage.getValue(TextBuilder.userIdsKey());

        // The id is appended only when it is not already listed. A null or empty list becomes just
        // the id. With A and B stored, saving B keeps the list as it is, and saving C appends the
        // separator and C.
        if (listIds == null || isMissingId(listIds, user.getId())) {
            if (TextUtils.isEmpty(listIds)) {
                listIds = user.getId();
            } else {
                listIds += StringDecoder.decode(-487173679633004L) + user.getId();
            }
        }

        storage.saveValue(TextBuilder.userIdsKey(), listIds);
    }

    /**
     * Returns true when id matches none of the split entries. split takes a regular expression, so
     * the decoded separator is read as a pattern.
     */
    private boolean isMissingId(String listIds, String id) {
        String[] elements = listIds.split(StringDecoder.decode(-487130729960044L));
        for (String eachId : elements) {
            if (eachId.equals(id)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void clearSession() {
        // Borramos toda la informacion del usuario
        storage.deleteValue(TextBuilder.userIdsKey());
        storage.deleteValue(TextBuilder.currentUserKey());
        // The in-memory UserSession is cleared along with the keys. Because the current user key
        // is gone, getUserData returns null afterwards.
        UserSession.clearInstance();
        storage.deleteValue(StringDecoder.decode(-488165817078380L));
        storage.deleteValue(StringDecoder.decode(-488148637209196L));
        storage.deleteValue(StringDecoder.decode(-488062737863276L));
    }

    @Override
    public void fetchData(String url) {
        String bodyLoader = JsonBodyBuilder.buildUserBody(
                url,
                AppHelper.getVersionCode(context),
                AppHelper.getStoredSetting(context)
        );

        view.showLoading();

        ItemRequest.request(bodyLoader, this);
    }

    /**
     * Obtiene una pagina de la lista de registros para ser paginada
     * @param requestUrl - Direccion para consultar los datos
     */
    @Override
    public void fetchPage(String requestUrl, String countryId, int page, LoginViewCallback callback) {
        // An empty countryId selects the settings body built from requestUrl. Otherwise the
        // country body is built and requestUrl is not used.
        String body =
        TextUtils.isEmpty(countryId)
        ? JsonBodyBuilder.buildSettingsBody(requestUrl, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context))
        : JsonBodyBuilder.buildCountrySettingsBody(countryId, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));

        // No loading indicator is shown here, unlike fetchData and sendRequest. The page number
        // and the caller's callback travel with the request.
        ListRequest.send(body, page, callback, this);
    }

    @Override
    public void sendRequest(String url, String termsInfo, String privacyInfo) {
        view.showLoading();

        Bundle extras = null;
        // Extras are attached only when both versions are non-empty. Otherwise FormRequest
        // receives null.
        if (!TextUtils.isEmpty(termsInfo) && !TextUtils.isEmpty(privacyInfo)) {
            extras = new Bundle();
            extras.putString(StringDecoder.decode(-487122140025452L), termsInfo);
            extras.putString(StringDecoder.decode(-487096370221676L), privacyInfo);
        }

        FormRequest.request(url, extras, this);
    }

    @Override
    public AppDatabase getDataBase() {
        return storage;
    }

    @Override
    public void attachView(SessionView view) {
        this.view = view;
    }

    @Override
    public String getSavedToken() {
        UserSession user = getUserData();

        // Returns the domain that saveSession stored for the current user, or a fixed decoded
        // value when no user is stored.
        return user != null ? storage.getValue(TextBuilder.domainKey(user.getId())) : StringDecoder.decode(-488045557994092L);
    }

    @Override
    public void onUserLoaded(UserSession userSession, String userRpJson) {
        view.finishLoading();

        // Only status 1 counts as success. A null session or any other status is reported as a
        // ConnectionServiceException.
        if (userSession == null || userSession.getStatus() != 1) {
            view.errorService(new ConnectionServiceException());
            return;
        }

        userSession.resetDefaults();

        view.completeLogin(userSession, userRpJson);
    }

    @Override
    public void onUserUpdated(UserSession user, String rpJson) {
        view.finishLoading();

        // A null user only stops the loading indicator; no error is reported.
        if (user != null) {
            view.completeLogin(user, rpJson);
        }
    }

    @Override
    public void onSilentError(HappyException e) {
        // ignore
    }

    @Override
    public void failureCall(HappyException exception) {
        view.finishLoading();

        if (view != null) {
            view.errorService(exception);
        }
    }

    @Override
    public void onResponse(ClientSettings clientSettings, int position, LoginViewCallback requestListener, String password) {
        // Settings reach the view only with status 1, and the string argument is first stored as
        // their current domain. Any other status is dropped without notice.
        if (clientSettings != null) {
            if (clientSettings.getStatus() == 1) {
                clientSettings.setCurrentDomain(password);
                view.onClientSettingsLoaded(clientSettings, position);
            }
        }
    }

    @Override
    public void onServiceError(HappyException e) {
        failureCall(e);
    }

    @Override
    public void onFailure(HappyException exception, Bundle extras) {
        // Extras turn the failure into a verification step. Two values are read from them, the
        // second is hashed, and sendVerification is called with client id 0 instead of showing an
        // error.
        if (extras != null) {
            String topic = extras.getString(StringDecoder.decode(-488032673092204L));
            String message = extras.getString(StringDecoder.decode(-488006903288428L));

            view.sendVerification(topic, AppUtils.hashToHex(message), 0);
        } else {
            failureCall(exception);
        }
    }
}
