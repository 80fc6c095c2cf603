/*
 * Drives the login screen. It takes input and sign-in callbacks from the view, keeps the entered
 * email and password and the selected client settings, and turns them into JSON bodies that it
 * sends through the SessionPresenter model. The constructor reads the intent extras, then may load
 * stored client settings and request the email code. onClientSettingsLoaded stores new settings
 * and, after a domain lookup, checks the typed email against the client's domains. submitLogin
 * validates the fields, then continueFlow picks the request by pendingAction. The completeLogin
 * callback saves the session, then either finishes with success or opens the main screen.
 */
package app.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.apuntmedia.somapunt.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.ServerExperiments;
import com.valtevel.woworker.ui.login.login.LoginActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.auth.nav.LoginRouter;

import app.auth.MsalAuthenticator;
import app.auth.AuthView;
import app.auth.nav.LoginViewCallback;
import app.callbacks.GoogleSignInPresenter;
import app.callbacks.SignInView;
import app.login.LoginMode;
import app.model.ClientSettings;
import app.model.UserSession;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;

import strings.StringDecoder;

import permissions.PermissionCallback;
import permissions.PermissionRequest;

import java.util.ArrayList;

public class LoginPresenter implements SessionView, AuthView, SignInView {

    private static final String TAG = StringDecoder.decode(-499023494402668L);

    private final ItemsView view;
    /**
     * Model that receives every request body built here; attachView makes this presenter its
     * callback target.
     */
    private final SessionContract loginModel;
    /**
     * Router built from the hosting LoginActivity. It loads the stored session, builds the
     * forgot-password, register and OAuth intents, and is passed as the listener to fetchPage.
     */
    private final LoginRouter authManager;

    /**
     * Set from an intent extra. When true, checkSession skips the email-code request and a
     * successful login finishes the screen with success instead of opening the main screen.
     */
    private boolean hasRedirect = false;

    /**
     * Read only in the intent branch that parses the saved token. When true, checkSession returns
     * at once and completeLogin clears the old session before saving the new one.
     */
    private boolean autoLogin = false;

    /**
     * Selects what continueFlow sends: 1 hands the credentials to the router, 3 sends a
     * verification with the hashed password, 4 sends a verification code, and any other value,
     * including the starting 0, sends a plain login.
     */
    private int pendingAction = 0;

    /**
     * Created by startGoogleSignIn; onSilentSignInResult uses it to request the access token, so
     * that callback needs startGoogleSignIn to have run first.
     */
    private GoogleSignInPresenter socialSignInHelper;

    /**
     * Client settings of the chosen client, set by setClientSettings, checkSession and
     * onClientSettingsLoaded. The request methods that read its client id need it set before they
     * are called.
     */
    private ClientSettings session;

    /**
     * Overwritten by validateFields, findClientByEmail, onLoginSuccess and onSilentSignInResult;
     * later requests and saveSession read whatever value is current.
     */
    private String email = StringDecoder.decode(-487865169367660L);

    /**
     * Kept in plain form. sendLogin and pendingAction 3 hash it with hashToHex, while
     * pendingAction 4 sends it as entered.
     */
    private String password = StringDecoder.decode(-487817924727404L);
    /**
     * readIntentExtras may replace this before the constructor shows it as the screen title.
     */
    private String title = StringDecoder.decode(-487822219694700L);

    /**
     * Echoed by getRequestCode. It is 100 while a client is looked up from an email domain and
     * 101 while an email code is requested, matching the position values handled in
     * onClientSettingsLoaded.
     */
    private int requestCode = 101;

    /**
     * Filled from a string-array resource in the constructor; selectLanguage indexes it directly
     * by list position.
     */
    private final String[] languageAbbreviations;

    private boolean isSignup = false;

    /**
     * Read from a serializable intent extra; the constructor uses it only to choose the startup
     * dialog message.
     */
    private LoginMode loginMode = null;

    /**
     * Order matters: the model must exist and be attached before readIntentExtras, because one
     * branch there reads the saved token from it. readIntentExtras must also run before
     * setScreenTitle, since it can replace the title. checkSession needs the router, so it runs
     * after the router is built.
     */
    public LoginPresenter(ItemsView view, Intent intent) {
        this.view = view;
        loginModel = new SessionPresenter(view.getContext());
        loginModel.attachView(this);
        readIntentExtras(intent);

        ServerExperiments.getInstace(this.view.getContext());
        this.view.setScreenTitle(title);

        // The view's activity must be a LoginActivity, or this cast throws ClassCastException.
        authManager = new LoginRouter((LoginActivity) view.getActivity());
        checkSession();

        languageAbbreviations = this.view
            .getContext()
            .getResources()
            .getStringArray(R.array.abbreviation_language_option);

        // The two listed modes each replace the message with a localized text; the dialog opens
        // only if the final message is not empty by TextUtils.isEmpty.
        String message = StringDecoder.decode(-487809334792812L);
        if (loginMode == LoginMode.ERROR_AUTHORIZATION) {
            message = LanguageManager.getString(StringDecoder.decode(-487813629760108L));
        } else if (loginMode == LoginMode.DELETE_ACCOUNT) {
            message = LanguageManager.getString(StringDecoder.decode(-487744910283372L));
        }
        if (!TextUtils.isEmpty(message)) this.view.showDialog(LanguageManager.getString(StringDecoder.decode(-486512254669420L)), message);
    }

    /**
     * The body holds the entered email, the hex hash of the password, the app version code and a
     * stored setting. It is sent without the extra email and code arguments.
     */
    private void sendLogin() {
        String sBody = JsonBodyBuilder.buildLoginBody(
            null,
            this.email,
            AppUtils.hashToHex(this.password),
            AppHelper.getVersionCode(view.getContext()),
            AppHelper.getStoredSetting(view.getContext())
        );
        loginModel.sendRequest(sBody, null, null);
    }

    /**
     * Loads the stored client settings unless auto-login is on. The email code is requested only
     * when settings exist and no redirect was asked for; otherwise the forgot-password text is
     * hidden.
     */
    private void checkSession() {
        if (autoLogin) return;

        session = authManager.loadSession(null);
        if (session == null || hasRedirect || autoLogin) {
            view.hideForgotPasswordText();
        } else {
            requestEmailCode();
        }
    }

    /**
     * Stores both inputs and returns the joined localized error text, which is empty only when
     * both fields are filled. An empty field is also replaced in the stored value by a decoded
     * constant. Example: email "" and password "x" give the email message plus a decoded suffix,
     * so submitLogin shows a dialog instead of sending.
     */
    private String validateFields(String email, String password) {
        this.email = email;
        this.password = password;
        StringBuilder message = new StringBuilder();
        if (this.email.length() == 0) {
            this.email = StringDecoder.decode(-498207450616428L);
            message.append(LanguageManager.getString(StringDecoder.decode(-498160205976172L)));
            message.append(StringDecoder.decode(-498100076434028L));
        }

        if (password.length() == 0) {
            this.password = StringDecoder.decode(-499156638388844L);
            message.append(LanguageManager.getString(StringDecoder.decode(-499160933356140L)));
        }
        return message.toString();
    }

    /**
     * Same body layout as sendVerification, but the email and code are also passed to sendRequest.
     * continueFlow supplies the client id as the type argument.
     */
    private void sendVerificationCode(String email, String code, int type) {
        String sBody = JsonBodyBuilder.buildVerificationBody(
            null,
            email,
            code,
            type,
            AppHelper.getVersionCode(view.getContext()),
            AppHelper.getStoredSetting(view.getContext())
        );
        // Marks this request as a sign-up, so saveSession is told so when user data arrives.
        // sendVerification clears the flag again.
        isSignup = true;
        loginModel.sendRequest(sBody, email, code);
    }

    /**
     * The first two branches are exclusive and keyed on different extras. The first sets the
     * redirect flag and the title. The second parses the saved token into client settings, resets
     * pendingAction for login type 2, reads autoLogin and sets the title; a parse failure is
     * logged and skips the rest of that branch. The loginMode extra is read whatever branch ran.
     */
    private void readIntentExtras(Intent intent) {
        if (intent.getExtras() == null) return;

        if (intent.hasExtra(StringDecoder.decode(-486477894931052L))) {
            hasRedirect = intent.getExtras().getBoolean(StringDecoder.decode(-486460715061868L), false);
            title = LanguageManager.getString(StringDecoder.decode(-486374815715948L));
            view.hideForgotPasswordText();
        } else if (intent.hasExtra(StringDecoder.decode(-486357635846764L))) {
            try {
                ClientSettings session = JsonResponseParser.parseClientSettings(loginModel.getSavedToken());
                setClientSettings(session);
                if (this.session.getTypeLogin() == 2) {
                    this.setPendingAction(0);
                }
                autoLogin = intent.getExtras().getBoolean(StringDecoder.decode(-486241671729772L), false);
                title = LanguageManager.getString(StringDecoder.decode(-486177247220332L));

                view.hideForgotPasswordText();
            } catch (HappyException e) {
                Logger.logError(StringDecoder.decode(-486117117678188L), StringDecoder.decode(-486026923364972L), e);
            }
        }
        if (intent.hasExtra(StringDecoder.decode(-486005448528492L))) {
            loginMode = (LoginMode) intent.getSerializableExtra(StringDecoder.decode(-487019060810348L));
        }
    }

    private void continueFlow() {
        if (pendingAction == 1) {
            // Nothing is sent here; the router gets the raw email and password together with the
            // model's database.
            authManager.onRequestFinished(this.email, this.password, loginModel.getDataBase());
        } else if (pendingAction == 3) {
            sendVerification(this.email, AppUtils.hashToHex(this.password), this.session.getClientId());
        } else if (pendingAction == 4) {
            sendVerificationCode(this.email, this.password, session.getClientId());
        } else {
            sendLogin();
        }
    }

    @Override
    public void selectLanguage(int position) {
        // position must lie inside the abbreviation array, or this throws
        // ArrayIndexOutOfBoundsException.
        LanguageManager.changeLanguage(languageAbbreviations[position]);
        view.refreshTexts();
    }

    @Override
    public void submitLogin(String email, String password) {
        String sMessage = validateFields(email, password);
        if (sMessage.length() == 0) {
            continueFlow();
        } else {
            this.view.showDialog(LanguageManager.getString(StringDecoder.decode(-486941751399020L)) + StringDecoder.decode(-486851557085804L) + LanguageManager.getString(StringDecoder.decode(-486864441987692L)), sMessage);
        }
    }

    @Override
    public void startGoogleSignIn(String serverClientId) {
        // The helper is kept so that onSilentSignInResult can request the access token with it
        // later.
        socialSignInHelper = new GoogleSignInPresenter(this, serverClientId, StringDecoder.decode(-486980406104684L));
        view.showToast(StringDecoder.decode(-486920276562540L));
    }

    @Override
    public void findClientByEmail(String email) {
        // The email is stored even when it is invalid; only a valid address starts a lookup.
        this.email = email;

        if (AppUtils.isValidEmail(this.email)) {
            requestCode = 100;
            // The key is the text after the first match of the decoded marker. If the marker is
            // absent, indexOf returns -1, so index 0 keeps the whole email.
            int index = this.email.indexOf(StringDecoder.decode(-486838672183916L)) + 1;
            String clientApi = this.email.substring(index);

            loginModel.fetchPage(StringDecoder.decode(-486830082249324L), clientApi, 100, authManager);
        }
    }

    @Override
    public void checkEmailDomain() {
        // Does nothing if no settings are loaded or no domains are set. Otherwise the typed text
        // after the first marker is lowercased and compared with each domain from the split list.
        // Text without the marker, or a match whose login type is not 2 or 5, falls through to the
        // password login.
        if (this.session != null && !TextUtils.isEmpty(this.session.getDomains())) {
            String searchText = view.getEmailText();
            boolean found = false;
            if (searchText.contains(StringDecoder.decode(-498611177542252L))) {
                boolean emailFound = false;
                String[] domains = this.session.getDomains().split(StringDecoder.decode(-498602587607660L));
                int index = searchText.indexOf(StringDecoder.decode(-498615472509548L)) + 1;
                searchText = searchText.substring(index).toLowerCase();
                for (String domain : domains) {
                    // A domain match counts only for login types 2 and 5. Any other type falls
                    // through to the password login.
                    if (domain.toLowerCase().equals(searchText) && (session.getTypeLogin() == 2 || session.getTypeLogin() == 5)) {
                        view.showSingleSignOn(this.session.getTypeLogin());
                        emailFound = true;
                        break;
                    }
                }
                found = emailFound;
            }

            if (!found) view.showPasswordLogin();
        }
    }

    @Override
    public void applyCompanyColors() {
        // Skipped when no user data is stored; the stored company provides all three theme
        // colours.
        UserSession userData = loginModel.getUserData();
        if (userData != null) {
            AppUtils.setThemeColors(userData.getCompany().getColor(), userData.getCompany().getSecondColor(),
                userData.getCompany().getThirdColor());
        }
    }

    @Override
    public void requestPermission() {
        // Only a grant reaches dialogListener.onGranted.
        new PermissionRequest(view.getContext())
            .setListener(dialogListener)
            .setMessage(LanguageManager.getString(StringDecoder.decode(-486752772837996L)))
            .setPermission(StringDecoder.decode(-486731298001516L))
            .request();
    }

    @Override
    public void startMsalSignIn(String clientApi) {
        // The authenticator is not kept; it is given this presenter and the client key.
        new MsalAuthenticator(this, null, clientApi, StringDecoder.decode(-487001880941164L));
        view.showToast(StringDecoder.decode(-486976111137388L));
    }

    @Override
    public void onLoginSuccess(String user, String code, String email) {
        // Stores the returned email so that completeLogin saves it, then verifies the user and
        // code for the current client.
        this.email = email;
        sendVerification(user, code, session.getClientId());
    }

    @Override
    public void completeLogin(UserSession session, String clientApi) {
        // Inside this method, the unqualified session is the UserSession argument and this.session
        // is the ClientSettings field; saveSession receives both.
        if (autoLogin) {
            loginModel.clearSession();
        }

        // If the company lacks the current language, a resolved language is set before the session
        // is saved.
        if (!session.getCompany().existInLanguages(LanguageManager.getLanguage())) {
            LanguageManager.changeLanguage(LanguageManager.resolveLanguage(LanguageManager.getLanguage(), session.getCompany()));
        }
        loginModel.saveSession(session, this.email, password, clientApi, this.session, isSignup);
        view.hideKeyboard();

        if (hasRedirect) {
            view.finishWithSuccess();
        } else {
            view.openMainScreen(session.getConfig().getMenuType(), true);
        }
    }

    @Override
    public boolean isAutoLogin() {
        return autoLogin;
    }

    @Override
    public void onGoogleAccount(Task<GoogleSignInAccount> completedTask) {
        onSilentSignInResult(completedTask);
    }

    @Override
    public void hideLoading() {
        view.finishLoading();
    }

    @Override
    public Intent createOAuthIntent() {
        return authManager.noIntent();
    }

    @Override
    public void setPendingAction(int mode) {
        pendingAction = mode;
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public LoginViewCallback getRequestListener() {
        return authManager;
    }

    @Override
    public void setClientSettings(ClientSettings item) {
        session = item;
    }

    @Override
    public void loginAsPublicUser() {
        // Requests data for the current client id as a string, so client settings must already be
        // loaded.
        loginModel.fetchData(String.valueOf(session.getClientId()));
    }

    @Override
    public int getTabsVisibility() {
        return authManager.getTabsVisibility();
    }

    @Override
    public void showLoginScreen() {
        view.finishLoading();
    }

    @Override
    public ClientSettings getClientSettings() {
        return session;
    }

    @Override
    public void showLoading() {
        view.showToast(StringDecoder.decode(-486834377216620L));
    }

    @Override
    public void showError(String message) {
        view.showDialog(LanguageManager.getString(StringDecoder.decode(-499049264206444L)), message);
    }

    @Override
    public void onLoginSuccess(String user, String code) {
        sendVerification(user, code, session.getClientId());
    }

    @Override
    public Intent createForgotPasswordIntent(ClientSettings item) {
        return authManager.forgotPasswordIntent(item);
    }

    @Override
    public Intent createRegisterIntent(ClientSettings item) {
        return authManager.registerIntent(item);
    }

    @Override
    public void onClientSettingsLoaded(ClientSettings item, int position) {
        // If the activity handles maintenance mode for this item, the method returns before
        // applying or storing the settings.
        if (
            ((BaseActivity) view.getActivity()).handleMaintenanceMode(item.getMode(), item.getModeMessage())
        ) return;

        view.applyClientSettings(item, position);
        // Stored before checkEmailDomain, which reads it. Position 100 follows the domain lookup;
        // position 101 with login type 2 resets pendingAction to 0.
        session = item;

        if (position == 100) {
            view.hideKeyboard();
            checkEmailDomain();
        } else if (position == 101 && item.getTypeLogin() == 2) {
            setPendingAction(0);
        }
    }

    @Override
    public void sendVerification(String user, String password, int clientId) {
        // The password argument is sent as given; callers hash it themselves when needed, as
        // continueFlow does for pendingAction 3.
        String sBody = JsonBodyBuilder.buildVerificationBody(
            null,
            user,
            password,
            clientId,
            AppHelper.getVersionCode(view.getContext()),
            AppHelper.getStoredSetting(view.getContext())
        );
        this.isSignup = false;
        loginModel.sendRequest(sBody, null, null);
    }

    /**
     * Sets requestCode to 101 before the fetch, and uses the current settings' client id, so
     * session must be set, as checkSession makes sure before it calls this.
     */
    public void requestEmailCode() {
        requestCode = 101;
        String clientId = String.valueOf(session.getClientId());
        loginModel.fetchPage(clientId, StringDecoder.decode(-486800017478252L), 101, authManager);
    }

    /**
     * Only a grant has an effect: it makes the view watch the login fields. A denial does nothing.
     */
    PermissionCallback dialogListener = new PermissionCallback() {
        @Override
        public void onDenied(ArrayList<String> permissions) {
        }

        @Override
        public void onGranted() {
            LoginPresenter.this.view.watchLoginFields();
        }
    };

    @Override
    public void onSilentSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when the sign-in task failed; that case is handled
            // below.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // getEmail() and getIdToken() are account accessors used as they are. The email is set before the
            // token request.
            email = account.getEmail();
            // The email is stored before the token request, which uses the current client id and
            // the account's id token.
            socialSignInHelper.requestAccessToken(String.valueOf(session.getClientId()), account.getIdToken());

        } catch (ApiException e) {
            // Loading ends on every failure. Codes 4, 12500 and 12501 each start a new
            // GoogleSignInPresenter, codes 12500 and 7 show a dialog, and any other code does
            // nothing further.
            view.finishLoading();
            // The ApiException status code indicates the detailed failure reason.
            if (e.getStatusCode() == 4) {
                new GoogleSignInPresenter(this, session.getClientApi(), StringDecoder.decode(-498572522836588L));
            } else if (e.getStatusCode() == 12500) {
                view.showDialog(LanguageManager.getString(StringDecoder.decode(-498585407738476L)), LanguageManager.getString(StringDecoder.decode(-498465148654188L)));
                new GoogleSignInPresenter(this, session.getClientApi(), StringDecoder.decode(-498323414733420L));
            } else if (e.getStatusCode() == 12501) {
                new GoogleSignInPresenter(this, session.getClientApi(), StringDecoder.decode(-498301939896940L));
            } else if (e.getStatusCode() == 7) {
                view.showDialog(LanguageManager.getString(StringDecoder.decode(-498263285191276L)), LanguageManager.getString(StringDecoder.decode(-498271875125868L)));
            }
        }
    }

    @Override
    public void errorService(HappyException exception) {
        view.errorService(exception);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public Activity getContext() {
        return view.getActivity();
    }
}
