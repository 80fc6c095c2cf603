/*
 * Takes the day picked in the event date picker, stores it in the activity's shared calendar and
 * then opens a 24-hour time picker, whose TimeSetListener completes the calendar and has the
 * presenter check it.
 */
package com.valtevel.woworker.ui.events.event_create;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;

import com.apuntmedia.somapunt.R;

import java.util.Calendar;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final AddEventActivity activity;
    final int target;
    final Calendar now;

    DateSetListener(AddEventActivity activity, int target, Calendar now) {
        this.activity = activity;
        this.target = target;
        this.now = now;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        activity.calendar.set(year, month, day);
        // For an end date with a start date set, now was moved 30 minutes ahead, so 10:15 is
        // proposed as 10:45.
        TimePickerDialog mTimePicker = new TimePickerDialog(activity, R.style.DialogTheme, new TimeSetListener(this),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        mTimePicker.show();
    }
}
