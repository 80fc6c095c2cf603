/*
 * Builds the on-screen section for one form field: one or more FieldHolder views made by
 * FieldHandlerFactory in an inner layout, plus a title, a total price line and an add button. bind
 * must be called before populate, because nearly every method reads the field and controller it
 * stores. populate creates the first views by field type, wires the photo picker, adds file views
 * and applies saved answers; updateAddButton then decides whether more views may be added.
 * addField and removeField keep the fieldViews list and the layout's children in step, while
 * answer collection and counting walk the layout children by tag. Types 2 and 3 use a single view
 * at index 0 that holds an AddPhotoView.
 */
package app.form;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.DataRemoveFiles;
import com.valtevel.woworker.beans.DocumentTicket;
import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.customviews.story.AddPhotoView;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

import app.util.FieldTypes;
import app.util.LanguageManager;

import app.form.fields.ImagesField;
import app.form.fields.VideoFormField;

import strings.StringDecoder;

import ye.SectionBinding;

public class FieldSectionView extends LinearLayout {
    /**
     * Inflated in the constructor; fieldsLayout inside it holds the field views.
     */
    private SectionBinding binding;

    /**
     * Field views in the order they were added; these are the same holders whose views sit in
     * fieldsLayout.
     */
    private ArrayList<FieldHolder> fieldViews;
    /**
     * The section's field definition, set by bind; most methods dereference it.
     */
    private GenericField field;
    /**
     * Controller stored by bind and used by updateAddButton, the photo setup and getDeliveryType.
     */
    private FormController callback;

    public FieldSectionView(Context context) {
        super(context);
        initView();
    }

    /**
     * Connects the first view's AddPhotoView to the controller's activity, session id, screenshot
     * uri and add-photo callback. It needs populate to have added that view already.
     */
    private void applyPhotoState() {
        if (field.getType() == 2 || field.getType() == 3) {
            FieldHolder img = fieldViews.get(0);
            ((AddPhotoView) img.getView().findViewById(R.id.addPhotoView)).attachUploader(callback.getActivity(), callback.getSessionId());
            ((AddPhotoView) img.getView().findViewById(R.id.addPhotoView)).addImageUri(callback.getUriScreenshot());
            ((AddPhotoView) img.getView().findViewById(R.id.addPhotoView)).setIAddPhoto(callback.getIAddPhoto());
        }
    }

    /**
     * For type 2 the first view is an ImagesField, and its selected urls are returned; other types
     * get an empty list.
     */
    private ArrayList<String> getImagesDefault() {
        ArrayList<String> selectedUrls = new ArrayList<>();
        if (field.getType() == 2) {
            ImagesField img = ((ImagesField) fieldViews.get(0));
            selectedUrls = img.getSelectedUrls();
        }
        return selectedUrls;
    }

    /**
     * Joins the field name and description into one styled title. The name part starts from a
     * decoded default, and the separator is added only when that name part is non-empty.
     */
    private SpannableString getTextTitle() {
        String sName = StringDecoder.decode(-182157987172972L);
        String sDescription = StringDecoder.decode(-182145102271084L);

        if (!TextUtils.isEmpty(field.getName())) {
            sName = field.getName();
        }

        if (!TextUtils.isEmpty(field.getDescription())) {
            if (!TextUtils.isEmpty(sName)) {
                sDescription += StringDecoder.decode(-182149397238380L);
            }
            sDescription += field.getDescription();
        }

        return buildTitleSpan(sName, sDescription);
    }

    /**
     * For type 3 the first view is a VideoFormField, and its single url is returned in the list;
     * other types get an empty list.
     */
    private ArrayList<String> getVideosDefault() {
        ArrayList<String> selectedUrls = new ArrayList<>();
        if (field.getType() == 3) {
            VideoFormField video = ((VideoFormField) fieldViews.get(0));
            selectedUrls.add(video.getUrl());
        }
        return selectedUrls;
    }

    /**
     * Linear search that returns the first option with the given id, or null. Each option's id
     * must be non-null, because equals is called on it.
     */
    private GenericField findFieldById(ArrayList<GenericField> fields, String id) {
        for (GenericField field : fields) {
            if (field.getId().equals(id)) {
                return field;
            }
        }
        return null;
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(StringDecoder.decode(-182256771420780L));
        binding = SectionBinding.inflate(inflater, this, true);
        fieldViews = new ArrayList<>();
    }

    /**
     * Runs after populate has already added file views for type 4, so type 4 is skipped here;
     * other types add a view per file regardless of type.
     */
    private void addFileFields() {
        if (field.getType() != 4 && field.getFiles().size() > 0) {

            for (DocumentTicket file : field.getFiles()) {
                // These views get a null controller, whereas the type 4 path in populate passes
                // its listener.
                addFileField(file.getFilename(), file.getName(), file.getUrl(), null);
            }

        }
    }

    private void setAddButtonVisible(boolean visible) {
        if (visible) {
            binding.addButton.setVisibility(View.VISIBLE);
        } else {
            binding.addButton.setVisibility(View.GONE);
        }
    }

    /**
     * Bolds the title part and colors it with the app's primary color when the field has a
     * non-zero color; the description part gets the hint color. Example: title "Size" and
     * description " (cm)" give bold over characters 0 to 4 and hint color over 4 to 9.
     */
    private SpannableString buildTitleSpan(String title, String description) {
        SpannableString span = new SpannableString(title + description);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (field.getColor() != 0) {
            span.setSpan(new ForegroundColorSpan(AppUtils.primaryColor), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_hint)), title.length(), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Wraps a single file in a new type 4 field that shares this section's field id, and adds it
     * with its clear control visible. Because ids are shared, several views in one section can
     * match the same id.
     */
    public void addFileField(String filename, String name, String url, FormController callback) {
        GenericField newField = new GenericField();
        newField.setId(field.getId());
        newField.setType(4);
        newField.setImage(filename);
        newField.setName(name);
        ArrayList<DocumentTicket> values = new ArrayList<>();
        values.add(new DocumentTicket(filename, name, url));
        newField.setFiles(values);
        addField(newField, callback, true);
    }

    /**
     * Returns null when the factory has no handler for the type; nothing is added in that case.
     * Each view is attached to the layout and list before regenerateAlias() runs.
     */
    public FieldHolder addField(GenericField field, FormController listener, boolean isClicked) {
        FieldHolder view = null;

        // A subscribers list is shown in a single field view
        if (field.getType() == 11 && !fieldViews.isEmpty()) {
            // The existing view is returned without being added to the layout or the list again.
            view = fieldViews.get(0);
        } else {
            FieldHandlerFactory factory = new FieldHandlerFactory(getContext(), listener, this);
            view = factory.getHandler(field);

            if (view != null) {
                view.setClearVisible(isClicked);
                binding.fieldsLayout.addView(view.getView());
                fieldViews.add(view);
                // Runs after the view is in the list, so the alias is worked out among the views
                // already present.
                view.regenerateAlias();
            }
        }

        return view;
    }

    /**
     * Sums count times price over the answers in the section, skipping answers whose original
     * field has no price. Example: counts 2 and 1 with prices "1.5" and "3" give 6.0.
     * Float.parseFloat throws NumberFormatException on a non-numeric price.
     */
    public void updateTotalPrice() {
        float totalPrice = 0f;

        for (GenericFieldAnswer answer : getFieldAnswersInSection()) {
            if (!TextUtils.isEmpty(answer.getOriginalField().getPrice())) {
                totalPrice += answer.getCount() * Float.parseFloat(answer.getOriginalField().getPrice());
            }
        }

        // A total of exactly zero hides the line.
        if (totalPrice == 0f) {
            binding.totalPriceText.setVisibility(View.GONE);
        } else {
            binding.totalPriceText.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder().append(LanguageManager.getString(StringDecoder.decode(-182175167042156L))).append(StringDecoder.decode(-182115037500012L)).append(String.format(Locale.getDefault(), StringDecoder.decode(-182127922401900L), totalPrice));
            binding.totalPriceText.setText(stringBuilder);
        }

    }

    /**
     * Hides the button when the section already holds max views or the type is 11. Otherwise, with
     * a positive max, an empty section of a type other than 4 or signature gets one blank view
     * instead of the button. Example: max 3 with 1 view shows the button; max 3 with 3 views hides
     * it. With max zero or below and a count unequal to max, nothing changes.
     */
    public void updateAddButton() {
        if (getNumFieldsInSection() == field.getMax() || field.getType() == 11) {
            setAddButtonVisible(false);
        } else if (field.getMax() > 0) {
            if (binding.fieldsLayout.getChildCount() == 0 && (field.getType() != 4 && field.getType() != FieldTypes.TYPE_SIGNATURE)) {
                addField(field, callback, false);
            } else {
                setAddButtonVisible(true);
            }
        }
    }

    /**
     * Must follow bind. Type 4 adds a view per file, signature fields get no views here, and other
     * types get at least one view because of the do-while.
     */
    public void populate(FormController listener, boolean isClicked) {
        if (field.getType() == 4) {
            if (field.getFiles().size() > 0) {
                for (DocumentTicket file : field.getFiles()) {
                    addFileField(file.getFilename(), file.getName(), file.getUrl(), listener);
                }
            }
        } else if (field.getType() != FieldTypes.TYPE_SIGNATURE) {
            int i = 0;
            // Adds min views, but at least one: min 3 gives three views and min 0 gives one.
            do {
                addField(field, listener, isClicked);
                i++;
                // Types 11, 2 and 3 always stop after a single view.
                if (field.getType() == 11 || field.getType() == 2 || field.getType() == 3) {
                    break;
                }
            } while (i < field.getMin());
        }
        // Photo setup must follow view creation because it reads the first view. Previous answers
        // come last so they fill the views just made.
        applyPhotoState();
        addFileFields();
        setPreviousAnswers(listener);

        // Types 11, 2 and 3 skip the add-button update.
        if (field.getType() != 11 && field.getType() != 2 && field.getType() != 3) {
            updateAddButton();
        }
    }

    /**
     * Filenames from the field's saved values, for type 4 only; other types get an empty list.
     */
    public ArrayList<String> getDefaultDocuments() {
        ArrayList<String> defaultList = new ArrayList<>();
        if (field.getType() == 4) {
            for (GenericFieldAnswer answer : field.getValues()) {
                defaultList.add(answer.getFilename());
            }
        }
        return defaultList;
    }

    /**
     * Walks the layout children, not fieldViews, and skips children without a FieldHolder tag.
     * Type 11 views can supply several answers, other views one, and null answers are dropped.
     */
    public ArrayList<GenericFieldAnswer> getFieldAnswersInSection() {
        ArrayList<GenericFieldAnswer> answers = new ArrayList<>();
        for (int i = 0; i < binding.fieldsLayout.getChildCount(); i++) {
            View view = binding.fieldsLayout.getChildAt(i);
            if (view.getTag() instanceof FieldHolder) {
                FieldHolder holder = (FieldHolder) view.getTag();

                if (11 == holder.getField().getType()) {
                    answers.addAll(holder.getAnswers());
                } else {
                    GenericFieldAnswer answer = holder.getAnswer();
                    if (answer != null) {
                        answers.add(answer);
                    }
                }
            }
        }
        return answers;
    }

    /**
     * Returns the photo view's pending removals for types 2 and 3, and null for any other type.
     */
    public DataRemoveFiles getFilesForRemove() {
        if (field.getType() == 2 || field.getType() == 3) {
            return (((AddPhotoView) fieldViews.get(0).getView().findViewById(R.id.addPhotoView)).getFilesForRemove());
        } else {
            return null;
        }
    }

    /**
     * Takes the default image and video urls off the photo view's removal list, so those files are
     * no longer marked for removal, then returns what remains.
     */
    public DataRemoveFiles getFilesForRemoveCanceled() {
        DataRemoveFiles dataRemoveFiles = null;
        if (field.getType() == 2 || field.getType() == 3) {
            ArrayList<String> imagesForRemoveCanceled = getImagesDefault();
            ArrayList<String> videosForRemoveCanceled = getVideosDefault();
            AddPhotoView addPhotoView = (AddPhotoView) fieldViews.get(0).getView().findViewById(R.id.addPhotoView);
            addPhotoView.removeFilesFromRemoval(imagesForRemoveCanceled, videosForRemoveCanceled, null);
            dataRemoveFiles = addPhotoView.getFilesForRemove();
        }
        return dataRemoveFiles;
    }

    /**
     * Keeps list order and includes only the views that report a value.
     */
    public ArrayList<FieldHolder> getFilledFields() {
        ArrayList<FieldHolder> filledFields = new ArrayList<>();

        for (FieldHolder view : fieldViews) {
            if (view.hasValue()) {
                filledFields.add(view);
            }
        }

        return filledFields;
    }

    /**
     * Counts layout children tagged with a FieldHolder; updateAddButton compares this count with
     * max.
     */
    public int getNumFieldsInSection() {
        int count = 0;
        for (int i = 0; i < binding.fieldsLayout.getChildCount(); i++) {
            View view = binding.fieldsLayout.getChildAt(i);
            if (view.getTag() instanceof FieldHolder) {
                count++;
            }
        }
        return count;
    }

    /**
     * Removes the holder from both the list and the layout so the two stay in step.
     */
    public void removeField(FieldHolder holder) {
        fieldViews.remove(holder);
        binding.fieldsLayout.removeView(holder.getView());
    }

    /**
     * Keeps scanning after a match, so it returns the last view with that id, or null.
     */
    public FieldHolder findFieldViewById(String fieldId) {
        FieldHolder fieldView = null;
        for (FieldHolder view : fieldViews) {
            if (view.getField().getId().equals(fieldId)) {
                fieldView = view;
            }
        }
        return fieldView;
    }

    /**
     * The field view whose alias matches, or null; aliases tell apart the repeated views of one
     * field.
     */
    public FieldHolder findFieldByAlias(String alias) {
        for (FieldHolder view : fieldViews) {
            if (view.getAlias() != null && view.getAlias().equals(alias)) {
                return view;
            }
        }
        return null;
    }

    /**
     * Always false for types other than 2 and 3.
     */
    public boolean hasPendingPhotos() {
        boolean isPending = false;
        if (field.getType() == 2 || field.getType() == 3) {
            isPending = (((AddPhotoView) fieldViews.get(0).getView().findViewById(R.id.addPhotoView)).checkPendingUpload());
        }
        return isPending;
    }

    /**
     * Stores the field and controller before anything else, since getTextTitle and the add button
     * read them. The title view is hidden when the built title is empty. The button text ends with
     * the field name in lower case, so the name must be non-null.
     */
    public void bind(GenericField field, FormController callback) {
        this.field = field;
        this.callback = callback;

        SpannableString title = getTextTitle();
        if (TextUtils.isEmpty(title)) {
            binding.titleText.setVisibility(GONE);
        } else {
            binding.titleText.setText(title);
            binding.titleText.setVisibility(VISIBLE);
        }

        StringBuilder stringBuilder = new StringBuilder()
                .append(StringDecoder.decode(-182188051944044L))
                .append(LanguageManager.getString(StringDecoder.decode(-182183756976748L)))
                .append(StringDecoder.decode(-182200936845932L))
                .append(field.getName().toLowerCase());

        binding.addButton.setText(stringBuilder);
        binding.addButton.setTextColor(callback.getViewColor());
        // A tap asks the controller to answer this field with a null answer.
        binding.addButton.setOnClickListener(v -> onAddClick(callback, field, v));
    }

    /**
     * Visibility here depends on the name alone, while bind checks the whole built title,
     * description included.
     */
    public void setFieldName(String name) {
        field.setName(name);
        if (TextUtils.isEmpty(field.getName())) {
            binding.titleText.setVisibility(GONE);
        } else {
            binding.titleText.setText(getTextTitle());
            binding.titleText.setVisibility(VISIBLE);
        }
    }

    /**
     * Clears each view and binds it again to the section's current field definition.
     */
    public void refreshFields() {
        for (FieldHolder view : fieldViews) {
            view.reset();
            view.bind(field);
        }
    }

    /**
     * A null answer clears the view. Either way the add button is checked again, which can add a
     * blank view if the section is empty.
     */
    public void applyAnswer(FieldHolder fieldView, GenericFieldAnswer question) {
        if (question != null) {
            fieldView.setAnswer(question);
        } else {
            fieldView.clear();
        }
        updateAddButton();
    }

    /**
     * Each type 4 answer creates a new file view, and types 2 and 3 send every answer to the
     * single photo view. Other types give the i-th answer to the i-th view.
     */
    public void setPreviousAnswers(FormController callback) {
        ArrayList<GenericFieldAnswer> previousAnswers = field.getValues();
        for (int i = 0; previousAnswers.size() > i; i++) {
            GenericFieldAnswer question = previousAnswers.get(i);

            if (field.getType() == 4) {
                addFileField(question.getFilename(), question.getValue(), question.getUrl(), callback);
            } else {
                FieldHolder fieldView;
                try {
                    if (field.getType() == 2 || field.getType() == 3) {
                        fieldView = fieldViews.get(0);
                    } else {
                        fieldView = fieldViews.get(i);
                    }
                } catch (IndexOutOfBoundsException e) {
                    // More answers than field views: add a new field for this answer
                    fieldView = addField(field, callback, true);
                }

                // For types 5 and 11 the answer's option id is resolved to its option field, which
                // may be null; updateTotalPrice later reads the price from it.
                if (field.getType() == 5 || field.getType() == 11) {
                    GenericField foundField = findFieldById(field.getOptions(), question.getOptionId());
                    question.setOriginalField(foundField);
                }

                applyAnswer(fieldView, question);
            }
        }
    }

    public void setSectionVisible(boolean showSection) {

        if (showSection) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
        }

    }

    /**
     * The controller receives this section and the field, with a null answer.
     */
    private void onAddClick(FormController callback, GenericField field, View v) {
        callback.onFieldAnswer(this, field, null);
    }

    /**
     * Delegates to the controller, so bind must have run first.
     */
    public int getDeliveryType() {
        return this.callback.getDeliveryType();
    }

    /**
     * Returns the live list, so callers' changes affect this section.
     */
    public ArrayList<FieldHolder> getFields() {
        return fieldViews;
    }

    public GenericField getGenericField() {
        return field;
    }
}
