/*
 * Main screen after login: it shows the selected area as a replaceable fragment under a custom
 * action-bar header and is the callback target for several network requests. When a session
 * exists, onCreate sets up the presenter, applies cache and lock checks, starts the chat and
 * notification loads, shows the conversations area, registers a local receiver, fetches the push
 * token and routes any deep link or share intent; without a session it logs in with the stored
 * user token. Responses come back through the callback methods, which save raw JSON, set
 * completion flags and dispatch ActionType.READY, whose handler re-requests whatever has not
 * completed yet.
 */
package com.valtevel.woworker;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.FirebaseMessaging;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.ExternalContent;
import com.valtevel.woworker.beans.Notification;
import com.valtevel.woworker.beans.ServerExperiments;
import com.valtevel.woworker.beans.UniversalLink;
import com.valtevel.woworker.ui.login.login.LoginActivity;
import com.valtevel.woworker.ui.share.ShareActivity;
import com.valtevel.woworker.ui.wall.wall.WallActivity;
import com.valtevel.woworker.utils.AppLifecycleListener;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.AuthorizationException;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.AppStartupData;
import app.model.ClientSettings;
import app.model.UserData;
import app.model.UserSession;
import app.model.WorkingHours;

import network.StartupService;
import requests.FormRequest;
import network.ListRequest;
import requests.CounterRequest;
import requests.DocumentRequest;

import java.util.ArrayList;
import java.util.StringTokenizer;

import app.util.JsonBodyBuilder;
import app.util.AppHelper;
import app.util.JsonResponseParser;
import app.util.Logger;
import app.util.LanguageManager;
import app.util.UrlTemplates;

import dialogs.DialogUtils;

import app.menu.MenuHost;

import reviewers.MenuListener;
import app.ui.ErrorHandler;
import content.ContentManager;

import ye.MainMessengerBinding;

import app.whatsup.ResultListener;
import app.whatsup.WhatsupChecker;

import app.sync.MessageStorage;
import app.tracking.AttemptCounter;
import app.chat.ChatManager;
import app.chat.compose.ComposeData;
import app.chat.menu.ChatMenuBuilder;
import app.navigation.DeepLinkNavigator;
import app.navigation.NavigationCallback;
import app.event.listeners.ActionType;
import app.event.listeners.ListenerRegistry;
import app.auth.AuthView;
import app.auth.nav.LoginViewCallback;
import app.callbacks.GoogleSignInPresenter;
import app.callbacks.SignInView;
import app.login.LoginMode;
import app.login.LoginPresenter;
import app.data.SecurePrefs;
import header.RoomHeaderView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import gardadex.GardaDexFragment;
import app.storage2.TextBuilder;

public class MainMessengerActivity extends BaseActivity implements MenuListener, MenuHost, ErrorHandler, NavigationCallback, FormRequest.FormRequestCallback, CounterRequest.Callback, DocumentRequest.Callback, StartupService.Listener, ListRequest.Callback, ResultListener {

    private final static String logTag = strings.StringDecoder.decode(-164252268515948L);


    /*Views*/

    private MainMessengerBinding binding;

    /**
     * Created lazily in navigateTo; onShareResult, onResult and onCreate call setTitle on it, so
     * they depend on navigateTo having run first.
     */
    private RoomHeaderView toolbar;

    /*Data*/

    private boolean localReceiverRegistered;

    /**
     * Created in every onCreate: it logs in with the stored token when there is no session and
     * refreshes the user after logout is confirmed.
     */
    private LoginPresenter loginHelper;
    /**
     * Assigned only when a session exists at onCreate; onResponse calls it.
     */
    private ContentManager presenter;

    /**
     * Restores navigation from launch extras that are not share actions.
     */
    private DeepLinkNavigator intentHandler;

    private AppStartupData startupData;

    /**
     * Id of the last area passed to navigateTo; exposed through getAreaId.
     */
    private String areaId;
    /**
     * Read once from the launching intent; when true, onFirstLoad skips its requests and onSuccess
     * always runs the whatsup check.
     */
    private boolean fromNotification;
    private BroadcastReceiver refreshReceiver;

    /**
     * Completion flags read by handle on READY: notificationsLoaded is set in
     * onNotificationsLoadedRaw and profileLoaded in onPushSettings, while needsRefresh is set in
     * onSuccess and in onFailure. Each READY dispatch re-requests only the parts whose flag is
     * still false.
     */
    private boolean notificationsLoaded = false;
    private boolean profileLoaded = false;
    private boolean needsRefresh = false;

    /*Function*/

    private void fetchUserData() {
        // The body carries company id, version code and the stored setting; the result arrives
        // through this activity's ListRequest.Callback methods.
        String json =
                JsonBodyBuilder.buildUserBody(
                        session.getCompany().getId(),
                        AppHelper.getVersionCode(this),
                        AppHelper.getStoredSetting(this)
                );

        ListRequest.send(
                json,
                -1,
                null,
                this
        );
    }

    private void handleShareIntent(String action, Bundle bundle) {
        // Does nothing when the stored flag is already true; otherwise it opens the share screen
        // and waits for its result.
        boolean wasShown = SecurePrefs.getBoolean(MainMessengerActivity.this, strings.StringDecoder.decode(-153132598186604L));
        if (!wasShown) {
            Intent shareIntent = new Intent(MainMessengerActivity.this, ShareActivity.class);
            shareIntent.setAction(action);
            // One extra is copied under a second key and then all extras are added, so the share
            // screen gets the whole bundle plus that copy.
            shareIntent.putExtra(strings.StringDecoder.decode(-153063878709868L), bundle.getString(strings.StringDecoder.decode(-152973684396652L)));
            shareIntent.putExtras(bundle);

            activityLauncher.launch(shareIntent, result -> onShareResult(result));
        }
    }

    private void checkCacheAndLogin() {
        // Acts only when the server experiment asks for a cache clean for the current user key.
        // The locked case is checked first: it wipes prefs, resets two stored strings and a stored
        // int to 0, and restarts at the login screen in a cleared task. The return keeps the
        // exceeded dialog from being shown on the finishing activity.
        if (ServerExperiments.getInstace(getContext()).getCleanCache(prefs.getValue(TextBuilder.currentUserKey()))) {

            AttemptCounter attemptCounter = new AttemptCounter(this);

            if (attemptCounter.isLocked()) {
                prefs.clearAll();
                SecurePrefs.putString(MainMessengerActivity.this, strings.StringDecoder.decode(-150289329836652L), strings.StringDecoder.decode(-150203430490732L));
                SecurePrefs.putString(MainMessengerActivity.this, strings.StringDecoder.decode(-150190545588844L), strings.StringDecoder.decode(-150173365719660L));
                SecurePrefs.putInt(getContext(), strings.StringDecoder.decode(-150177660686956L), 0);
                Intent intent = new Intent(this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return;
            }

            if (attemptCounter.isExceeded()) {
                // Shows a confirm dialog with the app name put into the message; confirming calls
                // onDialogConfirm, which rewrites all prefs.
                DialogUtils.showConfirmDialog(this, LanguageManager.getString(strings.StringDecoder.decode(-150143300948588L)), AppUtils.replacePlaceholder(LanguageManager.getString(strings.StringDecoder.decode(-150108941210220L)), getResources().getString(com.apuntmedia.somapunt.R.string.app_name)), LanguageManager.getString(strings.StringDecoder.decode(-153334461649516L)), LanguageManager.getString(strings.StringDecoder.decode(-153248562303596L)), (dialog, which) -> onDialogConfirm(dialog, which));
            }
        }
    }

    /**
     * Returns true only on SUCCESS. A user-resolvable error just returns false and the screen
     * stays open; any other error logs a warning and finishes the activity.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        // Unless Play services are available, the caller skips fetching the push token.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (!apiAvailability.isUserResolvableError(resultCode)) {
                Logger.warn(strings.StringDecoder.decode(-153871332561516L), strings.StringDecoder.decode(-153806908052076L));
                finish();
            }
            return false;
        }

        return true;
    }


    /**
     * Runs only while the stored flag is true. showLoading travels in the bundle, and the response
     * arrives in onSuccess or onFailure.
     */
    private void loadChats(boolean showLoading) {

        if (SecurePrefs.getBoolean(getContext(), strings.StringDecoder.decode(-150327984542316L))) {

            // The last-check time is saved before sending; onFailure overwrites it with a time one
            // hour earlier.
            prefs.saveValue(TextBuilder.lastCheckKey(session.getId()), String.valueOf(System.currentTimeMillis()));

            String json = JsonBodyBuilder.buildCounterBody(session.getSessionId(), prefs.getCounterValue(session.getId()), AppHelper.getVersionCode(getContext()), AppHelper.getStoredSetting(getContext()));

            Bundle bundle = new Bundle();
            bundle.putBoolean(strings.StringDecoder.decode(-150297919771244L), showLoading);

            StartupService.execute(json, bundle, this);
        }
    }

    /**
     * Runs only while its stored flag is true; the result comes back through
     * CounterRequest.Callback, on success in onNotificationsLoadedRaw.
     */
    private void loadNotifications(boolean showLoading) {

        if (SecurePrefs.getBoolean(getContext(), strings.StringDecoder.decode(-152900669952620L))) {
            // Always requests page 1; onNotificationsLoadedRaw caches the JSON under page 1.
            String json = JsonBodyBuilder.buildPageBody(session.getSessionId(), 1, AppHelper.getVersionCode(getApplicationContext()), AppHelper.getStoredSetting(getBaseContext()));
            Bundle bundle = new Bundle();
            bundle.putBoolean(strings.StringDecoder.decode(-152853425312364L), showLoading);

            CounterRequest.send(json, bundle, this);
        }
    }

    /**
     * StringTokenizer skips empty tokens, so runs of delimiters or leading and trailing delimiters
     * add no empty ids; an empty stored value gives an empty list.
     */
    private ArrayList<String> parseStoredList() {
        ArrayList<String> ids = new ArrayList<>();

        String areas = prefs.getValue(TextBuilder.userListKey());

        StringTokenizer tokens = new StringTokenizer(areas, strings.StringDecoder.decode(-153587864719980L));
        while (tokens.hasMoreTokens()) {
            ids.add(tokens.nextToken());
        }

        return ids;
    }

    /**
     * Works out the token pair sent to the backend from the new token and two stored ones. Example
     * with stored token A and stored previous P: new token B sends old A and new B; new token A
     * sends old P and new A; with no stored token, new B sends old P. When P is missing, a fixed
     * default stands in for it.
     */
    private void onPushTokenResult(Task<String> task) {
        if (!task.isSuccessful()) {
            Log.w(strings.StringDecoder.decode(-152578547405420L), strings.StringDecoder.decode(-152496943026796L), task.getException());
            return;
        }

        String internalUuid = task.getResult();
        String anteriorTokenUuid = prefs.getValue(TextBuilder.tokenKey(session.getId()));
        String firebaseUuid = prefs.getValue(TextBuilder.previousTokenKey(session.getId()));
        if (firebaseUuid == null) {
            firebaseUuid = strings.StringDecoder.decode(-152320849367660L);
        }

        if (!internalUuid.equals(anteriorTokenUuid)) {
            if (anteriorTokenUuid == null) {
                anteriorTokenUuid = firebaseUuid;
            }
        } else {
            internalUuid = anteriorTokenUuid;
            anteriorTokenUuid = firebaseUuid;
        }

        ArrayList<String> areasId = parseStoredList();

        // The boolean argument only says whether one particular pref key holds any value.
        String json = JsonBodyBuilder.buildListBody(session.getSessionId(), anteriorTokenUuid, internalUuid, prefs.getValue(strings.StringDecoder.decode(-152325144334956L)) != null, areasId, AppHelper.getVersionCode(getApplicationContext()), AppHelper.getStoredSetting(getBaseContext()));

        Bundle bundle = new Bundle();
        // Both tokens go into the bundle so onPushSettings can store them once the backend
        // accepts the request.
        bundle.putString(strings.StringDecoder.decode(-164355347731052L), internalUuid);
        bundle.putString(strings.StringDecoder.decode(-164329577927276L), anteriorTokenUuid);

        // The reply arrives through DocumentRequest.Callback; onPushSettings handles the success
        // case.
        DocumentRequest.send(json, bundle, this);
    }

    /**
     * Forwards the ComposeData that the share screen returned to the wall screen.
     */
    private void openWall(Bundle bundle) {
        ComposeData comp = (ComposeData) bundle.getSerializable(strings.StringDecoder.decode(-153218497532524L));
        Intent wall = new Intent(MainMessengerActivity.this, WallActivity.class);
        wall.putExtra(strings.StringDecoder.decode(-153158367990380L), comp);
        startActivity(wall);
    }

    /**
     * The guard flag prevents double registration; onDestroy unregisters only while it is set and
     * then clears it.
     */
    private void registerLocalReceiver() {
        if (!localReceiverRegistered) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager
                    .getInstance(this)
                    .registerReceiver(refreshReceiver, new IntentFilter(strings.StringDecoder.decode(-153712418771564L)));
            localReceiverRegistered = true;
        }
    }

    /**
     * The header title is restored on every result. Only result code 1001 sets the stored flag and
     * opens the wall, and only when the result intent carries extras.
     */
    private void onShareResult(androidx.activity.result.ActivityResult result) {
        toolbar.setTitle(AppUtils.createConversationsArea().getName());

        if (result.getResultCode() == 1001) {
            SecurePrefs.putBoolean(MainMessengerActivity.this, strings.StringDecoder.decode(-152969389429356L), true);

            Intent openWall = result.getData();
            if (openWall != null) {
                Bundle bundle = openWall.getExtras();
                if (bundle != null) {
                    openWall(bundle);
                }
            }
        }
    }

    /**
     * Fetches the current push token and sends it to the backend.
     */
    private void fetchPushToken() {
        // The token arrives asynchronously; onPushTokenResult handles both success and failure.
        if (SecurePrefs.getBoolean(getContext(), strings.StringDecoder.decode(-153617929491052L))) {
            FirebaseMessaging
                    .getInstance()
                    .getToken()
                    .addOnCompleteListener(task -> onPushTokenResult(task));
        }
    }

    /**
     * cancelAll removes every notification this app has posted, so opening the screen empties the
     * tray.
     */
    private void clearNotifications() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(strings.StringDecoder.decode(-153579274785388L));
        notificationManager.cancelAll();
    }


    /*Inherit*/

    /*Initialization*/

    @Override
    public void onFirstLoad() {
        // When launched from a notification nothing is requested here; otherwise notifications and
        // user data are loaded and a stored flag is reset to false.
        if (!fromNotification) {
            loadNotifications(true);

            SecurePrefs.putBoolean(getApplicationContext(), strings.StringDecoder.decode(-152123280872044L), false);
            fetchUserData();
        }
    }

    @Override
    public void showEmptyState() {
        // Both stored values are keyed by a fixed prefix plus the session id, so each user reads
        // their own pair.
        String email = SecurePrefs.getString(getContext(), strings.StringDecoder.decode(-152243539956332L) + session.getId());
        String pass = SecurePrefs.getString(getContext(), strings.StringDecoder.decode(-152200590283372L) + session.getId());

        String json =
                JsonBodyBuilder.buildOpenBody(
                        session.getSessionId(),
                        email,
                        pass,
                        AppHelper.getVersionCode(getApplicationContext()),
                        AppHelper.getStoredSetting(getBaseContext())
                );

        openUrl(json);
    }

    @Override
    public boolean handle(ActionType action, Bundle data) {
        // The base class sees every action first. For READY this method asks again for each part
        // whose completion flag is still false and reports the action as handled. Example: after
        // onNotificationsError dispatches READY, notificationsLoaded is still false, so
        // loadNotifications runs again, still gated by its stored flag.
        boolean result = super.handle(action, data);
        if (action == ActionType.READY) {
            if (!notificationsLoaded) {
                loadNotifications(true);
            }

            if (!needsRefresh) {

                loadChats(false);
            }

            if (!profileLoaded) {
                fetchPushToken();
            }
            result = true;
        }

        return result;
    }


    @Override
    public void onNotificationsError(HappyException e) {
        // Sets a stored flag, dispatches READY so the pending loads are retried, then sends the
        // error through failureCall to the base exception handler.
        SecurePrefs.putBoolean(getApplicationContext(), strings.StringDecoder.decode(-152715986358892L), true);
        ListenerRegistry.dispatch(ActionType.READY, null);
        failureCall(e);
    }

    /**
     * The parameter shadows the session field, so this.session is the current session and session
     * is the new one. The key used to read the old JSON comes from the current session. Updates
     * happen only when the JSON differs and the new status is 1; identical JSON only dispatches
     * READY.
     */
    @Override
    public void onUserUpdated(UserSession session, String json) {
        hideProgressDialog();
        SecurePrefs.putBoolean(getApplicationContext(), strings.StringDecoder.decode(-152093216100972L), true);

        String oldDialogs = prefs.getValue(TextBuilder.userDataKey(this.session.getId()));
        boolean hasChanged = !json.equals(oldDialogs);
        if (hasChanged && session != null && session.getStatus() == 1) {
            this.session = UserSession.init(prefs, session);
            prefs.saveValue(TextBuilder.userDataKey(this.session.getId()), json);

            updateBanner();

            handleMaintenanceMode(
                    this.session.getConfig().getMode(),
                    this.session.getConfig().getModeMsg()
            );
            ChatManager.getInstance(this, this.session.getSessionId(), this.session.getId());
        }
        ListenerRegistry.dispatch(ActionType.READY, null);
    }

    @Override
    public void onFailure(HappyException ex) {
        // Backdates the last-check time by one hour (3,600,000 ms): a failure at 7,200,000 ms
        // stores 3,600,000. needsRefresh then stops READY from calling loadChats again.
        long lastModified = System.currentTimeMillis() - 3600000;
        String time = String.valueOf(lastModified);

        prefs.saveValue(TextBuilder.lastCheckKey(this.session.getId()), time);

        needsRefresh = true;
    }

    @Override
    public void showPreview(String values, String metadata, int clientId) {
        // Builds the action body from the given values and metadata and sends it through openUrl
        // as a form request.
        String json = JsonBodyBuilder.buildActionBody(
                session.getSessionId(),
                values,
                metadata,
                clientId,
                AppHelper.getVersionCode(getApplicationContext()),
                AppHelper.getStoredSetting(getBaseContext())
        );
        openUrl(json);
    }

    @Override
    public void onFailure(HappyException e, Bundle extras) {
        // The progress dialog is hidden only while the activity is alive, because touching a
        // dialog window of a finishing or destroyed activity can throw.
        if (!isFinishing() && !isDestroyed()) {
            hideProgressDialog();
        }

        // Connection errors set a flag, dispatch READY and are reported as they are; any other
        // error is reported as a new AuthorizationException instead of the original.
        if (e instanceof ConnectionServiceException) {
            SecurePrefs.putBoolean(getApplicationContext(), strings.StringDecoder.decode(-152045971460716L), true);
            ListenerRegistry.dispatch(ActionType.READY, null);
            failureCall(e);
        } else {
            failureCall(new AuthorizationException());
        }
    }


    @Override
    public void onResult(int resultCode, Intent intent) {
        // Every result restores the conversations title in the header.
        toolbar.setTitle(AppUtils.createConversationsArea().getName());

        // Only result code 149 carries a message; an empty or missing text shows no dialog.
        if (resultCode == 149) {
            if (intent != null) {
                String text = intent.getStringExtra(strings.StringDecoder.decode(-152685921587820L));
                if (!TextUtils.isEmpty(text)) {

                    DialogUtils.showMessageDialog(this, LanguageManager.getString(strings.StringDecoder.decode(-152612907143788L)), text);
                }
            }
        }
    }

    /**
     * A null fragment, or a screen not yet marked visible, is silently dropped. commit is used, so
     * it must be called before the activity saves its state.
     */
    public void showFragment(Fragment fragment) {
        if (fragment != null) {
            if (visible) {

                androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(com.apuntmedia.somapunt.R.id.contentMain, fragment);
                transaction.commit();
            }
        }
    }

    @Override
    public void navigateTo(int position, Object item, boolean addToBackStack, boolean enableButtons, final int requestCode) {

        // Items that are not a CompanyArea are ignored, as are position and enableButtons. The
        // selected area id is saved per user.
        CompanyArea area = item instanceof CompanyArea ? (CompanyArea) item : null;

        if (area != null) {

            areaId = area.getId();

            prefs.saveValue(TextBuilder.selectedAreaKey(this.session.getId()), area.getId());

            boolean enableTabs = true;

            if (toolbar == null) {
                toolbar = new RoomHeaderView(getContext());
            }

            // Ids -2, -5, -8 and -7 are the built-in areas: their icon string must hold a numeric
            // drawable resource id, they use the primary colour and they get no tabs. Any other id
            // has its icon URL rewritten and tabs turned on.
            if (!area.getId().equals(String.valueOf(-2)) &&
                    !area.getId().equals(String.valueOf(-5)) &&
                    !area.getId().equals(String.valueOf(-8)) &&
                    !area.getId().equals(String.valueOf(-7)
                    )) {
                toolbar.setTitle(strings.StringDecoder.decode(-153519145243244L));
                toolbar.setIcon(UrlTemplates.rewriteUrls(area.getIcon(), strings.StringDecoder.decode(-153506260341356L)));
                toolbar.setIconColor(Color.TRANSPARENT);

                enableTabs = true;
            } else {
                toolbar.setTitle(strings.StringDecoder.decode(-153514850275948L));
                Drawable drawable = getContext().getResources().getDrawable(Integer.parseInt(area.getIcon()));
                toolbar.setIcon(drawable);
                toolbar.setIconColor(AppUtils.primaryColor);

                enableTabs = false;
            }

            toolbar.setSubtitleVisibility(false);

            // The header view replaces the action-bar title and subtitle.
            getSupportActionBar().setSubtitle(null);
            getSupportActionBar().setCustomView(toolbar.getView());
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // Every call builds a new fragment, which replaces the current one in the content
            // container.
            Fragment fragment = GardaDexFragment.newInstance(area, enableTabs, addToBackStack, false, requestCode, null);
            showFragment(fragment);
        }
    }

    @Override
    public void onResponse(ClientSettings clientSettings, int position, LoginViewCallback loginViewCallback, String instanceDomain) {
        // Opens the status view only when handleMaintenanceMode returns false for the mode and
        // message in the settings.
        if (!handleMaintenanceMode(clientSettings.getMode(), clientSettings.getModeMessage())) {
            presenter.openStatus(prefs);
        }
    }

    @Override
    public void onPushSettings(Bundle bnd) {
        // Marks push registration as done so READY no longer re-fetches the token. It saves both
        // tokens under per-user keys and writes a default-pref boolean with apply, which saves in
        // the background.
        profileLoaded = true;
        prefs.saveValue(TextBuilder.tokenKey(this.session.getId()), bnd.getString(strings.StringDecoder.decode(-151848402965100L)));
        prefs.saveValue(TextBuilder.previousTokenKey(this.session.getId()), bnd.getString(strings.StringDecoder.decode(-151822633161324L)));
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .edit()
                .putBoolean(strings.StringDecoder.decode(-151745323749996L), true)
                .apply();
    }

    @Override
    public void onBackPressed() {
        // super may handle back without leaving, for example by popping the fragment back stack;
        // finish closes the screen either way.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = MainMessengerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.appBar);
        getSupportActionBar().setElevation(0.0F);

        // The extra defaults to false when it is missing.
        fromNotification = getIntent().getBooleanExtra(strings.StringDecoder.decode(-149748163957356L), false);

        // Sets one stored flag to true when launched from a notification; otherwise it sets a
        // different stored flag to false.
        if (fromNotification) {
            SecurePrefs.putBoolean(getApplicationContext(), strings.StringDecoder.decode(-149722394153580L), true);
        } else {
            SecurePrefs.putBoolean(getApplicationContext(), strings.StringDecoder.decode(-149675149513324L), false);
        }

        loginHelper = new LoginPresenter(this);

        // Without a session only the token login runs, so presenter, toolbar, receiver and
        // intentHandler stay null.
        if (session == null) {
            loginHelper.loginWithToken(prefs.getValue(TextBuilder.currentUserKey()));
        } else {
            presenter = new ContentManager(this, session, prefs, this);
            AppLifecycleListener.register(this, this);

            checkCacheAndLogin();

            loadChats(false);

            // Must be set before navigateTo, or showFragment would drop the first area fragment.
            visible = true;

            clearNotifications();

            AppUtils.setThemeColors(session.getCompany().getColor(), session.getCompany().getSecondColor(), session.getCompany().getThirdColor());

            setStatusBarColor(AppUtils.highlightColor);

            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayUseLogoEnabled(false);

            // navigateTo creates the toolbar that the next line sets a title on.
            navigateTo(0, AppUtils.createConversationsArea(), false, false, -1);
            toolbar.setTitle(AppUtils.createConversationsArea().getName());
            loadNotifications(true);

            refreshReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    boolean refreshArea = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(strings.StringDecoder.decode(-571625621574252L), false);
                }
            };

            // Registers the receiver for one local broadcast action; onDestroy removes it.
            registerLocalReceiver();
            boolean canReceiveMessages = checkPlayServices();

            // The push token is fetched only when Play services report success.
            if (canReceiveMessages) {
                fetchPushToken();
            }

            intentHandler = new DeepLinkNavigator(this, this, false);

            // A data URI is handed to UniversalLink for redirection.
            if (getIntent().getData() != null) {
                String url = getIntent().getData().toString();
                UniversalLink link = new UniversalLink(strings.StringDecoder.decode(-149645084742252L), url);
                link.redirection(this);
            }

            if (getIntent().getExtras() != null) {
                // Only the two matching actions count as a share; any other extras go to the
                // deep-link handler to restore navigation.
                if (strings.StringDecoder.decode(-150607157416556L).equals(getIntent().getAction()) || strings.StringDecoder.decode(-150516963103340L).equals(getIntent().getAction())) {
                    handleShareIntent(getIntent().getAction(), getIntent().getExtras());
                } else {
                    intentHandler.restore(getIntent().getExtras());
                }
            }
        }
    }


    /*MENU*/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Builds the logout entry for the current session into the options menu.
        new ChatMenuBuilder(
                session,
                null,
                true,
                menu
        ).addLogoutMenu();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item id 5 opens the logout confirmation; every other id goes to the base class.
        if (5 == item.getItemId()) {
            onLogout();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSuccess(AppStartupData startup, Bundle bnd, String rawResponse) {
        // needsRefresh stops READY from reloading chats. The raw response is saved per user.
        needsRefresh = true;
        startupData = startup;

        prefs.saveValue(TextBuilder.startupWarningKey(session.getId()), rawResponse);

        boolean whatsupShown = SecurePrefs.getBoolean(MainMessengerActivity.this, strings.StringDecoder.decode(-152806180672108L) + session.getId());

        // The whatsup check runs if it has not been shown to this user yet, if the screen was
        // opened from a notification, or if the bundle flag is set.
        if (!whatsupShown || fromNotification || bnd.getBoolean(strings.StringDecoder.decode(-152758936031852L))) {
            WhatsupChecker checker = new WhatsupChecker(this);
            checker.showWhatsup(startup, this);
        }
    }

    @Override
    public void onReportChange(AppStartupData startup) {
        startupData = startup;
    }

    @Override
    public void onNotificationsLoadedRaw(UserData userData, String currentJson, Bundle bnd) {
        // fromPagination stays false when the bundle or its flag is missing.
        boolean fromPagination = false;

        if (bnd != null) {
            fromPagination = bnd.getBoolean(strings.StringDecoder.decode(-152015906689644L), false);
        }

        if (userData != null) {
            // The old page-1 JSON is read before being overwritten so the comparison below can use
            // the previous response.
            String oldJson = prefs.getValue(TextBuilder.notificationsKey(session.getId(), 1));
            // saves the json.

            prefs.saveValue(TextBuilder.notificationsKey(session.getId(), 1), currentJson);

            if (ServerExperiments.getInstace(getContext()).getCacheChat(session.getId())) {
                // Change detection runs only when chat caching is on, the request was flagged as
                // pagination and the JSON actually changed; otherwise only the save happens.
                if (fromPagination && !currentJson.equals(oldJson)) {
                    UserData oldUserData = new UserData();
                    // If parsing fails the error is logged and a fresh UserData is used instead.
                    try {
                        oldUserData = JsonResponseParser.parseUserData(oldJson);
                    } catch (HappyException e) {
                        Logger.error(strings.StringDecoder.decode(-151951482180204L), strings.StringDecoder.decode(-151938597278316L), e);
                    }

                    ArrayList<String> ids = new ArrayList<>();

                    for (Notification notification : userData.getNotifications()) {
                        // Only action 4 and 5 notifications are checked. A notification counts as
                        // unchanged only if some old one has the same id, text and area id.
                        // Example: old n1 "hello" in a1 and new n1 "hi" in a1 adds a1. One area
                        // can be added several times.
                        if (notification.getAction() == 4 || notification.getAction() == 5) {
                            boolean hasChanged = true;

                            if (oldUserData != null) {
                                for (Notification oldNotification : oldUserData.getNotifications()) {
                                    if ((notification.getId().equals(oldNotification.getId()) && notification.getText().equals(oldNotification.getText()) && notification.getAreaId().equals(oldNotification.getAreaId()))) {
                                        hasChanged = false;
                                    }
                                }
                            }

                            if (hasChanged) {
                                ids.add(notification.getAreaId());
                            }
                        }
                    }
                    MessageStorage messageStorage = new MessageStorage(getContext(), session.getId(), session.getSessionId());
                    messageStorage.open();
                    messageStorage.saveAreaIds(ids);
                }

            }
        }

        // Set even when userData is null, so a READY dispatch will not reload notifications.
        notificationsLoaded = true;
    }

    @Override
    public AuthView getDialogHost() {
        // This screen provides no dialog host; callers get null.
        return null;
    }

    @Override
    public void resetNavigation() {
    }

    @Override
    public void onMessageText(String message) {
    }

    @Override
    public void showNoAccess() {
    }

    @Override
    public void onServiceError(HappyException e) {
    }

    @Override
    public void onVisible() {
    }

    @Override
    public void openProfile(UserSession session, LoginMode mode) {

    }

    @Override
    public void showWorkingHours(WorkingHours hours) {

    }

    @Override
    public void updateWorkingHours(WorkingHours hours) {

    }

    @Override
    public void onRefreshDone() {
    }

    @Override
    public void onAgentRequest() {
    }

    @Override
    public void showDialog(GoogleSignInPresenter presenter) {

    }

    @Override
    public void onExternalLink(String type, String id, String threadId) {

    }

    @Override
    public void openExternalContent(ExternalContent content) {

    }

    @Override
    public void showFile(String values, String metadata, int clientId) {
    }

    @Override
    public void onSessionMissing(String title, String companyId) {

    }

    @Override
    public SignInView getSheetHost() {
        return null;
    }

    public void errorService(HappyException e) {
        handleException(e);
    }

    /**
     * Every failure path in this class ends in the base class's handleException through
     * errorService.
     */
    @Override
    public void failureCall(HappyException exc) {
        errorService(exc);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getAreaId() {
        return areaId;
    }

    /**
     * Returns this activity; prefs and dialogs throughout the class use it as their context.
     */
    @Override
    public Activity getContext() {
        return this;
    }

    private void reloadData() {
        // Forces a user refresh in normal login mode; the result comes back through the login
        // callbacks.
        loginHelper.refreshUser(true, LoginMode.NORMAL);
    }

    /**
     * Sends the JSON body as a form request with this activity as callback; nothing is opened
     * directly.
     */
    private void openUrl(String json) {
        FormRequest.request(json, null, this);
    }

    /**
     * Both dialog arguments are ignored; confirming just rewrites all prefs.
     */
    private void onDialogConfirm(DialogInterface dialogInterface, int which) {
        prefs.rewriteAll();
    }

    @Override
    public void onLogout() {
        // Shows a confirm dialog. On confirmation it parses the stored client settings (a parse
        // failure is logged and leaves them null) and refreshes the user through reloadData.
        DialogUtils.showConfirmDialog(this, LanguageManager.getString(strings.StringDecoder.decode(-153480490537580L)), LanguageManager.getString(strings.StringDecoder.decode(-153424655962732L)), LanguageManager.getString(strings.StringDecoder.decode(-153403181126252L)), LanguageManager.getString(strings.StringDecoder.decode(-152282194661996L)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                String json = prefs.getValue(TextBuilder.clientSettingsKey(session.getId()));
                ClientSettings clientSettings = null;
                try {
                    clientSettings = JsonResponseParser.parseClientSettings(json);
                } catch (HappyException e) {
                    Logger.error(strings.StringDecoder.decode(-241939636965996L), strings.StringDecoder.decode(-241926752064108L), e);
                }

                if (clientSettings != null && clientSettings.getTypeLogin() == 2) {
                    String email = SecurePrefs.getString(getContext(), strings.StringDecoder.decode(-242936069378668L) + session.getId());
                    reloadData();
                } else {
                    reloadData();
                }
            }
        });
    }

    @Override
    public void hideMenu() {
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when registration happened, which also covers the no-session path where
        // the receiver is never created.
        if (localReceiverRegistered) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager
                    .getInstance(this)
                    .unregisterReceiver(refreshReceiver);
            localReceiverRegistered = false;
        }
        super.onDestroy();
    }
}
