/*
 * Renders a date-and-time form field as a tinted calendar icon and a one-line label inside a
 * bordered row, with a badge view constrained underneath for errors and badges. bind stores the
 * GenericField, sets the section's visibility and wires taps, and a tap opens FormDatePickerDialog
 * with a filter built from buildOptions. The picked day comes back through setDate, which narrows
 * the slots to time labels and either applies a single label at once or offers them in
 * OptionPickerDialog. setTime merges hour and minute into the stored date, shows it and notifies
 * the controller, and getAnswer turns that date into an ISO value tagged with the field id and
 * current alias.
 */
package app.form.fields;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.GenericFormBadge;

import app.form.FieldHolder;
import app.form.FieldSectionView;
import app.form.FormController;
import app.util.AppHelper;
import app.util.DateUtils;
import app.util.LanguageManager;
import app.util.calendar.GenericFieldDateFilter;

import strings.StringDecoder;
import dialogs.FormDatePickerDialog;
import dialogs.DatePickerListener;
import dialogs.OptionPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import databinding.DateFieldBinding;

/**
 * Implements DatePickerListener so it can pass itself to both picker dialogs as their callback
 * target.
 */
public class DateTimeField implements FieldHolder, DatePickerListener {

    private final DateFieldBinding binding;
    private GenericField field;
    private final FormController controller;
    private final FieldSectionView sectionView;
    /**
     * Alias sent with every answer; it starts as a decoded constant and is replaced by a random
     * UUID in regenerateAlias.
     */
    private String alias = StringDecoder.decode(-182797937300076L);
    /**
     * Id of the FieldBadgeView added in addContainer, kept so setError and setBadge can find that
     * view under the root again.
     */
    private int viewId;

    /**
     * Date picker created in openField; setTime closes it, so openField has to run before any time
     * is applied.
     */
    private FormDatePickerDialog dialog;
    /**
     * Selected date and time; null until setDate or setAnswer runs, in which case getAnswer falls
     * back to its default value.
     */
    private Date date;

    public DateTimeField(Context context, FormController controller, FieldSectionView sectionView) {
        this.controller = controller;
        this.sectionView = sectionView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(-182802232267372L));
        binding = DateFieldBinding.inflate(inflater, null, false);
        // Tagging the root with this holder lets anything holding only the view get back to the
        // field through getTag.
        binding.getRoot().setTag(this);

        initViews();
    }

    /**
     * Builds the row in code: icon then label inside contentLayout, centred, on a white bordered
     * background with a 44dp minimum height, and gives the root full width with a 4dp bottom
     * margin.
     */
    private void initViews() {
        ImageView icon = new ImageView(binding.getRoot().getContext());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setImageDrawable(ResourcesCompat.getDrawable(binding.getRoot().getContext().getResources(), R.drawable.wow_icon_calendar, null));
        // SRC_ATOP tints only the icon's opaque pixels with the controller colour, keeping its
        // transparent areas.
        icon.setColorFilter(controller.getViewColor(), PorterDuff.Mode.SRC_ATOP);

        TextView textView = new TextView(binding.getRoot().getContext());
        // Id 1 is how setAnswer, setTime and bind look this label up again with findViewById on
        // contentLayout.
        textView.setId(1);
        textView.setSingleLine(true);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(AppHelper.dpToPx(8), 0, AppHelper.dpToPx(8), 0);
        textView.setLayoutParams(textParams);

        addContainer();

        binding.contentLayout.addView(icon);
        binding.contentLayout.addView(textView);
        binding.contentLayout.setGravity(Gravity.CENTER);
        binding.contentLayout.setBackground(ResourcesCompat.getDrawable(binding.getRoot().getContext().getResources(), R.drawable.background_layout_white_border, null));
        binding.contentLayout.setMinimumHeight(AppHelper.dpToPx(44));

        LinearLayout.LayoutParams wrapParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        wrapParam.setMargins(0, 0, 0, AppHelper.dpToPx(4));
        binding.getRoot().setLayoutParams(wrapParam);
    }

    // Places the error/badge view below the field content
    private void addContainer() {
        FieldBadgeView containerErrorBadge = new FieldBadgeView(binding.getRoot().getContext());
        viewId = containerErrorBadge.getId();
        binding.getRoot().addView(containerErrorBadge);

        // ConstraintSet ids 3, 4, 6 and 7 are TOP, BOTTOM, START and END: the badge's top is tied
        // to the content row's bottom and its sides to the root's sides, so it spans the width
        // just below the row. Cloning first keeps the constraints already set on the other
        // children.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.getRoot());
        constraintSet.connect(containerErrorBadge.getId(), 3, binding.contentLayout.getId(), 4);
        constraintSet.connect(containerErrorBadge.getId(), 6, binding.getRoot().getId(), 6);
        constraintSet.connect(containerErrorBadge.getId(), 7, binding.getRoot().getId(), 7);
        constraintSet.applyTo(binding.getRoot());
    }

    /**
     * A conditional of 0 shows the section outright; any other value defers to the controller's
     * visibility check for this field.
     */
    private void updateConditional() {
        if (field.getConditional() == 0) {
            sectionView.setSectionVisible(true);
        } else {
            sectionView.setSectionVisible(controller.isConditionalVisible(field));
        }
    }

    private ArrayList<GenericField> buildOptions() {
        ArrayList<GenericField> options = new ArrayList<>();

        // Configured options are used as they are; only an empty list triggers the seven generated
        // day slots.
        if (field.getOptions().isEmpty()) {
            // Without configured options, offer one slot per day from three days ago to three days ahead
            for (int i = 0; i < 7; i++) {
                // Index i maps to day offset i - 3, so i = 0 is three days before today and i = 6
                // three days after; each slot spans 08:00:00 to 20:00:59 of its day and uses the
                // index as its id.
                GenericField option = new GenericField(String.valueOf(i), StringDecoder.decode(-182720627888748L), 0, 0, 0, StringDecoder.decode(-182724922856044L), StringDecoder.decode(-182712037954156L), formatMinTime(i - 3), formatMaxTime(i - 3), null, null);
                options.add(option);
            }
        } else {
            options.addAll(field.getOptions());
        }

        return options;
    }

    /**
     * Calendar.add rolls over month and year ends, so an offset of 3 on the 30th of a 31-day month
     * lands on the 2nd of the next month.
     */
    private String formatMaxTime(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, 20);
        calendar.set(Calendar.MINUTE, 0);
        // Seconds set to 59 make the window close at the end of the 20:00 minute rather than at
        // its start.
        calendar.set(Calendar.SECOND, 59);
        return DateUtils.formatDate(calendar.getTime(), StringDecoder.decode(-182716332921452L));
    }

    /**
     * Same day shift as formatMaxTime but pinned to 08:00:00, the opening of each slot.
     */
    private String formatMinTime(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return DateUtils.formatDate(calendar.getTime(), StringDecoder.decode(-182596073837164L));
    }

    @Override
    public GenericFieldAnswer getAnswer() {
        // With no date the value is a decoded default, so isValid and hasValue then depend on that
        // default instead of a chosen date.
        String value = date != null ? DateUtils.formatIsoDate(date) : StringDecoder.decode(-182544534229612L);
        GenericFieldAnswer fieldAnswer = new GenericFieldAnswer();
        // Reads field, so bind must have been called before any answer is requested.
        fieldAnswer.setFieldId(field.getId());
        fieldAnswer.setValue(value);
        fieldAnswer.setAlias(alias);
        return fieldAnswer;
    }

    @Override
    public void setAnswer(GenericFieldAnswer answer) {
        // The parsed value replaces any earlier choice and is shown with the display pattern
        // without opening either dialog.
        date = DateUtils.parseDateOrNow(answer.getValue());
        TextView textView = binding.contentLayout.findViewById(1);
        textView.setText(DateUtils.formatDate(date, StringDecoder.decode(-183596801217132L)));
    }

    @Override
    public void setTime(String time) {
        // Closes the date picker held in the field, not the option dialog from setDate, whose
        // local variable shadows the field.
        dialog.close();
        // The text is split on a decoded separator and the first two parts are read as hour and
        // minute; fewer parts or non-numeric parts throw, and date must already be set because the
        // calendar starts from it.
        String[] times = time.split(StringDecoder.decode(-183515196838508L));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Example: with date on some day at 00:00:15 and parts 09 and 30, the result is that day
        // at 09:30:15, since seconds are kept from date.
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(times[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(times[1]));
        date = calendar.getTime();

        TextView dateView = binding.contentLayout.findViewById(1);
        dateView.setText(DateUtils.formatDate(date, StringDecoder.decode(-183506606903916L)));
        // Once the label shows the new time, the controller is told the form changed and then
        // resetType12Fields runs on it.
        controller.onFormComplete();
        controller.resetType12Fields();
    }

    @Override
    public void setError(String error) {
        FieldBadgeView fieldBadgeView = binding.getRoot().findViewById(viewId);
        fieldBadgeView.setError(error);
    }

    @Override
    public void setClearVisible(boolean visible) {
        // GONE takes the clear button out of layout, so the row reserves no space for it.
        if (visible) {
            binding.clearButton.setVisibility(View.VISIBLE);
        } else {
            binding.clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDate(Date date) {
        // The date is stored before filtering so setTime, whether reached here or from the option
        // dialog, has a day to put the hour on.
        this.date = date;

        // Filter and build date labels
        GenericFieldDateFilter filter = new GenericFieldDateFilter(buildOptions());
        // Slots are narrowed to the picked date and turned into time labels; exactly one label is
        // applied directly, while zero or several open the option picker with this as listener.
        ArrayList<GenericField> list = filter.filterByDate(date);
        ArrayList<String> times = filter.buildDateLabels(list, date);

        if (times.size() == 1) {
            setTime(times.get(0));
        } else {
            OptionPickerDialog dialog = new OptionPickerDialog((BaseActivity) binding.getRoot().getContext(), LanguageManager.getString(StringDecoder.decode(-183532376707692L)), this);
            dialog.setOptions(times);
            dialog.show();
        }
    }

    @Override
    public void setBadge(GenericFormBadge badge) {
        FieldBadgeView userView = binding.getRoot().findViewById(viewId);
        userView.setBadge(badge);
    }

    @Override
    public void openField() {
        // Each open builds a fresh picker titled with the field name and tinted with the
        // controller colour, and keeps it for setTime to close.
        dialog = new FormDatePickerDialog((BaseActivity) binding.getRoot().getContext(), field.getName(), this, false, controller.getViewColor());
        // The picker's filter and the one in setDate are built from the same buildOptions list.
        dialog.setDateFilter(new GenericFieldDateFilter(buildOptions()));
        dialog.show();
    }

    @Override
    public boolean isValid() {
        // True when the answer value is non-empty; hasValue applies the same test.
        return !TextUtils.isEmpty(getAnswer().getValue());
    }

    @Override
    public GenericField getField() {
        return field;
    }

    @Override
    public void clear() {

    }

    @Override
    public ArrayList<GenericFieldAnswer> getAnswers() {
        return null;
    }

    @Override
    public void reset() {

    }

    @Override
    public String getError() {
        return null;
    }

    @Override
    public View getView() {
        return binding.getRoot();
    }

    @Override
    public boolean hasValue() {
        return !TextUtils.isEmpty(getAnswer().getValue());
    }

    @Override
    public void bind(GenericField field) {
        // field is stored first because updateConditional and the label text both read it.
        this.field = field;
        updateConditional();

        TextView childTextView = binding.contentLayout.findViewById(1);
        // Label is a localized prompt, a decoded separator and the field name in lower case, drawn
        // in the controller colour.
        childTextView.setText(LanguageManager.getString(StringDecoder.decode(-182733512790636L)) + StringDecoder.decode(-182694858084972L) + field.getName().toLowerCase());
        childTextView.setTextColor(controller.getViewColor());
        // Tapping anywhere on the row opens the date picker; the clear button passes this field
        // and its section to controller.onFieldAdded.
        binding.getRoot().setOnClickListener(this::onFieldClicked);
        binding.clearButton.setOnClickListener(this::onClearClicked);
    }

    private void onClearClicked(View view) {
        controller.onFieldAdded(sectionView, this);
    }

    private void onFieldClicked(View view) {
        openField();
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public void regenerateAlias() {
        // Each call yields a new random UUID, so answers built afterwards carry a different alias
        // from earlier ones.
        this.alias = UUID.randomUUID().toString();
    }

    @Override
    public FieldSectionView getSection() {
        return sectionView;
    }
}
