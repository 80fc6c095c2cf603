/*
 * Builds the row for one day of a working-hours schedule: a header with the day name, plus the
 * day's total duration when it is positive, followed by one TimeslotView per timeslot of that day.
 * The row takes the primary color when the day has timeslots and grey otherwise. For working hours
 * of type 1 it also shows an on/off switch and an add button, both reporting to the
 * ScheduleActionListener that it also passes to each TimeslotView.
 */
package ui.schedule;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.valtevel.woworker.beans.Timeslot;
import com.valtevel.woworker.beans.WorkingHoursConfig;

import java.util.ArrayList;

import app.util.LanguageManager;

import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import callbacks.ScheduleActionListener;

import app.databinding.DayScheduleBinding;

public class DayScheduleView extends LinearLayout {
    private DayScheduleBinding binding;
    private Activity activity;
    private WorkingHoursConfig workingHours;
    /**
     * dayIndex is 1-based, because it selects dayNames[dayIndex - 1]. Valid values therefore run
     * from 1 to 7 for the seven names.
     */
    private int dayIndex;
    private String[] dayNames;
    private ScheduleActionListener listener;


    public DayScheduleView(Activity activity, WorkingHoursConfig workingHours, int dayIndex, ScheduleActionListener listener) {
        super(activity);
        this.activity = activity;
        this.workingHours = workingHours;
        this.dayIndex = dayIndex;
        this.listener = listener;

        // Localized day names from LanguageManager; position 0 belongs to dayIndex 1.
        dayNames = new String[]{
                LanguageManager.getString(StringDecoder.decode(-205329335734892L)),
                LanguageManager.getString(StringDecoder.decode(-205273501160044L)),
                LanguageManager.getString(StringDecoder.decode(-205239141421676L)),
                LanguageManager.getString(StringDecoder.decode(-205230551487084L)),
                LanguageManager.getString(StringDecoder.decode(-205183306846828L)),
                LanguageManager.getString(StringDecoder.decode(-205161832010348L)),
                LanguageManager.getString(StringDecoder.decode(-205114587370092L)),
        };
        init();
    }

    private void addTimeslots() {
        // The day key is dayIndex passed through AppUtils.getNextValue and then getPreviousValue.
        // updateTotalDuration builds the same key, so both read the same day.
        ArrayList<Timeslot> timeslots = workingHours.getTimeslotsByDay(AppUtils.getPreviousValue(AppUtils.getNextValue(dayIndex)));
        // A day with no timeslots gets the grey empty state, which also hides the add button.
        if (timeslots.size()>0) {
            showActive();
            for (Timeslot timeslot : timeslots) {
                TimeslotView timeslotView = new TimeslotView(this.activity, timeslot, dayIndex, workingHours.getType(),listener);
                binding.timeslotContainer.addView(timeslotView);
            }
        }else{
            showEmpty();
        }
    }



    private void init(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(StringDecoder.decode(-205093112533612L));

        binding = DayScheduleBinding.inflate(inflater, this, true);

        // Order matters: updateEditSwitch shows the switch and the add button first, and
        // addTimeslots then sets the switch state and colors, with showEmpty hiding the add button
        // again.
        updateTotalDuration();
        updateEditSwitch();
        addTimeslots();

    }


    private void updateTotalDuration() {
        long totalTime = workingHours.getTotalDayDuration(AppUtils.getPreviousValue(AppUtils.getNextValue(dayIndex)));
        if (totalTime > 0) {
            String sufix = StringDecoder.decode(-217063186387564L);
            // The header is the day name, a separator, the formatted total and a suffix; a total
            // of zero or less shows the name alone.
            String time = dayNames[dayIndex - 1 ] + StringDecoder.decode(-217119020962412L)+AppUtils.formatDuration(totalTime)  + sufix;
            binding.dayText.setText(time);
        } else {
            binding.dayText.setText(dayNames[dayIndex -1]);
        }
    }

    private void updateEditSwitch() {

        if (workingHours.getType() == 1) {
            binding.daySwitch.setVisibility(View.VISIBLE);
            binding.daySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // On is tinted with the primary color and off with grey; the listener then
                    // receives the new state for this dayIndex.
                    if (isChecked) {
                        AppUtils.tintSwitch(binding.daySwitch, AppUtils.primaryColor);
                    } else {
                        AppUtils.tintSwitch(binding.daySwitch, Color.GRAY);
                    }
                    listener.setDayStatus(dayIndex,isChecked);
                }
            });
            binding.addButton.setVisibility(View.VISIBLE);
            String label = StringDecoder.decode(-217054596452972L) + LanguageManager.getString(StringDecoder.decode(-217084661224044L));
            binding.addButton.setText(label);
            binding.addButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddTimeslot(dayIndex);
                }
            });

        } else {
            // Other types get a read-only row with neither a switch nor an add button.
            binding.daySwitch.setVisibility(View.GONE);
            binding.addButton.setVisibility(View.GONE);
        }
    }

    private void showEmpty() {
        binding.dayText.setTextColor(Color.GRAY);
        binding.daySwitch.setCheckedOptionally(false, false);
        AppUtils.tintSwitch(binding.daySwitch,Color.GRAY);
        binding.addButton.setVisibility(View.GONE);
    }

    private void showActive() {
        binding.dayText.setTextColor(AppUtils.primaryColor);
        binding.daySwitch.setCheckedOptionally(true, false);
        AppUtils.tintSwitch(binding.daySwitch,AppUtils.primaryColor);
        binding.addButton.setTextColor(AppUtils.primaryColor);
    }
}
