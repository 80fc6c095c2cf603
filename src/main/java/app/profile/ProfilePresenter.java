/*
 * Builds the profile and settings screen from a SettingsModel, a BaseSettingsPresenter for
 * permission checks, and server experiments. loadSettings reads settings, experiments and language
 * options, then refreshScreen runs every section update in a set order, each pushing flags and
 * texts to the ProfileScreen. Later actions such as choosing a language, switching account or
 * clearing caches go to the model, LoginPresenter or the image cache. Most update methods read
 * settings, options or experiments, so they assume loadSettings has run with non-null settings.
 */
package app.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.ServerExperiments;
import com.valtevel.woworker.utils.AppUtils;

import app.login.LoginPresenter;
import app.model.UserProfile;
import app.model.UserSession;
import app.permissions.PermissionChecker;
import app.storage2.AppDatabase;
import strings.StringDecoder;
import app.util.DateUtils;
import app.util.GlideHelper;
import app.util.LanguageManager;

import java.util.ArrayList;

/**
 * Presenter for the profile screen. It acts as the model's ProfileView and fills the ProfileScreen
 * each time loadSettings finds settings.
 */
public class ProfilePresenter implements ProfileView {

    private final ProfileScreen screen;
    private final ProfileModel model;
    /**
     * Answers whether account navigation and password changes are allowed, and builds the
     * change-password intent.
     */
    private final BaseSettingsPresenter permissions;
    /**
     * Set in loadSettings; read by updateBatteryPrompt.
     */
    private ServerExperiments experiments;
    /**
     * Language labels and values matched by index; set in loadSettings.
     */
    private Choices options;
    /**
     * Last settings from the model; refreshScreen runs only when this is non-null.
     */
    private UserProfile settings;

    /**
     * setView comes before anything else so the model can report back to this presenter.
     */
    public ProfilePresenter(ProfileScreen screen) {
        this.screen = screen;
        this.model = new SettingsModel(screen.getContext());
        model.setView(this);
        permissions = new BaseSettingsPresenter(
                screen.getActivity(),
                model.getUserData(),
                AppDatabase.getInstance(screen.getContext()));
    }

    /**
     * The enabled-for-user flag can only be true when permissions are granted; the return value
     * feeds the block-user section.
     */
    private boolean updateLocationState() {
        PermissionChecker permissions = new PermissionChecker.Builder(screen.getActivity()).build();
        boolean hasPermissions = permissions.hasPermissions(screen.getContext());
        boolean enabledForUser = hasPermissions && model.isEnabledForUser();
        screen.setLocationState(hasPermissions, enabledForUser);
        return hasPermissions;
    }

    /**
     * Visibility comes from a fixed string, not from user data, so it is the same for every user.
     */
    private void updateUniversalLinkVisibility() {
        String login = StringDecoder.decode(-240105685930604L);
        boolean emailVisible = !TextUtils.isEmpty(login);
        screen.setUniversalLinkVisible(emailVisible);
    }

    private void updatePublishVisibility() {
        boolean allowed = model.canPublish();
        screen.setPublishVisible(allowed);
    }

    /**
     * Hidden when there is no session.
     */
    private void updateMultimediaVisibility() {
        boolean enabled = false;
        UserSession userData = model.getUserData();
        if (userData != null) {
            enabled = userData.getConfig().isInteractiveEnabled();
        }
        screen.setMultimediaVisible(enabled);
    }

    /**
     * Works out three flags. A whitelisted user on Android M or later whose app is already exempt
     * from battery optimisation gets ignore true, background false, limited false. Whitelisted on
     * M or later but not exempt gives ignore true, background true, limited true. Not whitelisted,
     * or below M, gives ignore false, background true, limited true.
     */
    private void updateBatteryPrompt() {
        boolean ignoreBatteryOptimization = true;
        boolean background = false;
        boolean limited;
        String promptKey = StringDecoder.decode(-239946772140652L);
        String prompt = LanguageManager.getString(promptKey);
        prompt = AppUtils.replacePlaceholder(prompt, screen.getContext().getString(R.string.app_name));

        UserSession userData = model.getUserData();
        // experiments is set in loadSettings, so this must run after loadSettings; refreshScreen is
        // only called from there.
        if (userData != null && experiments.getWhitelist(userData.getId())) {
            String packageName = screen.getActivity().getPackageName();
            String key = StringDecoder.decode(-239873757696620L);
            // A null PowerManager is treated like an app that is not exempt.
            PowerManager pm = (PowerManager) screen.getActivity().getSystemService(key);
            // isIgnoringBatteryOptimizations exists only from API level 23, hence the version
            // check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (pm != null && pm.isIgnoringBatteryOptimizations(packageName)) {
                    limited = false;
                } else {
                    limited = true;
                    background = true;
                }
            } else {
                limited = true;
                ignoreBatteryOptimization = false;
                background = true;
            }
        } else {
            limited = true;
            ignoreBatteryOptimization = false;
            background = true;
        }

        screen.showBatteryPrompt(ignoreBatteryOptimization, background, limited, prompt);
    }

    /**
     * Visible when the settings enable a security PIN.
     */
    private boolean updateChangePinState() {
        boolean canDelete = settings.isSecurityPin();
        screen.setChangePinVisible(canDelete);
        return canDelete;
    }

    /**
     * The order matters: updateBlockUserSection sets the change-PIN, location, block-user and
     * change-password rows that it then ORs together, before the later sections are drawn.
     */
    private void refreshScreen() {
        screen.tintSectionHeaders();
        updateActionButton();
        updateBlockUserSection();
        showNotifications();
        updateSections();
        updateLegalSection();
        updateLoginSection();
    }

    /**
     * loadUsers both fills the account list and returns whether account navigation is allowed, and
     * that alone decides the section's visibility.
     */
    private void updateLoginSection() {
        boolean syncEnabled = loadUsers();
        screen.setLoginSectionVisible(syncEnabled);
    }

    /**
     * Shows the label of the saved language value, or of the current app language when none was
     * saved. Example: with values {a, b} and labels {A, B}, a value of b gives title B plus a
     * click listener; an unmatched value keeps the default title. With no options the model
     * supplies the label and the button gets no listener.
     */
    private void updateActionButton() {
        String title;
        String value = model.getSelectedValue();
        if (value == null) {
            value = LanguageManager.getCurrentLanguage();
        }
        String title_key = StringDecoder.decode(-240689801482860L);
        View.OnClickListener listener = null;
        if (options.getValues().length > 0) {
            title = title_key;
            for (int i = 0; i < options.getValues().length; i++) {
                if (options.getValues()[i].equals(value)) {
                    title = options.getLabels()[i];
                    break;
                }
            }
            listener = view -> onOptionClick(view);
        } else {
            title = model.getLabelFor(value);
        }
        screen.setActionButton(title, listener);
    }

    /**
     * Each update call also sets its own row, so the calls run even when an earlier one already
     * returned true; the block-user section shows if any of the four is on.
     */
    private void updateBlockUserSection() {
        boolean whitelistEnabled = updateChangePasswordState();
        boolean deleteEnabled = updateChangePinState();
        boolean hasLocationPermission = updateLocationState();
        boolean userEnabled = updateBlockUserVisibility();
        boolean visible = whitelistEnabled || deleteEnabled || hasLocationPermission || userEnabled;
        screen.setBlockUserSectionVisible(visible);
    }

    /**
     * Each call sets its own rows independently; updateMoreOptions needs settings and
     * updateBatteryPrompt needs experiments from loadSettings.
     */
    private void updateSections() {
        updateMoreOptions();
        updateTabs();
        updatePublishVisibility();
        updateMultimediaVisibility();
        updateGalleryVisibility();
        setFavouritesListener();
        setDeleteAccountListener();
        updateBatteryPrompt();
        updateUniversalLinkVisibility();
    }

    /**
     * Returns whether navigation is allowed even when nothing gets listed. Without a current
     * session the list is cleared but no rows or logout text are added. Each label is the full
     * name, a separator, the company name and a suffix; the current account's row is disabled.
     */
    private boolean loadUsers() {
        boolean valid = permissions.canNavigate();
        if (valid) {
            ArrayList<UserSession> users = model.getUserList();
            UserSession currentUser = model.getUserData();
            // Cleared first so repeated calls, as from showUser, do not duplicate rows.
            screen.clearUsers();
            if (currentUser != null) {
                for (UserSession user : users) {
                    String imageUrl = user.getAvatar();
                    String label = user.getFullName();
                    String middle_key = StringDecoder.decode(-240157225538156L);
                    label += middle_key + user.getCompany().getName();
                    boolean enabledUser = true;
                    String end_key = StringDecoder.decode(-240170110440044L);
                    label += end_key;
                    if (user.getId().equals(currentUser.getId())) {
                        enabledUser = false;
                    }
                    screen.addUserItem(imageUrl, label, enabledUser, user);
                }
                String message = LanguageManager.getString(StringDecoder.decode(-240161520505452L));
                message = AppUtils.replaceTokens(message, currentUser.getFullName(), currentUser.getCompany().getName());
                screen.showLogoutText(message);
            }
        }
        return valid;
    }

    /**
     * The chat-disabled flag is read only when chat is enabled; otherwise it is sent as false.
     */
    private void updateMoreOptions() {
        boolean disabledNotifications = false;
        boolean privateMessage = model.isChatEnabled();
        if (privateMessage) {
            disabledNotifications = settings.isPrivateChatDisabled();
        }
        screen.setMoreOptions(privateMessage, disabledNotifications);
    }

    /**
     * Always three tabs in a fixed order, with the model's saved index selected; that index is not
     * range-checked here.
     */
    private void updateTabs() {
        ArrayList<String> tabs = new ArrayList<>();
        String profile_key = StringDecoder.decode(-239847987892844L);
        String title = LanguageManager.getString(profile_key);
        tabs.add(title);
        String settings_key = StringDecoder.decode(-239813628154476L);
        title = LanguageManager.getString(settings_key);
        tabs.add(title);
        String logout_key = StringDecoder.decode(-239770678481516L);
        title = LanguageManager.getString(logout_key);
        tabs.add(title);
        int selectedIndex = model.getSelectedTab();
        screen.setTabs(selectedIndex, tabs);
    }

    /**
     * Needs both the interactive and profile features in the session config; false without a
     * session.
     */
    private boolean updateBlockUserVisibility() {
        UserSession currentUser = model.getUserData();
        boolean enabled = false;
        if (currentUser != null) {
            if (currentUser.getConfig().isInteractiveEnabled()
                    && currentUser.getConfig().isProfileEnabled()) {
                enabled = true;
            }
        }
        screen.setBlockUserVisible(enabled);
        return enabled;
    }

    /**
     * The row shows only when the user's group is allowed. The message keeps its default unless
     * the stored password expiration lies within 10080 minutes, seven days, of now; then it
     * becomes a translated text with the reformatted date filled in.
     */
    private boolean updateChangePasswordState() {
        boolean granted = permissions.isAllowed(model.getGroupId());
        String message = StringDecoder.decode(-239744908677740L);
        if (granted) {
            String passwordExpiration = model.getPasswordExpiration();
            if (isRecentlyUpdated(passwordExpiration)) {
                String description = StringDecoder.decode(-239732023775852L);
                message = LanguageManager.getString(description);
                String format_key = StringDecoder.decode(-240784290763372L);
                String format = StringDecoder.decode(-240694096450156L);
                String formatted = DateUtils.reformatDate(passwordExpiration, format_key, format);
                message = AppUtils.replacePlaceholder(message, formatted);
            }
        }
        screen.setChangePasswordVisible(granted, message);
        return granted;
    }

    private void updateGalleryVisibility() {
        boolean enabled = false;
        UserSession user = model.getUserData();
        if (user != null) {
            enabled = user.getConfig().isInteractiveEnabled();
        }
        screen.setGalleryVisible(enabled);
    }

    @Override
    public void loadSettings() {
        settings = model.getSettings();
        experiments = ServerExperiments.getInstace(screen.getContext());
        options = model.getOptions();
        if (settings != null) {
            refreshScreen();
        }
    }

    @Override
    public void showUser(UserSession value) {
        model.setUserData(value);
        loadUsers();
    }

    @Override
    public void switchToUser(UserSession value) {
        model.setSelectedUserId(value.getId());
        new LoginPresenter(screen.getActivity()).goToMainLeft();
    }

    @Override
    public void clearCache() {
        model.refresh();
        GlideHelper.getRequestManager(screen.getContext()).clearMemory();
        Runnable runnable = () -> refreshInBackground();
        new Thread(runnable).start();
    }

    @Override
    public void openChangePassword() {
        Intent output = permissions.createChangePasswordIntent();
        if (output != null) {
            screen.startIntent(output);
        }
    }

    @Override
    public void selectLanguage(int index) {
        String value = options.getValues()[index];
        String language = options.getLabels()[index];
        model.saveSelection(value, language);
    }

    @Override
    public void changeLanguage(String language, String label) {
        LanguageManager.changeLanguage(language);
        screen.onLanguageChanged(label);
    }

    private void showLegalSection() {
        screen.showLegalSection();
    }

    /**
     * True only for a non-empty date within 10080 minutes, seven days, of now.
     */
    private boolean isRecentlyUpdated(String updateString) {
        return !TextUtils.isEmpty(updateString)
                && DateUtils.isWithinMinutesOfNow(10080, DateUtils.parseDateOrNow(updateString));
    }

    private void updateLegalSection() {
        showLegalSection();
    }

    private void showNotifications() {
        screen.setNotificationsVisible(true);
    }

    private void refreshInBackground() {
        GlideHelper.getRequestManager(screen.getContext()).clearDiskCache();
    }

    private void onOptionClick(View view) {
        screen.showChoices(options.getLabels());
    }

    private void setDeleteAccountListener() {
        screen.setDeleteAccountListener();
    }

    private void setFavouritesListener() {
        screen.setFavouritesListener();
    }

    @Override
    public void showMessage(String message) {
        screen.showToast(message);
    }

    @Override
    public void clearList() {
        model.setViewMode(1);
    }

    @Override
    public void refreshList() {
        updateTabs();
    }

    @Override
    public void showSettings() {
        model.setViewMode(0);
    }

    @Override
    public void setFilterEnabled(boolean enabled) {
        model.setFilterEnabled(enabled);
    }

    @Override
    public void saveSelectedTab(int index) {
        model.setTabIndex(index);
    }

    @Override
    public void setAutoSync(boolean autoSync) {
        model.setAutoSync(autoSync);
    }

    @Override
    public void finishLoading() {
        screen.finishLoading();
    }

    @Override
    public Activity getActivity() {
        return screen.getActivity();
    }

    @Override
    public UserSession getUserData() {
        return model.getUserData();
    }

    /**
     * Labels and values matched by index; the arrays are stored as given, so callers must pass
     * them with equal lengths for updateActionButton and selectLanguage to line up.
     */
    public static class Choices {

        private final String[] labels;
        private final String[] values;

        public Choices(String[] labels, String[] values) {
            this.labels = labels;
            this.values = values;
        }

        public String[] getValues() {
            return values;
        }

        public String[] getLabels() {
            return labels;
        }
    }
}
