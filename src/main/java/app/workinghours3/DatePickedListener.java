/*
 * Records the date chosen in the date picker opened by WorkingHoursDialog into the shared selected
 * Calendar. It then opens a 24-hour time picker, preset to the current hour and minute, whose
 * TimePickedListener completes that same Calendar.
 */
package app.workinghours3;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;

import com.apuntmedia.somapunt.R;

import java.util.Calendar;

class DatePickedListener implements DatePickerDialog.OnDateSetListener {

    final WorkingHoursDialog dialog;
    final Calendar selected;
    final Calendar now;

    DatePickedListener(final WorkingHoursDialog dialog, final Calendar selected, final Calendar now){
        this.dialog = dialog;
        this.selected = selected;
        this.now = now;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        selected.set(year, monthOfYear, dayOfMonth);
        TimePickerDialog timePickerDialog = new TimePickerDialog(dialog.activity, R.style.DialogTheme, new TimePickedListener(this), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }
}
