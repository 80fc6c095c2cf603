/*
 * Drives a side menu's cells. buildMenu adds items according to the session's Config, and the
 * other methods rebind those items as state changes. The profile, working-hours and alerts item
 * views are kept as fields and stay null when their item was not added, so each binder checks them
 * first. setAlertCount records whether alerts are unread, which startPendulum relies on to swing
 * the alerts icon. Taps reach MenuListener through createMenuClickListener. Account switching,
 * login and the status screen chosen by openStatus go through MenuHost and dialogs.
 */
package app.menu;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Config;
import com.valtevel.woworker.beans.ExternalContent;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.ui.login.login.LoginActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.auth.MsalAuthenticator;
import app.callbacks.GoogleSignInPresenter;
import app.data.SecurePrefs;
import app.login.CodeListener;
import app.login.LoginMode;
import app.model.ClientSettings;
import app.model.UserSession;
import app.model.WorkingHours;
import com.valtevel.woworker.beans.WorkingHoursConfig;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import reviewers.MenuListener;
import app.util.DateUtils;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;
import app.workinghours3.WorkingHoursChecker;
import app.workinghours3.WorkingHoursView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import dialogs.DialogUtils;

import status.StatusRenderer;

import menuview.MenuBuilder;

public class MenuCellController {

    private static final String menuTag = StringDecoder.decode(-562769399009900L);

    protected UserSession session;
    protected MenuHost host;
    /**
     * Set by buildMenu when the working-hours item is added; it stays null otherwise, which makes
     * bindStatus do nothing.
     */
    protected View workingHoursView;
    /**
     * Loaded once in the constructor and set to repeat forever, so it stops only when stopPendulum
     * cancels it.
     */
    private final Animation pendulumAnimation;
    /**
     * Profile item from buildMenu; bindUserSwitch does nothing while it is null.
     */
    protected View addUserView;
    /**
     * Alerts item from buildMenu, added only when alerts are enabled and the session state is 0.
     */
    protected View complementaryView;
    protected MenuListener menuListener;
    /**
     * Becomes true only when setAlertCount sees unread notifications with the alerts item present;
     * startPendulum checks it.
     */
    private boolean alertsUnread = false;

    public MenuCellController(
            MenuHost host,
            UserSession session,
            MenuListener menuListener
    ) {
        this.host = host;
        this.session = session;
        this.menuListener = menuListener;

        pendulumAnimation = AnimationUtils.loadAnimation(host.getActivity(), R.anim.pendulum);
        pendulumAnimation.setRepeatCount(Animation.INFINITE);
    }

    private void onUserPicked(Object data, AlertDialog dialog) {
        // A null pick from the user picker means adding another account, so login opens instead of
        // a profile.
        if (data == null) {
            showLogin();
        } else {
            UserSession newSession = (UserSession) data;

            host.openProfile(newSession, LoginMode.NORMAL);

        }
    }

    private void showLogin() {
        Intent intent = new Intent(host.getActivity(), LoginActivity.class);
        // The login screen gets a decoded boolean extra set to true. The launch below casts the
        // host activity to BaseActivity, so any other activity type throws ClassCastException.
        intent.putExtra(StringDecoder.decode(-561927585419884L), true);
        ((BaseActivity) host.getActivity()).launchForResult(
                intent,
                result -> onLoginResult(result)
        );
    }

    private void onLoginResult(ActivityResult result) {
        // Only the result code is forwarded, and only when the activity implements CodeListener;
        // otherwise the result is dropped.
        if (host.getActivity() instanceof CodeListener) {
            ((CodeListener) host.getActivity()).onCode(result.getResultCode());
        }
    }

    public void showProfile(WorkingHours workingHoursRecord, WorkingHoursView workingHoursView) {
        // A null record does nothing; otherwise a fresh WorkingHoursChecker runs its check against
        // the given view.
        if (workingHoursRecord != null) {

            new WorkingHoursChecker(
                    host.getActivity(),
                    session,
                    workingHoursRecord,
                    workingHoursView
            ).check();

        }
    }

    public void startPendulum() {
        // The icon lookup needs complementaryView, which exists whenever alertsUnread is true
        // because setAlertCount sets the flag only inside its null check.
        if (alertsUnread) {
            ImageView icon = complementaryView.findViewById(R.id.icon);
            icon.startAnimation(pendulumAnimation);
        }
    }

    public void stopPendulum() {
        if (pendulumAnimation != null) {
            pendulumAnimation.cancel();
        }
    }

    public void bindStatus(WorkingHours workingHours) {

        // Without a working-hours item there is nothing to bind.
        if (workingHoursView != null) {
            ImageView workingHoursIcon = workingHoursView.findViewById(R.id.complementary_icon);
            TextViewCF subtitle = workingHoursView.findViewById(R.id.subtitle);

            TextView notification = workingHoursView.findViewById(R.id.count_notification);
            // This item's count badge is always hidden here.
            notification.setVisibility(View.GONE);


            // A null WorkingHours leaves the icon and subtitle as they were.
            if (workingHours != null) {

                // The status shows when the user is available or the config type is TYPE_FLEXIBLE;
                // otherwise the icon and subtitle hide.
                if (workingHours.isUserAvailable() || workingHours.getConfig().getType() == WorkingHoursConfig.TYPE_FLEXIBLE) {
                    workingHoursIcon.setVisibility(View.VISIBLE);
                    workingHoursIcon.setOnClickListener(v -> onAddClick(v));

                    String subtitle_text = StringDecoder.decode(-561910405550700L);
                    Drawable icon;

                    // An interval without an out date counts as open. It shows the out icon, and
                    // unless the config hides the status, the subtitle becomes the elapsed time, a
                    // separator, and localized text with the formatted in-date filling its
                    // placeholder. Every other case shows the in icon and keeps the default
                    // subtitle.
                    if (workingHours.getInterval() != null && TextUtils.isEmpty(workingHours.getInterval().getDateOut())) {

                        icon = host.getActivity().getResources().getDrawable(R.drawable.menu_icon_wh_out);

                        if (!workingHours.getConfig().isHideCurrentStatus()) {
                            // Seconds counted from the interval's in-date to the current time.
                            long elapsedSeconds = workingHours.getInterval().getElapsedSecondsFromInitDate(Calendar.getInstance().getTime());
                            subtitle_text = AppUtils.formatDuration(elapsedSeconds) +
                                    StringDecoder.decode(-561863160910444L) +
                                    AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-561854570975852L)), DateUtils.formatDate(workingHours.getInterval().getDateIn(), StringDecoder.decode(-562928312799852L)));
                        }
                    } else {
                        icon = host.getActivity().getResources().getDrawable(R.drawable.menu_icon_wh_in);
                    }

                    workingHoursIcon.setImageDrawable(icon);

                    // An empty result hides the subtitle rather than showing blank text.
                    if (TextUtils.isEmpty(subtitle_text)) {
                        subtitle.setVisibility(View.GONE);
                    } else {
                        subtitle.setText(subtitle_text);
                        subtitle.setTextColor(Color.WHITE);
                        subtitle.setVisibility(View.VISIBLE);
                    }

                    // The shared StatusRenderer binds last, so it works on the subtitle as
                    // configured above.
                    StatusRenderer.getInstance().bindStatus(host, subtitle, workingHours);
                } else {
                    workingHoursIcon.setVisibility(View.GONE);
                    subtitle.setVisibility(View.GONE);
                }
            }
        }
    }

    public void buildMenu(MenuBuilder menuBuilder) {


        Config config = session.getConfig();
        // With no Config nothing is added, not even logout.
        if (config != null) {
            // Tracks whether the single separator before the optional groups exists;
            // addMenuSeparator adds it for the first group only. Example: with only working hours
            // enabled, the menu is separator, working hours, separator, logout.
            boolean separatorPlaced = false;

            if (config.isProfileActiveTabInMenu()) {
                separatorPlaced = addMenuSeparator(menuBuilder, separatorPlaced);
                addUserView = menuBuilder.addProfileItem(session.getAvatar(), LanguageManager.getString(StringDecoder.decode(-559200281186924L)), 2);
                // Adding the profile item also tells the host to hide its menu.
                host.hideMenu();
            }

            if (config.isWorkingHoursEnabled()) {
                separatorPlaced = addMenuSeparator(menuBuilder, separatorPlaced);
                workingHoursView = menuBuilder.addWorkingHoursItem(R.drawable.menu_icon_wh, LanguageManager.getString(StringDecoder.decode(-559161626481260L)), 3);
            }

            // Custom menu items
            if (session.hasExternalContent()) {
                separatorPlaced = addMenuSeparator(menuBuilder, separatorPlaced);
                // Sorts the company's list in place, highest priority first, before adding only
                // the items whose scroll is 0.
                Collections.sort(session.getCompany().getExternalContent(), (first, second) -> compareByPriority(first, second));
                for (ExternalContent ec : session.getCompany().getExternalContent()) {
                    if (ec.getScroll() == 0) {
                        menuBuilder.addExternalItem(ec.getIcon(), ec.getName(), ec, ec.getScroll());
                    }
                }
            }

            if (config.isAlertsEnabled() && session.getSessionState() == 0) {
                // The return value is dropped because no optional group follows.
                addMenuSeparator(menuBuilder, separatorPlaced);
                complementaryView = menuBuilder.addItem(R.drawable.wow_icon_alerts_read, LanguageManager.getString(StringDecoder.decode(-562348492214892L)), 1);
            }
            menuBuilder.addSeparator();
            // Section 4 is the value the click listener treats as logout.
            menuBuilder.addItem(R.drawable.tab_icon_logout, LanguageManager.getString(StringDecoder.decode(-562322722411116L)), 4);
        }
    }

    public void openStatus(AppDatabase storage) {
        // Settings are cached JSON keyed by session id. A parse failure is logged and leaves
        // settings null, which ends in the empty state.
        String settingsJson = storage.getValue(TextBuilder.clientSettingsKey(session.getId()));
        ClientSettings settings = null;
        try {
            settings = JsonResponseParser.parseClientSettings(settingsJson);
        } catch (HappyException ex) {
            Logger.error(StringDecoder.decode(-562292657640044L), StringDecoder.decode(-562223938163308L), ex);

        }

        // Raw flag text, read only by the type 4 branch.
        String booleanValue = storage.getValue(TextBuilder.loginOptionKey(session.getId()));


        // Branch order matters: a public-user value of 1 on the default user wins over any login
        // type, then types 2, 5, 3 and 4 are tried in turn. Type 4 also needs the flag to parse as
        // true; for example, type 4 with a false flag falls through to the empty state.
        if (settings != null && settings.getPublicUser() == 1 && session.isDefaultUser()) {

            host.showNoAccess();

        } else if (settings != null && settings.getTypeLogin() == 2) {

            // Constructed without being kept; the instance receives the dialog host, the session
            // and the client API.
            new MsalAuthenticator(host.getDialogHost(), session, settings.getClientApi(), StringDecoder.decode(-562185283457644L));

        } else if (settings != null && settings.getTypeLogin() == 5) {
            GoogleSignInPresenter signInDialog = new GoogleSignInPresenter
                    (host.getSheetHost(), settings.getClientApi(), StringDecoder.decode(-562159513653868L));

            host.showDialog(signInDialog);

        } else if (settings != null && settings.getTypeLogin() == 3) {

            // Both values are read from SecurePrefs under decoded prefixes followed by the session
            // id.
            String values = SecurePrefs.getString(host.getActivity(), StringDecoder.decode(-562099384111724L) + session.getId());
            String metadata = SecurePrefs.getString(host.getActivity(), StringDecoder.decode(-562090794177132L) + session.getId());

            host.showPreview(values, metadata, settings.getClientId());

        } else if (settings != null && settings.getTypeLogin() == 4 && AppUtils.parseBooleanValue(booleanValue)) {

            String values = SecurePrefs.getString(host.getActivity(), StringDecoder.decode(-562047844504172L) + session.getId());
            String metadata = SecurePrefs.getString(host.getActivity(), StringDecoder.decode(-561970535092844L) + session.getId());

            host.showFile(values, metadata, settings.getClientId());

        } else {

            host.showEmptyState();
        }
    }


    public void setAlertCount(boolean unreadNotifications, int count) {
        // Does nothing when buildMenu added no alerts item.
        if (complementaryView != null) {

            TextView notification = (TextView) complementaryView.findViewById(R.id.count_notification);
            ImageView icon = (ImageView) complementaryView.findViewById(R.id.icon);

            Drawable iconDraw;
            if (unreadNotifications) {

                // The count is shown whenever unread is true, including a count of 0.
                notification.setText(String.valueOf(count));
                notification.setVisibility(View.VISIBLE);

                iconDraw =
                        host.getActivity().getResources().getDrawable(R.drawable.wow_icon_alerts_unread);
                // Only records the state; startPendulum must be called to animate the icon.
                alertsUnread = true;

            } else {
                notification.setVisibility(View.GONE);

                iconDraw = host.getActivity().getResources().getDrawable(R.drawable.wow_icon_alerts_read);
                alertsUnread = false;
            }
            icon.setImageDrawable(iconDraw);
            // The icon is tinted white after every change, read or unread.
            icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void bindUserSwitch(ArrayList<UserSession> users, String tokenFcm) {
        // Does nothing when buildMenu added no profile item.
        if (addUserView != null) {
            ImageView icon = (ImageView) addUserView.findViewById(R.id.add_user);

            // Session state 1 hides the icon, though its drawable and listener are still set
            // below.
            if (session.getSessionState() == 1) {
                icon.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.VISIBLE);
            }
            icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

            // With more than one stored user the icon switches accounts; with one or none it
            // offers adding an account, through a confirm dialog that leads to login.
            if (users.size() > 1) {
                Resources resources = host.getActivity().getResources();
                icon.setImageDrawable(ResourcesCompat.getDrawable
                        (resources, R.drawable.menucell_icon_change_user,
                                null));
                icon.setOnClickListener(view -> openUserPicker(users, tokenFcm, view));
            } else {
                icon.setImageDrawable(ResourcesCompat.getDrawable
                        (host.getActivity().getResources(), R.drawable.menucell_icon_add_user, null));
                icon.setOnClickListener(view -> openAddUserDialog(view));
            }
        }
    }

    private void onAddClick(View v) {
        host.onAgentRequest();
    }

    private static int compareByPriority(ExternalContent o1, ExternalContent o2) {
        // Compares o2 to o1, so the order is descending: priorities 1, 5, 3 sort as 5, 3, 1. Using
        // compareTo avoids the overflow a subtraction could hit.
        return Integer.valueOf(o2.getPriority()).compareTo(Integer.valueOf(o1.getPriority()));
    }

    private void openUserPicker(ArrayList<UserSession> users, String tokenFcm, View view) {

        // The picker's choice goes to onUserPicked, where null data means login.
        DialogUtils.showUserPicker(
                (BaseActivity) host.getActivity(),
                users,
                tokenFcm,
                (data, dialog) -> onUserPicked(data, dialog));
    }

    private void openAddUserDialog(View openView) {

        // Four localized strings fill the dialog, and its listener only opens login.
        DialogUtils.showConfirmDialog(
                (BaseActivity) host.getActivity(),
                LanguageManager.getString(StringDecoder.decode(-562949787636332L)),
                LanguageManager.getString(StringDecoder.decode(-562863888290412L)),
                LanguageManager.getString(StringDecoder.decode(-562795168813676L)),
                LanguageManager.getString(StringDecoder.decode(-562756514108012L)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLogin();
                    }
                });
    }


    /**
     * Null until buildMenu adds the profile item.
     */
    public View getAddUserView() {
        return this.addUserView;
    }

    /**
     * Adds a separator only when none has been placed yet, and returns true. Callers must keep the
     * returned value for the next group.
     */
    protected boolean addMenuSeparator(MenuBuilder menuBuilder, boolean separatorPlaced) {

        if (!separatorPlaced) {
            menuBuilder.addSeparator();
            separatorPlaced = true;
        }

        return separatorPlaced;
    }


    public View.OnClickListener createMenuClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Navigation resets before the tapped view gets the accent background.
                menuListener.resetNavigation();

                view.setBackgroundColor(AppUtils.accentColor);

                Object tag = view.getTag();

                // Dispatch depends on the view's tag. A CompanyArea opens section 0 for that area,
                // an ExternalContent is opened, an Integer of 4 logs out, and any other Integer
                // navigates to that section. Other or null tags do nothing beyond the highlight.
                if (tag instanceof CompanyArea) {
                    CompanyArea selectedArea = (CompanyArea) tag;
                    menuListener.navigateTo(
                            0,
                            selectedArea,
                            false,
                            false,
                            -1
                    );
                } else if (tag instanceof ExternalContent) {
                    ExternalContent externalContent = (ExternalContent) tag;
                    menuListener.openExternalContent(externalContent);
                } else if (tag instanceof Integer) {
                    int menuSection = (Integer) tag;

                    if (menuSection == 4) {
                        menuListener.onLogout();
                    } else {
                        menuListener.navigateTo(menuSection, null, false, false, -1);
                    }
                }
            }
        };
    }

    public void clearNotifications() {
        // Resets the same StatusRenderer singleton that bindStatus uses.
        StatusRenderer sr = StatusRenderer.getInstance();
        sr.reset();
    }


    public Fragment createFragment(
            androidx.appcompat.app.ActionBar current, int value
    ) {
        // Returns null in this class; subclasses may override it.
        return null;
    }

    public void setSession(UserSession session) {
        // Later binders and openStatus use this session; the existing menu is not rebuilt.
        this.session = session;
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void addExtraItems(MenuBuilder wrapper) {
    }
}
