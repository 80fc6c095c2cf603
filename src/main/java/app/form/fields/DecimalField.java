/*
 * Shows one numeric input that takes decimal digits, built in code inside an inflated layout and
 * wired to a form controller. The constructor inflates the layout and builds the input and an
 * error badge. bind must run before any method that reads the field definition, because those
 * methods dereference it. bind also sets section visibility, tint, hint and listeners, and losing
 * focus then runs validation and notifies the controller. The typed text is read back from the
 * view with id 1 each time an answer, a validity check or a value check is asked for.
 */
package app.form.fields;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

public class DecimalField implements FieldHolder {
    /**
     * The key listener built from these characters filters keystrokes, so only characters in
     * allowedChars can be typed. allowedChars is a decoded prefix followed by this digit set.
     */
    private final CharSequence digits = StringDecoder.decode(-176776393151084L);
    private final String allowedChars = StringDecoder.decode(-176767803216492L) + digits;

    private final FormController formController;
    private final FieldSectionView section;
    private final DateFieldBinding binding;

    private GenericField field;
    private int containerId;
    /**
     * Holds the last failure message built by isValid. It keeps its old value when a later check
     * passes or when no validation pattern is set.
     */
    private String error = StringDecoder.decode(-176754918314604L);
    /**
     * Copied onto every answer built by getAnswer. regenerateAlias replaces it with a fresh random
     * UUID string.
     */
    private String alias = StringDecoder.decode(-176694788772460L);

    public DecimalField(Context context, FormController formController, FieldSectionView section) {
        this.formController = formController;
        this.section = section;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(-176681903870572L));
        binding = DateFieldBinding.inflate(inflater, null, false);
        // Tagging the root with this holder lets code that only has the view get back to the
        // field.
        binding.getRoot().setTag(this);

        // Builds the input and the badge now, so findViewById(1) and containerId are ready before
        // any other call.
        createInput();
    }

    /**
     * The badge is added to the root first and the constraint set is cloned afterwards, because
     * clone copies only the children present at that moment. applyTo then pins the badge under the
     * input layout, stretched between the parent's start and end.
     */
    private void addErrorContainer() {
        FieldBadgeView container = new FieldBadgeView(binding.getRoot().getContext());
        containerId = container.getId();
        binding.getRoot().addView(container);

        ConstraintSet set = new ConstraintSet();
        set.clone(binding.getRoot());
        set.connect(container.getId(), ConstraintSet.TOP, binding.inputLayout.getId(), ConstraintSet.BOTTOM);
        set.connect(container.getId(), ConstraintSet.START, binding.getRoot().getId(), ConstraintSet.START);
        set.connect(container.getId(), ConstraintSet.END, binding.getRoot().getId(), ConstraintSet.END);
        set.applyTo(binding.getRoot());
    }

    private void updateNextState() {
        // A conditional value of 0 means the section is always shown. Any other value leaves the
        // decision to the controller.
        if(field.getConditional() == 0) {
            section.setSectionVisible(true);
        } else {
            section.setSectionVisible(formController.isConditionalVisible(field));
        }
    }

    private String getFieldName() {
        String name = field.getName();
        if (TextUtils.isEmpty(name)) {
            // An unnamed field falls back to a localized label, so error messages still have a
            // name to show.
            name = LanguageManager.getString(StringDecoder.decode(-179688380977772L));
        }

        return name;
    }

    private void onFocusChanged(EditText edtString, View v, boolean hasFocus) {
        // Work happens only when focus leaves. The controller is told the form is complete, and
        // isValid runs for its side effect of updating the badge and error text, with its result
        // dropped. After that resetType12Fields runs and the field action fires.
        if (!hasFocus) {
            formController.onFormComplete();
            isValid();
            formController.resetType12Fields();
            formController.onFieldAction(getField());
            // On Android, turning focusable off also clears focusable-in-touch-mode, so the input
            // cannot take focus again until onTouch turns it back on.
            edtString.setFocusable(false);
        }
    }

    private void createInput() {
        EditText edtString = new EditText(binding.getRoot().getContext());
        // Id 1 is the fixed handle that every other method uses to find this input inside
        // inputLayout.
        edtString.setId(1);
        edtString.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // DigitsKeyListener restricts typed characters to allowedChars, while the input type asks
        // for a numeric keyboard with a decimal point.
        edtString.setKeyListener(DigitsKeyListener.getInstance(allowedChars));
        edtString.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edtString.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        addErrorContainer();

        binding.inputLayout.addView(edtString);
        binding.inputLayout.setGravity(Gravity.CENTER);
    }

    /**
     * Each call adds one more watcher to the id-1 input, so watchers accumulate rather than
     * replace each other.
     */
    public void addWatcher(TextWatcher watcher){
        ((EditText) binding.inputLayout.findViewById(1)).addTextChangedListener(watcher);
    }

    @Override
    public boolean isValid() {
        // Without a validation pattern, the field is valid only when text is present, and neither
        // the badge nor the error text is touched.
        if (TextUtils.isEmpty(field.getValidation())) {
            return !TextUtils.isEmpty(getAnswer().getValue());
        }

        final FieldBadgeView container = binding.getRoot().findViewById(containerId);
        // Pattern.matches needs the whole text to match. With the pattern \d+ the text 12 passes,
        // while 12.5 fails, and so does an empty answer.
        if (TextUtils.isEmpty(getAnswer().getValue()) || !Pattern.matches(field.getValidation(), getAnswer().getValue())) {
            container.setError(field.getValidationMsg());
            error = StringDecoder.decode(-179679791043180L) + getFieldName() + StringDecoder.decode(-179675496075884L) + field.getValidationMsg();
            return false;
        }

        // A passing value replaces any earlier failure message on the badge with the decoded
        // string.
        container.setError(StringDecoder.decode(-179727035683436L));
        
        return true;
    }

    @Override
    public GenericFieldAnswer getAnswer() {
        // A new answer object is built on each call from the current text, so hasValue and isValid
        // always read the live input.
        GenericFieldAnswer item = new GenericFieldAnswer();
        item.setFieldId(field.getId());
        item.setValue(((EditText) binding.inputLayout.findViewById(1)).getText().toString());
        item.setAlias(alias);

        return item;
    }

    /**
     * Only the text is restored; the field id and alias come from this holder's own state when
     * getAnswer next runs.
     */
    @Override
    public void setAnswer(GenericFieldAnswer answer) {
        ((EditText) binding.inputLayout.findViewById(1)).setText(answer.getValue());
    }

    @Override
    public void setClearVisible(boolean selected) {
        // When selected, the hint is refreshed from the placeholder or a localized fallback and
        // the active indicator is shown. When not selected, only the indicator is hidden and the
        // hint stays as it was.
        if (selected) {
            EditText edtString = binding.inputLayout.findViewById(1);
            if (TextUtils.isEmpty(field.getPlaceholder())) {
                edtString.setHint(StringDecoder.decode(-179739920585324L) + LanguageManager.getString(StringDecoder.decode(-179765690389100L)) + StringDecoder.decode(-179735625618028L));
            } else {
                edtString.setHint(field.getPlaceholder());
            }
            binding.activeIndicator.setVisibility(View.VISIBLE);
        } else {
            binding.activeIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    @SuppressLint({ "ClickableViewAccessibility" })
    public void bind(GenericField data) {
        // The field must be stored before updateNextState and the hint code run, because both read
        // it.
        field = data;
        updateNextState();

        EditText edtString = binding.inputLayout.findViewById(1);
        AppUtils.tintEditTextWithAlpha(edtString, formController.getViewColor());

        String hint = field.getPlaceholder();
        if (TextUtils.isEmpty(hint)) {
            // With no placeholder, a positive minimum picks one localized hint, and a minimum of
            // zero or below picks another.
            if (field.getMin() > 0) {
                hint = StringDecoder.decode(-176613184393836L) + LanguageManager.getString(StringDecoder.decode(-176638954197612L)) + StringDecoder.decode(-176596004524652L);
            } else {
                hint = StringDecoder.decode(-176553054851692L) + LanguageManager.getString(StringDecoder.decode(-176544464917100L)) + StringDecoder.decode(-176514400146028L);
            }
        }
        edtString.setHint(hint);

        // Calling bind again replaces these listeners rather than adding more, because each setter
        // keeps a single listener.
        binding.activeIndicator.setOnClickListener(this::onClick);
        edtString.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(edtString, v, hasFocus));
        edtString.setOnTouchListener((v, event) -> onTouch(edtString, v, event));
    }

    @Override
    public void openField() {
        EditText edtString = binding.inputLayout.findViewById(1);
        // Focus is requested first so the soft keyboard has a focused view to attach to.
        // SHOW_IMPLICIT lets the system decline to show the keyboard.
        edtString.requestFocus();
        InputMethodManager imm = (InputMethodManager) binding.getRoot().getContext().getSystemService(StringDecoder.decode(-176540169949804L));
        imm.showSoftInput(edtString, InputMethodManager.SHOW_IMPLICIT);
    }

    private void onClick(View view) {
        // Tapping the active indicator hands this holder and its section to the controller.
        formController.onFieldAdded(section, this);
    }

    private static boolean onTouch(EditText edtString, View v, MotionEvent event) {
        // Re-enables the focus that onFocusChanged removed. Returning false lets the touch
        // continue to normal EditText handling, which places the cursor and takes focus.
        edtString.setFocusableInTouchMode(true);
        return false;
    }

    @Override
    public void setBadge(GenericFormBadge badge) {
    }

    @Override
    public GenericField getField() {
        return field;
    }

    @Override
    public void clear() {
    }

    @Override
    public void setError(String newText) {
    }

    @Override
    public ArrayList<GenericFieldAnswer> getAnswers() {
        // Callers get null, not an empty list; this field's single answer comes from getAnswer.
        return null;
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
        // Answers built after this call carry the new alias, while answers built earlier keep the
        // old one.
        alias  = UUID.randomUUID().toString();
    }

    @Override
    public FieldSectionView getSection() {
        return section;
    }
}
