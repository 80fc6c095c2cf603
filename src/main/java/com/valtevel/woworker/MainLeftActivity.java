/*
 * Runs the signed-in main screen: a navigation drawer, a tab bar and a content container whose
 * fragment `navigateTo` swaps according to a menu index and a selected `CompanyArea`. `onCreate`
 * builds the drawer, `ContentManager`, `AreaManager` and `TabBarController` from the inherited
 * `session`, then routes the launch intent to a deep link, a share screen or a restored
 * navigation. The activity is the callback for every request it starts (user data, counters,
 * startup data, push token, form and item requests), so replies come back to its own methods.
 * Those methods update the shared fields `session`, `startupData`, `currentAreaId` and the flags
 * `retryPending`, `dataLoaded` and `pushConfigured`. Each `ActionType.DATA_READY` event re-issues,
 * in `handle`, whichever follow-up requests those flags show as still outstanding.
 */
package com.valtevel.woworker;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.apuntmedia.somapunt.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.Decoration;
import com.valtevel.woworker.beans.ExternalContent;
import com.valtevel.woworker.beans.Notification;
import com.valtevel.woworker.beans.ServerExperiments;
import com.valtevel.woworker.beans.UniversalLink;
import com.valtevel.woworker.customviews.CustomNavigationView;
import com.valtevel.woworker.ui.external_content.ExternalContentActivity;
import com.valtevel.woworker.ui.login.login.LoginActivity;
import com.valtevel.woworker.ui.notifications.NotificationsActivity;
import com.valtevel.woworker.ui.profile.ProfileActivity;
import com.valtevel.woworker.ui.settings.security.change_password.ChangePasswordActivity;
import com.valtevel.woworker.ui.share.ShareActivity;
import com.valtevel.woworker.ui.working_hours.wh_introduction.WorkingHoursIntroductionActivity;
import com.valtevel.woworker.utils.AppLifecycleListener;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.AuthorizationException;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.workinghours.WorkingHoursFragment;
import app.alerts.ui.AlertsFragment;
import app.alerts.ui.NotificationCounter;
import app.areas.AreaFinder;
import app.areas.AreaListener;
import app.areas.AreaSelectListener;
import app.auth.AuthView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.tracking.AttemptCounter;
import app.chat.ChatManager;
import app.sync.MessageStorage;
import app.chat.compose.ComposeData;
import config.ConfigListener;
import reviewers.MenuListener;
import content.ContentManager;
import app.menu.MenuHost;
import strings.StringDecoder;
import decoration.SplashHelper;
import dialogs.DialogUtils;
import app.event.listeners.ActionType;
import app.event.listeners.ListenerRegistry;
import header.RoomHeaderView;
import app.util.AppHelper;
import app.util.DateUtils;
import app.util.GlideHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;
import app.util.LogoutTask;
import app.util.UrlTemplates;
import images.ImageLoader;
import com.google.gson.Gson;
import app.lifecycle.Lifecycle;
import app.lifecycle.LifecycleRegistry;
import app.navigation.NavigationCallback;
import app.navigation.DeepLinkNavigator;
import loader.DataLoader;
import app.login.LoginListener;
import app.login.LoginMode;
import app.login.LoginPresenter;
import app.login.BiometricResultListener;
import app.ui.TabsHost;
import menu.AreaManager;
import app.model.AppStartupData;
import app.model.ClientSettings;
import app.model.UserData;
import app.model.UserSession;
import app.model.WorkingHours;
import com.google.android.material.navigation.NavigationView;
import com.google.android.gms.common.GoogleApiAvailability;
import app.data.SecurePrefs;
import network.StartupService;
import requests.CounterRequest;
import requests.DocumentRequest;
import requests.FormRequest;
import requests.ItemRequest;
import network.ListRequest;
import app.auth.nav.LoginViewCallback;
import app.callbacks.GoogleSignInPresenter;
import app.callbacks.SignInView;
import app.storage2.TextBuilder;
import app.tabs.TabBarController;
import com.google.android.gms.tasks.Task;
import app.wall.WallFragment;
import gardadex.GardaDexFragment;
import app.webcontent.WebContentFragment;
import app.whatsup.WhatsupChecker;
import app.whatsup.ResultListener;
import app.workinghours3.WorkingHoursChecker;
import app.workinghours3.WorkingHoursView;

import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

public class MainLeftActivity extends BaseActivity implements
        NavigationView.OnNavigationItemSelectedListener, MenuListener, TabsHost, AuthView, SignInView,
        AreaListener, AreaSelectListener, ConfigListener, MenuHost, Lifecycle, NavigationCallback, WorkingHoursView,
        FormRequest.FormRequestCallback, ItemRequest.ItemRequestCallback, CounterRequest.Callback,
        DocumentRequest.Callback, StartupService.Listener, ListRequest.Callback, ResultListener,
        LoginListener, BiometricResultListener {

    /**
     * Logging tag, resolved once through `StringDecoder` when the class is initialised.
     */
    private static final String tag = StringDecoder.decode(-149829768335980L);

    Toolbar toolbar;

    /**
     * Last fragment handed to `showFragment`; `onBackPressed` delegates to it first, and finishes
     * the activity while it is still null.
     */
    Fragment currentFragment;
    private LoginPresenter loginController;
    DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    CustomNavigationView navigationView;
    /**
     * Area restored from the per-user selected-area preference in `onCreate` and
     * `loadCurrentUser`; null when no stored id matches, in which case no initial navigation
     * happens.
     */
    private CompanyArea currentArea;
    private AreaManager areaManager;
    private TabBarController menuHelper;
    private DeepLinkNavigator deepLinkNavigator;
    private GoogleSignInPresenter signInPresenter;
    /**
     * Id of the area on screen. `navigateTo` resets it on every call and overwrites it for menus 0
     * and 5. `navigateBack` compares it with the home or first area to decide between navigating
     * and finishing.
     */
    private String currentAreaId;
    private ContentManager contentManager;
    private RoomHeaderView toolbarView;
    /**
     * Set by both `onSuccess` and `onFailure` of the startup request and cleared only by
     * `resetRetry`. While true, `DATA_READY` skips `requestNotifications`, and `onBiometricOk`
     * re-shows the what's-up check instead of sending a new request.
     */
    private boolean retryPending = false;
    /**
     * Becomes true once the counters reply has been handled (`onNotificationsLoadedRaw`) or has
     * failed silently (`onSilentError`). Until then every `DATA_READY` calls `requestAreasData`
     * again.
     */
    private boolean dataLoaded = false;
    /**
     * Becomes true in `onPushSettings`; until then each `DATA_READY` asks Firebase for the token
     * again.
     */
    private boolean pushConfigured = false;
    /**
     * Read from the launch intent in `onCreate` and cleared in `onStart`, so any callback that
     * arrives after the first start sees false.
     */
    private boolean fromIntent;
    ImageView companyLogo;
    private BroadcastReceiver receiver;
    /**
     * Guards against registering `receiver` twice and against unregistering it in `onDestroy` when
     * it was never registered.
     */
    private boolean receiverRegistered;
    /**
     * Compose data returned by the share screen. It is kept after use and passed into every
     * `GardaDexFragment` that a later area navigation creates.
     */
    private ComposeData pendingNotification;
    /**
     * Latest startup reply, set by `onSuccess` and `onReportChange`; every reader checks it for
     * null because it stays null until the first reply arrives.
     */
    private AppStartupData startupData;

    /**
     * Posts the user-data request with the company id, app version code and stored setting; the
     * reply reaches the `ListRequest` callback methods this activity implements.
     */
    private void loadUserData() {
        String body = JsonBodyBuilder.buildUserBody(session.getCompany().getId(), AppHelper.getVersionCode(this), AppHelper.getStoredSetting(this));
        ListRequest.send(body, -1, null, this);
    }

    /**
     * Opens the share screen only while a `SecurePrefs` flag is false. It copies one string extra
     * under a second key and then all the original extras; the result returns to `onShareResult`
     * through the inherited `activityLauncher`.
     */
    private void openShareActivity(String action, Bundle data) {
        if (!SecurePrefs.getBoolean(this, StringDecoder.decode(-155778298040940L))) {
            Intent intent = new Intent(this, ShareActivity.class);
            intent.setAction(action);
            intent.putExtra(StringDecoder.decode(-155709578564204L), data.getString(StringDecoder.decode(-155619384250988L)));
            intent.putExtras(data);

            activityLauncher.launch(intent, this::onShareResult);
        }
    }

    /**
     * Runs only when the server experiment enables cache cleaning for the stored current user.
     * `isRestoring` resets the attempt counter before the checks, so a restoring launch starts
     * from zero. A locked counter wipes `prefs`, rewrites three secure values and restarts at
     * `LoginActivity` with `CLEAR_TOP` and `NEW_TASK`. A counter that is only exceeded asks the
     * user instead, and confirming runs `onCleanCacheConfirmed`.
     */
    private void handleCacheCleanup(boolean isRestoring) {
        if (ServerExperiments.getInstace(getContext()).getCleanCache(prefs.getValue(TextBuilder.currentUserKey()))) {
            AttemptCounter counter = new AttemptCounter(this);

            if (isRestoring) {
                counter.resetAttempts();
            }

            if (counter.isLocked()) {
                prefs.clearAll();
                SecurePrefs.putString(this, StringDecoder.decode(-155443290591852L), StringDecoder.decode(-155357391245932L));
                SecurePrefs.putString(this, StringDecoder.decode(-155344506344044L), StringDecoder.decode(-155327326474860L));
                SecurePrefs.putInt(getContext(), StringDecoder.decode(-155331621442156L), 0);

                Intent intent = new Intent(MainLeftActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                MainLeftActivity.this.startActivity(intent);
                MainLeftActivity.this.finish();
            } else if (counter.isExceeded()) {
                DialogUtils.showConfirmDialog(this,
                        LanguageManager.getString(StringDecoder.decode(-155297261703788L)),
                        AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-155262901965420L)), getResources().getString(R.string.app_name)),
                        LanguageManager.getString(StringDecoder.decode(-155189887521388L)),
                        LanguageManager.getString(StringDecoder.decode(-155103988175468L)),
                        (dialog, which) -> this.onCleanCacheConfirmed(dialog, which));
            }
        }
    }

    /**
     * Does nothing without a session. It first resets a per-user stored date once `DateUtils`
     * reports it expired. It then shows the dialog when the password expiration lies within 10080
     * minutes (seven days, 7 × 24 × 60) of now and another per-user value is empty. The positive
     * action opens `ChangePasswordActivity`; the negative one stores the expiration string under a
     * key suffixed with the user id.
     */
    private void showPasswordChangeDialog() {
        if (session != null) {
            if (DateUtils.isExpired(SecurePrefs.getString(getContext(), StringDecoder.decode(-142949230727788L) + session.getId()))) {
                SecurePrefs.putString(getContext(), StringDecoder.decode(-143997202748012L) + session.getId(), StringDecoder.decode(-143876943663724L));
            }

            if (!TextUtils.isEmpty(session.getPasswordExpiration()) && DateUtils.isWithinMinutesOfNow(10080, DateUtils.parseDateOrNow(session.getPasswordExpiration()))) {
                String value = SecurePrefs.getString(getContext(), StringDecoder.decode(-143881238631020L) + session.getId());

                if (TextUtils.isEmpty(value)) {
                    DialogUtils.showTwoActionDialog(this,
                            LanguageManager.getString(StringDecoder.decode(-143829699023468L)),
                            AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-143709439939180L)), DateUtils.reformatDate(session.getPasswordExpiration(), StringDecoder.decode(-143593475822188L), StringDecoder.decode(-143589180854892L))),
                            LanguageManager.getString(StringDecoder.decode(-143498986541676L)),
                            LanguageManager.getString(StringDecoder.decode(-143507576476268L)),
                            (dialog, which) -> {
                                startActivity(new Intent(MainLeftActivity.this, ChangePasswordActivity.class));
                            },
                            (dialog, which) -> SecurePrefs.putString(MainLeftActivity.this.getContext(), StringDecoder.decode(-558070704788076L) + session.getId(), session.getPasswordExpiration()));
                }
            }
        }
    }

    /**
     * Checks the reloaded stored user's company languages. When the current language is not among
     * them, it switches to the default language of the `session` field's company.
     */
    private void checkLanguage() {
        UserSession user = UserSession.reload(this);

        if (!user.getCompany().existInLanguages(LanguageManager.getLanguage())) {
            LanguageManager.changeLanguage(session.getCompany().getDefaultLanguage());
        }
    }

    /**
     * Returns false whenever Play services are unavailable, so callers skip `fetchFcmToken`. A
     * resolvable error shows Google's dialog with request code 9000; any other error logs and
     * finishes the activity.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability services = GoogleApiAvailability.getInstance();
        int result = services.isGooglePlayServicesAvailable(this);

        if (result != ConnectionResult.SUCCESS) {
            if (services.isUserResolvableError(result)) {
                services.getErrorDialog(this, result, 9000).show();
            } else {
                Logger.w(StringDecoder.decode(-154816225366636L), StringDecoder.decode(-154751800857196L));
                finish();
            }

            return false;
        }

        return true;
    }

    /**
     * `ListenerRegistry` is asked first about pending push request and update actions; if either
     * dispatch returns true, nothing is sent. Otherwise, and only while a `SecurePrefs` flag is
     * set, it stores the current time as the user's last-check timestamp. It then sends the
     * startup request with the per-user counter value, and the reply arrives in `onSuccess` or
     * `onFailure`.
     */
    private void requestNotifications(boolean isBiometric) {
        boolean requestPending = ListenerRegistry.dispatch(ActionType.PUSH_REQUEST, null);
        boolean updatePending = ListenerRegistry.dispatch(ActionType.PUSH_UPDATE, null);

        if (SecurePrefs.getBoolean(getContext(), StringDecoder.decode(-156980888883820L)) && !requestPending && !updatePending) {
            Date cur = new Date();
            String timestamp = String.valueOf(cur.getTime());
            prefs.saveValue(TextBuilder.lastCheckKey(session.getId()), timestamp);

            String body = JsonBodyBuilder.buildInitBody(session.getSessionId(), prefs.getCounterValue(session.getId()), AppHelper.getVersionCode(getContext()), AppHelper.getStoredSetting(getContext()));
            Bundle resultData = new Bundle();
            // The biometric flag comes back in resultData. onSuccess reads it to force the
            // startup dialog check.
            resultData.putBoolean(StringDecoder.decode(-156899284505196L), isBiometric);

            StartupService.execute(body, resultData, this);
        }
    }

    /**
     * Must run after `AppUtils.setThemeColors`, because it reads `primaryColor`, `highlightColor`
     * and `accentColor`; `applyUserData` and `loadCurrentUser` call it again after each theme
     * change. The decoration image is loaded only when the config has a non-empty menu URL;
     * otherwise it is cleared and hidden, so no image from a previous session remains.
     */
    private void setupDrawerHeader(ActionBarDrawerToggle toggle) {
        toggle.getDrawerArrowDrawable().setColor(AppUtils.primaryColor);

        GradientDrawable gradient = createGradientBackground();
        navigationView.setBackground(gradient);
        ImageView decoMenu = navigationView.findViewById(R.id.decoration_menu);
        final Decoration decoration = session.getConfig().getDecoration();
        if (decoration != null && !TextUtils.isEmpty(decoration.getMenuApp())) {
            GlideHelper.getAppRequestManager(getApplicationContext()).load(decoration.getMenuApp()).into(decoMenu);
            decoMenu.setVisibility(View.VISIBLE);
        } else {
            decoMenu.setImageDrawable(null);
            decoMenu.setVisibility(View.GONE);
        }
        companyLogo = navigationView.findViewById(R.id.companyLogo);

        ImageLoader loader = storage.forView(companyLogo);
        String companyUrl = UrlTemplates.rewriteUrls(session.getCompany().getLogoBn(), StringDecoder.decode(-156053175947884L));
        loader.load(companyUrl, true, true);

        LinearLayout contentGroups = navigationView.findViewById(R.id.layout_groups);
        LinearLayout optionGroup = navigationView.findViewById(R.id.layout_app_options);
        ScrollView scroll = navigationView.findViewById(R.id.scrollview);

        navigationView.setViews(contentGroups, optionGroup, scroll);
    }

    /**
     * Rebuilds the tab bar over the content holder from the current config and `areaManager`
     * items, so `areaManager.setUser` must already have run. `refreshMenu` saves the selected tab
     * before this rebuild and restores it afterwards.
     */
    private void setupContentView() {
        View holder = findViewById(R.id.content_main_left);
        holder.getParent();
        menuHelper = new TabBarController(this, (ViewGroup) holder, session.getConfig(), areaManager.getItems());
    }

    /**
     * Vertical gradient from the highlight colour at the top to the accent colour at the bottom,
     * with square corners.
     */
    private GradientDrawable createGradientBackground() {
        int[] colorsMain = {AppUtils.highlightColor, AppUtils.accentColor};
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorsMain);
        gradient.setCornerRadius(0f);
        return gradient;
    }

    /**
     * Sends the page-1 counter request only while a `SecurePrefs` flag is set. `isBiometric`
     * travels in the result bundle for the callback to read.
     */
    private void requestAreasData(boolean isBiometric) {
        boolean requestPending = SecurePrefs.getBoolean(MainLeftActivity.this.getContext(), StringDecoder.decode(-157041018425964L));

        if (requestPending) {
            String body = JsonBodyBuilder.buildPageBody(session.getSessionId(), 1, AppHelper.getVersionCode(getApplicationContext()), AppHelper.getStoredSetting(getBaseContext()));
            Bundle resultData = new Bundle();
            resultData.putBoolean(StringDecoder.decode(-156993773785708L), isBiometric);
            CounterRequest.send(body, resultData, this);
        }
    }

    /**
     * Splits the stored user list into tokens on a decoded delimiter. A null or empty value gives
     * an empty list, and `StringTokenizer` skips empty tokens, so adjacent delimiters add no blank
     * entries.
     */
    private ArrayList<String> getStoredAreaIds() {
        ArrayList<String> result = new ArrayList<>();
        String data = prefs.getValue(TextBuilder.userListKey());
        if (!TextUtils.isEmpty(data)) {
            StringTokenizer tokenizer = new StringTokenizer(data, StringDecoder.decode(-157083968098924L));
            while (tokenizer.hasMoreTokens()) {
                result.add(tokenizer.nextToken());
            }
        }
        return result;
    }

    /**
     * Confirm action of the cache dialog: it wipes `prefs` and zeroes a secure counter but, unlike
     * the locked branch, stays on this screen.
     */
    private void onCleanCacheConfirmed(DialogInterface dialog, int which) {
        prefs.clearAll();
        SecurePrefs.putInt(this.getContext(), StringDecoder.decode(-149864128074348L), 0);
    }

    /**
     * Handles a pick from the toolbar popup: an area is opened as menu 0 and external content in
     * its own activity. Any other item type is ignored.
     */
    private void onListItemClick(final ArrayList options, final AdapterView<?> parent, View view, int position, long id) {
        Object selected = options.get(position);

        if (selected instanceof CompanyArea) {
            navigateTo(0, options.get(position), false, false, -1);
        } else if (selected instanceof ExternalContent) {
            openExternalContent((ExternalContent) options.get(position));
        }
    }

    /**
     * Cancels every notification this app has posted, through the `NotificationManager` the cast
     * shows, then writes a secure value.
     */
    private void clearNotifications() {
        NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(StringDecoder.decode(-156018816209516L));
        manager.cancelAll();
        SecurePrefs.putString(getApplicationContext(), StringDecoder.decode(-155954391700076L), StringDecoder.decode(-155859902419564L));
    }

    /**
     * On failure it only logs. When the new token equals the saved one, it sends the saved token
     * with the stored previous value as the device id. Otherwise it sends the new token with the
     * last saved token as the device id, falling back to the previous value, and then to a decoded
     * default when that is also missing. Example: saved T1 and new T2 send token T2 with device id
     * T1. The token, device id and stored area list go with the `DocumentRequest`.
     */
    private void onFcmTokenResult(Task<String> task) {
        if (!task.isSuccessful()) {
            Log.w(StringDecoder.decode(-151350186758764L), StringDecoder.decode(-151268582380140L), task.getException());
            return;
        }

        String newToken = task.getResult();
        String lastToken = prefs.getValue(TextBuilder.tokenKey(session.getId()));
        String generatedToken = prefs.getValue(TextBuilder.previousTokenKey(session.getId()));
        if (generatedToken == null) {
            generatedToken = StringDecoder.decode(-149992977093228L);
        }
        String token;
        String deviceId;
        if (newToken.equals(lastToken)) {
            token = lastToken;
            deviceId = generatedToken;
        } else {
            if (lastToken == null) {
                lastToken = generatedToken;
            }
            token = newToken;
            deviceId = lastToken;
        }

        String body = JsonBodyBuilder.buildListBody(session.getSessionId(), deviceId, token, (prefs.getValue(StringDecoder.decode(-149997272060524L)) != null), getStoredAreaIds(), AppHelper.getVersionCode(getApplicationContext()), AppHelper.getStoredSetting(getBaseContext()));
        Bundle resultData = new Bundle();
        resultData.putString(StringDecoder.decode(-149967207289452L), token);
        resultData.putString(StringDecoder.decode(-149907077747308L), deviceId);

        DocumentRequest.send(body, resultData, this);
    }

    /**
     * Destination id "-2" opens `ProfileActivity` with the compose data. Any other destination is
     * treated as news when it has no category or a category of type 8. A destination area with an
     * empty type is replaced by the company area with the same id, or else by an `AreaFinder`
     * lookup. Navigation happens only when an area results.
     */
    private void handleShareResult(Bundle resultBundle) {
        pendingNotification = (ComposeData) resultBundle.getSerializable(StringDecoder.decode(-155864197386860L));
        if (pendingNotification != null) {
            CompanyArea hint = pendingNotification.getDestination().getCompanyArea();
            CompanyArea res = null;

            if (pendingNotification.getDestination().getCompanyArea().getId().equals(String.valueOf(-2))) {
                Intent intent = new Intent(this, ProfileActivity.class);
                intent.putExtra(StringDecoder.decode(-155804067844716L), pendingNotification);
                startActivity(intent);
            } else {
                boolean news;
                Category category = pendingNotification.getDestination().getCategory();
                news = category == null || pendingNotification.getDestination().getCategory().getType() == 8;

                if (TextUtils.isEmpty(hint.getType())) {
                    ArrayList<CompanyArea> areas = session.getCompany().getAreas();

                    for (int i = 0; i < areas.size() && res == null; i++) {
                        CompanyArea area = areas.get(i);
                        if (area.getId().equals(hint.getId())) {
                            res = area;
                        }
                    }

                    if (res == null) {
                        hint = new AreaFinder(this, session, this).find(hint.getId(), news, false, false, 1550);
                    } else {
                        hint = res;
                    }
                }

                if (hint != null) {
                    navigateTo(0, hint, news, false, 0);
                }
            }
        }
    }

    /**
     * With several areas, back goes to the synthetic home area (id "-7") and finishes from there.
     * With one area list, back goes to its first area and finishes once there; an empty list
     * leaves the screen as it is.
     */
    private void navigateBack() {
        if (session.hasMultipleAreas()) {
            if (!currentAreaId.equals(String.valueOf(-7))) {
                CompanyArea homeArea = AppUtils.createHomeArea(session.getCompany().getHomeIcon());
                navigateTo(0, homeArea, false, false, -1);
            } else {
                finish();
            }
        } else {
            ArrayList<CompanyArea> list = session.getCompany().getAreas();

            if (!list.isEmpty()) {
                CompanyArea first = list.get(0);
                if (!currentAreaId.equals(first.getId())) {
                    navigateTo(0, first, false, false, -1);
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * The progress dialog is hidden only while the activity is alive. A
     * `ConnectionServiceException` also sets a flag and dispatches `DATA_READY`, so the follow-up
     * requests in `handle` still run. Every other exception is reported as a new
     * `AuthorizationException`.
     */
    private void handleConnectionError(HappyException exc) {
        if ((!isFinishing() && !isDestroyed())) {
            hideProgressDialog();
        }

        if (exc instanceof ConnectionServiceException) {
            SecurePrefs.putBoolean(getApplicationContext(), StringDecoder.decode(-156826270061164L), true);
            ListenerRegistry.dispatch(ActionType.DATA_READY, null);
            failureCall(exc);
        } else {
            failureCall(new AuthorizationException());
        }
    }

    /**
     * When the raw reply equals the stored copy, it skips straight to the final `DATA_READY`
     * dispatch. A reply for another user, a null user or a status other than 1 changes nothing. Of
     * those, only a null user or status 0 or -1 calls `onAuthorizationFailed`; for example, the
     * same user with status 2 is ignored.
     */
    private void applyUserData(UserSession user, String rawData) {
        hideProgressDialog();
        SecurePrefs.putBoolean(getApplicationContext(), StringDecoder.decode(-156856334832236L), true);

        if (!rawData.equals(prefs.getValue(TextBuilder.userDataKey(session.getId())))) {
            if (user == null || !session.getId().equals(user.getId()) || user.getStatus() != 1) {
                if (user == null || user.getStatus() == 0 || user.getStatus() == -1) {
                    onAuthorizationFailed();
                }
            } else {
                // Computed before `session` is replaced, because it compares the old session with
                // the new user.
                boolean changed = session.hasChangesIn(user, currentAreaId);
                session = UserSession.init(prefs, user);
                prefs.saveValue(TextBuilder.userDataKey(session.getId()), rawData);
                updateBanner();
                handleMaintenanceMode(session.getConfig().getMode(), session.getConfig().getModeMsg());
                AppUtils.setThemeColors(session.getCompany().getColor(), session.getCompany().getSecondColor(), session.getCompany().getThirdColor());
                setStatusBarColor(AppUtils.highlightColor);
                setupDrawerHeader(drawerToggle);
                navigationView.clear();
                areaManager.setUser(session);
                contentManager.setSession(session);

                String areaId = prefs.getValue(TextBuilder.selectedAreaKey(session.getId()));
                CompanyArea area = areaManager.findArea(session.getCompany().getAreas(), areaId);

                scheduleMenuLayout();

                // The tab bar is rebuilt and the saved area reopened only when the comparison
                // found a change, so an unchanged user keeps its current fragment.
                if (changed) {
                    setupContentView();
                    if (area != null) {
                        navigateTo(0, area, false, false, -1);
                    }
                    SplashHelper.showDecoration(findViewById(R.id.decoration_splash), session.getConfig().getDecoration(), this);
                }
                if (session.getCompany().hasChat()) {
                    ChatManager.getInstance(this, session.getSessionId(), session.getId());
                }
            }
        }
        // Always dispatched, even when nothing changed, so `handle` can chain the remaining
        // requests.
        ListenerRegistry.dispatch(ActionType.DATA_READY, null);
    }

    /**
     * Mirrors the session part of `onCreate` for a user loaded from storage, so the same order
     * applies: theme first, then drawer header, area manager, tab bar and navigation. With no
     * stored session it deletes the current-user pointer and three other values, then restarts at
     * `LoginActivity` on a cleared task.
     */
    private void loadCurrentUser() {
        navigationView.clear();
        session = UserSession.reload(this);

        if (session != null) {
            loginController.setUser(session);
            contentManager.setSession(session);
            AppUtils.setThemeColors(session.getCompany().getColor(), session.getCompany().getSecondColor(), session.getCompany().getThirdColor());
            setStatusBarColor(AppUtils.highlightColor);
            setupDrawerHeader(drawerToggle);
            String areaId = prefs.getValue(TextBuilder.selectedAreaKey(session.getId()));
            this.areaManager.setUser(session);
            currentArea = areaManager.findArea(session.getCompany().getAreas(), areaId);
            setupContentView();
            scheduleMenuLayout();
            requestAreasData(true);
            if (currentArea != null) {
                navigateTo(0, currentArea, false, false, -1);
            }
            if (checkPlayServices()) {
                fetchFcmToken();
            }
            showUserIcon(session.getAvatar());
        } else {
            prefs.deleteValue(TextBuilder.currentUserKey());
            prefs.deleteValue(StringDecoder.decode(-155073923404396L));
            prefs.deleteValue(StringDecoder.decode(-155056743535212L));
            prefs.deleteValue(StringDecoder.decode(-156070355817068L));
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Registers `receiver` with `LocalBroadcastManager` for one decoded action, at most once per
     * activity instance.
     */
    private void registerDataReceiver() {
        if (!receiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(this.receiver, new IntentFilter(StringDecoder.decode(-154588592099948L)));
            receiverRegistered = true;
        }
    }

    /**
     * Runs a `LogoutTask` for this activity; `onCode` and `openProfile` call it before reloading
     * the user.
     */
    private void loadMenuItems() {
        LogoutTask mLogout = new LogoutTask(this);
        mLogout.execute();
    }

    /**
     * Only result code 1001 that carries extras is handled; other results are dropped.
     */
    private void onShareResult(ActivityResult result) {
        if (result.getResultCode() == 1001) {
            Intent data = result.getData();

            if (data != null) {
                Bundle resultBundle = data.getExtras();

                if (resultBundle != null) {
                    handleShareResult(resultBundle);
                }
            }
        }
    }

    /**
     * Opens the profile only when the boolean extra is set. The login mode comes from an extra and
     * defaults to `NORMAL` when that extra is absent.
     */
    private void handleIntentExtras() {
        boolean openProfile = getIntent().getBooleanExtra(StringDecoder.decode(-155563549676140L), false);
        LoginMode errorType = LoginMode.NORMAL;

        if (getIntent().hasExtra(StringDecoder.decode(-155546369806956L))) {
            errorType = (LoginMode) getIntent().getSerializableExtra(StringDecoder.decode(-155460470461036L));
        }
        if (openProfile) {
            openProfile(session, errorType);
        }
    }

    /**
     * Pushes the counter from the reply to the drawer area manager and the tab bar together so
     * both show the same number.
     */
    private void updateCounts(int count) {
        this.areaManager.setIndex(count);
        this.menuHelper.setNotificationsUnread(count);
    }

    /**
     * Adds a global-layout listener that fires once: it removes itself before measuring, so later
     * layout passes do not call `updateLayoutSize` again.
     */
    private void scheduleMenuLayout() {
        navigationView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                navigationView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                navigationView.updateLayoutSize();
            }
        });
    }

    /**
     * Fetches the token asynchronously, only while a `SecurePrefs` flag is set; the result goes to
     * `onFcmTokenResult`.
     */
    private void fetchFcmToken() {
        if (SecurePrefs.getBoolean(getContext(), StringDecoder.decode(-157114032869996L))) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(this::onFcmTokenResult);
        }
    }

    /**
     * Ignored until the first startup reply has filled `startupData`.
     */
    @Override
    public void onAgentRequest() {
        if (startupData != null) {
            new WorkingHoursChecker(this, session, startupData.getWorkingHours(), this).showDialog(0, 0, null);
        }
    }

    /**
     * Skipped while `fromIntent` is true, so the argument given to `checkBiometric` is always
     * false here.
     */
    @Override
    public void refreshData() {
        if (!fromIntent) {
            loginController.checkBiometric(fromIntent);
            loadUserData();
            requestAreasData(true);
        }
    }

    /**
     * Only codes -1 and 7000 act: they reload the user and then greet them by full name.
     */
    @Override
    public void onCode(int type) {
        if (type == -1 || type == 7000) {
            loadMenuItems();
            checkLanguage();
            loadCurrentUser();
            showPasswordChangeDialog();
            String msg = AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-151401726366316L)), this.session.getFullName());
            DialogUtils.showMessage(this, LanguageManager.getString(StringDecoder.decode(-151470445843052L)), msg);
        }
    }

    /**
     * Builds the settings request from the per-user stored area id and version, and sends it
     * through the form path.
     */
    @Override
    public void showEmptyState() {
        String areaId = SecurePrefs.getString(getContext(), StringDecoder.decode(-158003091100268L) + session.getId());
        String version = SecurePrefs.getString(getContext(), StringDecoder.decode(-157960141427308L) + session.getId());

        String body = JsonBodyBuilder.buildSettingsBody(session.getSessionId(), areaId, version, AppHelper.getVersionCode(getApplicationContext()), AppHelper.getStoredSetting(getBaseContext()));
        openWebRequest(body, false);
    }

    /**
     * `DATA_READY` re-issues each request whose flag shows it is still outstanding and re-checks
     * the password dialog. `SCREEN_RESUMED` requests notifications regardless of `retryPending`.
     * Any other type returns the superclass result unchanged.
     */
    @Override
    public boolean handle(ActionType type, Bundle param) {
        boolean handled = super.handle(type, param);
        if (type == ActionType.DATA_READY) {
            if (!dataLoaded) {
                requestAreasData(true);
            }
            if (!retryPending) {
                requestNotifications(false);
            }
            if (!pushConfigured) {
                fetchFcmToken();
            }
            showPasswordChangeDialog();
            handled = true;
        } else if (type == ActionType.SCREEN_RESUMED) {
            requestNotifications(false);
        }
        return handled;
    }

    /**
     * Dispatches `DATA_READY` first so the chained requests still run, then reports the error.
     */
    @Override
    public void onNotificationsError(HappyException exc) {
        ListenerRegistry.dispatch(ActionType.DATA_READY, null);
        failureCall(exc);
    }

    /**
     * On success it needs stored client settings to request an access token, using the client id
     * and the account's ID token; a parse error is logged. On `ApiException`, status 4 parses the
     * settings, creates a `GoogleSignInPresenter` and refreshes the user. Statuses 12500 and 12501
     * only refresh the user, and 7 shows a message. Any other status is ignored.
     */
    @Override
    public void onSilentSignInResult(Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            String clientSettings = prefs.getValue(TextBuilder.clientSettingsKey(session.getId()));

            if (clientSettings != null) {
                try {
                    ClientSettings client = JsonResponseParser.parseClientSettings(clientSettings);
                    signInPresenter.requestAccessToken(String.valueOf(client.getClientId()), account.getIdToken());
                } catch (HappyException e) {
                    Logger.e(StringDecoder.decode(-156418248168044L), StringDecoder.decode(-156405363266156L), e);
                }
            }
        } catch (ApiException e) {
            if (e.getStatusCode() == 4) {
                String settingData = prefs.getValue(TextBuilder.clientSettingsKey(session.getId()));
                if (settingData != null) {
                    try {
                        ClientSettings client = JsonResponseParser.parseClientSettings(settingData);
                        new GoogleSignInPresenter(this, client.getClientApi(), StringDecoder.decode(-156315168952940L));
                    } catch (HappyException ex) {
                        Logger.e(StringDecoder.decode(-156328053854828L), StringDecoder.decode(-156263629345388L), ex);
                    }
                }
                loginController.refreshUser(true, LoginMode.NORMAL);
            } else if (e.getStatusCode() == 12500 || e.getStatusCode() == 12501) {
                loginController.refreshUser(true, LoginMode.NORMAL);
            } else if (e.getStatusCode() == 7) {
                String title = LanguageManager.getString(StringDecoder.decode(-156224974639724L));
                String msg = LanguageManager.getString(StringDecoder.decode(-156199204835948L));
                DialogUtils.showMessage(this, title, msg);
            }
        }
    }

    /**
     * Stores the current time minus 3600000 ms (one hour) as the last-check time. For example, a
     * failure at 1,000,000,000,000 ms stores 999,996,400,000. It also sets `retryPending`.
     */
    @Override
    public void onFailure(HappyException exc) {
        String timestamp = String.valueOf(System.currentTimeMillis() - 3600000L);

        prefs.saveValue(TextBuilder.lastCheckKey(session.getId()), timestamp);
        retryPending = true;
    }

    /**
     * `onStart` calls this even when `onCreate` found no session, so it returns early on null.
     */
    @Override
    public void onNotificationsUpdated() {
        if (session == null) {
            return;
        }
        UserData cache = prefs.getUserData(session.getId(), 1);
        if (cache != null) {
            updateNotifications(cache.getNotifications());
        }
    }

    /**
     * With a startup reply already handled (`retryPending`), it re-runs the what's-up check on the
     * cached data. Otherwise it requests startup data marked as biometric, which forces that check
     * in `onSuccess`.
     */
    @Override
    public void onBiometricOk() {
        if (retryPending) {
            WhatsupChecker checker = new WhatsupChecker(this);
            AppStartupData startup = startupData;
            if (startup != null) {
                checker.showWhatsup(startup, this);
            }
        } else {
            this.requestNotifications(true);
        }
    }

    /**
     * Loads the avatar only when `ContentManager` exposes the add-user view.
     */
    @Override
    public void showUserIcon(String iconUrl) {
        if (contentManager.getAddUserView() != null) {
            ImageView icon = (ImageView) contentManager.getAddUserView().findViewById(R.id.icon);
            storage.forView(icon).load(UrlTemplates.rewriteUrls(iconUrl, StringDecoder.decode(-154807635432044L)), true, true);
        }
    }

    /**
     * Sends the action request through the form path; `showFile` builds the same body.
     */
    @Override
    public void showPreview(String values, String metadata, int clientId) {
        String body = JsonBodyBuilder.buildActionBody(session.getSessionId(), values, metadata, clientId, AppHelper.getVersionCode(getApplicationContext()), AppHelper.getStoredSetting(getBaseContext()));
        openWebRequest(body, false);
    }

    /**
     * Result code 149 can show a message and update the working hours. Result code 154 reloads the
     * session and treats it as a fresh login.
     */
    @Override
    public void onResult(int resultCode, Intent data) {
        if (resultCode == 149 && data != null) {
            String result = data.getStringExtra(StringDecoder.decode(-151693784142444L));
            if (!TextUtils.isEmpty(result)) {
                DialogUtils.showMessage(this, LanguageManager.getString(StringDecoder.decode(-151603589829228L)),
                        result);
            }
            WorkingHours working = (WorkingHours) data.getSerializableExtra(StringDecoder.decode(-151569230090860L));
            if (working != null) {
                updateWorkingHours(working);
            }
        } else if (resultCode == 154) {
            // `session` is replaced before `onLoginSuccess` runs, so `openProfile` works with the
            // reloaded user.
            onLoginSuccess(session = UserSession.reload(this), LoginMode.NORMAL);
        }
    }

    @Override
    public void showFile(String values, String metadata, int clientId) {
        String body = JsonBodyBuilder.buildActionBody(session.getSessionId(), values, metadata, clientId, AppHelper.getVersionCode(getApplicationContext()), AppHelper.getStoredSetting(getBaseContext()));
        openWebRequest(body, false);
    }

    /**
     * Without a stored user list nothing is bound; otherwise the stored users feed the user
     * switcher, with the current id marked.
     */
    @Override
    public void hideMenu() {
        String profile = prefs.getValue(TextBuilder.userListKey());
        if (profile != null) {
            ArrayList<UserSession> sessions = prefs.getStoredSurveys(profile);
            contentManager.bindUserSwitch(sessions, session.getId());
        }
    }

    /**
     * Passes the content as a serializable extra and closes the drawer.
     */
    @Override
    public void openExternalContent(ExternalContent content) {
        Intent intent = new Intent(getContext(), ExternalContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringDecoder.decode(-154872059941484L), content);
        intent.putExtras(bundle);
        startActivity(intent);
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * `true` sends an item request and `false` a form request; both callbacks are this activity.
     */
    public void openWebRequest(String body, boolean isWebAccess) {
        if (isWebAccess) {
            ItemRequest.request(body, this);
        } else {
            FormRequest.request(body, null, this);
        }
    }

    /**
     * Clears the retry state, so the next `DATA_READY` or biometric success sends a fresh startup
     * request.
     */
    @Override
    public void resetRetry() {
        retryPending = false;
        contentManager.clearNotifications();
    }

    /**
     * Shown only when the config enables working hours and the value is non-null.
     */
    @Override
    public void showWorkingHours(WorkingHours working) {
        if (session.getConfig().isWorkingHoursEnabled()) {
            if (working != null) {
                contentManager.bindStatus(working);
            }
        }
    }

    /**
     * Writes the new hours into `startupData` as well, so `refreshMenu` and `onAgentRequest` later
     * use them.
     */
    @Override
    public void updateWorkingHours(WorkingHours working) {
        AppStartupData temp = startupData;
        if (temp != null) {
            temp.setWorkingHours(working);
        }
        showWorkingHours(working);
    }

    /**
     * A null fragment is ignored; this covers menu branches that start another activity instead.
     * While the inherited `visible` flag is false, it commits with state loss allowed to avoid an
     * `IllegalStateException` after the state is saved. `currentFragment` is updated even when the
     * commit throws.
     */
    public void showFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();

            ft.replace(R.id.contentMain, fragment);

            try {
                if (visible) {
                    Logger.d(StringDecoder.decode(-157324486267500L), StringDecoder.decode(-157260061758060L) + visible);
                    ft.commit();
                } else {
                    Logger.d(StringDecoder.decode(-158239314301548L), StringDecoder.decode(-158226429399660L));
                    ft.commitAllowingStateLoss();
                }
            } catch (IllegalStateException e) {
                Logger.e(StringDecoder.decode(-158101875348076L), StringDecoder.decode(-158088990446188L), e);
            }
            currentFragment = fragment;
        }
    }

    /**
     * For menu 0, `obj` must be a `CompanyArea`, because its id is read without a null check. Menu
     * 3 ignores `obj`, and the default branch casts `obj` to `Integer` for `ContentManager`.
     * Unread counts are refreshed from the cached user data before each switch. The drawer is
     * closed whichever branch runs.
     */
    @Override
    public void navigateTo(int menu, Object obj, boolean isNews, boolean isNewsFeed, int threadId) {
        CompanyArea companyArea = (obj instanceof CompanyArea) ? (CompanyArea) obj : null;
        Fragment fragment = null;

        UserData cache = prefs.getUserData(session.getId(), 1);
        if (cache != null) {
            updateNotifications(cache.getNotifications());
        }

        if (companyArea != null) {
            navigationView.selectArea(companyArea);
        }

        menuHelper.updateSelection(obj, menu);
        currentAreaId = StringDecoder.decode(-155615089283692L);

        switch (menu) {
            case 0: {
                StringDecoder.decode(-155602204381804L);
                currentAreaId = companyArea.getId();
                prefs.saveValue(TextBuilder.selectedAreaKey(session.getId()), companyArea.getId());

                if (toolbarView == null) {
                    toolbarView = new RoomHeaderView(getContext());
                }
                toolbarView.setIconUserAvailabilityVisibility(false);

                boolean isLast;
                // Areas with ids -2, -5, -8, -7, -9 and -10 take the else branch. There, a
                // digits-only icon string is used as a drawable resource id, and any other string
                // fails `parseInt` and is loaded as a URL. The icon is tinted, and `isLast` is
                // false. All other areas load their icon as an untinted URL and pass `isLast` as
                // true.
                if (!companyArea.getId().equals(String.valueOf(-2)) &&
                        !companyArea.getId().equals(String.valueOf(-5)) &&
                        !companyArea.getId().equals(String.valueOf(-8)) &&
                        !companyArea.getId().equals(String.valueOf(-7)) &&
                        !companyArea.getId().equals(String.valueOf(-9)) &&
                        !companyArea.getId().equals(String.valueOf(-10))) {
                    toolbarView.setTitle(companyArea.getName());
                    toolbarView.setIcon(UrlTemplates.rewriteUrls(companyArea.getIcon(), StringDecoder.decode(-154429678309996L)));
                    toolbarView.setIconColor(0);
                    isLast = true;
                } else {
                    toolbarView.setTitle(companyArea.getName());
                    try {
                        Drawable drawable = getContext().getResources().getDrawable(Integer.parseInt(companyArea.getIcon()));
                        toolbarView.setIcon(drawable);
                    } catch (NumberFormatException ex) {
                        toolbarView.setIcon(UrlTemplates.rewriteUrls(companyArea.getIcon(), StringDecoder.decode(-154455448113772L)));
                    }
                    toolbarView.setIconColor(AppUtils.primaryColor);
                    isLast = false;
                }
                if (session.getConfig().isInteractiveEnabled()) {
                    toolbarView.setSubtitleVisibility(true);
                    toolbarView.setSubtitle(LanguageManager.getString(StringDecoder.decode(-154438268244588L)));
                } else {
                    toolbarView.setSubtitleVisibility(false);
                }
                bindToolbarSelector();

                getSupportActionBar().setSubtitle(null);
                getSupportActionBar().setCustomView(toolbarView.getView());
                getSupportActionBar().setDisplayShowCustomEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);

                GardaDexFragment tabs = GardaDexFragment.newInstance(companyArea, isLast, isNews, isNewsFeed, threadId, pendingNotification);
                fragment = tabs;
                tabs.setDataListener(this);
                break;
            }
            case 1:
                // When tabs are configured and tab 3 is inactive, alerts open as a separate
                // activity; `fragment` stays null, so only the drawer closes.
                if (session.getConfig().getListTabs().size() > 0 && !session.getConfig().isActiveTab(3)) {
                    startActivity(new Intent(this, NotificationsActivity.class));
                } else {
                    getSupportActionBar().setDisplayShowCustomEnabled(false);
                    getSupportActionBar().setDisplayShowTitleEnabled(true);
                    String subtitle = LanguageManager.getString(StringDecoder.decode(-154322304127596L));
                    getSupportActionBar().setTitle(LanguageManager.getString(StringDecoder.decode(-154296534323820L)));

                    navigationView.highlightItem(1);
                    fragment = AlertsFragment.newInstance(subtitle);
                }
                break;
            case 2:
                // Session state 1 sends the user to `LoginActivity` with a boolean extra. A
                // configured tab list with tab 2 inactive opens `ProfileActivity`; otherwise the
                // wall fragment is shown in place.
                if (session.getSessionState() == 1) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra(StringDecoder.decode(-154236404781676L), true);
                    startActivity(intent);
                } else if (session.getConfig().getListTabs().size() > 0 && !session.getConfig().isActiveTab(2)) {
                    Intent intent = new Intent(this, ProfileActivity.class);
                    intent.putExtra(StringDecoder.decode(-154120440664684L), session.getId());
                    startActivity(intent);
                } else {
                    getSupportActionBar().setDisplayShowCustomEnabled(false);
                    getSupportActionBar().setDisplayShowTitleEnabled(true);
                    getSupportActionBar().setTitle(LanguageManager.getString(StringDecoder.decode(-154098965828204L)));

                    fragment = WallFragment.newInstance(session.getId());

                    navigationView.highlightItem(2);
                }
                break;
            case 3:
                getSupportActionBar().setDisplayShowCustomEnabled(false);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setTitle(LanguageManager.getString(StringDecoder.decode(-154060311122540L)));

                fragment = WorkingHoursFragment.newInstance(false, this);
                break;
            case 5:
                new UniversalLink(StringDecoder.decode(-153948641972844L), StringDecoder.decode(-153935757070956L))
                        .redirection(getActivity());
                // The universal link leaves this screen's area unchanged, so the id is restored
                // from the saved selection.
                currentAreaId = prefs.getValue(TextBuilder.selectedAreaKey(session.getId()));
                break;
            default:
                fragment = contentManager.createFragment(getSupportActionBar(), (Integer) obj);
                break;
        }

        showFragment(fragment);
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Does nothing when no stored user matches the session and company. Accepting switches the
     * current-user pointer, reloads and re-checks biometrics, and the follow-up message's action
     * runs the deep link that `deepLinkNavigator` kept pending.
     */
    @Override
    public void onSessionMissing(String sessionId, String companyId) {
        UserSession storedUser = prefs.findSurvey(sessionId, companyId);
        if (storedUser != null) {
            DialogInterface.OnClickListener optionYes = (dialog, which) -> {
                prefs.saveValue(TextBuilder.currentUserKey(), storedUser.getId());
                loadCurrentUser();
                loginController.checkBiometric(fromIntent);

                String msg = AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-5918299148908L)),
                        session.getFullName());
                DialogUtils.showMessageWithAction(MainLeftActivity.this
                        , LanguageManager.getString(StringDecoder.decode(-5987018625644L))
                        , msg
                        , StringDecoder.decode(-5866759541356L)
                        , (dialog1, which1) -> {
                            deepLinkNavigator.navigatePending();
                        });
            };

            DialogUtils.showConfirmDialog(this,
                    LanguageManager.getString(StringDecoder.decode(-157848472277612L)),
                    AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-156624406598252L)), storedUser.getFullName()),
                    LanguageManager.getString(StringDecoder.decode(-156542802219628L)),
                    LanguageManager.getString(StringDecoder.decode(-156456902873708L)),
                    optionYes);
        }
    }

    @Override
    public void onResponse(ClientSettings settings, int position, LoginViewCallback loginViewCallback, String instanceDomain) {
        // The status screen opens only when `handleMaintenanceMode` returns false.
        boolean mode = handleMaintenanceMode(settings.getMode(), settings.getModeMessage());
        if (!mode) {
            contentManager.openStatus(prefs);
        }
    }

    /**
     * Marks push as configured so `DATA_READY` stops fetching the token. It stores two values from
     * the reply per user and sets a flag in the default shared preferences.
     */
    @Override
    public void onPushSettings(Bundle resultData) {
        pushConfigured = true;
        prefs.saveValue(TextBuilder.tokenKey(session.getId()), resultData.getString(StringDecoder.decode(-151131143426668L)));
        prefs.saveValue(TextBuilder.previousTokenKey(session.getId()), resultData.getString(StringDecoder.decode(-151105373622892L)));

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .edit().putBoolean(StringDecoder.decode(-151028064211564L), true).apply();
    }

    /**
     * Needs stored client settings to supply the client id; without them nothing is sent, and a
     * parse error is only logged.
     */
    @Override
    public void onLoginSuccess(String data, String clientApi) {
        String settingData = prefs.getValue(TextBuilder.clientSettingsKey(session.getId()));
        if (settingData != null) {
            try {
                ClientSettings client = JsonResponseParser.parseClientSettings(settingData);
                showPreview(data, clientApi, client.getClientId());
            } catch (HappyException e) {
                Logger.e(StringDecoder.decode(-157217112085100L), StringDecoder.decode(-157135507706476L), e);
            }
        }
    }

    /**
     * Skipped for session state 1. `NotificationCounter` compares the list with the per-user read
     * marker, and both the drawer alert badge and the tab message indicator take the result.
     */
    public void updateNotifications(ArrayList<Notification> notifications) {
        if (session.getSessionState() == 1) {
            return;
        }

        String userId = prefs.getValue(TextBuilder.notificationsReadKey(session.getId()));
        NotificationCounter counter = new NotificationCounter();
        boolean status = counter.hasUnreadItems(notifications, userId);
        int count = counter.getCount();
        contentManager.setAlertCount(status, count);
        menuHelper.setMessagesUnread(status);
    }

    /**
     * type and threadId must be decimal integer strings, otherwise Integer.parseInt throws
     * NumberFormatException. Type 15 runs the working-hours check. 7 turns news off. 9 turns news
     * off and newsFeed on.
     */
    @Override
    public void onExternalLink(String type, String id, String threadId) {
        boolean news = true;
        boolean newsFeed = false;
        int key = Integer.parseInt(type);
        if (key == 15) {
            new WorkingHoursChecker(MainLeftActivity.this, session, null, MainLeftActivity.this).showDialog(1, 0, null);
            return;
        } else if (key == 7) {
            news = false;
        } else if (key == 9) {
            news = false;
            newsFeed = true;
        }

        AreaFinder finder = new AreaFinder(this, session, this);
        CompanyArea area = finder.find(id, news, false, false, 1550);

        if (area != null) {
            // `threadId` is parsed only after an area is found, so a malformed value throws only
            // on that path.
            navigateTo(0, area, news, newsFeed, Integer.parseInt(threadId));
        }
    }

    /**
     * For a `GardaDexFragment` that contains web content, back first walks the web history, then
     * the parent category, and only then navigates back in the activity. Every other shown
     * fragment must extend `BaseFragment`, and its `onBackPressed` returns true to let the
     * activity navigate back. With no fragment yet, the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment != null) {
            boolean shouldCallSuper = false;

            if (currentFragment instanceof GardaDexFragment) {
                if (((GardaDexFragment) currentFragment).currentFragment instanceof WebContentFragment) {
                    if (((GardaDexFragment) currentFragment).currentFragment != null &&
                            ((WebContentFragment) ((GardaDexFragment) currentFragment).currentFragment).canGoBackInWeb()) {
                        ((WebContentFragment) ((GardaDexFragment) currentFragment).currentFragment).goBackInWeb();
                    } else if (((WebContentFragment) ((GardaDexFragment) currentFragment).currentFragment).hasParentCategory()) {
                        ((WebContentFragment) ((GardaDexFragment) currentFragment).currentFragment).loadParentCategory();
                    } else {
                        shouldCallSuper = true;
                    }
                } else {
                    shouldCallSuper = ((BaseFragment) currentFragment).onBackPressed();
                }
            } else {
                shouldCallSuper = ((BaseFragment) currentFragment).onBackPressed();
            }

            if (shouldCallSuper) {
                navigateBack();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_left);

        Intent intent = getIntent();
        fromIntent = intent.getBooleanExtra(StringDecoder.decode(-144667217646188L), false);

        // A launch flagged in the intent sets a secure flag, checks the password dialog and
        // reloads data, then calls `refreshMenu`. `refreshMenu` guards against the drawer not
        // existing yet.
        if (fromIntent) {
            SecurePrefs.putBoolean(getApplicationContext(), StringDecoder.decode(-144675807580780L), true);
            showPasswordChangeDialog();
            DataLoader loader = new DataLoader(MainLeftActivity.this);
            loader.load(MainLeftActivity.this::refreshMenu, true);
        } else {
            SecurePrefs.putBoolean(getApplicationContext(), StringDecoder.decode(-144645742809708L), false);
            if (session != null) {
                requestNotifications(false);
            }
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        loginController = new LoginPresenter(this);
        loginController.setResultListener(this);
        deepLinkNavigator = new DeepLinkNavigator(this, this, true);
        // Without a session only a token login is started; none of the drawer, managers or tab bar
        // below are created on this path.
        if (session == null) {
            loginController.loginWithToken(prefs.getValue(TextBuilder.currentUserKey()));
        } else {
            // Created before `AreaManager`, which receives it, and before the drawer toggle, whose
            // callbacks use it.
            contentManager = new ContentManager(this, session, prefs, this);
            AppLifecycleListener.register(this, this);
            // Non-empty when the launch extras carry a string under the decoded key; that case
            // resets the cleanup attempt counter.
            boolean hasPendingNotifications = getIntent().getExtras() != null && !TextUtils.isEmpty(getIntent().getExtras().getString(StringDecoder.decode(-143464626803308L), StringDecoder.decode(-143425972097644L)));
            handleCacheCleanup(hasPendingNotifications);
            visible = true;

            drawerLayout = findViewById(R.id.drawer_layout);
            // Starts and stops the `ContentManager` pendulum as the drawer opens and closes.
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    contentManager.stopPendulum();
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    contentManager.startPendulum();
                }
            };
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();

            // A second listener only hides the soft keyboard while the drawer slides.
            drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerClosed(View drawerView) {

                }

                @Override
                public void onDrawerOpened(View drawerView) {

                }

                @Override
                public void onDrawerStateChanged(int newState) {

                }

                @Override
                public void onDrawerSlide(View view, float slideOffset) {
                    MainLeftActivity.this.hideSoftKeyboard();
                }
            });

            clearNotifications();

            navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            scheduleMenuLayout();
            areaManager = new AreaManager(navigationView, session, this, contentManager);
            // Theme colours are set before `setStatusBarColor` and `setupDrawerHeader`, because
            // both read the `AppUtils` colour fields.
            AppUtils.setThemeColors(session.getCompany().getColor(), session.getCompany().getSecondColor(), session.getCompany().getThirdColor());
            SecurePrefs.putString(getApplicationContext(), StringDecoder.decode(-143447446934124L), session.getCompany().getColor());
            setStatusBarColor(AppUtils.highlightColor);
            setupDrawerHeader(drawerToggle);

            String areaId = prefs.getValue(TextBuilder.selectedAreaKey(session.getId()));
            currentArea = areaManager.findArea(session.getCompany().getAreas(), areaId);

            // Must precede `navigateTo`, which updates the tab bar selection.
            setupContentView();
            if (currentArea != null) {
                navigateTo(0, currentArea, false, false, -1);
            }
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    PreferenceManager.getDefaultSharedPreferences(context)
                            .getBoolean(StringDecoder.decode(-242893119705708L), false);
                }
            };
            registerDataReceiver();
            if (checkPlayServices()) {
                fetchFcmToken();
            }

            // A data URI is treated as a universal link. Extras with one of two decoded actions
            // open the share screen, and any other extras restore a pending navigation.
            if (getIntent().getData() != null) {
                String link = getIntent().getData().toString();
                String source = StringDecoder.decode(-143365842555500L);
                new UniversalLink(source, link).redirection(this);
            } else if (getIntent().getExtras() != null) {
                if (StringDecoder.decode(-143228403602028L).equals(getIntent().getAction()) || StringDecoder.decode(-143138209288812L).equals(getIntent().getAction())) {
                    openShareActivity(getIntent().getAction(), getIntent().getExtras());
                } else {
                    deepLinkNavigator.restore(getIntent().getExtras());
                }
            }

            SplashHelper.showDecoration(findViewById(R.id.decoration_splash), session.getConfig().getDecoration(), this);

            handleIntentExtras();
        }
    }

    /**
     * Unregisters from both lifecycle registries and removes the broadcast receiver only if
     * `registerDataReceiver` added it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLifecycleListener.unregister(this);
        LifecycleRegistry.unregister(this);
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    /**
     * Returns true without inflating anything, so the options menu has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed without doing anything.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Registers with `LifecycleRegistry` on every start; `onDestroy` unregisters it. It refreshes
     * unread counts and ends the `fromIntent` window.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LifecycleRegistry.register(this);
        onNotificationsUpdated();
        fromIntent = false;
    }

    /**
     * Returning false tells `NavigationView` not to show the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Updates only the toolbar header, without navigating; `toolbarView` exists only after an
     * earlier `navigateTo` with menu 0.
     */
    @Override
    public void onAreaSelected(CompanyArea area) {
        toolbarView.setTitle(area.getName());
        toolbarView.setIcon(UrlTemplates.rewriteUrls(area.getIcon(), StringDecoder.decode(-154494102819436L)));
        toolbarView.setIconColor(0);
    }

    @Override
    public AuthView getDialogHost() {
        return MainLeftActivity.this;
    }

    /**
     * Makes the given user current and reloads everything for them, then releases the chat
     * instance. The greeting is prefixed with an extra paragraph for the authorization-error and
     * delete-account modes.
     */
    @Override
    public void openProfile(UserSession session, LoginMode mode) {
        this.prefs.saveValue(TextBuilder.currentUserKey(), session.getId());
        loadCurrentUser();
        loadMenuItems();
        contentManager.openStatus(prefs);
        checkLanguage();
        loginController.checkBiometric(fromIntent);
        requestNotifications(false);
        ChatManager.release();

        String msg = "";
        if (mode == LoginMode.ERROR_AUTHORIZATION) {
            msg += LanguageManager.getString(StringDecoder.decode(-154502692754028L));
            msg += StringDecoder.decode(-157732508160620L);
            msg += StringDecoder.decode(-157689558487660L);
        } else if (mode == LoginMode.DELETE_ACCOUNT) {
            msg += LanguageManager.getString(StringDecoder.decode(-157680968553068L));
            msg += StringDecoder.decode(-157599364174444L);
            msg += StringDecoder.decode(-157556414501484L);
        }
        msg += AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-157547824566892L)), session.getFullName());

        DialogUtils.showMessage(this,
                LanguageManager.getString(StringDecoder.decode(-157496284959340L)),
                msg);
    }

    /**
     * Needs `navigationView`, so it does nothing before the drawer exists. The selected tab
     * position is read before `setupContentView` replaces the tab bar and reapplied afterwards.
     */
    @Override
    public void refreshMenu() {
        if (navigationView != null) {
            navigationView.clear();
            String areaId = prefs.getValue(TextBuilder.selectedAreaKey(session.getId()));
            areaManager.findArea(session.getCompany().getAreas(), areaId);
            AppStartupData startup = startupData;
            if (startup != null) {
                showWorkingHours(startup.getWorkingHours());
            }
            int selectedMenu = menuHelper.getSelectedPosition();
            setupContentView();
            menuHelper.selectTab(selectedMenu);
        }
    }

    /**
     * Parses the stored client settings and sends a refresh request with the client id through the
     * item path; a parse error is only logged.
     */
    @Override
    public void showNoAccess() {
        String data = prefs.getValue(TextBuilder.clientSettingsKey(session.getId()));
        try {
            ClientSettings client = JsonResponseParser.parseClientSettings(data);

            String body = JsonBodyBuilder.buildRefreshBody(String.valueOf(client.getClientId()), AppHelper.getVersionCode(getApplicationContext()), AppHelper.getStoredSetting(getBaseContext()));
            openWebRequest(body, true);
        } catch (HappyException e) {
            Logger.e(StringDecoder.decode(-157951551492716L), StringDecoder.decode(-157852767244908L), e);
        }
    }

    /**
     * Caches the reply and marks `retryPending`.
     */
    @Override
    public void onSuccess(AppStartupData startup, Bundle resultData, String rawResponse) {
        retryPending = true;
        startupData = startup;
        prefs.saveValue(TextBuilder.startupWarningKey(session.getId()), rawResponse);

        boolean alreadyShown = SecurePrefs.getBoolean(this, StringDecoder.decode(-151006589375084L) + session.getId());
        // The what's-up check runs when it was never shown for this user, during the `fromIntent`
        // window, or when the request was marked biometric. `validateShown` then holds whether the
        // check actually showed something.
        boolean validateShown = (!alreadyShown || fromIntent || resultData.getBoolean(StringDecoder.decode(-150942164865644L)));

        if (validateShown) {
            WhatsupChecker checker = new WhatsupChecker(this);
            validateShown = checker.showWhatsup(startup, this);
        }
        WorkingHours hours = startup.getWorkingHours();
        if (hours != null) {
            SecurePrefs.putBoolean(this, StringDecoder.decode(-150899215192684L), hours.getShowMood() == 1);
            prefs.saveValue(TextBuilder.workingHoursConfigKey(session.getId()), new Gson().toJson(hours.getConfig()));

            // The working-hours introduction opens only when the day total is empty, mood is
            // enabled and a secure flag is unset.
            if (hours.isDayTotalEmpty() && hours.getShowMood() == 1 &&
                    !SecurePrefs.getBoolean(this, StringDecoder.decode(-150744596370028L))) {
                Intent intent = new Intent(this, WorkingHoursIntroductionActivity.class);
                intent.putExtra(StringDecoder.decode(-150654402056812L), false);
                startActivity(intent);
            }
            showWorkingHours(startup.getWorkingHours());
            // The working-hours profile is shown only when no what's-up content was displayed.
            if (!validateShown) {
                onWorkingHoursChange(startup.getWorkingHours());
            }
        }
    }

    @Override
    public void onNotificationsLoadedRaw(UserData data, String rawResponse, Bundle resultData) {
        // The search flag comes from the request bundle and defaults to false when the bundle is
        // missing.
        boolean search = resultData != null ? resultData.getBoolean(StringDecoder.decode(-156813385159276L), false) : false;

        if (data != null) {
            String rawData = prefs.getValue(TextBuilder.notificationsKey(session.getId(), 1));

            // The raw reply replaces the stored copy only for status 1; `rawData` keeps the
            // previous copy for the comparison below.
            if (data.getStatus() == 1) {
                prefs.saveValue(TextBuilder.notificationsKey(session.getId(), 1), rawResponse);
            }
            LifecycleRegistry.pauseAll();

            UserData previous = null;
            updateCounts(data.getCount());

            // Runs only when the chat-cache experiment is on, the search flag is set and the reply
            // differs from the stored copy. Notifications with action 4 or 5 count as new unless
            // the previous data has one with the same id, text and area. Each new one adds its
            // area id to the list saved through `MessageStorage`.
            if (ServerExperiments.getInstace(this.getContext()).getCacheChat(session.getId()) && search) {
                if (!rawResponse.equals(rawData)) {
                    previous = new UserData();
                    try {
                        previous = JsonResponseParser.parseUserData(rawData);
                    } catch (HappyException e) {
                        Logger.e(StringDecoder.decode(-156731780780652L), StringDecoder.decode(-156701716009580L), e);
                    }

                    final ArrayList<String> removeIds = new ArrayList<>();
                    for (Notification notification : data.getNotifications()) {
                        if (notification.getAction() == 4 || notification.getAction() == 5) {
                            boolean exists = true;
                            if (previous != null) {
                                for (Notification other : previous.getNotifications()) {
                                    if (notification.getId().equals(other.getId()) && notification.getText().equals(other.getText()) && notification.getAreaId().equals(other.getAreaId())) {
                                        exists = false;
                                    }
                                }
                            }

                            if (exists) {
                                removeIds.add(notification.getAreaId());
                            }
                        }
                    }
                    MessageStorage messageStorage = new MessageStorage(this.getContext(), session.getId(), session.getSessionId());
                    messageStorage.load();
                    messageStorage.save(removeIds);
                }
            }
        }
        // Set even when `data` is null, so `DATA_READY` stops re-requesting areas either way.
        dataLoaded = true;
    }

    @Override
    public void onWorkingHoursChange(WorkingHours workingHours) {
        // Shown only when working hours are enabled and a value is present.
        if (session.getConfig().isWorkingHoursEnabled()) {
            if (workingHours != null) {
                contentManager.showProfile(workingHours, this);
            }
        }
    }

    /**
     * Same path as the two-argument `onLoginSuccess`: the stored client settings supply the client
     * id for `showPreview`.
     */
    @Override
    public void onLoginSuccess(String userId, String accessToken, String username) {
        String clientSettings = prefs.getValue(TextBuilder.clientSettingsKey(session.getId()));
        if (clientSettings != null) {
            try {
                ClientSettings client = JsonResponseParser.parseClientSettings(clientSettings);
                showPreview(userId, accessToken, client.getClientId());
            } catch (HappyException e) {
                Logger.e(StringDecoder.decode(-157427565482604L), StringDecoder.decode(-157363140973164L), e);
            }
        }
    }

    /**
     * Each toolbar options tap opens a popup list that marks `currentAreaId`; picks go to
     * `onListItemClick`.
     */
    private void bindToolbarSelector() {
        toolbarView.setOnOptionsListener((view, options) -> {
            showListDialog(view, options);
        });
    }

    private void showListDialog(View view, final ArrayList<Object> options) {
        DialogUtils.showListPopup(this, view, options, currentAreaId, (parent, v, position, id) -> {
            onListItemClick(options, parent, v, position, id);
        });
    }

    /**
     * Account results from this path take the same route as silent sign-in.
     */
    @Override
    public void onGoogleAccount(Task<GoogleSignInAccount> task) {
        onSilentSignInResult(task);
    }

    @Override
    public void onLogout() {
        loginController.showConfirmDialog();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public AuthView getDialogHostView() {
        return this;
    }

    /**
     * Keeps the presenter so `onSilentSignInResult` can request an access token through it later.
     */
    @Override
    public void showDialog(GoogleSignInPresenter controller) {
        signInPresenter = controller;
    }

    /**
     * Both user-data callbacks, this one and `onUserLoaded`, end in `applyUserData`.
     */
    @Override
    public void onUserUpdated(UserSession user, String rpJson) {
        applyUserData(user, rpJson);
    }

    @Override
    public void resetNavigation() {
        navigationView.clearHighlights();
    }

    /**
     * Both request-failure callbacks, this one and `onServiceError`, share
     * `handleConnectionError`.
     */
    @Override
    public void onFailure(HappyException exc, Bundle bundle) {
        handleConnectionError(exc);
    }

    @Override
    public void openWorkingHoursTab() {
        // Menu 3 shows the working-hours fragment and ignores `obj`.
        navigateTo(3, null, false, false, -1);
    }

    @Override
    public void showLoginScreen() {
        loginController.refreshUser(true, LoginMode.NORMAL);
    }

    @Override
    public SignInView getSheetHost() {
        return this;
    }

    @Override
    public void onRefreshNeeded() {
        requestAreasData(false);
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void onCoworkerSelected(CompanyArea companyArea, boolean showProgress, Coworker coworker) {

    }

    /**
     * `failureCall` and this method both end in the inherited `handleException`.
     */
    public void errorService(HappyException exc) {
        handleException(exc);
    }

    @Override
    public void failureCall(HappyException exc) {
        errorService(exc);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Activity getContext() {
        return this;
    }

    /**
     * A silent failure still marks the data as loaded, so `DATA_READY` stops re-requesting areas.
     */
    @Override
    public void onSilentError(HappyException exc) {
        dataLoaded = true;
    }

    @Override
    public void onReportChange(AppStartupData startup) {
        startupData = startup;
    }

    @Override
    public String getCurrentAreaId() {
        return currentAreaId;
    }

    @Override
    public void onUserLoaded(UserSession userSession, String userRpJson) {
        applyUserData(userSession, userRpJson);
    }

    @Override
    public void onLoginSuccess(UserSession userSession, LoginMode mode) {
        openProfile(userSession, mode);
    }

    @Override
    public void onServiceError(HappyException exc) {
        handleConnectionError(exc);
    }

    /**
     * A null area is ignored; `loadChat` is passed to `navigateTo` as its news flag.
     */
    @Override
    public void onAreaSelected(CompanyArea companyArea, boolean loadChat, boolean fromLink, boolean showProgress) {
        if (companyArea != null) {
            navigateTo(0, companyArea, loadChat, false, -1);
        }
    }
}
