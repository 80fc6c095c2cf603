/*
 * Shows a three-line free-text input inside an inflated layout and reports its text as a single
 * form answer. The constructor builds the input and an error badge beneath it. bind stores the
 * field definition, which isValid, getAnswer and the hint code all read, so bind must run before
 * them. bind attaches no focus or touch listener to the text box, so validation runs only when the
 * controller calls isValid. The text is looked up each time through the view with id 1.
 */
package app.form.fields;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintSet;

import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.GenericFormBadge;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;
import java.util.UUID;
import java.util.regex.Pattern;

import databinding.DateFieldBinding;
import app.form.FieldHolder;
import app.form.FieldSectionView;
import app.form.FormController;
import strings.StringDecoder;
import app.util.LanguageManager;

public class MultilineTextField implements FieldHolder {
    private final FormController formController;
    private final FieldSectionView section;
    private final DateFieldBinding binding;

    private GenericField field;
    private int containerId;
    /**
     * Keeps the last failure message from isValid; a later passing check does not reset it.
     */
    private String error = StringDecoder.decode(-176205162500716L);
    /**
     * Stamped on each answer; regenerateAlias replaces it with a random UUID string.
     */
    private String alias = StringDecoder.decode(-176226637337196L);

    public MultilineTextField(Context context, FormController formController, FieldSectionView section) {
        this.formController = formController;
        this.section = section;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(-176230932304492L));
        binding = DateFieldBinding.inflate(inflater, null, false);
        // The tag lets code that holds only the root view reach this holder.
        binding.getRoot().setTag(this);

        createInput();
    }

    private void addErrorContainer() {
        FieldBadgeView container = new FieldBadgeView(binding.getRoot().getContext());
        containerId = container.getId();
        // The constraint set is cloned only after the badge joins the root, so the clone includes
        // it. applyTo then anchors the badge below inputLayout and spans it across the parent.
        binding.getRoot().addView(container);

        ConstraintSet set = new ConstraintSet();
        set.clone(binding.getRoot());
        set.connect(container.getId(), ConstraintSet.TOP, binding.inputLayout.getId(), ConstraintSet.BOTTOM);
        set.connect(container.getId(), ConstraintSet.START, binding.getRoot().getId(), ConstraintSet.START);
        set.connect(container.getId(), ConstraintSet.END, binding.getRoot().getId(), ConstraintSet.END);
        set.applyTo(binding.getRoot());
    }

    private void updateNextState() {
        // Zero means no condition, so the section is shown. Otherwise the controller decides from
        // the field.
        if(field.getConditional() == 0) {
            section.setSectionVisible(true);
        } else {
            section.setSectionVisible(formController.isConditionalVisible(field));
        }
    }

    private String getFieldName() {
        String name = field.getName();
        if (TextUtils.isEmpty(name)) {
            // An unnamed field borrows a localized label for use in error messages.
            name = LanguageManager.getString(StringDecoder.decode(-176969666679404L));
        }

        return name;
    }

    private void createInput() {
        EditText edtMultiline = new EditText(binding.getRoot().getContext());
        // Id 1 is how every later method finds this input.
        edtMultiline.setId(1);
        // Setting both setLines and setMaxLines to 3 keeps the box at exactly three rows. Longer
        // text scrolls inside it, with the vertical scroll bar enabled below.
        edtMultiline.setLines(3);
        edtMultiline.setMaxLines(3);
        edtMultiline.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        edtMultiline.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Text starts at the top-start corner instead of being centred vertically in the three-row
        // box.
        edtMultiline.setGravity(Gravity.START | Gravity.TOP);
        edtMultiline.setVerticalScrollBarEnabled(true);
        edtMultiline.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The badge is constrained below inputLayout, which already exists in the inflated layout,
        // so the badge can be added before the input itself.
        addErrorContainer();

        binding.inputLayout.addView(edtMultiline);
        binding.inputLayout.setGravity(Gravity.CENTER);
    }

    @Override
    public boolean isValid() {
        // With no pattern, the text only has to be non-empty, and the badge and error text stay as
        // they are.
        if (TextUtils.isEmpty(field.getValidation())) {
            return !TextUtils.isEmpty(getAnswer().getValue());
        }

        final FieldBadgeView container = binding.getRoot().findViewById(containerId);
        // Pattern.matches tests the whole text, line breaks included. With the pattern .+ a
        // two-line answer fails, because . does not match a newline by default.
        if (TextUtils.isEmpty(getAnswer().getValue()) || !Pattern.matches(field.getValidation(), getAnswer().getValue())) {
            container.setError(field.getValidationMsg());
            // The stored message joins decoded pieces, the field name and the validation message,
            // so getError can report which field failed.
            error = StringDecoder.decode(-176995436483180L) + getFieldName() + StringDecoder.decode(-177008321385068L) + field.getValidationMsg();
            return false;
        }

        container.setError(StringDecoder.decode(-176991141515884L));

        return true;
    }

    @Override
    public GenericFieldAnswer getAnswer() {
        // Each call builds a fresh answer from the current text, the field id and the alias.
        GenericFieldAnswer item = new GenericFieldAnswer();
        item.setFieldId(field.getId());
        item.setValue(((EditText) binding.inputLayout.findViewById(1)).getText().toString());
        item.setAlias(alias);

        return item;
    }

    /**
     * Restores only the text; the field id and alias still come from this holder.
     */
    @Override
    public void setAnswer(GenericFieldAnswer answer) {
        ((EditText) binding.inputLayout.findViewById(1)).setText(answer.getValue());
    }

    @Override
    public void setClearVisible(boolean selected) {
        // Selecting refreshes the hint and shows the indicator; deselecting only hides the
        // indicator.
        if (selected) {
            EditText edtString = binding.inputLayout.findViewById(1);
            if (TextUtils.isEmpty(field.getPlaceholder())) {
                edtString.setHint(StringDecoder.decode(-175990414135916L) + LanguageManager.getString(StringDecoder.decode(-175981824201324L)) + StringDecoder.decode(-176999731450476L));
            } else {
                edtString.setHint(field.getPlaceholder());
            }
            binding.activeIndicator.setVisibility(View.VISIBLE);
        } else {
            binding.activeIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(GenericField data) {
        // Stored before updateNextState, which reads the field's conditional setting.
        field = data;
        updateNextState();

        EditText edtString = binding.inputLayout.findViewById(1);
        AppUtils.tintEditTextWithAlpha(edtString, formController.getViewColor());

        String hint = field.getPlaceholder();
        if (TextUtils.isEmpty(hint)) {
            // With no placeholder, the hint wording depends on whether the minimum is above zero.
            if (field.getMin() > 0) {
                hint = StringDecoder.decode(-176162212827756L) + LanguageManager.getString(StringDecoder.decode(-176153622893164L)) + StringDecoder.decode(-176076313481836L);
            } else {
                hint = StringDecoder.decode(-176067723547244L) + LanguageManager.getString(StringDecoder.decode(-176093493351020L)) + StringDecoder.decode(-176046248710764L);
            }
        }
        edtString.setHint(hint);

        // Only the indicator gets a listener; the text box itself reports nothing to the
        // controller when it loses focus.
        binding.activeIndicator.setOnClickListener(this::onClick);
    }

    @Override
    public void openField() {
        EditText edtString = binding.inputLayout.findViewById(1);
        // Focus comes first so the soft keyboard has a focused view to attach to.
        edtString.requestFocus();
        InputMethodManager imm = (InputMethodManager) binding.getRoot().getContext().getSystemService(StringDecoder.decode(-176003299037804L));
        imm.showSoftInput(edtString, InputMethodManager.SHOW_IMPLICIT);
    }

    private void onClick(View view) {
        formController.onFieldAdded(section, this);
    }

    @Override
    public GenericField getField() {
        return field;
    }

    @Override
    public void setBadge(GenericFormBadge badge) {
    }

    @Override
    public void clear() {
    }

    @Override
    public ArrayList<GenericFieldAnswer> getAnswers() {
        // Returns null instead of a list; the single answer comes from getAnswer.
        return null;
    }

    @Override
    public void setError(String newText) {
    }

    @Override
    public void reset() {
    }

    @Override
    public String getError() {
        return error;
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
    public String getAlias() {
        return alias;
    }

    @Override
    public void regenerateAlias() {
        // Answers built after this call carry the new alias, while earlier ones keep the old one.
        alias  = UUID.randomUUID().toString();
    }

    @Override
    public FieldSectionView getSection() {
        return section;
    }
}
