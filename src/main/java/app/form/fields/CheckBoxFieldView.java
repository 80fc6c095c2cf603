/*
 * Shows a field's options as a vertical column of check boxes that act as a single choice, where
 * clicking the chosen box again clears it. bind stores the field, sets the section's visibility
 * from its conditional flag and builds one box per option, tagging each box with the option id.
 * The chosen id is kept in selectedOptionId, which getAnswer, isValid and hasValue all read.
 * Clicks and setAnswer both update that id and re-check the boxes to match.
 */
package app.form.fields;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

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

public class CheckBoxFieldView implements FieldHolder {
    private static final String TAG = StringDecoder.decode(-176303946748524L);

    /**
     * Set by bind; getAnswer and updateConditional read its id and conditional flag, so bind has
     * to run before anything builds an answer.
     */
    private GenericField field;
    private final FieldSectionView sectionView;
    /**
     * Id of the chosen option, compared with each box's tag; clicks and setAnswer replace it.
     */
    private String selectedOptionId = StringDecoder.decode(-177575257068140L);
    private final FormController callback;
    private final LinearLayout container;
    /**
     * Copied onto every answer getAnswer builds; regenerateAlias swaps in a random UUID string.
     */
    private String alias = StringDecoder.decode(-177579552035436L);

    public CheckBoxFieldView(Context context, FormController callback, FieldSectionView sectionView) {
        this.callback = callback;
        this.sectionView = sectionView;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // Keeps this holder as the container's tag, so code holding only the view can reach the
        // holder through getTag.
        container.setTag(this);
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
        return !TextUtils.isEmpty(getAnswer().getOptionId());
    }

    @Override
    public String getError() {
        return null;
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public GenericFieldAnswer getAnswer() {
        // A new answer is built on each call, so it reflects the selection at that moment and
        // later clicks don't change it.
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
            // The id is stored before the boxes are re-checked, so it stays even when that step
            // throws and the exception is only logged.
            selectedOptionId = genericFieldAnswer.getOptionId();
            checkOption(genericFieldAnswer.getOptionId());
        } catch (Exception ex) {
            Logger.error(StringDecoder.decode(-177605321839212L), StringDecoder.decode(-176389846094444L), ex);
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
        // Visibility is settled first; addCheckBoxes then empties the container, so binding again
        // replaces the boxes instead of adding to them.
        updateConditional();
        addCheckBoxes(field.getOptions());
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

    private void addCheckBoxes(ArrayList<GenericField> options) {
        container.removeAllViews();
        // Box view ids count up from 200, so the third option gets 202; selection itself compares
        // the option id kept in the tag.
        int initialID = 200;
        for (GenericField option : options) {
            CheckBox checkBox = new CheckBox(container.getContext());
            checkBox.setText(option.getName());
            checkBox.setId(initialID);
            checkBox.setTag(option.getId());
            checkBox.setMinHeight(AppHelper.dpToPx(40));
            checkBox.setTextColor(container.getResources().getColor(R.color.text_normal));
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            checkBox.setLayoutParams(params);
            ((LinearLayout.LayoutParams) checkBox.getLayoutParams()).setMargins(0, AppHelper.dpToPx(4), 0, AppHelper.dpToPx(4));
            AppUtils.tintCheckBox(checkBox);
            container.addView(checkBox);
            // A click listener runs only for user clicks, not for the setChecked calls in
            // checkOption, so re-checking boxes doesn't loop back here.
            checkBox.setOnClickListener(view -> onBoxClicked(checkBox, view));
            initialID++;
        }
    }

    private void onBoxClicked(CheckBox checkBox, View view) {
        onCheckToggled(checkBox);
    }

    // Clicking the selected box again clears the selection; otherwise it becomes the only checked box
    private void onCheckToggled(CheckBox checkBox) {
        // A CheckBox toggles itself before its click listener runs, so clicking the chosen box has
        // already unchecked it and clearing the id is enough.
        if (selectedOptionId.equals(checkBox.getTag())) {
            selectedOptionId = StringDecoder.decode(-177601026871916L);
        } else {
            selectedOptionId = (String) checkBox.getTag();
            checkOption((String) checkBox.getTag());
        }
        callback.onFieldAction(field);
    }

    private void checkOption(String optionId) {
        for (int index = 0; index < container.getChildCount(); index++) {
            View view = container.getChildAt(index);
            CheckBox checkBox = (CheckBox) view;
            // Only the box whose tag equals the id ends up checked; an id that matches no tag
            // unchecks them all.
            checkBox.setChecked(optionId.equals(view.getTag()));
        }
    }
}
