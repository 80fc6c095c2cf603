/*
 * Holds a growing list of answers for one form field and shows their values as text, implementing
 * FieldHolder so that the form can drive it like any other field. bind stores the field, sets the
 * section's visibility and feeds the field's preset values through setAnswer. setAnswer stamps
 * each answer with the field id and the current alias, then redraws the text. clear and reset
 * empty the list and the error together. The holder has no input of its own, and setBadge,
 * setClearVisible and openField do nothing.
 */
package sections;

import android.content.Context;
import android.text.TextUtils;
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

/**
 * Type 12: a section whose answers are set by the form (for example when a field it depends on is
 * hidden) and dropped whenever another field changes, as FormView resets every type 12 holder
 * then. Shows the values it holds, one a line.
 */
public class RepeatableSectionHandler implements FieldHolder {

    private final TextView valuesText;
    private GenericField field;
    private final FormController controller;
    private final FieldSectionView sectionView;
    private final ArrayList<GenericFieldAnswer> answers = new ArrayList<>();
    /**
     * There is one random alias per holder, stamped on each answer as it is added; regenerateAlias
     * affects only answers added after it runs.
     */
    private String alias = UUID.randomUUID().toString();
    private String error;

    public RepeatableSectionHandler(Context context, FormController controller, FieldSectionView sectionView) {
        this.controller = controller;
        this.sectionView = sectionView;
        valuesText = new TextView(context);
        // The tag points back to this holder, so code that has only the view can reach it.
        valuesText.setTag(this);
    }

    @Override
    public void bind(GenericField field) {
        this.field = field;
        // A conditional of 0 means always visible; any other value defers to the controller's
        // check.
        if (field.getConditional() == 0) {
            sectionView.setSectionVisible(true);
        } else {
            sectionView.setSectionVisible(controller.isConditionalVisible(field));
        }
        // Values are added without clearing first, so binding twice also keeps the earlier
        // answers.
        if (field.getValues() != null) {
            for (GenericFieldAnswer value : field.getValues()) {
                setAnswer(value);
            }
        }
    }

    private void showValues() {
        StringBuilder text = new StringBuilder();
        for (GenericFieldAnswer answer : answers) {
            // Answers with null or empty values are skipped. For values a, empty and b, the text
            // is two lines, a and b, and when nothing is left the view is hidden.
            if (!TextUtils.isEmpty(answer.getValue())) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(answer.getValue());
            }
        }
        valuesText.setText(text);
        valuesText.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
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
        return valuesText;
    }

    /**
     * The first answer held, or null when there is none.
     */
    @Override
    public GenericFieldAnswer getAnswer() {
        return answers.isEmpty() ? null : answers.get(0);
    }

    @Override
    public ArrayList<GenericFieldAnswer> getAnswers() {
        // A new list is returned, so callers can add or remove items without changing the held
        // answers, though the answer objects themselves are shared.
        return new ArrayList<>(answers);
    }

    /**
     * Adds the answer under this field's id and alias; a null answer is ignored.
     */
    @Override
    public void setAnswer(GenericFieldAnswer answer) {
        if (answer != null) {
            if (field != null) {
                // Before bind has set a field, the answer's field id is left as it was.
                answer.setFieldId(field.getId());
            }
            answer.setAlias(alias);
            answers.add(answer);
            showValues();
        }
    }

    @Override
    public boolean hasValue() {
        return !answers.isEmpty();
    }

    @Override
    public boolean isValid() {
        // With no field the holder counts as valid; with a min of 2 and one answer it does not.
        return field == null || answers.size() >= field.getMin();
    }

    @Override
    public String getError() {
        return error;
    }

    @Override
    public void setError(String error) {
        this.error = error;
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
    }

    @Override
    public void openField() {
    }

    @Override
    public void clear() {
        answers.clear();
        error = null;
        showValues();
    }

    @Override
    public void reset() {
        clear();
    }
}
