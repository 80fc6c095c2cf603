/*
 * Reuses the date field layout, hiding its tap target, indicator, action and clear buttons, and
 * adds a plain TextView with the field's name, so only the content area takes taps. All of its
 * answer comes from the bound field's link plus a random alias, so bind must run before answers
 * are read. Its own state is just the alias and an error string, which also shows on the name
 * text.
 */
package app.form.fields;

import android.content.Context;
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
 * Type 8: a document to consult. Shows the field's name; a tap hands the field's link to the form,
 * which passes it on to the screen. Its answer is that link.
 */
public class DocumentFieldHandler implements FieldHolder {

    private final DateFieldBinding binding;
    private final TextView nameText;
    private GenericField field;
    private final FormController controller;
    private final FieldSectionView sectionView;
    /**
     * A fresh UUID per holder; regenerateAlias replaces it, and getAnswer copies whatever value it
     * holds when called.
     */
    private String alias = UUID.randomUUID().toString();
    private String error;

    public DocumentFieldHandler(Context context, FormController controller, FieldSectionView sectionView) {
        this.controller = controller;
        this.sectionView = sectionView;

        binding = DateFieldBinding.inflate(LayoutInflater.from(context), null, false);
        // The root view carries this holder as its tag, so code holding only the view can get back
        // to the holder.
        binding.getRoot().setTag(this);
        nameText = new TextView(context);
        binding.contentLayout.addView(nameText);
        binding.clickTarget.setVisibility(View.GONE);
        binding.activeIndicator.setVisibility(View.GONE);
        binding.actionButton.setVisibility(View.GONE);
        binding.clearButton.setVisibility(View.GONE);
        binding.contentLayout.setOnClickListener(v -> openField());
    }

    @Override
    public void bind(GenericField field) {
        this.field = field;
        // A conditional value of 0 always shows the section; any other value lets the controller
        // decide, and the choice applies to the whole section view.
        if (field.getConditional() == 0) {
            sectionView.setSectionVisible(true);
        } else {
            sectionView.setSectionVisible(controller.isConditionalVisible(field));
        }
        nameText.setText(field.getName());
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
        // Built even when the link is empty; getAnswers filters through hasValue. The field is
        // dereferenced, so bind must have run first.
        GenericFieldAnswer answer = new GenericFieldAnswer();
        answer.setFieldId(field.getId());
        answer.setValue(field.getLink());
        answer.setAlias(alias);
        return answer;
    }

    @Override
    public ArrayList<GenericFieldAnswer> getAnswers() {
        ArrayList<GenericFieldAnswer> answers = new ArrayList<>();
        if (hasValue()) {
            answers.add(getAnswer());
        }
        return answers;
    }

    @Override
    public void setAnswer(GenericFieldAnswer answer) {
    }

    @Override
    public boolean hasValue() {
        // Null before bind; TextUtils.isEmpty treats null and "" alike, so either makes the field
        // count as having no value.
        return field != null && !TextUtils.isEmpty(field.getLink());
    }

    @Override
    public boolean isValid() {
        // Valid whenever no error text is set; the link itself is never checked here.
        return TextUtils.isEmpty(error);
    }

    @Override
    public String getError() {
        return error;
    }

    @Override
    public void setError(String error) {
        this.error = error;
        // An empty string is passed on as null, which removes the TextView's error indicator.
        nameText.setError(TextUtils.isEmpty(error) ? null : error);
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

    /**
     * Hands the document link to the form; nothing happens without a link.
     */
    @Override
    public void openField() {
        if (hasValue()) {
            controller.onFormMessage(field.getLink());
        }
    }

    @Override
    public void clear() {
        // Clearing only drops the error; the link comes from the bound field and stays as it is,
        // so reset does the same.
        setError(null);
    }

    @Override
    public void reset() {
        clear();
    }
}
