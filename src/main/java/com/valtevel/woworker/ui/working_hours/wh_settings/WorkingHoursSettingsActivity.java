/*
 * Shows the working-hours settings. The screen has a local on/off switch stored in SecurePrefs,
 * buttons that open the schedule, a ticket form and the introduction, and one server-backed
 * notification row. Creating WorkingHoursSettingsPresenter starts loading notification settings at
 * once, so onCreate reads the hide flag from the extras before creating it. When the presenter
 * calls showNotificationType, the loading area is hidden and, unless notifications are hidden, a
 * single NotificationSettingRow is built. Changes on that row come back through
 * onNotificationChanged and are saved through the presenter, while progress is shown through
 * showToast and finishLoading.
 */
package com.valtevel.woworker.ui.working_hours.wh_settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.ActionBar;

import bindings.WorkingHoursSettingsBinding;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.NotificationType;
import com.valtevel.woworker.ui.reports.add_ticket.AddTicketActivity;
import com.valtevel.woworker.ui.working_hours.wh_introduction.WorkingHoursIntroductionActivity;
import com.valtevel.woworker.ui.working_hours.wh_settings.wh_schedule.WorkingHoursSettingsScheduleActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.notifications.NotificationListener;
import app.notifications.NotificationSettingRow;

import app.data.SecurePrefs;

import app.util.StringUtils;

public class WorkingHoursSettingsActivity extends BaseActivity implements WorkingHoursSettingsView, NotificationListener {

    private SettingsPresenter presenter;
    private WorkingHoursSettingsBinding binding;
    /**
     * Read once from the launch extras. When true, the notification row is never built, although
     * the loading area is still hidden.
     */
    private boolean hideNotifications;

    /**
     * Tints the progress spinner, then sets the switch from a stored flag. A stored true shows the
     * switch off and grey; otherwise it is on and in the primary colour.
     */
    private void refreshNotificationSwitch()
    {
        //Tintar el loading.
        Drawable indeterminate = binding.progressBar.getIndeterminateDrawable().mutate();
        indeterminate.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_IN);
        binding.progressBar.setIndeterminateDrawable(indeterminate);

        if (SecurePrefs.getBoolean(getContext(), StringDecoder.decode(-357298163569260L))) {
            binding.notificationSwitch.setCheckedOptionally(false, false);
            AppUtils.tintSwitch(binding.notificationSwitch, Color.GRAY);
        } else {
            binding.notificationSwitch.setCheckedOptionally(true, false);
            AppUtils.tintSwitch(binding.notificationSwitch, AppUtils.primaryColor);
        }
    }

    private void applyTextColors()
    {
        binding.firstTitle.setTextColor(AppUtils.primaryColor);
        binding.thirdTitle.setTextColor(AppUtils.primaryColor);
        binding.secondTitle.setTextColor(AppUtils.primaryColor);
    }

    private void setupListeners()
    {
        binding.notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked stores false and unchecked stores true, so the preference holds the
                // opposite of the switch; the tint follows the new state.
                if (isChecked) {
                    SecurePrefs.putBoolean(getContext(), StringDecoder.decode(-346075414024812L), false);
                    AppUtils.tintSwitch(binding.notificationSwitch, AppUtils.primaryColor);
                } else {
                    SecurePrefs.putBoolean(getContext(), StringDecoder.decode(-345963744875116L), true);
                    AppUtils.tintSwitch(binding.notificationSwitch, Color.GRAY);
                }
            }
        });

        binding.scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WorkingHoursSettingsActivity.this, WorkingHoursSettingsScheduleActivity.class));
            }
        });

        binding.ticketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Abre el formulario de tipo 3.
                Intent intent = new Intent(WorkingHoursSettingsActivity.this, AddTicketActivity.class);
                intent.putExtra(StringDecoder.decode(-345817715987052L), 3);
                // Passes the primary colour to the ticket screen as an int extra.
                intent.putExtra(StringDecoder.decode(-357865099252332L), AppUtils.primaryColor);
                startActivity(intent);
            }
        });

        binding.introButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Abre la introducción.
                Intent intent = new Intent(WorkingHoursSettingsActivity.this, WorkingHoursIntroductionActivity.class);
                // The introduction's onCreate hands these extras to its presenter's restoreState,
                // so this true flag reaches that presenter.
                intent.putExtra(StringDecoder.decode(-357757725069932L), true);
                startActivity(intent);
            }
        });
    }

    /**
     * Actualiza la visibilidad del botón de intro.
     */
    public void updateIntroButtonVisibility()
    {
        // The button appears only when this stored flag is true.
        if (SecurePrefs.getBoolean(this, StringDecoder.decode(-356284551287404L))) {
            binding.introButton.setVisibility(View.VISIBLE);
        } else {
            binding.introButton.setVisibility(View.GONE);
        }
    }

    /**
     * Muestra el tipo de notificación proporcionado.
     * @param type Notificación encontrada.
     */
    @Override
    public void showNotificationType(NotificationType type)
    {
        // The loading area is hidden even when notifications are hidden, so the screen does not
        // stay in a loading state.
        binding.loadingContainer.setVisibility(View.GONE);

        if (!hideNotifications) {
            binding.notificationContainer.setVisibility(View.VISIBLE);
            // Clearing first means a repeated result replaces the row instead of adding a second
            // one.
            binding.notificationContainer.removeAllViews();
            NotificationSettingRow row = new NotificationSettingRow(this, type);
            // This activity is the row's NotificationListener, so row changes arrive in
            // onNotificationChanged.
            row.setOnCheckedChanged(this);
            row.bind();
            binding.notificationContainer.addView(row);
        }
    }

    @Override
    public void showToast(String message) {
        //Muestra el loading.
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WorkingHoursSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Bundle bundle = getIntent().getExtras();
        // Without extras, hideNotifications keeps its default of false.
        if (bundle != null) {
            hideNotifications = bundle.getBoolean(StringDecoder.decode(-356379040567916L));
        }

        // The presenter's constructor already asks the model for settings, so anything its
        // callbacks read must be set before this line.
        this.presenter = new WorkingHoursSettingsPresenter(this, getIntent());
        applyTextColors();
        updateIntroButtonVisibility();
        setupListeners();
        refreshNotificationSwitch();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Rebuilds the toolbar on every resume, so the title and the tinted arrow are reapplied.
        setupToolbar();
    }

    public void setupToolbar()
    {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
           actionBar.setTitle(StringUtils.localize(StringDecoder.decode(-357117774942828L)));
           Drawable upArrow = getResources().getDrawable(R.drawable.ic_action_back);
           upArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
           actionBar.setHomeAsUpIndicator(upArrow);
           actionBar.setDisplayShowHomeEnabled(true);
           actionBar.setDisplayHomeAsUpEnabled(true);
           // Zero elevation removes the toolbar's shadow.
           actionBar.setElevation(0.0F);
        }
    }

    @Override
    public void errorService(HappyException e) {
        // Errors go to BaseActivity's shared handling.
        handleException(e);
    }

    @Override
    public void finishLoading() {
        // Hides the progress dialog that showToast opened.
        hideProgressDialog();
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Only the type, checked state, time and recipient reach the presenter, and the row supplies
     * all four values.
     */
    @Override
    public void onNotificationChanged(NotificationType notificationType, boolean isChecked, int time, String to) {
        //Guarda la configuración.
        presenter.saveSetting(notificationType, isChecked, time, to);
    }

    @Override
    public void onDisabledRowClicked(NotificationType parentType, NotificationType selectedType, NotificationType setting, NotificationType oneSignalSetting) {
    }

    @Override
    public void onMuteIconClicked(NotificationType parentType, NotificationType selectedType, NotificationType setting, NotificationType oneSignalSetting) {
    }
}
