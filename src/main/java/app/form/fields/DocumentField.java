/*
 * Shows a read-only document entry as an icon plus the field name, reusing the date-field layout.
 * bind loads the icon through Glide from a URL built from the last segment of the field's image
 * path, falling back to a bundled document drawable when the load fails. getAnswer reports the
 * first attached DocumentTicket's name, filename and URL. Nothing is typed here, so isValid is
 * always true and hasValue only checks that bind has stored a field.
 */
package app.form.fields;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.DocumentTicket;
import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.GenericFormBadge;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;
import java.util.UUID;

import app.form.FieldHolder;
import app.form.FieldSectionView;
import app.form.FormController;
import app.util.AppHelper;
import app.util.GlideHelper;

import com.bumptech.glide.request.RequestOptions;
import strings.StringDecoder;
import databinding.DateFieldBinding;

public class DocumentField implements FieldHolder {

    private final DateFieldBinding binding;
    private GenericField field;
    private final FormController controller;
    private final FieldSectionView sectionView;
    /**
     * Alias attached to the answer; starts as a decoded constant and becomes a random UUID after
     * regenerateAlias.
     */
    private String alias = StringDecoder.decode(-178412775690860L);

    public DocumentField(Context context, FormController controller, FieldSectionView sectionView) {
        this.controller = controller;
        this.sectionView = sectionView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(-178399890788972L));
        binding = DateFieldBinding.inflate(inflater, null, false);
        // Tagging the root with this holder lets code holding only the view reach the field
        // through getTag.
        binding.getRoot().setTag(this);

        initViews();
    }

    private void updateConditional() {
        if (field.getConditional() == 0) {
            sectionView.setSectionVisible(true);
        } else {
            sectionView.setSectionVisible(controller.isConditionalVisible(field));
        }
    }

    /**
     * Icon gets id 2 and label id 1 so bind can find them in contentLayout; content sits at the
     * start, vertically centred, with 4dp padding above and below the root.
     */
    private void initViews() {
        ImageView icon = new ImageView(binding.getRoot().getContext());
        icon.setId(2);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setImageDrawable(ResourcesCompat.getDrawable(binding.getRoot().getResources(), R.drawable.wallcell_icon_document, null));

        TextView textView = new TextView(binding.getRoot().getContext());
        textView.setId(1);
        textView.setSingleLine(true);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(AppHelper.dpToPx(8), 0, AppHelper.dpToPx(8), 0);
        textView.setLayoutParams(textParams);

        binding.contentLayout.addView(icon);
        binding.contentLayout.addView(textView);
        binding.contentLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        binding.getRoot().setPadding(0, AppHelper.dpToPx(4), 0, AppHelper.dpToPx(4));
    }

    @Override
    public GenericFieldAnswer getAnswer() {
        GenericFieldAnswer answer = new GenericFieldAnswer();

        // Only the first file is reported; with a null or empty file list the answer is returned
        // with no field id, value or alias set.
        if (field.getFiles() != null && !field.getFiles().isEmpty()) {
            // Get the first attachment
            DocumentTicket ticket = field.getFiles().get(0);
            answer.setFieldId(field.getId());
            answer.setValue(ticket.getName());
            answer.setFilename(ticket.getFilename());
            answer.setUrl(ticket.getUrl());
            answer.setAlias(alias);
        }

        return answer;
    }

    @Override
    public void setAnswer(GenericFieldAnswer answer) {

    }

    @Override
    public void setClearVisible(boolean visible) {
        if (visible) {
            binding.clearButton.setVisibility(View.VISIBLE);
        } else {
            binding.clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setError(String error) {

    }

    @Override
    public void bind(GenericField field) {
        this.field = field;
        updateConditional();

        // The clear button passes this field and its section to controller.onFieldAdded.
        binding.clearButton.setOnClickListener(this::onClearClicked);
        binding.clearButton.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        binding.clearButton.clearColorFilter();

        ImageView childImageView = binding.contentLayout.findViewById(2);
        // lastIndexOf gives -1 when the separator is missing, so substring(0) keeps the whole
        // image string; otherwise only the text after the last separator is kept and lower-cased,
        // for example a trailing Invoice becomes invoice.
        int lastPos = field.getImage().lastIndexOf(StringDecoder.decode(-178331171312236L));
        String wallcell = field.getImage().substring(lastPos + 1).toLowerCase();

        // GlideHelper gets the application context; the error drawable stands in when the load
        // fails, and override asks for a 35dp by 35dp image.
        if (binding.getRoot().getContext() != null) {
            GlideHelper.getAppRequestManager(binding.getRoot().getContext().getApplicationContext())
                    .load(AppUtils.replacePlaceholder(StringDecoder.decode(-178356941116012L), wallcell))
                    .error(ResourcesCompat.getDrawable(binding.getRoot().getContext().getResources(), R.drawable.wallcell_icon_document, null))
                    .apply(new RequestOptions().override(AppHelper.dpToPx(35), AppHelper.dpToPx(35)))
                    .into(childImageView);
        }

        TextView childTextView = binding.contentLayout.findViewById(1);
        // The label shows the field name unchanged, unlike the date field's lower-cased prompt.
        childTextView.setText(field.getName());
    }

    private void onClearClicked(View view) {
        controller.onFieldAdded(sectionView, this);
    }

    @Override
    public boolean isValid() {
        // Always valid, since the field has no input to check.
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
        return null;
    }

    @Override
    public void reset() {

    }

    @Override
    public String getError() {
        return null;
    }

    @Override
    public View getView() {
        return binding.getRoot();
    }

    @Override
    public boolean hasValue() {
        // True once bind has stored a field, whether or not any file is attached.
        return field != null;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public void regenerateAlias() {
        // A new random UUID each call, used by later answers.
        this.alias = UUID.randomUUID().toString();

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
