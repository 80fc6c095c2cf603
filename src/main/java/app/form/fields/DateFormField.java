/*
 * Shows a date field as a bordered box with a calendar icon and a text label; tapping the box
 * opens a date picker limited by the field's options. The picked date comes back through setDate,
 * which stores it, shows it in the label and notifies the controller. bind must run before any
 * other use, because getAnswer, openField and applyConditional all read the field it stores. The
 * badge view placed under the box is found again by its stored id whenever an error or badge is
 * set. Each answer carries the formatted date plus an alias, which regenerateAlias replaces with a
 * random UUID.
 */
package app.form.fields;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import databinding.DateFieldBinding;

/**
 * Acts as its own DatePickerListener: openField passes this object to the dialog, so the chosen
 * date arrives in setDate.
 */
public class DateFormField implements FieldHolder, DatePickerListener {
    private final DateFieldBinding binding;
    private final FormController controller;
    private final FieldSectionView sectionView;
    private GenericField field;
    /**
     * Stays null until a date is picked or restored; getAnswer then falls back to a fixed decoded
     * value.
     */
    private Date date;
    /**
     * Holds the id of the badge view created in addErrorView; setError and setBadge use it to look
     * that view up under the root.
     */
    private int layoutId;
    private String alias = StringDecoder.decode(-178086358176364L);

    public DateFormField(Context context, FormController controller, FieldSectionView sectionView) {
        this.controller = controller;
        this.sectionView = sectionView;
        // Inflates with no parent and without attaching, so the caller must add getView() itself.
        // The tag lets code that holds only the view get this holder back through getTag.
        this.binding = DateFieldBinding.inflate((LayoutInflater) context.getSystemService(StringDecoder.decode(-178073473274476L)), null, false);
        binding.getRoot().setTag(this);
        // Builds the icon and label here, so the label with id 1 already exists when bind and
        // setDate look it up.
        buildLayout();
    }

    private void buildLayout() {
        ImageView imageView = new ImageView(binding.getRoot().getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageDrawable(ResourcesCompat.getDrawable(binding.getRoot().getContext().getResources(), R.drawable.wow_icon_calendar, null));
        imageView.setColorFilter(controller.getViewColor(), PorterDuff.Mode.SRC_ATOP);
        TextView textView = new TextView(binding.getRoot().getContext());
        // Id 1 is the only handle bind and setDate use to find this label inside the container.
        textView.setId(1);
        textView.setSingleLine(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(AppHelper.dpToPx(8), 0, AppHelper.dpToPx(8), 0);
        textView.setLayoutParams(layoutParams);
        // Adds the badge view to the root before the container is filled; its constraints only
        // reference the container, not its children.
        addErrorView();
        binding.container.addView(imageView);
        binding.container.addView(textView);
        // Keeps the icon and label centered in the bordered box.
        binding.container.setGravity(Gravity.CENTER);
        binding.container.setBackground(ResourcesCompat.getDrawable(binding.getRoot().getContext().getResources(), R.drawable.background_layout_white_border, null));
        binding.container.setMinimumHeight(AppHelper.dpToPx(44));

        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootParams.setMargins(0, 0, 0, AppHelper.dpToPx(4));
        binding.getRoot().setLayoutParams(rootParams);
    }

    // Places the badge/error view right below the field container.
    private void addErrorView() {
        LinearLayout linearLayout = new FieldBadgeView(binding.getRoot().getContext());
        layoutId = linearLayout.getId();
        binding.getRoot().addView(linearLayout);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.getRoot());
        // The ConstraintSet side constants are 3 = TOP, 4 = BOTTOM, 6 = START and 7 = END. This
        // pins the badge's top to the container's bottom and its start and end to the root's, and
        // cloning first keeps the constraints the other children already have.
        constraintSet.connect(linearLayout.getId(), 3, binding.container.getId(), 4);
        constraintSet.connect(linearLayout.getId(), 6, binding.getRoot().getId(), 6);
        constraintSet.connect(linearLayout.getId(), 7, binding.getRoot().getId(), 7);
        constraintSet.applyTo(binding.getRoot());
    }

    private void applyConditional() {
        // A conditional value of 0 always shows the section; any other value lets the controller
        // decide, and the result applies to the whole section, not only this field.
        if (field.getConditional() == 0) sectionView.setSectionVisible(true);
        else sectionView.setSectionVisible(controller.isConditionalVisible(field));
    }

    // Without configured options, the allowed range spans one year back to one year ahead.
    private ArrayList<GenericField> buildOptions() {
        // Builds a fresh list on each call. When the field has no options, one default option is
        // created whose min and max texts come from minDateText and maxDateText.
        ArrayList<GenericField> options = new ArrayList();
        if (field.getOptions().isEmpty()) {
            options.add(new GenericField(field.getId(), StringDecoder.decode(-177974689026668L), 0, 0, 0, StringDecoder.decode(-177927444386412L), StringDecoder.decode(-177931739353708L), minDateText(), maxDateText(), null, null));
        } else {
            options.addAll(field.getOptions());
        }
        return options;
    }

    private String maxDateText() {
        Calendar instance = Calendar.getInstance();
        // Calendar.add clamps the day, so when today is the 29th of February the maximum becomes
        // the 28th of February of the next year.
        instance.add(Calendar.YEAR, 1);
        return DateUtils.formatDate(instance.getTime(), StringDecoder.decode(-177918854451820L));
    }

    private String minDateText() {
        Calendar instance = Calendar.getInstance();
        // Mirrors maxDateText one year back; both are computed from the current moment, so the
        // default window moves with the day the picker opens.
        instance.add(Calendar.YEAR, -1);
        return DateUtils.formatDate(instance.getTime(), StringDecoder.decode(-177867314844268L));
    }

    @Override
    public GenericFieldAnswer getAnswer() {
        // isValid and hasValue test this value, so their result without a date depends on what the
        // fallback text holds.
        String dateStr = date != null ? DateUtils.formatDate(date, StringDecoder.decode(-177747055759980L)) : StringDecoder.decode(-177742760792684L);
        GenericFieldAnswer genericFieldAnswer = new GenericFieldAnswer();
        genericFieldAnswer.setFieldId(field.getId());
        genericFieldAnswer.setValue(dateStr);
        genericFieldAnswer.setAlias(alias);
        return genericFieldAnswer;
    }

    @Override
    public void setError(String error) {
        ((FieldBadgeView) binding.getRoot().findViewById(layoutId)).setError(error);
    }

    @Override
    public void setClearVisible(boolean visible) {
        // GONE, not INVISIBLE, so a hidden field also gives up its layout space.
        if (visible) binding.clickTarget.setVisibility(View.VISIBLE);
        else binding.clickTarget.setVisibility(View.GONE);
    }

    @Override
    public void setDate(Date date) {
        this.date = date;
        ((TextView) binding.container.findViewById(1)).setText(DateUtils.formatDate(date, StringDecoder.decode(-177729875890796L)));
        // The date is stored before the controller is notified, so a controller that reads
        // getAnswer during these calls sees the new value.
        controller.onFormComplete();
        controller.resetType12Fields();
    }

    @Override
    public void setBadge(GenericFormBadge genericFormBadge) {
        ((FieldBadgeView) binding.getRoot().findViewById(layoutId)).setBadge(genericFormBadge);
    }

    @Override
    public void bind(GenericField genericField) {
        this.field = genericField;
        applyConditional();
        TextView textView = (TextView) binding.container.findViewById(1);
        // The label starts as a translated prompt, a separator and the field name in lower case,
        // until setDate overwrites it.
        textView.setText(new StringBuilder().append(LanguageManager.getString(StringDecoder.decode(-178004753797740L))).append(StringDecoder.decode(-177983278961260L)).append(genericField.getName().toLowerCase()));
        textView.setTextColor(controller.getViewColor());
        final DateFormField self = this;
        // A tap anywhere on the root opens the picker, while the separate click target hands this
        // field to the controller through onFieldAdded.
        binding.getRoot().setOnClickListener(v -> self.onFieldClick(v));
        binding.clickTarget.setOnClickListener(v -> self.onEditClick(v));
    }

    @Override
    public void openField() {
        // Casts the view's context to BaseActivity, so the view must have been inflated from such
        // an activity or a ClassCastException is thrown.
        FormDatePickerDialog datePickerDialog = new FormDatePickerDialog((BaseActivity) binding.getRoot().getContext(), field.getName(), this, true, controller.getViewColor());
        // The filter is rebuilt on every open, which keeps the default range relative to the
        // current day.
        datePickerDialog.setDateFilter(new GenericFieldDateFilter(buildOptions()));
        Date date = this.date;
        // Preselects the date already chosen, so reopening the picker starts from it.
        if (date != null) datePickerDialog.setSelectedDate(date);
        datePickerDialog.show();
    }

    private void onEditClick(View view) {
        controller.onFieldAdded(sectionView, this);
    }

    private void onFieldClick(View view) {
        openField();
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(getAnswer().getValue());
    }

    @Override
    public GenericField getField() {
        return field;
    }

    @Override
    public void reset() {
    }

    @Override
    public ArrayList<GenericFieldAnswer> getAnswers() {
        return null;
    }

    @Override
    public void clear() {
        // Only the stored date is dropped; the label keeps its text and the controller is not
        // notified.
        date = null;
    }

    @Override
    public void setAnswer(GenericFieldAnswer genericFieldAnswer) {
        // The value is sent through setDate, so restoring an answer also updates the label and
        // notifies the controller.
        setDate(DateUtils.parseDate(genericFieldAnswer.getValue()));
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
    public void setTime(String time) {
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public void regenerateAlias() {
        // A new random UUID means answers built after this call carry a different alias than
        // earlier ones.
        alias = UUID.randomUUID().toString();
    }

    @Override
    public FieldSectionView getSection() {
        return sectionView;
    }
}
