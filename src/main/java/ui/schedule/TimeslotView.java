/*
 * Shows one timeslot as a single line of start and end hours. Each hour is inserted into a
 * localized template, the two are joined by a separator, and the first character is capitalized.
 * In mode 1 an action button, tinted with the normal text color, forwards clicks with the timeslot
 * and position to the ScheduleActionListener; other modes hide the button.
 */
package ui.schedule;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Timeslot;

import app.util.LanguageManager;

import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import callbacks.ScheduleActionListener;

import app.databinding.TimeslotBinding;

public class TimeslotView extends LinearLayout {
    private TimeslotBinding binding;
    private Activity activity;
    private Timeslot timeslot;
    /**
     * Receives dayIndex from DayScheduleView, so it identifies the day, not the slot's place in
     * the list.
     */
    private int position;
    private int mode;
    private ScheduleActionListener listener;

    public TimeslotView(Activity activity, Timeslot timeslot, int position, int mode, ScheduleActionListener listener) {
        super(activity);
        this.activity = activity;
        this.timeslot = timeslot;
        this.position = position;
        this.mode = mode;
        this.listener = listener;
        setup();
    }


    private void setup() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(StringDecoder.decode(-205449594819180L));
        binding = TimeslotBinding.inflate(inflater, this, true);

        String formattedIn = AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-205380875342444L)), timeslot.getHourIn());
        String formattedOut = AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-205363695473260L)), timeslot.getHourOut());
        String hours = formattedIn + StringDecoder.decode(-205337925669484L) + formattedOut;
        // Only the first character is upper-cased, so the joined text must not be empty here.
        hours = hours.substring(0, 1).toUpperCase() + hours.substring(1);
        binding.hoursText.setText(hours);

        if (mode == 1) {
            binding.actionButton.setVisibility(View.VISIBLE);
            // The resource color text_normal is applied with SRC_ATOP, which recolors the button's
            // drawn pixels while keeping their shape.
            binding.actionButton.setColorFilter(activity.getResources().getColor(R.color.text_normal), PorterDuff.Mode.SRC_ATOP);
           binding.actionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.showTimeslotOptions(v,timeslot,position);
                }
            });
        } else {
            binding.actionButton.setVisibility(View.GONE);
        }
    }

}
