/*
 * Builds a bottom-anchored dialog in which the user picks a working-hours incidence and types a
 * comment for the current interval. The constructor fixes the width and builds the layout:
 * buttons, then the spinner, then the existing selection, which needs the spinner's adapter. The
 * spinner starts with a placeholder entry, id -1, that cannot be saved. Save sets the comment on
 * the chosen incidence and hands it to the WorkingHoursDialog listener. Delete asks for
 * confirmation and then has the listener clear the incidence. show() must be called first, since
 * every close path dismisses the dialog it stores.
 */
package app.workinghours3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.model.WorkingHours;
import app.util.LanguageManager;
import bindings.WorkingHourDialogBinding;
import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.WorkingHourIncidence;
import com.valtevel.woworker.utils.AppUtils;
import strings.StringDecoder;
import dialogs.DialogUtils;
import display.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class IncidenceDialog extends AlertDialog.Builder {

    private WorkingHourDialogBinding binding;

    private final Activity activity;
    private final WorkingHours workingHours;
    private final WorkingHoursDialog listener;

    private final int dialogWidth;
    private final boolean readOnly;

    private AlertDialog dialog;
    private List<WorkingHourIncidence> incidences;

    public IncidenceDialog(Activity activity, WorkingHours workingHours, boolean readOnly, WorkingHoursDialog listener) {
        super(activity);

        this.activity = activity;
        this.workingHours = workingHours;
        this.readOnly = readOnly;
        this.listener = listener;
        // Integer math, multiplied first so that 95/100 does not round to 0: a 1080-wide screen
        // gives 1080 * 95 / 100 = 1026.
        this.dialogWidth = DisplayUtils.getScreenWidth(activity) * 95 / 100;
        this.initLayout();
    }

    private void initLayout() {
        binding = WorkingHourDialogBinding.inflate(LayoutInflater.from(activity), null, false);
        setView(binding.getRoot());
        setupButtons();
        setupIncidenceSpinner();
        // Runs after setupIncidenceSpinner, because setting a selection needs the adapter in
        // place.
        fillExistingSelection();

        // Both listeners do nothing; closing is handled by the button handlers.
        setOnDismissListener(IncidenceDialog::onDialogDismissed);
        setOnCancelListener(IncidenceDialog::onDialogCancelled);
    }

    private void setupIncidenceSpinner() {
        // The list is rebuilt on each call and also backs findSelectedIndex and the adapter's row
        // lookups.
        incidences = new ArrayList<>();
        WorkingHourIncidence labelIncidence = new WorkingHourIncidence();
        // Id -1 marks the prompt entry, and saveSelection refuses it.
        labelIncidence.setId(-1);
        labelIncidence.setName(LanguageManager.getString(StringDecoder.decode(-334822599709292L)));
        incidences.add(labelIncidence);

        for (WorkingHourIncidence incidence : workingHours.getConfig().getIncidences()) {
            // TYPE_DEFERRED_DATE incidences are left out of the spinner.
            if (incidence.getType() != WorkingHourIncidence.TYPE_DEFERRED_DATE) {
                incidences.add(incidence);
            }
        }

        // Both overrides replace the row text with the incidence name and style it in the primary
        // color. They cast the row to TextView, so the layout's root must be a TextView. Only the
        // closed view is centered.
        ArrayAdapter<WorkingHourIncidence> adapter = new ArrayAdapter<WorkingHourIncidence>(activity, R.layout.working_hours_incidence_type_view, incidences) {
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setText(incidences.get(position).getName());
                tv.setTextSize(16);
                tv.setTextColor(AppUtils.primaryColor);

                return view;
            }

            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setText(incidences.get(position).getName());
                tv.setTextSize(16);
                tv.setTextColor(AppUtils.primaryColor);
                tv.setGravity(Gravity.CENTER);

                return view;
            }
        };

        binding.incidenceSpinner.setAdapter(adapter);
    }

    private void onDiscardConfirmed(DialogInterface dialogInterface, int which) {

        onDismissed();
    }

    private void onDismissed() {
        listener.clearIncidence();
        dialog.dismiss();
    }

    /**
     * Returns the index among the filtered spinner entries after the placeholder, and -1 when
     * nothing matches; the last match wins.
     */
    private int findSelectedIndex() {
        int selectedIndex = -1;
        // Starts at 1 to skip the placeholder. With entries [placeholder, A, B] and B's id
        // selected, i = 2 matches and 1 is returned. The interval and its selected incidence must
        // not be null.
        for (int i = 1; i < incidences.size(); i++) {
            WorkingHourIncidence selected = incidences.get(i);
            if (selected.getId() == workingHours.getInterval().getSelectedIncidence().getId()) {
                selectedIndex = i - 1;
            }
        }

        return selectedIndex;
    }

    private static void onDialogDismissed(DialogInterface dialog) {
    }

    private static void onDialogCancelled(DialogInterface dialog) {
    }

    private void fillExistingSelection() {
        // Nothing is prefilled unless the interval already has an incidence, and the delete button
        // appears only when editing is allowed.
        if (workingHours.getInterval() != null && workingHours.getInterval().existsSelectedIncidence()) {
            if (!this.readOnly) {
                binding.deleteButton.setVisibility(View.VISIBLE);
            }

            // Seleccionar incidencia
            if (workingHours.getConfig().getIncidences() != null && workingHours.getConfig().getIncidences().size() > 0) {
                // The +1 skips the placeholder entry, e.g. index 2 becomes spinner position 3 and
                // -1 selects the placeholder.
                binding.incidenceSpinner.setSelection(findSelectedIndex() + 1);
            }

            // Rellenar comentario (si aplica)
            binding.commentInput.setText(workingHours.getInterval().getSelectedIncidence().getComment());
            // Puts the cursor after the restored comment.
            binding.commentInput.setSelection(binding.commentInput.getText().length());
        }
    }


    private void setupButtons() {
        String hintPrefix = StringDecoder.decode(-334882729251436L);
        String hintLabel = LanguageManager.getString(StringDecoder.decode(-334874139316844L));
        // The hint is the localized label between a fixed prefix and suffix.
        binding.commentInput.setHint(hintPrefix + hintLabel + StringDecoder.decode(-334844074545772L));

        // Delete does not clear at once; it opens a confirmation first.
        binding.deleteButton.setOnClickListener(this::onBackClick);

        binding.closeButton.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        binding.closeButton.setOnClickListener(this::onCloseClick);

        binding.saveButton.setText(LanguageManager.getString(StringDecoder.decode(-334869844349548L)));
        binding.saveButton.setColorButton(AppUtils.primaryColor);
        binding.saveButton.setClickListener(this::onSaveClick);
    }

    private void saveSelection() {
        WorkingHourIncidence selected = (WorkingHourIncidence) binding.incidenceSpinner.getSelectedItem();
        // If the placeholder is still selected, the user gets a toast and the dialog stays open.
        if (selected.getId() == -1) {
            Toast.makeText(activity, LanguageManager.getString(StringDecoder.decode(-338026645312108L)), Toast.LENGTH_SHORT).show();
        } else {
            // Establecer comentario (si aplica)
            selected.setComment(binding.commentInput.getText().toString());

            // The comment is set on the chosen entry itself before it goes to the listener.
            listener.selectIncidence(selected);
            dialog.dismiss();
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public AlertDialog show() {

        // Keeps the shown dialog so the click handlers can dismiss it.
        dialog = super.show();

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // The rounded rectangle replaces the window background; the radius is in pixels.
        shape.setCornerRadius(20);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(shape);
        }

        // Alinear abajo
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        // Copying the current attributes keeps everything except gravity, width and animation as
        // the system set it.
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.gravity = Gravity.BOTTOM;
        wmlp.width = dialogWidth;
        wmlp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(wmlp);

        return dialog;
    }

    private void onBackClick(View view) {
        // Confirming runs onDiscardConfirmed, which clears the incidence and closes this dialog.
        // The cast needs the activity to be a BaseActivity.
        DialogUtils.showConfirmDialog((BaseActivity) activity,
                LanguageManager.getString(StringDecoder.decode(-337910681195116L)),
                LanguageManager.getString(StringDecoder.decode(-337872026489452L)),
                LanguageManager.getString(StringDecoder.decode(-337807601980012L)),
                LanguageManager.getString(StringDecoder.decode(-337768947274348L)),
                this::onDiscardConfirmed);
    }

    private void onCloseClick(View view) {
        // Closing leaves the listener untouched, unlike delete.
        dialog.dismiss();
    }

    private void onSaveClick(View view) {
        saveSelection();
    }

}
