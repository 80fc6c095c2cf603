package com.valtevel.woworker.ui.working_hours.wh_settings.wh_schedule;

import android.app.AlertDialog;

import com.valtevel.woworker.beans.Timeslot;
import com.valtevel.woworker.beans.WorkingHoursConfig;

import java.util.ArrayList;

/**
 * Keeps the weekly schedule: the stored copy, and the server calls that change it.
 */
interface WorkingHoursRepository {
    /**
     * Receives the results of the server calls below.
     */
    void setView(WorkingHoursPresenter view);

    WorkingHoursConfig getConfig();

    void saveConfig(WorkingHoursConfig config);

    void resetSchedule();

    void deleteTimeslot(int id);

    /**
     * The dialog is handed over together with the timeslots it edited.
     */
    void saveTimeslots(ArrayList<Timeslot> timeslots, AlertDialog dialog);

    void saveDayStatus(int weekday, boolean isActive);
}
