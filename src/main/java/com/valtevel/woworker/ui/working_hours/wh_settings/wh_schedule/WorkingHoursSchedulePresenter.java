/*
 * Runs the weekly working-hours screen. It reads the stored configuration, sets a title with the
 * total week duration, and fills the view's container with one row per weekday plus an optional
 * info row. Actions from the rows, the popup menu and the picker dialog become repository
 * requests. Results come back through onConfigChanged and onDayStatusChanged, which store the new
 * config locally and rebuild the rows, or through errorService and finishLoading.
 */
package com.valtevel.woworker.ui.working_hours.wh_settings.wh_schedule;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import callbacks.ScheduleActionListener;
import app.popup.PopupItem;
import app.timeslot.ui.TimeslotPickerDialog;
import strings.StringDecoder;
import app.util.LanguageManager;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Timeslot;
import com.valtevel.woworker.beans.WorkingHoursConfig;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import popupoption.PopupOptionType;

import java.util.ArrayList;

import dialogs.DialogUtils;

import ui.schedule.DayScheduleView;

class WorkingHoursSchedulePresenter implements WorkingHoursPresenter, ScheduleActionListener {

    private final WorkingHoursScheduleView view;
    private final WorkingHoursRepository model;
    /**
     * Current configuration, replaced by each repository result and read by isEditable,
     * populateWeekViews and confirmTimeslots.
     */
    private WorkingHoursConfig config;

    public WorkingHoursSchedulePresenter(WorkingHoursScheduleView view, Intent intent) {
        this.view = view;
        this.model = new WorkingHoursScheduleRepository(view.getContext());
        // The repository reports results only while a view is set, so this has to happen before
        // any request is made.
        this.model.setView(this);
        // Starts from the locally stored config; nothing is fetched until a reset is requested.
        config = model.getConfig();

        // The title joins a translated label, decoded text pieces and the formatted total week
        // duration, and is rebuilt the same way in onConfigChanged and onDayStatusChanged.
        view.showTitle(
            LanguageManager.getString(StringDecoder.decode(-357697595527788L))
            + StringDecoder.decode(-357676120691308L)
            + AppUtils.formatDuration(config.getTotalWeekDuration())
            + StringDecoder.decode(-357620286116460L)
        );

        populateWeekViews();
    }

    /**
     * Clearing the container first lets this run repeatedly without duplicate rows; days are
     * passed as 1 to 7, and the info row, if any, comes after day 7.
     */
    private void populateWeekViews() {
        view.getTimeslotContainer().removeAllViews();
        for (int i = 1; i <= 7; i++) {
            DayScheduleView scheduleView = new DayScheduleView(view.getActivity(), config, i, this);
            view.getTimeslotContainer().addView(scheduleView);
        }
        if (!TextUtils.isEmpty(config.getAdditionalInfo())) {
            view.showAdditionalInfo(config.getAdditionalInfo());
        }
    }

    private void showTimeslotDialog(Timeslot timeslot, int day) {
        new TimeslotPickerDialog(view.getActivity(), day, timeslot, this).show();
    }

    @Override
    public void showTimeslotOptions(View anchorView, Timeslot timeslot, int weekday) {
        ArrayList<PopupItem> options = new ArrayList<>();
        // Each callback closes over this slot and weekday, so the chosen action applies to the
        // slot the menu was opened for.
        options.add(new PopupItem(PopupOptionType.OPTION_EDIT, null, value -> editTimeslot(timeslot, weekday, value)));
        options.add(new PopupItem(PopupOptionType.OPTION_DELETE, null, value -> deleteTimeslot(timeslot, value)));

        view.showOptionsMenu(anchorView, options);
    }

    @Override
    public void confirmTimeslots(ArrayList<Timeslot> items, Timeslot timeslot, AlertDialog dialog) {
        // Example: two picked slots for weekday 3, where day 3 already holds A and B, give
        // picked1, A, B, picked2, so the request carries every slot of each touched day; when
        // editing A, entries whose id equals A's are then dropped.
        ArrayList<Timeslot> allTimeslots = new ArrayList<>();
        ArrayList<Integer> addedDays = new ArrayList<>();

        // Collect the given timeslots together with the existing ones of their days
        for (Timeslot item : items) {
            allTimeslots.add(item);

            ArrayList<Timeslot> dayTimeSlots = new ArrayList<>();
            // Each day's existing slots are added only once, even if several items share that weekday.
            dayTimeSlots = config.getTimeslotsByDay(item.getWeekday());
            if (dayTimeSlots.size() > 0 && !addedDays.contains(item.getWeekday())) {
                allTimeslots.addAll(dayTimeSlots);
            }
            addedDays.add(item.getWeekday());
        }

        // Remove the current selected timeslot
        ArrayList<Timeslot> backupTimeslots = new ArrayList<>();
        backupTimeslots.addAll(allTimeslots);

        if (timeslot != null) {
            // Looping over the copy lets entries leave allTimeslots without disturbing the
            // iteration.
            for (Timeslot item : backupTimeslots) {
                if (item.getId() == timeslot.getId()) {
                    allTimeslots.remove(item);
                }
            }
        }

        // The dialog is handed on so the repository can dismiss it once a configuration comes
        // back.
        model.saveTimeslots(allTimeslots, dialog);
    }

    @Override
    public void onConfigChanged(WorkingHoursConfig config) {
        // Set first because isEditable and populateWeekViews read the field, not the parameter.
        this.config = config;
        model.saveConfig(config);
        view.setMenuItemVisible(isEditable());
        view.showTitle(
            LanguageManager.getString(StringDecoder.decode(-357525796835948L))
                + StringDecoder.decode(-357504321999468L)
                + AppUtils.formatDuration(config.getTotalWeekDuration())
                + StringDecoder.decode(-357448487424620L)
        );
        populateWeekViews();
    }

    @Override
    public void onAddTimeslot(int weekday) {
        new TimeslotPickerDialog(view.getActivity(), weekday, null, this).show();
    }

    @Override
    public void onDayStatusChanged(WorkingHoursConfig config, int day, boolean status) {
        this.config = config;
        model.saveConfig(config);
        view.setMenuItemVisible(isEditable());
        view.showTitle(
            LanguageManager.getString(StringDecoder.decode(-357646055920236L))
            + StringDecoder.decode(-357555861607020L)
            + AppUtils.formatDuration(config.getTotalWeekDuration())
            + StringDecoder.decode(-357568746508908L)
        );
        // If the day was enabled and it has no timeslots, request one
        if (status) {
            // The weekday goes through AppUtils.getNextValue and then getPreviousValue before the
            // lookup, the same conversion the repository applies when sending a day status.
            if (
                this.config.getTimeslotsByDay(AppUtils.getPreviousValue(AppUtils.getNextValue(day))).size() == 0
            ) {
                new TimeslotPickerDialog(view.getActivity(), day, null, this).show();
            }
        }
        populateWeekViews();
    }

    /**
     * Editing reopens the picker with the chosen slot, while adding passes null; confirmTimeslots
     * drops matching slots only when given a non-null one.
     */
    private void editTimeslot(Timeslot timeslot, int day, Bundle data) {
        showTimeslotDialog(timeslot, day);
    }

    private void deleteTimeslot(Timeslot timeslot, Bundle data) {
        confirmDelete(timeslot.getId());
    }

    private void confirmDelete(int timeslotId) {
        // The repository is asked to delete the id only from the dialog's confirm button.
        DialogUtils
            .showConfirmDialog(
                (BaseActivity) view.getActivity(),
                LanguageManager.getString(StringDecoder.decode(-357474257228396L)),
                LanguageManager.getString(StringDecoder.decode(-357418422653548L)),
                LanguageManager.getString(StringDecoder.decode(-357349703176812L)),
                LanguageManager.getString(StringDecoder.decode(-358410560098924L)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        model.deleteTimeslot(timeslotId);
                    }
                }
            );
    }

    @Override
    public void resetSchedule() {
        model.resetSchedule();
    }

    @Override
    public void setDayStatus(int weekday, boolean status) {
        // On a non-null result the repository calls onDayStatusChanged with this same weekday and
        // status, carried in a Bundle.
        model.saveDayStatus(weekday, status);
    }

    @Override
    public void errorService(HappyException error) {
        view.errorService(error);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void startLoading(String toastText, boolean cancelable) {
        // In the activity, showToast puts this text in a modal progress dialog, which
        // finishLoading hides.
        view.showToast(toastText);
    }

    @Override
    public boolean isEditable() {
        // The schedule is editable only when timeslotModified is 1 and the type is TYPE_FLEXIBLE.
        return
        config.getTimeslotModified() == 1
            &&
            config.getType() == WorkingHoursConfig.TYPE_FLEXIBLE;
    }
}
