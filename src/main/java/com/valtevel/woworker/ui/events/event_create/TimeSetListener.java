package com.valtevel.woworker.ui.events.event_create;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Finishes the date selection. It sets the chosen time and asks the presenter to check the
 * resulting start and end pair.
 */
class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final DateSetListener dateListener;

    TimeSetListener(DateSetListener dateSetListener) {
        this.dateListener = dateSetListener;
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        // Seconds and milliseconds stay as they were when the calendar was created in
        // showDatePicker.
        dateListener.activity.calendar.set(Calendar.HOUR_OF_DAY, hour);
        dateListener.activity.calendar.set(Calendar.MINUTE, minute);

        // Ahora comprobamos las fechas con el presenter
        if (dateListener.target == 0) {
            // Si hemos establecido la fecha de inicio:
            dateListener.activity.presenter.checkDate(dateListener.activity.calendar.getTime(), dateListener.activity.endDate, dateListener.target);
        } else {
            // Si hemos establecido la fecha de fin:
            dateListener.activity.presenter.checkDate(dateListener.activity.startDate, dateListener.activity.calendar.getTime(), dateListener.target);
        }
    }
}
