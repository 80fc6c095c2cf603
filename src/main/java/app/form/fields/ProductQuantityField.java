/*
 * Lets the user pick one product from a list screen and, when that product has a range, enter a
 * quantity for it. Tapping the row opens the list; onProductResult wraps the returned product in
 * an answer and passes it to setAnswer. setAnswer fills in the label, price, thumbnail and
 * quantity box, stores the answer, and notifies the section and the controller. The row's child
 * views are built in code by buildLayout and found again by the fixed ids 1 to 4. currentField
 * holds the chosen product: isValid, getAnswer and hasValue all read it, and reset clears it
 * together with the answer.
 */
package app.form.fields;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.GenericFormBadge;
import com.valtevel.woworker.ui.forms.GenericListProductsActivity;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;
import java.util.UUID;

import app.util.AppHelper;
import app.util.GlideHelper;
import app.util.LanguageManager;
import app.util.UrlTemplates;

import app.form.FieldHolder;
import app.form.FieldSectionView;
import app.form.FormController;

import strings.StringDecoder;

import databinding.DateFieldBinding;

public class ProductQuantityField implements FieldHolder {
    /**
     * Supplies the root view, the fieldLayout row that buildLayout fills, and the action button.
     */
    protected final DateFieldBinding binding;
    private final FieldSectionView sectionView;
    /**
     * Last message built by isValid, returned by getError.
     */
    protected String error = StringDecoder.decode(-184597528597100L);
    public String alias = StringDecoder.decode(-184584643695212L);
    private final FormController callback;
    private GenericField field;
    /**
     * Answer stored by setAnswer; getAnswer updates its count and alias in place before returning
     * it.
     */
    private GenericFieldAnswer answer;
    /**
     * The product chosen for this field, kept apart from field, which is the definition bound in
     * bind.
     */
    private GenericField currentField;

    public ProductQuantityField(Context context, FormController callback, FieldSectionView sectionView) {
        this.callback = callback;
        this.sectionView = sectionView;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(-184588938662508L));
        binding = DateFieldBinding.inflate(inflater, null, false);
        binding.getRoot().setTag(this);
        // The child views have to exist before bind, which looks them up by id.
        buildLayout();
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
        // Without a chosen product the field is invalid; with a product that has no range it is
        // valid without reading the box.
        if (currentField != null) {
            if (hasRange(currentField)) {

                // Id 2 is the quantity box created in buildLayout.
                EditText quantity = binding.fieldLayout.findViewById(2);
                if (TextUtils.isEmpty(quantity.getText().toString())) {
                    // An empty box fails with the minimum in the message but shows no toast,
                    // unlike the two range checks below.
                    error = LanguageManager.getString(StringDecoder.decode(-184288290951788L)) + StringDecoder.decode(-184236751344236L) + currentField.getMin() + StringDecoder.decode(-184228161409644L) + (currentField.getName());
                    return false;
                }
                // The input type is number-only; for min 2 and max 10, entering 1 or 11 fails and 2
                // through 10 pass, and a number too large for an int fails as above the maximum.
                if (readQuantity(quantity) < currentField.getMin()) {
                    error = LanguageManager.getString(StringDecoder.decode(-184185211736684L)) + StringDecoder.decode(-183034160501356L) + currentField.getMin() + StringDecoder.decode(-183025570566764L) + (currentField.getName());
                    Toast.makeText(binding.getRoot().getContext(), error, Toast.LENGTH_SHORT).show();
                    return false;
                } else if (readQuantity(quantity) > currentField.getMax()) {
                    error = LanguageManager.getString(StringDecoder.decode(-182982620893804L)) + StringDecoder.decode(-182931081286252L) + currentField.getMax() + StringDecoder.decode(-182922491351660L) + (currentField.getName());
                    Toast.makeText(binding.getRoot().getContext(), error, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public String getError() {
        return error;
    }

    @Override
    public GenericFieldAnswer getAnswer() {
        // The count is refreshed from the box only for products with a range: an empty box gives
        // 0, and a number too large for an int gives Integer.MAX_VALUE through readQuantity.
        if (answer != null && currentField != null && hasRange(currentField)) {
            EditText quantity = binding.fieldLayout.findViewById(2);
            if (TextUtils.isEmpty(quantity.getText())) {
                answer.setCount(0);
            } else {
                answer.setCount(readQuantity(quantity));
            }
        }
        // Before any product is chosen, or after reset, this returns null.
        if (answer != null) {
            answer.setAlias(alias);
        }
        return answer;
    }

    @Override
    public View getView() {
        return binding.getRoot();
    }

    @Override
    public void reset() {
        // Clears only the stored state; the label, thumbnail and box are left as they were.
        answer = null;
        currentField = null;
    }

    @Override
    public boolean hasValue() {
        // Counts as having a value once a product is chosen, whatever the box holds.
        return currentField != null;
    }

    @Override
    public void setAnswer(GenericFieldAnswer genericFieldAnswer) {
        // currentField is replaced even when the answer carries no product; then the block below
        // is skipped, so hasValue turns false while the earlier answer stays stored.
        currentField = genericFieldAnswer.getOriginalField();
        if (currentField != null) {

            // Id 4 is the thumbnail card and id 3 the image inside it, both from createThumbnail.
            FrameLayout thumbnailContainer = binding.fieldLayout.findViewById(4);
            ImageView thumdNail = binding.fieldLayout.findViewById(3);

            // The card, hidden by buildLayout, is shown only when the product has an image URL.
            if (!TextUtils.isEmpty(currentField.getImage()) && binding.getRoot().getContext() != null) {
                thumbnailContainer.setVisibility(View.VISIBLE);
                thumdNail.setVisibility(View.VISIBLE);
                // The URL goes through UrlTemplates.rewriteUrls and is loaded into the thumbnail
                // through the request manager GlideHelper returns for the application context.
                GlideHelper.getAppRequestManager(binding.getRoot().getContext().getApplicationContext())
                        .load(UrlTemplates.rewriteUrls(currentField.getImage(), StringDecoder.decode(-184352715461228L)))
                        .into(thumdNail);

            }

            String optionName = currentField.getName();
            // The price text is appended to the product name only when the price is not empty.
            if (!TextUtils.isEmpty(currentField.getPrice())) {
                optionName += StringDecoder.decode(-184361305395820L) + LanguageManager.getString(StringDecoder.decode(-184318355722860L)) + StringDecoder.decode(-184326945657452L) + (currentField.getPrice());
            }
            // Id 1 is the label; bind left it centered with a prompt, and here it switches to
            // start-aligned product text.
            TextView optionLabel = binding.fieldLayout.findViewById(1);
            optionLabel.setText(optionName);
            optionLabel.setTextColor(binding.getRoot().getResources().getColor(R.color.text_normal));
            optionLabel.setGravity(Gravity.START);

            final EditText quantityText = binding.fieldLayout.findViewById(2);
            // A product whose min equals max shows no box and ends up with a count of 0.
            if (hasRange(currentField)) {
                quantityText.setVisibility(View.VISIBLE);
                // The box is filled with the answer's count, or the minimum when that is higher,
                // so that the count parsed further down always has a number to read.
                quantityText.setText(String.valueOf(Math.max(currentField.getMin(), genericFieldAnswer.getCount())));
                // On losing focus the typed count is checked against the range and only a toast is
                // shown; the text is left as typed, and isValid applies the same checks later. An
                // empty box reads as 0, so with a minimum of 1 it warns about the minimum.
                quantityText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus && currentField != null) {
                            int digit = 0;
                            if (!TextUtils.isEmpty(quantityText.getText().toString())) {
                                digit = readQuantity(quantityText);
                            }
                            if (digit < currentField.getMin()) {
                                Toast
                                        .makeText(binding.getRoot().getContext(), LanguageManager.getString(StringDecoder.decode(-178618934121068L)) + StringDecoder.decode(-178567394513516L) + currentField.getMin() + StringDecoder.decode(-178558804578924L) + (currentField.getName()), Toast.LENGTH_SHORT)
                                        .show();
                            } else if (digit > currentField.getMax()) {
                                Toast
                                        .makeText(binding.getRoot().getContext(), LanguageManager.getString(StringDecoder.decode(-178515854905964L)) + StringDecoder.decode(-178464315298412L) + currentField.getMax() + StringDecoder.decode(-178455725363820L) + (currentField.getName()), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }
                });
                // The box gets a 35dp right margin only when the action button is showing at this
                // moment.
                if (binding.actionButton.getVisibility() == View.VISIBLE) {
                    setRightMargin(quantityText);
                }
            }

            // field must already be bound, since its id becomes the answer's field id while the
            // product's id becomes the option id.
            genericFieldAnswer.setFieldId(field.getId());
            genericFieldAnswer.setOptionId(currentField.getId());
            genericFieldAnswer.setOriginalField(currentField);
            if (hasRange(currentField)) {
                // Parses the count written just above, not anything the user typed.
                genericFieldAnswer.setCount(Integer.parseInt(quantityText.getText().toString()));
            } else {
                genericFieldAnswer.setCount(0);
            }
            // Both notifications below run only after this answer is stored.
            this.answer = genericFieldAnswer;

            sectionView.updateTotalPrice();
            callback.onFormComplete();
        }
    }

    /**
     * Reads the typed quantity; a number too large for an int reads as the largest int.
     */
    protected int readQuantity(EditText quantity) {
        try {
            return Integer.parseInt(quantity.getText().toString());
        } catch (NumberFormatException e) {
            // Any text Integer.parseInt rejects lands here, including an empty string, which
            // callers check for first.
            return Integer.MAX_VALUE;
        }
    }

    protected boolean hasRange(GenericField field) {
        // A product has a range only when min and max differ; min 1 and max 1 means a fixed amount
        // with no quantity box.
        return field.getMin() != field.getMax();
    }

    @Override
    public void setClearVisible(boolean visible) {
        if (visible) {
            binding.actionButton.setVisibility(View.VISIBLE);
        } else {
            binding.actionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setError(String input) {
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public void regenerateAlias() {
        // Gives a new random UUID string, which the next getAnswer copies onto the stored answer.
        alias = UUID.randomUUID().toString();
    }

    @Override
    public void bind(GenericField field) {
        this.field = field;
        refreshConditional();

        final TextView typeTextView = binding.fieldLayout.findViewById(1);
        // Until a product is chosen, the label shows a localized prompt followed by the field name
        // in lower case, centered and in the controller's color.
        typeTextView.setText(new StringBuilder()
                .append(LanguageManager.getString(StringDecoder.decode(-184520219185772L)))
                .append(StringDecoder.decode(-184481564480108L)).append((field.getName()).toLowerCase()));
        typeTextView.setTextColor(callback.getViewColor());
        typeTextView.setGravity(Gravity.CENTER);
        // Tapping anywhere on the row opens the product list.
        binding.getRoot().setOnClickListener(this::onClick);

        EditText quantity = binding.fieldLayout.findViewById(2);
        AppUtils.tintEditTextWithAlpha(quantity, callback.getViewColor());

        // The hint shows the minimum, the value an empty box is measured against.
        quantity.setHint(String.valueOf(field.getMin()));
        quantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit recalculates the section total, so it follows the quantity as it is
                // typed.
                sectionView.updateTotalPrice();
            }
        });

        // The action button stays hidden until setClearVisible(true) is called.
        binding.actionButton.setVisibility(View.GONE);
        // The action button reports this holder to the controller as added to the section and then
        // refreshes the total.
        binding.actionButton.setOnClickListener(this::onContainerClick);
    }

    @Override
    public void openField() {
        // Passes the bound field and the controller's color to the list screen and receives the
        // choice in onProductResult; the root's context has to be a BaseActivity, or the cast
        // throws ClassCastException.
        Intent intent = new Intent(binding.getRoot()
                .getContext(), GenericListProductsActivity.class);
        intent.putExtra(StringDecoder.decode(-184507334283884L), field);
        intent.putExtra(StringDecoder.decode(-184468679578220L), callback.getViewColor());
        ((BaseActivity) binding.getRoot().getContext())
                .launchForResult(intent, this::onProductResult);
    }

    private void setRightMargin(EditText quantityText) {
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) quantityText.getLayoutParams();
        // Changes the box's existing params in place; setMargins alone doesn't request a new
        // layout pass.
        params.setMargins(0, 0, AppHelper.dpToPx(35), 0);
    }

    private void onProductResult(ActivityResult result) {
        // Only result code 146 counts as a choice; any other code, missing data or a missing
        // product leaves the field unchanged.
        if (result.getResultCode() == 146) {
            Intent data = result.getData();
            if (data != null) {
                GenericField selectedProduct = (GenericField) data.getSerializableExtra(StringDecoder.decode(-184442909774444L));
                if (selectedProduct != null) {
                    ArrayList<GenericField> selectedOptions = new ArrayList<>();
                    selectedOptions.add(selectedProduct);

                    // The new answer carries only the product; setAnswer fills in the ids and
                    // count, taking the count as the higher of the product's minimum and the
                    // answer's own count.
                    GenericFieldAnswer answer = new GenericFieldAnswer();
                    answer.setOriginalField(selectedProduct);
                    setAnswer(answer);
                    // The triggers get a one-element list holding the chosen product, and both
                    // calls run after setAnswer has stored it.
                    callback.onFieldTriggers(field, selectedOptions);
                    callback.onFieldAction(field);
                }
            }
        }
    }

    private void onClick(View view) {
        openField();
    }

    // Child views are found later by id: 1 label, 2 quantity, 3 thumbnail image, 4 thumbnail card
    private void buildLayout() {
        // The children are added in this order: thumbnail card, label, quantity box.
        FrameLayout thumbnailContainer = createThumbnail();
        thumbnailContainer.setVisibility(View.GONE);

        TextView typeTextView = new TextView(binding.getRoot().getContext());
        typeTextView.setId(1);

        // Width 0 with weight 1 lets the label take whatever space the card and box leave in the
        // row.
        LinearLayout.LayoutParams textViewParams =
                new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        textViewParams.setMargins(
                AppHelper.dpToPx(8), 0, AppHelper.dpToPx(8), 0);
        typeTextView.setLayoutParams(textViewParams);

        EditText quantityEditText = new EditText(binding.getRoot().getContext());
        quantityEditText.setId(2);
        quantityEditText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        // Number-only input keeps typed text to digits, which readQuantity then parses.
        quantityEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        quantityEditText.setMinWidth(AppHelper.dpToPx(44));

        // Stays hidden until setAnswer picks a product with a range.
        quantityEditText.setVisibility(View.GONE);

        LinearLayout.LayoutParams quantityParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        quantityEditText.setLayoutParams(quantityParams);

        binding.fieldLayout.addView(thumbnailContainer);
        binding.fieldLayout.addView(typeTextView);
        binding.fieldLayout.addView(quantityEditText);

        binding.fieldLayout.setGravity(Gravity.CENTER);

        binding.fieldLayout.setBackground(ResourcesCompat.getDrawable(
                binding.getRoot().getResources(), R.drawable.background_layout_white_border, null));

        binding.fieldLayout.setMinimumHeight(AppHelper.dpToPx(44));

        LinearLayout.LayoutParams parentParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        // The root spans the parent's width, with a 4dp gap below each row.
        parentParams.setMargins(0, 0, 0, AppHelper.dpToPx(4));
        binding.getRoot().setLayoutParams(parentParams);
    }

    private CardView createThumbnail() {

        // A 28dp card with 5dp corner radius and no elevation holds the placeholder until
        // setAnswer loads the product's picture.
        CardView cardView = new CardView(binding.getRoot().getContext());
        cardView.setId(4);

        LinearLayout.LayoutParams cardParams =
                new LinearLayout.LayoutParams(
                        AppHelper.dpToPx(28), AppHelper.dpToPx(28));
        cardParams.setMargins(AppHelper.dpToPx(8), 0, 0, 0);
        cardView.setLayoutParams(cardParams);
        cardView.setElevation(0);
        cardView.setRadius(AppHelper.dpToPx(5));

        ImageView thumbnail = new ImageView(binding.getRoot().getContext());
        thumbnail.setId(3);
        thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
        thumbnail.setImageDrawable(ResourcesCompat.getDrawable(
                binding.getRoot().getResources(), R.drawable.image_placeholder, null));

        cardView.addView(thumbnail);

        return cardView;
    }

    private void onContainerClick(View view) {
        // The controller receives this holder together with its section before the total is
        // recalculated.
        callback.onFieldAdded(sectionView, this);
        sectionView.updateTotalPrice();
    }

    @Override
    public void setBadge(GenericFormBadge badge) {
    }

    private void refreshConditional() {

        // A conditional of 0 always shows the section; any other value leaves the choice to the
        // controller's isConditionalVisible.
        if (field.getConditional() == 0) {
            sectionView.setSectionVisible(true);
        } else {
            boolean mustShow = callback.isConditionalVisible(field);
            sectionView.setSectionVisible(mustShow);
        }

    }

    @Override
    public FieldSectionView getSection() {
        return sectionView;
    }

}
