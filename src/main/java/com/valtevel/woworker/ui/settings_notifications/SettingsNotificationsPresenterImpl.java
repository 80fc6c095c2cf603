/*
 * Presenter for the notification settings screen. It reads the source id and display flags from
 * the launching Intent, registers itself as the listener of a model built from the view's context,
 * and forwards user edits to that model to be saved. When the model delivers a settings response,
 * the presenter keeps it and renders the entry for the current source, adding the global entry
 * when an existing source is edited. A null source id marks a new setting, which changes the
 * title, the switches and which parent rows are checked before a change is saved.
 */
package com.valtevel.woworker.ui.settings_notifications;

import android.content.Intent;

import com.valtevel.woworker.beans.NotificationSetting;
import com.valtevel.woworker.beans.NotificationType;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.notifications.NotificationListener;
import app.model.NotificationSettingsResponse;
import app.util.StringUtils;

import strings.StringDecoder;

import java.util.HashMap;

class SettingsNotificationsPresenterImpl implements SettingsNotificationsPresenter, NotificationListener {
    private final SettingsNotificationsView view;
    private final SettingsNotificationsInteractor interactor;

    /**
     * Last response from the model. It stays null until showSettings runs, and
     * refreshNotifications uses that to tell the first load apart.
     */
    private NotificationSettingsResponse settingsResponse;
    /**
     * True when the Intent carried no source id; set once during construction.
     */
    private final boolean isNewSetting;
    private String sourceId;
    private boolean fromGroup;

    /**
     * Read from the Intent and passed along with the title, so the view can emphasise the status
     * message.
     */
    private boolean highlighted = false;

    /**
     * Package-private flag read from the Intent; it is given to the view's switches and returned
     * by isChatOnly.
     */
    boolean chatOnly = false;
    public SettingsNotificationsPresenterImpl(SettingsNotificationsView view, Intent intent) {
        this.view = view;
        this.interactor = new SettingsNotificationsModel(view.getContext());
        // Registering here lets the model report results and loading events back to this
        // presenter.
        this.interactor.setListener(this);
        // readIntent must run before isNewSetting is assigned, because that final field is derived
        // from the sourceId it sets; refreshTitle then depends on both.
        this.readIntent(intent);
        this.isNewSetting = this.sourceId == null;
        this.refreshTitle();
        this.view.setSwitchesState(this.isNewSetting, this.fromGroup, this.chatOnly);
    }

    private void refreshTitle() {
        String message;
        // Picks one of three titles: a new setting from a group, a new setting elsewhere, or an
        // existing source.
        if (this.isNewSetting) {
            if (this.fromGroup) {
                message = StringUtils.localize(StringDecoder.decode(-330252754506348L));
            } else {
                message = StringUtils.localize(StringDecoder.decode(-330158265225836L));
            }
        } else {
            message = StringUtils.localize(StringDecoder.decode(-330029416206956L));
        }

        this.view.showStatusMessage(message, this.highlighted);
    }

    /**
     * Indexes the setting's types by their numeric type; if two entries share a type, the later
     * one replaces the earlier.
     */
    private HashMap<Integer, NotificationType> toTypeMap(NotificationSetting settings) {
        HashMap<Integer, NotificationType> mappedTypes = new HashMap<>();
        for (NotificationType notificationType : settings.getTypes()) { mappedTypes.put(notificationType.getType(), notificationType); }
        return mappedTypes;
    }

    /**
     * Loads the notification settings of the current source and shows them on the screen.
     *
     * When an existing source is edited, the global settings are loaded as well.
     */
    private void showSourceSettings() {
        // Default key, used when no source id was passed, that is, for a new setting.
        String sourceId = StringDecoder.decode(-330781035483756L);

        // Source whose settings are shown.
        if (this.sourceId != null){
            sourceId = this.sourceId;
        }

        NotificationSetting notificationSettings = this.settingsResponse.getSetting(sourceId);

        // When the settings response has no entry for the key, nothing is shown and the view keeps
        // its previous state.
        if (notificationSettings != null) {
            NotificationType general = notificationSettings.getGeneralOption();
            HashMap<Integer, NotificationType> typeMap = new HashMap<>();

            // Whether the global notifications are enabled.
            boolean globalEnabled = true;

            // An existing source also needs the global settings.
            if (!this.isNewSetting) {
                NotificationSetting globalData = this.settingsResponse.getSetting(StringDecoder.decode(-330768150581868L));
                // If the global entry is missing, the map stays empty and globalEnabled stays
                // true.
                if (globalData != null) {
                    NotificationType globalGeneral = globalData.getGeneralOption();
                    typeMap = this.toTypeMap(globalData);
                    // Global notifications count as enabled only when the global general option's
                    // disabled flag is exactly 0.
                    globalEnabled = globalGeneral.getDisabled() == 0;
                }
            }

            // For a new setting the type map is always empty and globalEnabled is true, since the
            // global entry is never read.
            this.view.showNotificationSettings(
                    notificationSettings,
                    general,
                    typeMap,
                    globalEnabled,
                    this.isNewSetting,
                    this.fromGroup,
                    this
            );
        }
    }

    /**
     * Reads the Intent sent to this Activity.
     *
     * @param intent The Intent
     */
    private void readIntent(Intent intent) {
        // A null Intent leaves every field at its default, so the screen opens as a new, non-group
        // setting.
        if (intent != null) {
            // A missing extra yields null here, which makes the screen a new setting.
            this.sourceId = intent.getStringExtra(StringDecoder.decode(-329990761501292L));
            this.highlighted = intent.getBooleanExtra(StringDecoder.decode(-329956401762924L), false);
            this.fromGroup = intent.getBooleanExtra(StringDecoder.decode(-329887682286188L), false);
            this.chatOnly = intent.getBooleanExtra(StringDecoder.decode(-330862639862380L), false);
        }
    }

    // The change is saved directly unless a parent option is disabled, which asks for confirmation first.
    @Override
    public void onDisabledRowClicked(NotificationType groupRow, NotificationType wallRow, NotificationType messengerRow, NotificationType commentsRow) {
        // Case order matters: with no source and the comments row enabled (disabled flag 0), the
        // row is saved as disabled at once, before any parent row is looked at.
        if (this.sourceId == null && commentsRow.getDisabled() == 0) {
            this.onNotificationChanged(commentsRow, true, commentsRow.getMuted(), commentsRow.getExpirationDate());
        } else if (this.sourceId != null && commentsRow.getType() == 0) {
            if (groupRow.getDisabled() == 0){
                this.onNotificationChanged(commentsRow, true, commentsRow.getMuted(), commentsRow.getExpirationDate());
            } else {
                this.view.confirmMuteNotification(groupRow, commentsRow, this.sourceId);
            }
        } else if (groupRow.getDisabled() == 1) {
            this.view.confirmMuteNotification(groupRow, commentsRow, this.sourceId);
        } else if (wallRow.getDisabled() == 1) {
            this.view.confirmMuteNotification(wallRow, commentsRow, this.sourceId);
        } else if (this.sourceId != null && messengerRow.getDisabled() == 1){
            this.view.confirmMuteNotification(messengerRow, commentsRow, this.sourceId);
        } else {
            this.onNotificationChanged(commentsRow, true, commentsRow.getMuted(), commentsRow.getExpirationDate());
        }
    }

    // The change is saved directly unless a parent option is muted, which asks for confirmation first.
    @Override
    public void onMuteIconClicked(NotificationType groupRow, NotificationType wallRow, NotificationType messengerRow, NotificationType row) {
        if (this.sourceId == null && row.getType() == 0){
            // Saves with mute 0 and the row's current expiration date; the disabled argument is
            // true when the row's disabled flag is 0.
            this.onNotificationChanged(row, row.getDisabled() == 0, 0, row.getExpirationDate());
        }else if (this.sourceId != null && row.getType() == 0){
            if (groupRow.getMuted() != 0){
                this.view.confirmDisableNotification(groupRow, row, this.sourceId);
            }else {
                this.onNotificationChanged(row, row.getDisabled() == 0, 0, row.getExpirationDate());
            }
        }else if (groupRow.getMuted() == 1) {
            this.view.confirmDisableNotification(groupRow, row, this.sourceId);
        }else if (wallRow.getMuted() == 1){
            this.view.confirmDisableNotification(wallRow, row, this.sourceId);
        }else if (this.sourceId != null && messengerRow.getMuted() == 1) {
            this.view.confirmDisableNotification(messengerRow, row, this.sourceId);
        }else {
            this.onNotificationChanged(row, row.getDisabled() == 0, 0, row.getExpirationDate());
        }
    }

    @Override
    public void refreshNotifications() {
        // Passes true only while no settings response has been received yet, i.e. on the first load.
        this.interactor.loadNotificationSettings(this.settingsResponse == null);
    }

    @Override
    public void showSettings(NotificationSettingsResponse settingsResponse) {
        this.settingsResponse = settingsResponse;
        this.showSourceSettings();
    }

    @Override
    public void errorService(HappyException e) {
        this.view.errorService(e);
    }

    @Override
    public boolean isChatOnly() {
        return chatOnly;
    }

    @Override
    public void finishLoading() {
        this.view.finishLoading();
    }

    @Override
    public void saveNotificationType(NotificationType type, boolean disabled, int mute, String sourceId, String expirationDate) {
        // Unlike onNotificationChanged, this takes the source id from the caller rather than from
        // this presenter.
        this.interactor.saveNotificationType(type, disabled, mute, sourceId, expirationDate);
    }

    @Override
    public void saveTimeRange(String init, String end) {
        this.interactor.saveTimeRange(init, end);
    }

    @Override
    public void updateTitle() {
        this.refreshTitle();
    }

    @Override
    public void onNotificationChanged(NotificationType row, boolean disabled, int muted, String expirationDate) {
        // Saves under this presenter's source id, which is null for a new setting.
        this.interactor.saveNotificationType(row, disabled, muted, this.sourceId, expirationDate);
    }

    @Override
    public void startLoading(String msg, boolean isPausing) {
        // The pausing flag is not used; only the message reaches the view's showToast.
        this.view.showToast(msg);
    }
}
