/*
 * Hosts the working-hours schedule screen and serves as the view for its presenter. onCreate
 * inflates the layout binding and builds the presenter, which at once sets the title and fills the
 * binding's container with day rows. The menu item with id menu_type is tinted with the app's
 * primary color and shown only while the presenter reports the schedule as editable. Choosing it
 * asks for confirmation before the presenter resets. Loading appears as a modal progress dialog
 * that finishLoading hides.
 */
package com.valtevel.woworker.ui.working_hours.wh_settings.wh_schedule;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import app.popup.PopupActivityView;
import app.popup.PopupItem;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import dialogs.DialogUtils;

import ui.schedule.InfoRowView;
import strings.StringDecoder;
import app.util.LanguageManager;

import databinding.ActivityWorkingHoursScheduleBinding;

public class WorkingHoursSettingsScheduleActivity extends BaseActivity implements WorkingHoursScheduleView {

    private ActivityWorkingHoursScheduleBinding binding;

    private WorkingHoursPresenter presenter;

    private MenuItem menuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityWorkingHoursScheduleBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The presenter must be built after setContentView, because its constructor already uses
        // binding.toolbar and binding.container through showTitle and getTimeslotContainer.
        this.presenter = new WorkingHoursSchedulePresenter(this, getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_reset, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Reset asks for confirmation first; only the positive button resets the configuration
        // from the service.
        if (item.getItemId() == R.id.menu_type) {
            DialogUtils
                .showConfirmDialog(
                    this,
                    LanguageManager.getString(StringDecoder.decode(-358389085262444L)),
                    LanguageManager.getString(StringDecoder.decode(-358290301014636L)),
                    LanguageManager.getString(StringDecoder.decode(-358200106701420L)),
                    LanguageManager.getString(StringDecoder.decode(-358161451995756L)),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.resetSchedule();
                        }
                    }
                );
        }

        // Every item falls through to the superclass, including after the reset dialog is shown.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean prepare = super.onPrepareOptionsMenu(menu);
        // menuItem is assigned only here, and setMenuItemVisible relies on this assignment.
        menuItem = menu.findItem(R.id.menu_type);

        Drawable icon = menuItem.getIcon();
        icon.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        // Visibility follows the presenter's isEditable result each time the menu is prepared.
        if (presenter.isEditable()) {
            menuItem.setVisible(true);
        } else {
            menuItem.setVisible(false);
        }
        return prepare;
    }

    @Override
    public Activity getActivity() {
        // Activity reference for dialogs and popups, as opposed to getContext, which gives the
        // application context used for the repository and InfoRowView.
        return WorkingHoursSettingsScheduleActivity.this;
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void showTitle(String title) {
        // The toolbar is set as the support action bar on every call, and the back indicator is
        // tinted with the primary color before being installed.
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (drawable != null) {
                drawable.setColorFilter(
                    AppUtils.primaryColor,
                    PorterDuff.Mode.SRC_ATOP
                );
                actionBar.setHomeAsUpIndicator(drawable);
            }
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0.0F);
        }
    }

    @Override
    public void showToast(String toastText) {
        // Despite its name, this shows the text in a modal progress dialog; the presenter's
        // startLoading calls it, and finishLoading hides the dialog.
        setLoadingMessage(toastText);
        showModalProgressDialog();
    }

    @Override
    public void showOptionsMenu(View view, ArrayList<PopupItem> items) {
        new PopupActivityView(getActivity(), view).setOptions(items);
    }

    @Override
    public LinearLayout getTimeslotContainer() {
        return binding.container;
    }

    @Override
    public void errorService(HappyException error) {
        handleException(error);
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public void showAdditionalInfo(String text) {
        InfoRowView rowView = new InfoRowView(getContext());
        rowView.setLabel(text);
        // Added to the same container as the day rows, after them, since populateWeekViews calls
        // this once the seven rows exist.
        binding.container.addView(rowView);
    }

    @Override
    public void setMenuItemVisible(boolean isVisible) {
        menuItem.setVisible(isVisible);
    }
}
