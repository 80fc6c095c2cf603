/*
 * Lets the user pick products from a separate list screen and keeps the picked options as answers,
 * on top of the quantity field it extends. openField launches the list screen with the field, the
 * section's current answers and the view colour. onProductsSelected handles the result by passing
 * the chosen options to the controller. Each answer given to setAnswer is appended to the list,
 * the names in the text view with id 1 are rebuilt, and the answer is stamped with this field's
 * ids and alias. isValid checks the list and, for options with a range, the amount typed in the
 * view with id 2.
 */
package app.form.fields;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.ui.forms.GenericListProductsActivity;

import java.util.ArrayList;

import app.form.FieldSectionView;
import app.form.FormController;
import strings.StringDecoder;
import app.util.LanguageManager;

public class ProductFieldWidget extends ProductQuantityField {
    private final FormController formController;
    private final FieldSectionView section;
    /**
     * Live list of picked answers. getAnswers hands it out as is, so a caller that changes it
     * changes this widget's state.
     */
    private final ArrayList<GenericFieldAnswer> answers;

    /**
     * Set in bind and read by setAnswer and openField, so bind must run before either of them.
     */
    private GenericField selectedField;

    public ProductFieldWidget(Context context, FormController formController, FieldSectionView section) {
        super(context, formController, section);

        this.formController = formController;
        this.section = section;
        answers = new ArrayList<>();
    }

    private StringBuilder buildSelectedNames() {
        final StringBuilder sb = new StringBuilder();

        final int size = answers.size();
        for (int i = 0; i < size; i++) {
            GenericFieldAnswer optionAnswer = answers.get(i);
            GenericField option = optionAnswer.getOriginalField();

            // A separator goes in only once the builder already holds text, so names A and B give
            // A, separator, B. If the first name is empty, no separator is placed before the
            // second.
            if (!TextUtils.isEmpty(sb)) {
                sb.append(StringDecoder.decode(-180066338099820L));
            }
            sb.append(option.getName());
        }

        return sb;
    }

    private void onProductsSelected(ActivityResult result) {
        // Result code sent back by the product list screen
        if (result.getResultCode() != 151) {
            return;
        }

        final Intent data = result.getData();
        if (data == null) {
            return;
        }

        final ArrayList<GenericFieldAnswer> selectedAnswers = (ArrayList<GenericFieldAnswer>) data.getSerializableExtra(StringDecoder.decode(-180143647511148L));
        // A null or empty selection returns early and leaves the current answers untouched.
        if (selectedAnswers == null || selectedAnswers.size() <= 0) {
            return;
        }

        // The old answers are dropped before the controller sees the new choices.
        answers.clear();
        formController.notifyFieldValidated(getField().getId());
        // The list screen returns the chosen options themselves (GenericField, see returnSelection).
        ArrayList<GenericField> selectedFields = (ArrayList<GenericField>) (ArrayList<?>) selectedAnswers;
        formController.cloneRepeatedFields(selectedFields, this);
        formController.onFieldTriggers(getField(), selectedFields);
        formController.onFieldAction(getField());
    }

    @Override
    public boolean isValid() {
        boolean valid = true;

        // An empty list fails, and since the loop then has nothing to check, the error text keeps
        // its previous value.
        if (answers.isEmpty()) {
            valid = false;
        }

        // The loop never stops early, so every option is checked. Each failure overwrites error,
        // which therefore ends with the last failing option's message, and each below-minimum or
        // above-maximum failure shows its own toast.
        for (GenericFieldAnswer ansOp : answers) {
            GenericField option = ansOp.getOriginalField();

            if (hasRange(option)) {
                // Every ranged option reads the same view with id 2, so all of them are checked
                // against one shared amount. A number too large for an int fails as above the
                // maximum.
                EditText edtAmount = binding.inputLayout.findViewById(2);
                // An empty amount sets the error without a toast, unlike the two range checks
                // below.
                if (TextUtils.isEmpty(edtAmount.getText().toString())) {
                    error = LanguageManager.getString(StringDecoder.decode(-180027683394156L)) + StringDecoder.decode(-179976143786604L) + option.getMin() + StringDecoder.decode(-179967553852012L) + option.getName();
                    valid = false;
                } else if (readQuantity(edtAmount) < option.getMin()) {
                    error = LanguageManager.getString(StringDecoder.decode(-179924604179052L)) + StringDecoder.decode(-179873064571500L) + option.getMin() + StringDecoder.decode(-179864474636908L) + option.getName();
                    Toast.makeText(binding.getRoot().getContext(), error, Toast.LENGTH_SHORT).show();
                    valid = false;
                } else if (readQuantity(edtAmount) > option.getMax()) {
                    error = LanguageManager.getString(StringDecoder.decode(-179821524963948L)) + StringDecoder.decode(-178670473728620L) + option.getMax() + StringDecoder.decode(-178661883794028L) + option.getName();
                    Toast.makeText(binding.getRoot().getContext(), error, Toast.LENGTH_SHORT).show();
                    valid = false;
                }
            }
        }

        return valid;
    }

    @Override
    public void setAnswer(GenericFieldAnswer item) {
        GenericField newOption = item.getOriginalField();
        // Answers without an original field are ignored, so they never reach the list or the
        // displayed names.
        if (newOption == null) {
            return;
        }

        // The item is added before it is stamped below. The list holds the same object, so the
        // stored answer still ends up with the ids and alias.
        answers.add(item);

        final TextView txtValue = binding.inputLayout.findViewById(1);
        txtValue.setText(buildSelectedNames());
        txtValue.setTextColor(binding.getRoot().getResources().getColor(R.color.text_normal));
        txtValue.setGravity(Gravity.START);

        // selectedField is null until bind runs, so this line needs bind to have been called
        // first.
        item.setFieldId(selectedField.getId());
        item.setOptionId(newOption.getId());
        item.setOriginalField(newOption);
        item.setAlias(alias);
        formController.resetType12Fields();
    }

    @Override
    public void bind(GenericField field) {
        // The parent's bind runs first, and selectedField then keeps the same field for setAnswer
        // and openField.
        super.bind(field);
        selectedField = field;
    }

    @Override
    public void openField() {
        // The root view's context must be a BaseActivity, because the launch goes through its
        // launchForResult; any other context throws a ClassCastException. The result comes back to
        // onProductsSelected.
        final Intent intent = new Intent(binding.getRoot().getContext(), GenericListProductsActivity.class);
        intent.putExtra(StringDecoder.decode(-180268201562732L), selectedField);
        intent.putExtra(StringDecoder.decode(-180246726726252L), section.getFieldAnswersInSection());
        intent.putExtra(StringDecoder.decode(-180169417314924L), formController.getViewColor());
        ((BaseActivity) binding.getRoot().getContext()).launchForResult(intent, this::onProductsSelected);
    }

    @Override
    public ArrayList<GenericFieldAnswer> getAnswers() {
        return answers;
    }

    @Override
    public boolean hasValue() {
        return !answers.isEmpty();
    }
}
