/*
 * Displays a field's placeholder as HTML-rendered text in one text view and collects no input.
 * bind hides the view when the placeholder is empty and otherwise shows the parsed markup. On the
 * answer side getAnswers yields an empty list, getAnswer null and hasValue false, while isValid is
 * always true.
 */
package app.form.fields;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.GenericFormBadge;

import java.util.ArrayList;
import java.util.UUID;

import app.form.FieldHolder;
import app.form.FieldSectionView;
import app.form.FormController;

import strings.StringDecoder;
import databinding.HtmlFieldBinding;

public class HtmlField implements FieldHolder {

    private final HtmlFieldBinding binding;
    private GenericField field;
    private final FormController controller;
    private final FieldSectionView sectionView;
    /**
     * Alias starts as a decoded constant and becomes a random UUID after regenerateAlias.
     */
    private String alias = StringDecoder.decode(-179533762155116L);

    public HtmlField(Context context, FormController controller, FieldSectionView sectionView) {
        this.controller = controller;
        this.sectionView = sectionView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(-179538057122412L));
        binding = HtmlFieldBinding.inflate(inflater, null, false);
        // No child views are built; the inflated root is the text view that bind fills.
        binding.getRoot().setTag(this);
    }

    private void updateConditional() {
        if (field.getConditional() == 0) {
            sectionView.setSectionVisible(true);
        } else {
            sectionView.setSectionVisible(controller.isConditionalVisible(field));
        }
    }

    @Override
    public void bind(GenericField field) {
        this.field = field;
        // field is stored first because updateConditional reads it.
        updateConditional();

        String text = field.getPlaceholder();

        // TextUtils.isEmpty treats null and empty alike, so either collapses the view with GONE.
        if (TextUtils.isEmpty(text)) {
            binding.getRoot().setVisibility(View.GONE);
        } else {
            binding.getRoot().setVisibility(View.VISIBLE);
            // Html.fromHtml turns tags into styled spans, so markup in the placeholder shows as
            // formatted text.
            binding.getRoot().setText(Html.fromHtml(text));
        }
    }

    @Override
    public boolean isValid() {
        return true;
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
        return new ArrayList<>();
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
        return StringDecoder.decode(-179469337645676L);
    }

    @Override
    public View getView() {
        return binding.getRoot();
    }

    @Override
    public boolean hasValue() {
        return false;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public void setClearVisible(boolean visible) {

    }

    @Override
    public void regenerateAlias() {
        // A new random UUID each call.
        this.alias = UUID.randomUUID().toString();
    }

    @Override
    public void setError(String error) {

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
}
