/*
 * Shows a single-line text field with an optional barcode button, reusing the date field's layout
 * binding for its container, click target and root. The text lives only in the EditText with id 1,
 * so getAnswer reads it on every call and isValid and hasValue always see the current text.
 * Validation matches that text against the field's pattern, updates the badge view and stores a
 * composed message that getError returns. A barcode scan goes out through the activity launcher
 * and comes back in onScanResult, which writes the scanned text into the same EditText. bind must
 * run before getAnswer, isValid or setClearVisible, since they all read the stored field.
 */
package app.form.fields;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.GenericFormBadge;
import com.valtevel.woworker.utils.AppUtils;

import app.form.FieldHolder;
import app.form.FieldSectionView;
import app.form.FormController;
import app.util.AppHelper;
import app.util.LanguageManager;
import barcode.BarcodeScannerIntent;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.UUID;
import java.util.regex.Pattern;

import databinding.DateFieldBinding;

public class TextFormField implements FieldHolder {
    /**
     * Protected, so subclasses can reach the same container, click target and root that this class
     * fills.
     */
    protected final DateFieldBinding binding;
    private final FormController controller;
    private final FieldSectionView sectionView;
    private GenericField field;
    /**
     * Starts with a decoded default and is replaced only when validation fails; a later successful
     * check does not restore it.
     */
    private String errorMessage = StringDecoder.decode(-177549487264364L);
    private int layoutId;
    private String alias = StringDecoder.decode(-177553782231660L);

    public TextFormField(Context context, FormController controller, FieldSectionView sectionView) {
        this.controller = controller;
        this.sectionView = sectionView;
        // Inflates with no parent, so the caller attaches getView(); the tag lets code holding
        // only the view get this holder back.
        this.binding = DateFieldBinding.inflate((LayoutInflater) context.getSystemService(StringDecoder.decode(-177540897329772L)), null, false);
        binding.getRoot().setTag(this);
        buildEditor();
    }

    private void launchScanner() {
        BarcodeScannerIntent barcodeScannerIntent = new BarcodeScannerIntent((BaseActivity) binding.getRoot().getContext());
        // Prompt, beep and formats are set on the scanner intent before createIntent, which builds
        // the intent from these settings.
        barcodeScannerIntent.setPrompt(StringDecoder.decode(-177399163409004L));
        barcodeScannerIntent.setBeepEnabled(true);
        barcodeScannerIntent.setFormats(StringDecoder.decode(-177386278507116L));
        Intent createIntent = barcodeScannerIntent.createIntent();
        final TextFormField self = this;
        ((BaseActivity) binding.getRoot().getContext()).activityLauncher.launch(createIntent, result -> self.onScanResult(result));
    }

    // Places the badge/error view right below the field container.
    private void addErrorView() {
        LinearLayout linearLayout = new FieldBadgeView(binding.getRoot().getContext());
        layoutId = linearLayout.getId();
        binding.getRoot().addView(linearLayout);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.getRoot());
        constraintSet.connect(linearLayout.getId(), 3, binding.container.getId(), 4);
        constraintSet.connect(linearLayout.getId(), 6, binding.getRoot().getId(), 6);
        constraintSet.connect(linearLayout.getId(), 7, binding.getRoot().getId(), 7);
        constraintSet.applyTo(binding.getRoot());
    }

    private void applyConditional() {
        if (field.getConditional() == 0) sectionView.setSectionVisible(true);
        else sectionView.setSectionVisible(controller.isConditionalVisible(field));
    }

    private String fieldLabel() {
        String name = field.getName();
        // Falls back to a translated default when the field has no name; the label is used only in
        // the validation error message.
        if (TextUtils.isEmpty(name)) name = LanguageManager.getString(StringDecoder.decode(-177068450927212L));
        return name;
    }

    private void buildEditor() {
        EditText editText = new EditText(binding.getRoot().getContext());
        editText.setId(1);
        editText.setSingleLine(true);
        // The keyboard shows a done key instead of moving to the next field.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Width 0 with weight 1 lets the edit text take all width left over after the 35 dp
        // barcode icon.
        editText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        ImageView imageView = new ImageView(binding.getRoot().getContext());
        // Id 3 lets bind find the icon again to show or hide it.
        imageView.setId(3);
        imageView.setImageDrawable(ResourcesCompat.getDrawable(binding.getRoot().getContext().getResources(), R.drawable.form_icon_barcode, null));
        imageView.setLayoutParams(new LinearLayout.LayoutParams(AppHelper.dpToPx(35), AppHelper.dpToPx(35)));
        // Adds the badge view under the container before its children are added; its constraints
        // need only the container itself.
        addErrorView();
        binding.container.addView(editText);
        binding.container.addView(imageView);
        binding.container.setGravity(Gravity.CENTER);
    }

    private void onScanResult(ActivityResult result) {
        Intent data = result.getData();
        // A result without data, or without the expected extra, leaves the current text unchanged.
        if (data != null) {
            if (data.hasExtra(StringDecoder.decode(-177356213736044L))) {
                String stringExtra = data.getStringExtra(StringDecoder.decode(-177270314390124L));
                ((EditText) binding.container.findViewById(1)).setText(stringExtra);
            }
        }
    }

    // With a validation pattern, the value must be non-empty and match it; otherwise it only has to be non-empty.
    @Override
    public boolean isValid() {
        // The pattern check applies only when the field has a validation pattern; Pattern.matches
        // must match the whole value, so with a pattern of four digits "1234" passes and "12345"
        // fails. An invalid pattern makes Pattern.matches throw PatternSyntaxException.
        if (!TextUtils.isEmpty(field.getValidation())) {
            FieldBadgeView fieldBadgeView = (FieldBadgeView) binding.getRoot().findViewById(layoutId);
            if (!TextUtils.isEmpty(getAnswer().getValue()) && Pattern.matches(field.getValidation(), getAnswer().getValue())) {
                // On success the badge's error is set to a fixed decoded text rather than the
                // field's message.
                fieldBadgeView.setError(StringDecoder.decode(-177107105632876L));
                return true;
            }
            fieldBadgeView.setError(field.getValidationMsg());
            // The stored message joins the field label and the validation message, and getError
            // returns it later.
            errorMessage = StringDecoder.decode(-177094220730988L) + fieldLabel() + StringDecoder.decode(-177124285502060L) + field.getValidationMsg();
            return false;
        }
        // Without a pattern, any non-empty text is valid.
        return !TextUtils.isEmpty(getAnswer().getValue());
    }

    @Override
    public GenericFieldAnswer getAnswer() {
        // Reads the current text each time, so no answer is cached between calls.
        String obj = ((EditText) binding.container.findViewById(1)).getText().toString();
        GenericFieldAnswer genericFieldAnswer = new GenericFieldAnswer();
        genericFieldAnswer.setFieldId(field.getId());
        genericFieldAnswer.setValue(obj);
        genericFieldAnswer.setAlias(alias);
        return genericFieldAnswer;
    }

    @Override
    public void clear() {
        ((EditText) binding.container.findViewById(1)).setText(StringDecoder.decode(-178082063209068L));
    }

    @Override
    public void setAnswer(GenericFieldAnswer genericFieldAnswer) {
        ((EditText) binding.container.findViewById(1)).setText(genericFieldAnswer.getValue());
    }

    @Override
    public void setError(String error) {
        ((FieldBadgeView) binding.getRoot().findViewById(layoutId)).setError(error);
    }

    @Override
    public void setClearVisible(boolean visible) {
        if (visible) {
            EditText editText = (EditText) binding.container.findViewById(1);
            // When the click target is shown, the hint is refreshed: a configured placeholder
            // wins, otherwise a translated hint is composed. Hiding leaves the hint untouched.
            if (TextUtils.isEmpty(field.getPlaceholder())) {
                editText.setHint(StringDecoder.decode(-177188710011500L) + LanguageManager.getString(StringDecoder.decode(-177180120076908L)) + StringDecoder.decode(-177150055305836L));
            } else {
                editText.setHint(field.getPlaceholder());
            }
            binding.clickTarget.setVisibility(View.VISIBLE);
        } else {
            binding.clickTarget.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBadge(GenericFormBadge genericFormBadge) {
        ((FieldBadgeView) binding.getRoot().findViewById(layoutId)).setBadge(genericFormBadge);
    }

    @Override
    public void bind(GenericField genericField) {
        this.field = genericField;
        applyConditional();
        EditText editText = (EditText) binding.container.findViewById(1);
        // Tints the edit text with the controller's view color, the same color the date field uses
        // for its icon and label.
        AppUtils.tintEditTextWithAlpha(editText, controller.getViewColor());
        String placeholder = genericField.getPlaceholder();
        if (TextUtils.isEmpty(placeholder)) {
            // Without a placeholder, one of two translated hints is picked by the field's minimum:
            // a min of 3 takes the first branch, a min of 0 the second.
            if (genericField.getMin() > 0) {
                placeholder = StringDecoder.decode(-177472177853036L) + LanguageManager.getString(StringDecoder.decode(-177497947656812L)) + StringDecoder.decode(-177454997983852L);
            } else {
                placeholder = StringDecoder.decode(-177412048310892L) + LanguageManager.getString(StringDecoder.decode(-177403458376300L)) + StringDecoder.decode(-177373393605228L);
            }
        }
        editText.setHint(placeholder);
        final TextFormField self = this;
        // The click target hands this field to the controller through onFieldAdded instead of
        // editing in place.
        binding.clickTarget.setOnClickListener(v -> self.onTextClick(v));
        // Non-editable fields keep their text visible but block typing; setAnswer and scans can
        // still change it.
        editText.setEnabled(genericField.isEditable());
        ImageView imageView = (ImageView) binding.container.findViewById(3);
        // The barcode icon and its click listener are set up only when the barcode type is
        // non-zero; otherwise the icon is removed from the layout with GONE.
        if (genericField.getBarcodeType() != 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setColorFilter(AppUtils.primaryColor);
            imageView.setOnClickListener(v -> self.onBarcodeClick(v));
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void openField() {
        EditText editText = (EditText) binding.container.findViewById(1);
        editText.requestFocus();
        ((InputMethodManager) binding.getRoot().getContext().getSystemService(StringDecoder.decode(-177253134520940L))).showSoftInput(editText, 1);
    }

    private void onTextClick(View view) {
        controller.onFieldAdded(sectionView, this);
    }

    private void onBarcodeClick(View view) {
        launchScanner();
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
    public String getError() {
        return errorMessage;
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
        alias = UUID.randomUUID().toString();
    }

    @Override
    public FieldSectionView getSection() {
        return sectionView;
    }
}
