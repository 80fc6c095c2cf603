/*
 * Adds chat-screen toolbar entries to an Android Menu. Each add method decides from the area id,
 * the area flags, the session state and whether the screen came from an announcement. The builder
 * holds these inputs unchanged, and callers run whichever add methods they need, each adding at
 * most one item. Item ids 0 to 6 tell the entries apart. Only addAlertsMenu returns its item, or
 * null when alerts stay hidden; the other entries get a primary-colored icon and title.
 */
package app.chat.menu;

import android.graphics.PorterDuff;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.TabMain;
import com.valtevel.woworker.utils.AppUtils;

import app.alerts.ui.NotificationCounter;
import app.model.UserData;
import app.model.UserSession;
import strings.StringDecoder;
import app.util.LanguageManager;

public class ChatMenuBuilder {
    private final UserSession session;
    private final CompanyArea companyArea;

    private final Menu menu;
    private final boolean isFromAnnouncement;

    /**
     * Only stores references; nothing is added to the menu until an add method runs.
     */
    public ChatMenuBuilder(UserSession session, CompanyArea companyArea, boolean isFromAnnouncement, Menu menu) {
        this.session = session;
        this.companyArea = companyArea;
        this.isFromAnnouncement = isFromAnnouncement;
        this.menu = menu;
    }

    /**
     * True only when no configured tab has type 3, so an empty tab list also gives true.
     */
    private boolean hasNoMainTab() {
        for (TabMain tab : session.getConfig().getListTabs()) {
            if (tab.getType() == 3)
                return false;
        }
        return true;
    }

    /**
     * Only for area id "-2". The item is added with one localized title and then given a colored
     * span of another localized string as its title, with id 0 and always shown in the bar.
     */
    public void addFollowMenu() {
        if (String.valueOf(-2).equals(companyArea.getId())) {
            MenuItem itemFollow = menu.add(0, 0, 0, LanguageManager.getString(StringDecoder.decode(-482844352598636L)));
            SpannableString spanString = new SpannableString(LanguageManager.getString(StringDecoder.decode(-482767043187308L)));
            spanString.setSpan(new ForegroundColorSpan(AppUtils.primaryColor), 0, spanString.length(), 0);
            itemFollow.setIcon(R.drawable.network_icon_follow);
            itemFollow.getIcon().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            itemFollow.setTitle(spanString);
            itemFollow.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    public void addLogoutMenu() {
        // Added with no condition, with id 5, and kept in the overflow menu.
        MenuItem itemLogout = menu.add(0, 5, 0, LanguageManager.getString(StringDecoder.decode(-483462827889260L)));
        SpannableString spanString = new SpannableString(LanguageManager.getString(StringDecoder.decode(-483415583249004L)));
        spanString.setSpan(new ForegroundColorSpan(AppUtils.primaryColor), 0, spanString.length(), 0);
        itemLogout.setIcon(R.drawable.tab_icon_logout);
        itemLogout.getIcon().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        itemLogout.setTitle(spanString);
        itemLogout.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    }

    /**
     * Example: not from an announcement, area "12", not individual, session state 0 and no type-3
     * tab shows the item; the same inputs with state 1 return null. From an announcement, area
     * "-8" shows it whatever the tabs or state.
     */
    public MenuItem addAlertsMenu(UserData currentUser, String hash, FragmentActivity fragmentActivity, Animation alphaAlwaysAnimation, View.OnClickListener onAlertsClick) {
        // Outside announcements, alerts show only when all of these hold: no tab has type 3 (the
        // alerts tab, which shows them instead), the id is not -5, -8 or -2, the area is not
        // individual, and the session state is 0. From an
        // announcement, alerts show only when the id is "-8".
        boolean showAlerts = !(isFromAnnouncement ? !String.valueOf(-8).equals(companyArea.getId()) :
                !hasNoMainTab() || String.valueOf(-5).equals(companyArea.getId()) ||
                        String.valueOf(-8).equals(companyArea.getId()) ||
                        String.valueOf(-2).equals(companyArea.getId()) ||
                        companyArea.isIndividual() ||
                        session.getSessionState() != 0);
        if (showAlerts) {
            MenuItem iconAlerts = menu.add(0, 2, 0, LanguageManager.getString(StringDecoder.decode(-483677576254060L)));
            NotificationCounter notificationCounter = new NotificationCounter();
            ImageView alertsIcon = new ImageView(fragmentActivity);
            alertsIcon.setOnClickListener(onAlertsClick);
            // A custom ImageView action view is used, so a tap reaches onAlertsClick directly.
            iconAlerts.setActionView(alertsIcon);
            // Unread alerts get the unread icon and a running animation; otherwise the read icon
            // without animation. Both are tinted the same way.
            if (notificationCounter.hasUnread(currentUser, hash)) {
                alertsIcon.setImageResource(R.drawable.wow_icon_alerts_unread);
                alertsIcon.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                iconAlerts.getActionView().startAnimation(alphaAlwaysAnimation);
            } else {
                alertsIcon.setImageResource(R.drawable.wow_icon_alerts_read);
                alertsIcon.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            }
            iconAlerts.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            return iconAlerts;
        }
        return null;
    }


    /**
     * Uses the same area exclusions as search but needs session state 1 where search needs 0, so
     * for any one state at most one of the two is added.
     */
    public void addAddUserMenu() {
        if (!String.valueOf(-5).equals(companyArea.getId()) &&
                !String.valueOf(-8).equals(companyArea.getId()) &&
                !String.valueOf(-2).equals(companyArea.getId()) &&
                !companyArea.isIndividual() &&
                session.getSessionState() == 1) {

            MenuItem itemAddUser = menu.add(0, 6, 1,
                    LanguageManager.getString(StringDecoder.decode(-482724093514348L)));
            SpannableString spanString = new SpannableString(LanguageManager.getString(StringDecoder.decode(-483763475599980L)));
            spanString.setSpan(new ForegroundColorSpan(AppUtils.primaryColor), 0, spanString.length(), 0);
            itemAddUser.setIcon(R.drawable.menucell_icon_add_user);
            itemAddUser.getIcon().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            itemAddUser.setTitle(spanString);
            itemAddUser.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    public void addSearchMenu() {
        if (!String.valueOf(-5).equals(companyArea.getId()) &&
                !String.valueOf(-8).equals(companyArea.getId()) &&
                !String.valueOf(-2).equals(companyArea.getId()) &&
                !companyArea.isIndividual() &&
                session.getSessionState() == 0) {

            MenuItem itemSearch = menu.add(0, 1, 1, LanguageManager.getString(StringDecoder.decode(-483737705796204L)));
            SpannableString spanString = new SpannableString(LanguageManager.getString(StringDecoder.decode(-483716230959724L)));
            spanString.setSpan(new ForegroundColorSpan(AppUtils.primaryColor), 0, spanString.length(), 0);
            itemSearch.setIcon(R.drawable.wow_icon_search);
            itemSearch.getIcon().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            itemSearch.setTitle(spanString);
            itemSearch.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    /**
     * Only for individual areas that are not corporate chats. Order 10 places it after entries
     * added with lower order values.
     */
    public void addSettingsMenu() {
        if (companyArea.isIndividual() && !companyArea.isCorporativeChat()) {
            MenuItem itemSettings = menu.add(0, 3, 10, LanguageManager.getString(StringDecoder.decode(-483583086973548L)));
            SpannableString spanString = new SpannableString(LanguageManager.getString(StringDecoder.decode(-483553022202476L)));
            spanString.setSpan(new ForegroundColorSpan(AppUtils.primaryColor), 0, spanString.length(), 0);
            itemSettings.setIcon(R.drawable.menu_icon_settings);
            itemSettings.getIcon().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            itemSettings.setTitle(spanString);
            itemSettings.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    public void addTabSettingsMenu() {
        // Only from an announcement with area "-8", kept in the overflow menu. Those same inputs
        // also make addAlertsMenu show its item, so both appear together.
        if (String.valueOf(-8).equals(companyArea.getId()) && isFromAnnouncement) {
            MenuItem itemTabSettings = menu.add(0, 4, 1,
                    LanguageManager.getString(StringDecoder.decode(-483540137300588L)));
            SpannableString spanString = new SpannableString(LanguageManager.getString(StringDecoder.decode(-483510072529516L)));
            spanString.setSpan(new ForegroundColorSpan(AppUtils.primaryColor), 0, spanString.length(), 0);
            itemTabSettings.setIcon(R.drawable.tab_icon_settings);
            itemTabSettings.getIcon().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            itemTabSettings.setTitle(spanString);
            itemTabSettings.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }
}
