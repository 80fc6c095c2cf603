package callbacks;

import android.app.AlertDialog;
import android.view.View;

import com.valtevel.woworker.beans.Timeslot;

import java.util.ArrayList;

/**
 * What the weekly schedule's day rows, slots and slot picker report: a day switched on or off, a
 * slot to add, a tapped slot and the slots picked in the dialog.
 */
public interface ScheduleActionListener {
    /**
     * true switches the weekday on, false switches it off.
     */
    void setDayStatus(int weekday, boolean status);

    void onAddTimeslot(int weekday);

    void showTimeslotOptions(View anchorView, Timeslot timeslot, int weekday);

    /**
     * The picked slots come together with the dialog they were picked in.
     */
    void confirmTimeslots(ArrayList<Timeslot> items, Timeslot timeslot, AlertDialog dialog);
}
