/*
 * Shows a field's options as radio buttons inside the inflated radio group, which keeps at most
 * one of them checked. bind stores the field, sets the section's visibility from its conditional
 * flag and adds one button per option, tagged with the option id. Checking a button records that
 * option's id in selectedOptionId and sends the option to the controller's triggers. getAnswer,
 * isValid and hasValue all read that id, and setAnswer checks the button whose tag matches a
 * stored answer.
 */
package app.form.fields;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.GenericFormBadge;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;
import java.util.UUID;

import app.util.AppHelper;
import app.util.Logger;

import app.form.FieldHolder;
import app.form.FieldSectionView;
import app.form.FormController;

import strings.StringDecoder;

import databinding.RadioFieldBinding;

public class RadioFieldView implements FieldHolder {
    private static final String TAG = StringDecoder.decode(-183197369258604L);
    private final FieldSectionView sectionView;
    private final RadioFieldBinding binding;
    private final FormController callback;
    private GenericField field;
    /**
     * Id of the checked option, written only by onOptionChecked.
     */
    private String selectedOptionId = StringDecoder.decode(-183390642786924L);
    private String alias = StringDecoder.decode(-183394937754220L);

    public RadioFieldView(Context context, FormController callback, FieldSectionView sectionView) {
        this.callback = callback;
        this.sectionView = sectionView;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(StringDecoder.decode(-183382052852332L));
        binding = RadioFieldBinding.inflate(inflater, null, false);
        // Keeps this holder as the root view's tag, so code holding only the view can reach the
        // holder through getTag.
        binding.getRoot().setTag(this);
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
    public boolean isValid() {
        // Valid once the selected id is neither null nor empty; this needs field to be bound,
        // since getAnswer reads its id.
        return !TextUtils.isEmpty(getAnswer().getOptionId());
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
    public GenericFieldAnswer getAnswer() {
        // A new answer is built on each call from the current selection and alias.
        GenericFieldAnswer answer = new GenericFieldAnswer();
        answer.setFieldId(field.getId());
        answer.setOptionId(selectedOptionId);
        answer.setAlias(alias);
        return answer;
    }

    @Override
    public void reset() {

    }

    @Override
    public void setAnswer(GenericFieldAnswer genericFieldAnswer) {
        try {
            // selectedOptionId is not set here: once bind has set the listener, checking a button
            // makes the radio group call onOptionChecked, which stores the id and fires the
            // triggers.
            checkOption(genericFieldAnswer.getOptionId());
        } catch (Exception ex) {
            Logger.error(StringDecoder.decode(-183313333375596L), StringDecoder.decode(-183214549127788L), ex);
        }
    }

    @Override
    public void setClearVisible(boolean visible) {
    }

    @Override
    public boolean hasValue() {
        return !TextUtils.isEmpty(getAnswer().getOptionId());
    }

    @Override
    public void setError(String input) {
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public void bind(GenericField field) {
        this.field = field;
        // Visibility is settled before the buttons are added.
        updateConditional();
        addRadioButtons(field.getOptions());
    }

    @Override
    public void regenerateAlias() {
        alias = UUID.randomUUID().toString();
    }

    @Override
    public void setBadge(GenericFormBadge badge) {
    }

    @Override
    public FieldSectionView getSection() {
        return sectionView;
    }

    @Override
    public void openField() {
    }

    private void updateConditional() {
        // A conditional of 0 always shows the section; any other value leaves the choice to the
        // controller's isConditionalVisible.
        if (field.getConditional() == 0) {
            sectionView.setSectionVisible(true);
        } else {
            boolean mustShow = callback.isConditionalVisible(field);
            sectionView.setSectionVisible(mustShow);
        }
    }

    private void addRadioButtons(ArrayList<GenericField> options) {
        // Button ids count up from 300, so the second option gets 301; the group reports checks by
        // these ids, and onOptionChecked maps them back to options through the tag.
        int initialID = 300;
        for (GenericField option : options) {
            RadioButton radioButton = new RadioButton(binding.getRoot().getContext());
            radioButton.setText(option.getName());
            radioButton.setId(initialID);
            radioButton.setTag(option.getId());
            radioButton.setMinHeight(AppHelper.dpToPx(40));
            radioButton.setTextColor(binding.getRoot().getResources().getColor(R.color.text_normal));
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            radioButton.setLayoutParams(params);
            ((LinearLayout.LayoutParams) radioButton.getLayoutParams()).setMargins(0, AppHelper.dpToPx(4), 0, AppHelper.dpToPx(4));
            // Unlike the check box field, the buttons are tinted with the controller's view color.
            AppUtils.tintRadioButton(radioButton, callback.getViewColor());
            binding.radioGroup.addView(radioButton);
            initialID++;
        }
        // The listener is attached after every button has been added.
        binding.radioGroup.setOnCheckedChangeListener(this::onOptionChecked);
    }

    private void onOptionChecked(RadioGroup radioGroup, int optionID) {
        // Finds the button by the id the group reports, then the option by the button's tag.
        View radioButton = radioGroup.findViewById(optionID);
        GenericField option = findOptionById((String) radioButton.getTag());
        selectedOptionId = option.getId();
        ArrayList<GenericField> selectedOptions = new ArrayList<>();
        selectedOptions.add(option);
        // Sends a one-element list holding the chosen option to the controller's triggers.
        callback.onFieldTriggers(field, selectedOptions);
    }

    private GenericField findOptionById(String id) {
        for (GenericField option : field.getOptions()) {
            // Calls equals on the searched id, so a null id in the options list doesn't throw;
            // with duplicate ids the first match wins, and no match gives null.
            if (id.equals(option.getId())) {
                return option;
            }
        }
        return null;
    }

    private void checkOption(String optionId) {
        for (int index = 0; index < binding.radioGroup.getChildCount(); index++) {
            View view = binding.radioGroup.getChildAt(index);
            RadioButton rb = (RadioButton) view;
            // Only the button whose tag equals the id ends up checked; an id that matches no tag
            // unchecks them all.
            rb.setChecked(optionId.equals(view.getTag()));
        }
    }
}
