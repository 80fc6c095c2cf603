/*
 * Shows a list dialog of time labels and sends the label the user taps to the listener's setTime.
 * Labels must be set before show().
 */
package dialogs;

import androidx.appcompat.app.AlertDialog;

import com.valtevel.woworker.BaseActivity;

import java.util.ArrayList;

/**
 * List of time labels for a date-time field; the chosen label goes to the listener's setTime.
 */
public class OptionPickerDialog {

    private final BaseActivity activity;
    private final String title;
    private final DatePickerListener listener;
    private ArrayList<String> options = new ArrayList<>();

    public OptionPickerDialog(BaseActivity activity, String title, DatePickerListener listener) {
        this.activity = activity;
        this.title = title;
        this.listener = listener;
    }

    public void setOptions(ArrayList<String> options) {
        // The list is kept as given and read again on each show and tap.
        this.options = options;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(options.toArray(new String[0]), (dialog, which) -> listener.setTime(options.get(which)))
                .show();
    }
}
