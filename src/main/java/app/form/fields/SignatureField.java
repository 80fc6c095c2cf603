/*
 * Shows a signature field as a tinted calendar icon with a status label and a badge view beneath,
 * reusing the date-field layout. bind picks the label from the field's sign status and makes the
 * whole row tappable. A tap either hands the field's link to the controller as a message or, when
 * there is no link, calls notifyProgress with 1. No answer is stored here: getAnswer and
 * getAnswers return null, isValid is always false, hasValue always true and the clear button is
 * kept hidden.
 */
package app.form.fields;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.GenericFormBadge;

import java.util.ArrayList;
import java.util.UUID;

import app.form.FieldHolder;
import app.form.FieldSectionView;
import app.form.FormController;
import app.util.AppHelper;
import app.util.LanguageManager;

import strings.StringDecoder;
import databinding.DateFieldBinding;

public class SignatureField implements FieldHolder {

    private final DateFieldBinding binding;
    private GenericField field;
    private final FormController controller;
    private final FieldSectionView sectionView;
    /**
     * Alias starts as a decoded constant and becomes a random UUID after regenerateAlias.
     */
    private String alias = StringDecoder.decode(-179490812482156L);
    /**
     * Id of the FieldBadgeView added in addContainer, used by setError and setBadge to find it
     * again.
     */
    private int viewId;

    public SignatureField(Context context, FormController controller, FieldSectionView sectionView) {
        this.controller = controller;
        this.sectionView = sectionView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(-179495107449452L));
        binding = DateFieldBinding.inflate(inflater, null, false);
        // Tagging the root with this holder lets code holding only the view reach the field
        // through getTag.
        binding.getRoot().setTag(this);

        initViews();
    }

    // Places the error/badge view below the field content
    private void addContainer() {
        FieldBadgeView containerErrorBadge = new FieldBadgeView(binding.getRoot().getContext());
        viewId = containerErrorBadge.getId();
        binding.getRoot().addView(containerErrorBadge);

        // After cloning the current constraints, ids 3 and 4 (TOP, BOTTOM) put the badge under
        // contentLayout and ids 6 and 7 (START, END) stretch it across the root.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.getRoot());
        constraintSet.connect(containerErrorBadge.getId(), 3, binding.contentLayout.getId(), 4);
        constraintSet.connect(containerErrorBadge.getId(), 6, binding.getRoot().getId(), 6);
        constraintSet.connect(containerErrorBadge.getId(), 7, binding.getRoot().getId(), 7);
        constraintSet.applyTo(binding.getRoot());
    }

    private void updateConditional() {
        // A conditional of 0 shows the section outright; any other value defers to the
        // controller's check for this field.
        if (field.getConditional() == 0) {
            sectionView.setSectionVisible(true);
        } else {
            sectionView.setSectionVisible(controller.isConditionalVisible(field));
        }
    }

    /**
     * Sign status 0 and 1 each map to their own localized string; any other status keeps the
     * decoded default.
     */
    private String statusText() {
        String status = StringDecoder.decode(-179426387972716L);

        if (field.getSignStatus() == 0) {
            status = LanguageManager.getString(StringDecoder.decode(-179413503070828L));
        } else if (field.getSignStatus() == 1) {
            status = LanguageManager.getString(StringDecoder.decode(-179310423855724L));
        }

        return status;
    }

    private void initViews() {
        // Same row as the date field: tinted calendar icon, single-line label, badge below, white
        // bordered background, 44dp minimum height and a 4dp bottom margin.
        ImageView icon = new ImageView(binding.getRoot().getContext());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setImageDrawable(ResourcesCompat.getDrawable(binding.getRoot().getResources(), R.drawable.wow_icon_calendar, null));
        icon.setColorFilter(controller.getViewColor(), PorterDuff.Mode.SRC_ATOP);

        TextView textView = new TextView(binding.getRoot().getContext());
        // Id 1 lets bind find the label again in contentLayout.
        textView.setId(1);
        textView.setSingleLine(true);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(AppHelper.dpToPx(8), 0, AppHelper.dpToPx(8), 0);
        textView.setLayoutParams(textParams);

        addContainer();

        binding.contentLayout.addView(icon);
        binding.contentLayout.addView(textView);
        binding.contentLayout.setGravity(Gravity.CENTER);
        binding.contentLayout.setBackground(ResourcesCompat.getDrawable(binding.getRoot().getResources(), R.drawable.background_layout_white_border, null));
        binding.contentLayout.setMinimumHeight(AppHelper.dpToPx(44));

        LinearLayout.LayoutParams wrapParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        wrapParam.setMargins(0, 0, 0, AppHelper.dpToPx(4));
        binding.getRoot().setLayoutParams(wrapParam);
    }

    @Override
    public void setError(String error) {
        // Finds the badge by the id stored in addContainer, so initViews must have run.
        FieldBadgeView fieldBadgeView = binding.getRoot().findViewById(viewId);
        fieldBadgeView.setError(error);
    }

    @Override
    public void setBadge(GenericFormBadge badge) {
        FieldBadgeView userView = binding.getRoot().findViewById(viewId);
        userView.setBadge(badge);
    }

    @Override
    public void bind(GenericField field) {
        // field is stored first because updateConditional and statusText both read it.
        this.field = field;
        updateConditional();

        TextView childTextView = binding.contentLayout.findViewById(1);
        childTextView.setText(statusText());
        childTextView.setTextColor(controller.getViewColor());

        // Only the row gets a click listener; no clear-button listener is set here.
        binding.getRoot().setOnClickListener(this::onFieldClicked);
    }

    @Override
    public void openField() {
        // TextUtils.isEmpty treats null and empty links alike, so both lead to notifyProgress(1);
        // any other link is passed unchanged to onFormMessage.
        if (TextUtils.isEmpty(field.getLink())) {
            controller.notifyProgress(1);
        } else {
            controller.onFormMessage(field.getLink());
        }
    }

    private void onFieldClicked(View view) {
        openField();
    }

    @Override
    public boolean isValid() {
        return false;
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
    public GenericFieldAnswer getAnswer() {
        return null;
    }

    @Override
    public void reset() {

    }

    @Override
    public void setAnswer(GenericFieldAnswer answer) {

    }

    @Override
    public String getError() {
        // A decoded constant is returned instead of null.
        return StringDecoder.decode(-180263906595436L);
    }

    @Override
    public View getView() {
        return binding.getRoot();
    }

    @Override
    public boolean hasValue() {
        return true;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public void setClearVisible(boolean visible) {
        // The argument is ignored, so the clear button stays hidden in every case.
        binding.clearButton.setVisibility(View.GONE);
    }

    @Override
    public void regenerateAlias() {
        // A new random UUID each call.
        this.alias = UUID.randomUUID().toString();
    }

    @Override
    public FieldSectionView getSection() {
        return sectionView;
    }
}
