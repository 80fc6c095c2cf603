/*
 * Completes the date-then-time pick by setting hour and minute on the Calendar shared through the
 * parent DatePickedListener. It offers that Calendar to the dialog as selectedCalendar and then
 * tells the dialog which parts to redraw.
 */
package app.workinghours3;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class TimePickedListener implements TimePickerDialog.OnTimeSetListener {

    final DatePickedListener parent;

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        parent.selected.set(Calendar.HOUR_OF_DAY, hour);
        parent.selected.set(Calendar.MINUTE, minute);

        // isTimeValid reads selectedCalendar, so the candidate must be assigned before the check
        // runs. On failure the dialog has already shown its alert, and the pick is cleared again.
        parent.dialog.selectedCalendar = parent.selected;

        boolean valid = parent.dialog.isTimeValid();

        if (!valid)
            parent.dialog.selectedCalendar = null;

        if (parent.dialog.workingHours.isClockedIn()) {

            // In change-time mode a valid pick redraws only the time cells and the slider, while
            // an invalid one restores the default time through updateCurrentDate. Otherwise the
            // dialog does a full refresh when clocked in, or rebuilds only the slider when clocked
            // out.
            if (parent.dialog.changingTime) {
                if (valid)
                    parent.dialog.refreshTimes();
                else
                    parent.dialog.updateCurrentDate();
            } else
                parent.dialog.refresh();
        } else {

            if (parent.dialog.changingTime) {
                if (valid)
                    parent.dialog.refreshTimes();
                else
                    parent.dialog.updateCurrentDate();
            } else
                parent.dialog.addStatusButton();

        }

    }

    TimePickedListener(final DatePickedListener parent) {
        this.parent = parent;
    }

}
