/*
 * Presenter contract for the session. A view is attached first. Callers then save, read or clear
 * the stored session, load user data, client-settings pages and form requests, and reach the
 * database and a saved value.
 */
package app.login.presenter;

import app.auth.nav.LoginViewCallback;
import app.model.ClientSettings;
import app.model.UserSession;
import app.storage2.AppDatabase;

public interface SessionContract {
    void attachView(SessionView view);

    void saveSession(UserSession user, String token, String password, String socialId, ClientSettings clientSettings, boolean rememberData);
    void clearSession();
    UserSession getUserData();
    void fetchData(String url);
    void fetchPage(String requestUrl, String countryId, int page, LoginViewCallback viewCallback);
    void sendRequest(String url, String termsVersion, String privacyVersion);
    AppDatabase getDataBase();

    String getSavedToken();
}
