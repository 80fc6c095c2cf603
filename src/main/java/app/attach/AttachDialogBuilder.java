package app.attach;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;

import com.apuntmedia.somapunt.R;

import display.DisplayUtils;

import java.util.ArrayList;

/**
 * Building this shows the dialog at once, because the constructor calls buildDialog().
 */
public class AttachDialogBuilder extends AlertDialog.Builder {

    private final ArrayList<Integer> optionTypes;
    private final AttachActions callback;
    private final int columnCount;
    private final int rowCount;
    private final int maxItems;
    private final int maxSize;
    private final boolean allowVideo;
    private final boolean allowAudio;
    private final int dialogWidth;

    GridLayout gridLayout;

    public AttachDialogBuilder(
            Context context,
            ArrayList<Integer> optionTypes,
            int columnCount,
            int rowCount,
            int maxItems,
            int maxSize,
            boolean allowVideo,
            boolean allowAudio,
            AttachActions callback
    ) {
        super(context);
        this.optionTypes = optionTypes;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.maxItems = maxItems;
        this.maxSize = maxSize;
        this.allowVideo = allowVideo;
        this.allowAudio = allowAudio;
        this.callback = callback;
        // The screen width is used both as the dialog width and as the total that is split evenly
        // across the grid columns.
        this.dialogWidth = DisplayUtils.getScreenWidth(context);
        buildDialog();
    }

    /**
     * creates grid layout of dialog
     */
    private void buildDialog() {

        final View dialogContainer = LayoutInflater.from(getContext())
                .inflate(R.layout.attach_view_container, null);

        this.setView(dialogContainer);

        // The dialog must be created and shown before its window is adjusted, since the window
        // attributes are copied from the live window.
        final AlertDialog dialog = this.create();
        dialog.show();

        final WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();

        final Window window = dialog.getWindow();

        if (window != null) {
            // Copies the current attributes first so that only gravity, width, dim and animation
            // change and every other window setting is kept.
            wlp.copyFrom(window.getAttributes());
            wlp.gravity = Gravity.BOTTOM;
            wlp.width = this.dialogWidth;
            wlp.dimAmount = 0.4f;
            wlp.windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setAttributes(wlp);
        }

        //remove the dimming behind the dialog and its background
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        this.gridLayout = dialogContainer.findViewById(R.id.layout_container);
        this.gridLayout.setColumnCount(this.columnCount);
        this.gridLayout.setRowCount(this.rowCount);

        // Cells are added in the order of optionTypes, so that list decides the grid order.
        for (int optionType : this.optionTypes) {
            AttachOptionView optionView = new AttachOptionView(
                    getContext(),
                    dialog,
                    optionType,
                    this.maxItems,
                    this.maxSize,
                    this.allowVideo,
                    this.allowAudio,
                    callback
            );

            // Each cell gets an equal share of the width, for example 1080 / 3 = 360 px; a
            // columnCount of zero throws ArithmeticException.
            optionView.setLayoutParams(new ViewGroup.LayoutParams(this.dialogWidth/this.columnCount, ViewGroup.LayoutParams.WRAP_CONTENT));

            this.gridLayout.addView(optionView);
        }

        // A dismissal from outside ends in callback.onDialogDismissed(). A cell click only hides
        // the dialog, so the picker stays open for the result of what the cell launched.
        dialog.setOnDismissListener(this::onDismissed);
    }

    private void onDismissed(DialogInterface di) {
        callback.onDialogDismissed();
    }
}
