package com.valtevel.woworker.customviews;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.ArrayList;

/**
 * A list of actions shown in a dialog. A chosen option goes to the listener; the dialog closes
 * when the listener returns true.
 */
public class ActionListDialog {

    public interface ActionOptionListener {
        boolean onOptionSelected(ActionOption option);
    }

    private ActionListDialog() {
    }

    public static AlertDialog show(Activity activity, final ArrayList<ActionOption> options, final ActionOptionListener listener) {
        // Labels keep the order of options, so the tapped index maps straight back into options.
        String[] labels = new String[options.size()];
        for (int i = 0; i < options.size(); i++) {
            labels[i] = options.get(i).getLabel();
        }
        final AlertDialog[] holder = new AlertDialog[1];
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(labels, (dialog, which) -> {
            // With no listener every tap closes the dialog; a listener that returns false keeps it
            // open for another choice.
            if (listener == null || listener.onOptionSelected(options.get(which))) {
                dialog.dismiss();
            }
        });
        // Returned so the caller can close or inspect the dialog later.
        holder[0] = builder.create();
        holder[0].show();
        return holder[0];
    }
}
