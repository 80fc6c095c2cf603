package com.valtevel.woworker.ui.settings_notifications;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import androidx.core.app.NotificationManagerCompat;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.NotificationSetting;
import com.valtevel.woworker.beans.NotificationType;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.ui.share.ShareActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.notifications.NotificationListener;
import app.notifications.NotificationSettingRow;

import app.util.AppHelper;
import app.util.DateUtils;
import app.util.LanguageManager;

import java.util.HashMap;
import java.util.StringTokenizer;

import dialogs.DialogUtils;

import strings.StringDecoder;

import bindings.SettingsNotificationsBinding;

/**
 * Notification preferences screen: per-type switches, a quiet time range, organization dates and
 * sync banners.
 */
public class SettingsNotificationsActivity extends BaseActivity implements SettingsNotificationsView {
    private SettingsNotificationsBinding binding;
    private SettingsNotificationsPresenter presenter;
    private static final String KEY_PRIMARY = StringDecoder.decode(-332138245149292L);
    private static final String KEY_SECONDARY = StringDecoder.decode(-332146835083884L);

    @Override
    public Context getContext() {
        // Returns the application context, so callers cannot use this to show dialogs.
        return getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SettingsNotificationsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        presenter = new SettingsNotificationsPresenterImpl(this, getIntent());
        binding.versionText.setText(AppHelper.getVersionName(this));
        binding.systemSettingsBanner.setOnClickListener(this::openAppNotificationSettings);
    }

    /**
     * Reloads on every resume so changes made in system settings show up; the banner appears only
     * while the system blocks this app's notifications.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.refreshNotifications();
        presenter.updateTitle();
        if (NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
            binding.systemSettingsBanner.setVisibility(View.GONE);
        } else {
            binding.systemSettingsBanner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNotificationSettings(NotificationSetting config, NotificationType generalTask,
                                         HashMap<Integer, NotificationType> notifications, boolean showBanner, boolean globalNotificationEnabled, boolean isActiveUser, NotificationListener listener) {

        // Title
        showAreaName(config);

        // Notification type rows are built only for users who are not active; active users see
        // only the organization dates.
        if (!isActiveUser) {
            // Show notification types
            addNotificationTypeViews(config, generalTask, notifications, showBanner, globalNotificationEnabled, listener);
        }


        // Divider
        updateDividerVisibility(globalNotificationEnabled, showBanner, isActiveUser);

        showDateRange(config);

        showOrganizationDates(config, isActiveUser);

        // Sync message
        showSyncBanner(globalNotificationEnabled, showBanner, isActiveUser);

    }

    @Override
    public void setSwitchesState(boolean isEnabled, boolean isActive, boolean globalNotificationEnabled) {
        if (isEnabled) {
            showEnabledState(isActive);
        } else {
            showDisabledState(globalNotificationEnabled);
        }
    }

    @Override
    public void confirmDisableNotification(NotificationType general, NotificationType notification, String action) {
        DialogUtils.showChoiceDialog(this, notification.getName(), LanguageManager.getString(StringDecoder.decode(-333306476253804L)), LanguageManager.getString(StringDecoder.decode(-333220576907884L)), LanguageManager.getString(StringDecoder.decode(-333186217169516L)), (dialog, which) -> onDisableConfirmed(general, notification, action, dialog, which));
    }

    @Override
    public void confirmMuteNotification(NotificationType general, NotificationType notification, String action) {
        DialogUtils.showChoiceDialog(this, LanguageManager.getString(StringDecoder.decode(-333555584356972L)), LanguageManager.getString(StringDecoder.decode(-333521224618604L)), LanguageManager.getString(StringDecoder.decode(-333362310828652L)), LanguageManager.getString(StringDecoder.decode(-333327951090284L)), (dialog, which) -> onMuteConfirmed(general, notification, action, dialog, which));
    }

    @Override
    public void showStatusMessage(String status, boolean isActive) {
        setSupportActionBar(binding.toolbar);
        if (isActive) {
            setToolbarTitleColor(status, AppUtils.primaryColor);
        } else {
            setToolbarTitleWithBackArrow(status);
        }
    }

    @Override
    public void showToast(String message) {
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void errorService(HappyException e) {
        handleException(e);
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    /**
     * Draws the notification types views containing a {@link NotificationSettingRow}
     *
     * @param config                  The notifications configuration
     * @param generalTask             The representation of all notifications type
     * @param notifications           A map containing all the notification types
     * @param showBanner              When true, the other types are only listed if the general type is not disabled
     * @param globalNotificationsSwitch The global user notifications preferences enabled switch
     * @param listener                The notifications listener callbacks
     */
    private void addNotificationTypeViews(NotificationSetting config, NotificationType generalTask,
                                          HashMap<Integer, NotificationType> notifications, boolean showBanner, boolean globalNotificationsSwitch, NotificationListener listener) {

        // 1 when the general type is not disabled, 0 otherwise.
        int showAll = generalTask.getDisabled() == 0 ? 1 : 0;

        // Clear existing views
        binding.notificationTypesContainer.removeAllViews();

        for (NotificationType notificationType : config.getTypes()) {
            // && binds tighter than ||: type 0 always gets a row, and other types only when the
            // banner flag is set and the general type is enabled.
            if (showBanner && showAll != 0 || notificationType.getType() == 0) {
                // Build a row for the notification type
                NotificationSettingRow notificationRow = new NotificationSettingRow(this, notificationType);
                notificationRow.setOnCheckedChanged(listener);
                notificationRow.bind();
                if (globalNotificationsSwitch) {
                    notificationRow.bindMuteState(generalTask, generalTask, notificationType);
                } else {
                    // Without the global switch, rows bind to map entries; a type missing from the
                    // map passes null.
                    notificationRow.bindMuteState(notifications.get(0), generalTask, notifications.get(notificationType.getType()));
                }
                // Add current row to its parent container
                binding.notificationTypesContainer.addView(notificationRow);
            }
        }
    }

    /**
     * Shows the configuration area name
     *
     * @param config The notifications configuration
     */
    private void showAreaName(NotificationSetting config) {
        String areaName = config.getAreaName();
        if (TextUtils.isEmpty(areaName)) {
            areaName = LanguageManager.getString(StringDecoder.decode(-334174059647596L));
        }
        binding.areaNameText.setText(areaName);
        binding.areaNameText.setTextColor(AppUtils.primaryColor);
    }

    /**
     * Shows the organization dates range
     *
     * @param config         The notifications configuration
     * @param isActiveUser The current user active state
     */
    private void showOrganizationDates(NotificationSetting config, boolean isActiveUser) {
        // Shown only for active users, and only when both the from and to dates are present.
        if (!TextUtils.isEmpty(config.getOrganizationDateFrom()) && !TextUtils.isEmpty(config.getOrganizationDateTo()) && isActiveUser) {
            binding.organizationLayout.setVisibility(View.VISIBLE);

            String organizationDate = DateUtils.convertDateFormat(config.getOrganizationDateFrom(), StringDecoder.decode(-330772445549164L), StringDecoder.decode(-330690841170540L))
                    + StringDecoder.decode(-330699431105132L) + DateUtils.convertDateFormat(config.getOrganizationDateTo(), StringDecoder.decode(-330647891497580L), StringDecoder.decode(-330617826726508L));
            String always = LanguageManager.getString(StringDecoder.decode(-330592056922732L));
            // Organization type 0 picks a different trailing text.
            if (config.getOrganizationType() == 0) {
                always = LanguageManager.getString(StringDecoder.decode(-330407373329004L));
            }
            SpannableString completeWorkdayTimes = new SpannableString(config.getOrganizationMsg() + StringDecoder.decode(-333546994422380L) + organizationDate + StringDecoder.decode(-333559879324268L) + always);
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.4f);
            // Enlarges from the end of the message through the date range plus two characters,
            // which assumes the separator before the dates is two characters long.
            completeWorkdayTimes.setSpan(relativeSizeSpan, config.getOrganizationMsg().length(), config.getOrganizationMsg().length() + organizationDate.length() + 2, 0);
            binding.organizationText.setText(completeWorkdayTimes);
        } else {
            binding.organizationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the notifications user time range configuration
     *
     * @param config The time range configuration
     */
    private void showDateRange(NotificationSetting config) {
        // The range counts as set only when both ends are present; otherwise the switch is turned
        // off and the time fields are hidden.
        if (!TextUtils.isEmpty(config.getDateFrom()) && !TextUtils.isEmpty(config.getDateTo())) {
            binding.timeRangeSwitch.setChecked(true);
            setTimeRangeVisibility(AppUtils.primaryColor, View.VISIBLE);
            binding.startTimeText.setText(DateUtils.formatTimeRange(config.getDateFrom()));
            binding.endTimeText.setText(DateUtils.formatTimeRange(config.getDateTo()));
        } else {
            binding.timeRangeSwitch.setChecked(false);
            setTimeRangeVisibility(Color.GRAY, View.GONE);
        }
    }

    /**
     * Shows the sync banner when both flags are set, the user is not active and the screen
     * is not for chat only; otherwise hides it.
     *
     * @param globalNotificationsSwitch  The global user notifications preferences enabled switch.
     * @param deviceNotifications    The banner flag received from the presenter.
     * @param isActiveUser A boolean indicating that the user is active
     */
    private void showSyncBanner(boolean globalNotificationsSwitch, boolean deviceNotifications, boolean isActiveUser) {
        // Also hidden while the screen is for chat only.
        if (globalNotificationsSwitch && deviceNotifications && !isActiveUser && !presenter.isChatOnly()) {
            binding.syncBanner.setVisibility(View.VISIBLE);
            binding.syncBannerText.setText(LanguageManager.getString(StringDecoder.decode(-334247074091628L)));
            binding.syncBannerText.setTextColor(AppUtils.primaryColor);
            binding.syncBannerButton.setOnClickListener(this::onShareBannerClicked);
        } else {
            binding.syncBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the divider only when all three flags are true, otherwise hides it
     *
     * @param isEnabled     The global user notifications preferences enabled switch.
     * @param hasSyncView   The banner flag received from the presenter
     * @param isActiveUser The status of the current user
     */
    private void updateDividerVisibility(boolean isEnabled, boolean hasSyncView, boolean isActiveUser) {
        if (isEnabled && hasSyncView && isActiveUser) {
            binding.divider.setVisibility(View.VISIBLE);
        } else {
            binding.divider.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the time range view components
     *
     * @param trackColor      The track tint color.
     * @param componentsState A number representing View#VISIBLE or View#GONE states.
     */
    private void setTimeRangeVisibility(int trackColor, int componentsState) {
        AppUtils.tintSwitch(binding.timeRangeSwitch, trackColor);
        binding.startTimeLabel.setVisibility(componentsState);
        binding.endTimeLabel.setVisibility(componentsState);
        binding.startTimeText.setVisibility(componentsState);
        binding.endTimeText.setVisibility(componentsState);
    }

    /**
     * Opens the share screen
     */
    private void openShare() {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra(StringDecoder.decode(-333851937100396L), true);
        startActivity(intent);
    }

    /**
     * Opens the notification settings screen again
     */
    private void reopenSettings() {
        Intent intent = new Intent(this, SettingsNotificationsActivity.class);
        intent.putExtra(StringDecoder.decode(-334053800563308L), true);
        intent.putExtra(StringDecoder.decode(-333920656577132L), true);
        startActivity(intent);
    }

    /**
     * Shows a dialog to choose a time
     *
     * @param target        The target TextViewCF to update the result
     * @param defaultHour   The default hour to be view
     * @param defaultMinute The default minute to be view
     * @param requestCode   The request code to identify the dialog
     */
    private void showTimePicker(TextViewCF target, String defaultHour, String defaultMinute, int requestCode) {
        // Opens a 24-hour picker; both defaults must be numeric text, or parseInt throws.
        new TimePickerDialog(this, 5, (view, hourOfDay, minutes) -> onTimeSet(requestCode, target, view, hourOfDay, minutes),
                Integer.parseInt(defaultHour), Integer.parseInt(defaultMinute), true)
                .show();
    }

    /**
     * Executes the response of the time picker widget
     *
     * @param target      The target TextViewCF to update the result
     * @param requestCode The request code to identify the dialog
     * @param hourOfDay   The hour result.
     * @param minute      The minute result.
     */
    private void onTimeSet(int requestCode, TextViewCF target, TimePicker timePicker, int hourOfDay, int minute) {
        // 150 is the start-time request code and 140 is the end-time one; the other end is read
        // back from its shown text so both ends are saved together.
        if (requestCode == 150) {
            // Updates the start time
            String time = DateUtils.formatTimeOfDay(hourOfDay, minute);
            presenter.saveTimeRange(time, parseTime(binding.endTimeText.getText().toString()));
        } else {
            // Updates the end time
            String time = DateUtils.formatTimeOfDay(hourOfDay, minute);
            presenter.saveTimeRange(parseTime(binding.startTimeText.getText().toString()), time);
        }
        target.setText(AppUtils.formatTimeRange(hourOfDay, minute));
    }

    /**
     * Parses a shown time into the format sent to the presenter
     *
     * @param time The shown time text.
     */
    private String parseTime(String time) {
        String delims = StringDecoder.decode(-333770332721772L);
        StringTokenizer split = new StringTokenizer(time, delims);
        // Expects at least two numeric tokens; otherwise nextToken or parseInt throws.
        return DateUtils.formatTimeOfDay(Integer.parseInt(split.nextToken()), Integer.parseInt(split.nextToken()));
    }

    private void onEnabledChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            setTimeRangeVisibility(AppUtils.primaryColor, View.VISIBLE);
        } else {
            setTimeRangeVisibility(Color.GRAY, View.GONE);
            binding.startTimeText.setText(StringDecoder.decode(-333710203179628L));
            binding.endTimeText.setText(StringDecoder.decode(-332584921748076L));
            // Turning the switch off clears both times in the presenter by saving null ends.
            presenter.saveTimeRange(null, null);
        }
    }

    private void onStartTimeClicked(View view) {
        // The shown text must split into hour and minute, or nextToken throws.
        StringTokenizer split = new StringTokenizer(binding.startTimeText.getText().toString(), StringDecoder.decode(-333718793114220L));
        String hour = split.nextToken();
        String minute = split.nextToken();
        showTimePicker(binding.startTimeText, hour, minute, 150);
    }

    private void onEndTimeClicked(View view) {
        StringTokenizer split = new StringTokenizer(binding.endTimeText.getText().toString(), StringDecoder.decode(-333761742787180L));
        String hour = split.nextToken();
        String minute = split.nextToken();
        showTimePicker(binding.endTimeText, hour, minute, 140);
    }

    private void onRetryClicked(View view) {
        reopenSettings();
    }

    private void onShareBannerClicked(View view) {
        openShare();
    }

    /**
     * Shows the switches configuration when the general switch is enabled
     *
     * @param globalNotificationsSwitch When false, the notifications layout is made visible
     */
    private void showEnabledState(boolean globalNotificationsSwitch) {
        // The notifications layout is made visible only when the flag is false; when it is true
        // its visibility is left as it was.
        if (!globalNotificationsSwitch) {
            binding.notificationsLayout.setVisibility(View.VISIBLE);
        }
        binding.reopenButton.setVisibility(View.GONE);
        binding.divider.setVisibility(View.GONE);

        // Show time configuration
        binding.timeRangeTitle.setTextColor(AppUtils.primaryColor);
        binding.startTimeText.setTextColor(AppUtils.primaryColor);
        binding.endTimeText.setTextColor(AppUtils.primaryColor);
        binding.timeRangeSubtitle.setTextColor(AppUtils.primaryColor);
        // Resets both time texts to decoded defaults each time the enabled state is shown.
        binding.startTimeText.setText(StringDecoder.decode(-334139699909228L));
        binding.endTimeText.setText(StringDecoder.decode(-334113930105452L));
        binding.timeRangeSwitch.setOnCheckedChangeListener(this::onEnabledChanged);
        binding.startTimeText.setOnClickListener(this::onStartTimeClicked);
        binding.endTimeText.setOnClickListener(this::onEndTimeClicked);
    }

    /**
     * Shows the switches configuration when the general switch is disabled
     *
     * @param sync        When false, the reopen button is shown
     */
    private void showDisabledState(boolean sync) {
        binding.notificationsLayout.setVisibility(View.VISIBLE);
        // The reopen button appears only when sync is false and relaunches this screen.
        if (sync) {
            binding.reopenButton.setVisibility(View.GONE);
        } else {
            binding.reopenButton.setVisibility(View.VISIBLE);
            binding.reopenButton.setOnClickListener(this::onRetryClicked);
        }
        binding.divider.setVisibility(View.GONE);
    }

    private void openAppNotificationSettings(View view) {
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(-332593511682668L));
        intent.putExtra(StringDecoder.decode(-332365878415980L), getPackageName());
        // Passes the package name and uid in extras read by the system app notification settings
        // screen.
        intent.putExtra(StringDecoder.decode(-332348698546796L), getApplicationInfo().uid);
        intent.putExtra(StringDecoder.decode(-332314338808428L), getPackageName());
        startActivity(intent);
    }

    private void onDisableConfirmed(NotificationType general, NotificationType notification, String action, DialogInterface dialog, int which) {
        // Saves the general type first, then the chosen type, each with enabled set to its current
        // not-disabled state and muted set to 0.
        presenter.saveNotificationType(general, general.getDisabled() == 0, 0, null, general.getExpirationDate());
        presenter.saveNotificationType(notification, notification.getDisabled() == 0, 0, action, notification.getExpirationDate());
    }

    private void onMuteConfirmed(NotificationType general, NotificationType notification, String action, DialogInterface dialog, int which) {
        // Muting keeps both types enabled with their current muted values; only the chosen type
        // carries the action.
        presenter.saveNotificationType(general, true, general.getMuted(), null, general.getExpirationDate());
        presenter.saveNotificationType(notification, true, notification.getMuted(), action, notification.getExpirationDate());
    }
}
