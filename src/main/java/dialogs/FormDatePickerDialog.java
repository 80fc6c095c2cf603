/*
 * Wraps an Android DatePickerDialog that opens on today's date and has an OK button wired to
 * onPick. setDateFilter stores the filter and narrows the picker's range, and setSelectedDate
 * moves the picker to a given day. When OK is pressed, onPick reads the picked day back, checks it
 * against the filter set earlier, and passes it to the listener if the filter allows it.
 */
package dialogs;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.valtevel.woworker.BaseActivity;

import java.util.Calendar;
import java.util.Date;

import app.util.calendar.GenericFieldDateFilter;

/**
 * Date picker of the form's date fields. The filter bounds the days offered; a day the filter does
 * not allow is not passed on. With closeOnPick false the dialog stays until close() is called
 * (the date-time field closes it once a time is chosen).
 */
public class FormDatePickerDialog {

    private final DatePickerDialog dialog;
    private final DatePickerListener listener;
    private final boolean closeOnPick;
    private GenericFieldDateFilter filter;

    public FormDatePickerDialog(BaseActivity activity, String title, DatePickerListener listener, boolean closeOnPick, int color) {
        this.listener = listener;
        this.closeOnPick = closeOnPick;
        Calendar today = Calendar.getInstance();
        // The date-set callback is null, so the picked day is read from the picker in onPick
        // rather than handed over by the dialog.
        dialog = new DatePickerDialog(activity, null, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(android.R.string.ok), (d, which) -> onPick());
        // The positive button only exists once the dialog is shown, so its colour is set in the
        // show listener.
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color));
    }

    private void onPick() {
        Calendar calendar = Calendar.getInstance();
        // Clearing drops the current time of day, so picking 5 March gives 5 March 00:00:00.000 in
        // the default time zone.
        calendar.clear();
        calendar.set(dialog.getDatePicker().getYear(), dialog.getDatePicker().getMonth(), dialog.getDatePicker().getDayOfMonth());
        Date date = calendar.getTime();
        if (filter == null || filter.isSelectable(date)) {
            listener.setDate(date);
        }
        // When this is false, closing is left to whoever later calls close().
        if (closeOnPick) {
            close();
        }
    }

    public void setDateFilter(GenericFieldDateFilter filter) {
        this.filter = filter;
        // The filter must not be null here, or getMinDate throws. A null bound leaves the picker's
        // existing limit in place.
        Date min = filter.getMinDate();
        Date max = filter.getMaxDate();
        if (min != null) {
            dialog.getDatePicker().setMinDate(min.getTime());
        }
        if (max != null) {
            dialog.getDatePicker().setMaxDate(max.getTime());
        }
    }

    public void setSelectedDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar's zero-based month is passed straight through, which matches what the picker
        // expects.
        dialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void show() {
        dialog.show();
    }

    public void close() {
        dialog.dismiss();
    }
}
