/*
 * Implements FieldHolder for a form field whose answer is set from outside after openField starts
 * the screen the FormController gives for the field. It inflates a date-field layout, hides that
 * layout's own click target, indicator and action button, and adds a plain TextView for the value.
 * bind sets section visibility and the placeholder, setAnswer stores and shows an answer stamped
 * with this field's id and alias, and clearing restores the placeholder and calls the controller's
 * onFieldAdded.
 */
package special;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.GenericFormBadge;

import java.util.ArrayList;
import java.util.UUID;

import app.form.FieldHolder;
import app.form.FieldSectionView;
import app.form.FormController;
import databinding.DateFieldBinding;

/**
 * FieldTypes.TYPE_SIGNATURE: a field added only through the section's add button. Opening it
 * starts the screen that the form's events give for the field; the answer it brings back is shown
 * and can be cleared.
 */
public class SpecialFieldHandler implements FieldHolder {

    private final DateFieldBinding binding;
    private final TextView valueText;
    private GenericField field;
    private final FormController controller;
    private final FieldSectionView sectionView;
    private GenericFieldAnswer answer;
    /**
     * A random UUID per instance, so separate holders put different aliases on their answers;
     * regenerateAlias draws a new one.
     */
    private String alias = UUID.randomUUID().toString();
    private String error;

    public SpecialFieldHandler(Context context, FormController controller, FieldSectionView sectionView) {
        this.controller = controller;
        this.sectionView = sectionView;

        binding = DateFieldBinding.inflate(LayoutInflater.from(context), null, false);
        // The root view is tagged with this handler, so code that holds only the view can get back
        // to it.
        binding.getRoot().setTag(this);
        valueText = new TextView(context);
        binding.contentLayout.addView(valueText);
        binding.clickTarget.setVisibility(View.GONE);
        binding.activeIndicator.setVisibility(View.GONE);
        binding.actionButton.setVisibility(View.GONE);
        binding.clearButton.setOnClickListener(v -> onClearClicked());
    }

    private void onClearClicked() {
        clear();
        controller.onFieldAdded(sectionView, this);
    }

    @Override
    public void bind(GenericField field) {
        this.field = field;
        // A conditional of 0 makes the section visible; any other value leaves the choice to the
        // controller.
        if (field.getConditional() == 0) {
            sectionView.setSectionVisible(true);
        } else {
            sectionView.setSectionVisible(controller.isConditionalVisible(field));
        }
        valueText.setText(field.getPlaceholder());
    }

    @Override
    public GenericField getField() {
        return field;
    }

    @Override
    public FieldSectionView getSection() {
        return sectionView;
    }

    @Override
    public View getView() {
        return binding.getRoot();
    }

    @Override
    public GenericFieldAnswer getAnswer() {
        return answer;
    }

    @Override
    public ArrayList<GenericFieldAnswer> getAnswers() {
        ArrayList<GenericFieldAnswer> answers = new ArrayList<>();
        if (answer != null) {
            answers.add(answer);
        }
        return answers;
    }

    @Override
    public void setAnswer(GenericFieldAnswer answer) {
        this.answer = answer;
        if (answer != null) {
            // field has to be bound before a non-null answer is set, or field.getId() throws
            // NullPointerException.
            answer.setFieldId(field.getId());
            answer.setAlias(alias);
            valueText.setText(answer.getValue());
        }
    }

    @Override
    public boolean hasValue() {
        // An answer whose value is null or empty counts as no value, so isValid is false for it as
        // well.
        return answer != null && !TextUtils.isEmpty(answer.getValue());
    }

    @Override
    public boolean isValid() {
        // Valid needs both a value and no error text; a stored answer with error set to an empty
        // string is still valid.
        return hasValue() && TextUtils.isEmpty(error);
    }

    @Override
    public String getError() {
        return error;
    }

    @Override
    public void setError(String error) {
        this.error = error;
        // An empty string is turned into null, so the TextView shows no error mark for it.
        valueText.setError(TextUtils.isEmpty(error) ? null : error);
    }

    @Override
    public void setBadge(GenericFormBadge badge) {
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public void regenerateAlias() {
        alias = UUID.randomUUID().toString();
    }

    @Override
    public void setClearVisible(boolean visible) {
        binding.clearButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts the field's screen when the form's events give one.
     */
    @Override
    public void openField() {
        Intent intent = controller.getFieldIntent(field);
        if (intent != null) {
            controller.getActivity().startActivity(intent);
        }
    }

    @Override
    public void clear() {
        answer = null;
        error = null;
        valueText.setError(null);
        // clear can run before bind, while field is still null; the old text then stays as it is.
        if (field != null) {
            valueText.setText(field.getPlaceholder());
        }
    }

    @Override
    public void reset() {
        clear();
    }
}
