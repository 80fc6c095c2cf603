package dialogs;

import java.util.Date;

/**
 * What a date field hears from its pickers: the day chosen in FormDatePickerDialog and the time
 * label chosen in OptionPickerDialog.
 */
public interface DatePickerListener {

    void setDate(Date date);

    /**
     * The time comes as the label picked in the list, not as a Date.
     */
    void setTime(String time);
}
