/*
 * Renders a dynamic form as a vertical list of FieldSectionView rows, one per GenericField, and
 * acts as the FormController those rows call back into. The constructor only inflates the layout,
 * so loadForm must run afterwards to build the rows. Field events then arrive through
 * onFieldAnswer, onFieldAdded and onFieldTriggers, which add or remove holders and show or hide
 * dependent sections while recording show-conditions in conditionalMap. File fields go through a
 * system picker and an UploadTask, and onUploadFinished returns the file to the section saved in
 * pendingSection. buildValidation walks the form's fields by type to collect answers and an error
 * text, and collectCanceledFiles or removeDocuments send the accumulated filesToRemove to the API.
 */
package app.form;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valtevel.woworker.AndroidApplication;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.DataRemoveFiles;
import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.GenericFormValidation;
import com.valtevel.woworker.beans.TriggerConditionalField;
import com.valtevel.woworker.utils.AppUtils;

import app.model.FileAttachment;
import app.model.GenericFieldsResponse;
import app.model.UserSession;

import app.util.AppHelper;
import app.util.FieldTypes;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import app.storage.UploadTask;

import app.feed2.DocumentActions;

import databinding.FormLayoutBinding;

import app.network.ApiClient;

import dialogs.DialogUtils;

import app.upload.ServiceResponse;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * getIAddPhoto returns this, so document actions from fields come back to the onDelete, onDownload
 * and onShare overrides below, and upload results arrive through the UploadTask.UploadListener
 * callbacks.
 */
public class FormView extends LinearLayout implements FormController, DocumentActions, UploadTask.UploadListener {

    // 1. Propiedades de Estado y Referencias
    private Activity activity;
    /**
     * Source of the GenericField list, used both to build the rows in loadForm and later to choose
     * which fields buildValidation checks.
     */
    private GenericFieldsResponse form;
    /**
     * May be null; uploads and file-removal requests are then skipped and getSessionId falls back
     * to its default value.
     */
    private UserSession session;
    /**
     * May be null; every callback into it checks for null first.
     */
    private FormListener listener;
    /**
     * Null until setFormEvents is called, in which case getFieldIntent returns null and
     * onFieldAction does nothing.
     */
    private FormEvents formEvents;
    private FormLayoutBinding binding;

    /**
     * Defaults to 1; only the value 3 changes the container chosen by getContainer. It is read at
     * each upload or removal, so setDeliveryTpe affects later calls only.
     */
    private int deliveryType = 1;
    /**
     * Initialized from AppUtils.primaryColor when this view is created; setColorView overrides it
     * for fields that read getViewColor afterwards.
     */
    private int viewColor = AppUtils.primaryColor;
    /**
     * Passed to UploadTask only for confidential uploads; null until setGuid is called.
     */
    private String guid;
    private Uri uriScreenshot;

    // 2. Colecciones de datos
    private final ArrayList<FieldSectionView> fieldViews = new ArrayList<>();
    /**
     * Keyed by the field that applyShowConditional made visible, holding the parent/child pairs
     * recorded for it through ConditionalRules.addTrigger; ConditionalRules reads it back to
     * decide visibility and hiding.
     */
    private final HashMap<GenericField, ArrayList<TriggerConditionalField>> conditionalMap = new HashMap<>();
    /**
     * Accumulates document names from finished uploads and from removed file holders, plus images
     * and videos gathered from the rows. It is never cleared in this class, so each submit sends
     * everything gathered so far.
     */
    DataRemoveFiles filesToRemove = new DataRemoveFiles();
    /**
     * Section whose file field started the picker; set in onFieldAnswer before openFilePicker and
     * read by attachFile when the upload returns. A second picker launched before the first upload
     * finishes sends that first file to the newer section.
     */
    private FieldSectionView pendingSection;

    public FormView(Activity activity, GenericFieldsResponse form, UserSession session, FormListener listener) {
        super(activity);
        this.activity = activity;
        this.form = form;
        this.session = session;
        this.listener = listener;
        // Inflates here so binding.fieldsContainer exists before loadForm adds rows to it.
        this.initBinding();
    }

    /**
     * Each row is bound and populated with this view as controller before being added, in the
     * order of genericFields.getFields(), which is also the order every lookup by id or type
     * scans.
     */
    private void buildFields(GenericFieldsResponse genericFields) {
        for (GenericField field : genericFields.getFields()) {
            FieldSectionView view = new FieldSectionView(activity);
            view.bind(field, this);
            view.populate(this, false);
            fieldViews.add(view);
            binding.fieldsContainer.addView(view);
        }
    }

    // Delivery type 3 uploads to a different container
    private String getContainer() {
        // Default container for every delivery type other than 3.
        String container = StringDecoder.decode(-183704175399532L);
        if (deliveryType == 3) {
            container = StringDecoder.decode(-183669815661164L);
        }
        return container;
    }

    /**
     * Asks ConditionalRules for the field that this parent/child pair made visible. If such a
     * field exists and shouldHide agrees, the first holder found for its id is hidden through
     * refreshFieldHolder, which can cascade back here.
     */
    private void updateConditionalField(GenericField parent, GenericField child) {
        GenericField gf = ConditionalRules.findTarget(conditionalMap, parent, child);
        if (gf != null) {
            ArrayList<FieldHolder> holders = getFieldsById(gf.getId());
            if (holders.size() > 0) {
                FieldHolder holder = holders.get(0);
                if (ConditionalRules.shouldHide(conditionalMap, gf, parent, child)) {
                    refreshFieldHolder(holder);
                }
            }
        }
    }

    /**
     * Hides the holder's section; for type 12 it also stores a fixed answer and resets every type
     * 12 holder in the form. If the holder's answer came from an option that itself shows another
     * field, updateConditionalField runs again so the chain of dependents is hidden too, recursing
     * until an answer has no showConditional.
     */
    private void refreshFieldHolder(FieldHolder holder) {
        holder.getSection().setSectionVisible(false);
        if (holder.getField().getType() == 12) {
            GenericFieldAnswer answer = new GenericFieldAnswer();
            answer.setValue(StringDecoder.decode(-184640478270060L));
            holder.setAnswer(answer);
            resetType12Fields();
        }
        if (holder.getAnswer() != null && holder.getAnswer().getOriginalField() != null && !TextUtils.isEmpty(holder.getAnswer().getOriginalField().getShowConditional())) {
            updateConditionalField(holder.getField(), holder.getAnswer().getOriginalField());
        }
    }

    /**
     * Shows the first holder whose field id equals child.getShowConditional(), records
     * parent/child as its trigger, resets type 12 holders, then recurses into that holder's own
     * answer, so a chain where A shows B and B's answer shows C opens fully. Does nothing if no
     * row has that id.
     */
    private void applyShowConditional(GenericField parent, GenericField child) {
        ArrayList<FieldHolder> holders = getFieldsById(child.getShowConditional());
        if (holders.size() > 0) {
            FieldHolder holder = holders.get(0);
            holder.getSection().setSectionVisible(true);
            ConditionalRules.addTrigger(conditionalMap, holder.getField(), parent, child);
            resetType12Fields();
            if (holder.getAnswer() != null && holder.getAnswer().getOriginalField() != null && !TextUtils.isEmpty(holder.getAnswer().getOriginalField().getShowConditional())) {
                applyShowConditional(holder.getField(), holder.getAnswer().getOriginalField());
            }
        }
    }

    /**
     * Gathers holders from every row whose field id matches, not only the first; the conditional
     * logic uses only index 0. Returns an empty list when nothing matches.
     */
    @Override
    public ArrayList<FieldHolder> getFieldsById(String id) {
        ArrayList<FieldHolder> fields = new ArrayList<>();
        for (FieldSectionView view : getFieldViewsById(id)) {
            if (view != null) {
                fields.addAll(view.getFields());
            }
        }
        return fields;
    }

    private ArrayList<FieldSectionView> getFieldViewsById(String id) {
        ArrayList<FieldSectionView> views = new ArrayList<>();
        for (FieldSectionView view : fieldViews) {
            if (view.getGenericField().getId().equals(id)) {
                views.add(view);
            }
        }
        return views;
    }

    /**
     * Resets every holder in rows of type 12; called whenever a conditional section is shown or
     * hidden.
     */
    @Override
    public void resetType12Fields() {
        for (FieldHolder holder : getFieldsByType(12)) {
            holder.reset();
        }
    }

    public ArrayList<FieldHolder> getFieldsByType(int type) {
        ArrayList<FieldHolder> fields = new ArrayList<>();

        for (FieldSectionView view : getFieldViewsByType(type)) {
            if (view != null) {
                fields.addAll(view.getFields());
            }
        }
        return fields;
    }

    /**
     * Matches on the row's own GenericField type, not on the holders' fields.
     */
    private ArrayList<FieldSectionView> getFieldViewsByType(int type) {
        ArrayList<FieldSectionView> views = new ArrayList<>();
        for (FieldSectionView view : fieldViews) {
            if (view.getGenericField().getType() == type) {
                views.add(view);
            }
        }
        return views;
    }

    /**
     * Does nothing without a session. Confidential uploads also pass the confidential flag and
     * guid to the task. Both variants report back to onUploadFinished on this listener, and the
     * container is chosen at call time from deliveryType.
     */
    private void uploadFile(Uri data, boolean isConfidential) {
        UploadTask task;

        if (session != null) {
            if (isConfidential) {
                task = new UploadTask(activity, this, session.getSessionId(), AppHelper.getVersionCode(activity), isConfidential, guid);
            } else {
                task = new UploadTask(activity, this, session.getSessionId(), AppHelper.getVersionCode(activity));
            }

            task.execute(data, StringDecoder.decode(-183734240170604L), getContainer());
        }
    }

    @Override
    public void onUploadFinished(ServiceResponse response) {
        // A response whose file is missing or reports no file shows an error dialog and leaves
        // pendingSection unchanged. On success the file name is also queued in filesToRemove, so
        // an uploaded document is later sent for removal unless collectCanceledFiles or
        // removeDocuments drops it as a default document.
        if (response.getFile() != null && !response.getFile().hasNoFile()) {
            FileAttachment file = response.getFile();
            // Arguments go in as filePath = file name, fileName = null and type = file URL, so
            // attachFile always derives the display name from the Uri here.
            attachFile(file.getFileName(), null, file.getFileUrl(), file.getUri());
            filesToRemove.addDocument(response.getFile().getFileName());
        } else {
            showErrorDialog(LanguageManager.getString(StringDecoder.decode(-183622571020908L)), LanguageManager.getString(StringDecoder.decode(-184696312844908L)));
        }
    }

    private void showErrorDialog(String title, String body) {
        // Skips the dialog while the activity is finishing or destroyed, because an upload can
        // complete after the screen is gone. The cast requires the activity to be a BaseActivity.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            DialogUtils.showAlert((BaseActivity) activity, title, body);
        }
    }

    @Override
    public void onUploadProgress(long percent) {
    }

    /**
     * When no name is given, the display name comes from the Uri via DocumentFile, or from a fixed
     * default if DocumentFile returns null. Requires pendingSection to have been set by
     * onFieldAnswer beforehand.
     */
    public void attachFile(String filePath, String fileName, String type, Uri fileUri) {
        String decodedType = StringDecoder.decode(-184086427488876L);

        if (activity != null && TextUtils.isEmpty(fileName)) {
            androidx.documentfile.provider.DocumentFile dFile = androidx.documentfile.provider.DocumentFile.fromSingleUri(activity, fileUri);
            if (dFile != null) {
                fileName = dFile.getName();
            } else {
                fileName = decodedType;
            }
        }

        pendingSection.addFileField(filePath, fileName, type, this);
        pendingSection.updateAddButton();
    }

    /**
     * A null answer resets the holder instead of calling setAnswer. In both cases the section's
     * add button is refreshed afterwards, since the holder's state has changed.
     */
    public void applyAnswer(FieldSectionView section, FieldHolder holder, GenericFieldAnswer answer) {
        if (answer != null) {
            holder.setAnswer(answer);
        } else {
            holder.reset();
        }
        section.updateAddButton();
    }

    /**
     * Hides only the first row with this id, unlike getFieldsById, which collects every match.
     */
    public void hideField(String fieldId) {
        for (FieldSectionView view : fieldViews) {
            if (view.getGenericField().getId().equals(fieldId)) {
                view.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * attachToParent is true, so the inflated layout becomes a child of this LinearLayout.
     */
    public void initBinding() {
        String layoutInflaterApi = StringDecoder.decode(-182016253252204L);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(layoutInflaterApi);
        FormLayoutBinding bindingAux = FormLayoutBinding.inflate(inflater, this, true);
        binding = bindingAux;
    }

    public void closeForm() {
        ((BaseActivity) activity).hideProgressDialog();
    }

    /**
     * Redraws only the first row with this id.
     */
    public void refreshField(String fieldId) {
        for (FieldSectionView section : fieldViews) {
            if (section.getGenericField().getId().equals(fieldId)) {
                section.refreshFields();
                break;
            }
        }
    }

    public void refreshAllFields() {
        for (FieldSectionView section : fieldViews) {
            section.refreshFields();
        }
    }

    public void setFieldValue(String fieldId, String name) {
        for (FieldSectionView section : fieldViews) {
            if (section.getGenericField().getId().equals(fieldId)) {
                section.setFieldName(name);
                section.refreshFields();
                break;
            }
        }
    }

    /**
     * Replaces the options on the row's GenericField itself and makes the row visible again,
     * undoing hideField, before redrawing its holders.
     */
    public void setFieldOptions(String fieldId, ArrayList<GenericField> options) {
        for (FieldSectionView section : fieldViews) {
            GenericField gf = section.getGenericField();
            if (gf.getId().equals(fieldId)) {
                gf.setOptions(options);
                section.setVisibility(VISIBLE);
                section.refreshFields();
                break;
            }
        }
    }

    /**
     * Options and values are set before refreshFields rebuilds the holders, and setPreviousAnswers
     * runs last so the restored answers land on the rebuilt holders.
     */
    public void setFieldOptionsAndValues(String fieldId, ArrayList<GenericField> options, ArrayList<GenericFieldAnswer> values) {
        for (FieldSectionView section : fieldViews) {
            GenericField gf = section.getGenericField();
            if (gf.getId().equals(fieldId)) {
                gf.setOptions(options);
                gf.setValues(values);
                section.setVisibility(VISIBLE);
                section.refreshFields();
                section.setPreviousAnswers(this);
                break;
            }
        }
    }

    public void setFieldValues(String fieldId, ArrayList<GenericFieldAnswer> values) {
        for (FieldSectionView section : fieldViews) {
            GenericField gf = section.getGenericField();
            if (gf.getId().equals(fieldId)) {
                gf.setValues(values);
                section.setVisibility(VISIBLE);
                section.refreshFields();
                section.setPreviousAnswers(this);
                break;
            }
        }
    }

    public void loadForm() {
        buildFields(form);
    }

    /**
     * Returns true when no row has photos still pending. At the first row that does, the error is
     * shown and scanning stops.
     */
    public boolean checkNoUploadsPending() {
        boolean hasPendingUploads = false;
        for (FieldSectionView section : fieldViews) {
            if (section.hasPendingPhotos()) {
                showError(LanguageManager.getString(StringDecoder.decode(-184155146965612L)));
                hasPendingUploads = true;
                break;
            }
        }
        return !hasPendingUploads;
    }

    /**
     * The message is shown as the loading text of the activity's modal progress dialog, not as a
     * separate alert.
     */
    public void showError(String message) {
        ((BaseActivity) activity).setLoadingMessage(message);
        ((BaseActivity) activity).showModalProgressDialog();
    }

    /**
     * AndroidApplication.initCount is set to 1 before the picker opens. The result returns through
     * launchForResult to handleActivityResult, carrying the confidential flag captured here.
     */
    public void openFilePicker(boolean isConfidential) {
        AndroidApplication.initCount = 1;

        Intent intent = new Intent();
        String anyType = StringDecoder.decode(-184090722456172L);
        intent.setType(anyType);
        String action = StringDecoder.decode(-184039182848620L);
        intent.setAction(action);
        String category = StringDecoder.decode(-183918923764332L);
        intent.addCategory(category);

        ((BaseActivity) activity).launchForResult(intent, result -> {
            onPickResult(isConfidential, result);
        });
    }

    private void onPickResult(boolean isConfidential, androidx.activity.result.ActivityResult result) {
        handleActivityResult(result, isConfidential);
    }

    /**
     * A cancelled picker or a result without a Uri ends here, with no upload and no error.
     */
    private void handleActivityResult(androidx.activity.result.ActivityResult result, boolean isConfidential) {
        Intent data = result.getData();
        Uri uri;

        if (data != null && (uri = data.getData()) != null) {
            uploadFile(uri, isConfidential);
        }
    }

    /**
     * Fields with conditional == 1 are validated only while isConditionalVisible reports them
     * shown; all other fields always are. Answers are collected in form order, and every failure
     * message is appended to one error text that is set only when non-empty. Example: with two
     * fields, one short of its minimum, the result holds one message and the other field's
     * answers.
     */
    public GenericFormValidation buildValidation() {
        GenericFormValidation baseField = new GenericFormValidation();
        ArrayList<GenericFieldAnswer> rulePlainAnswers = new ArrayList<>();
        StringBuilder error = new StringBuilder();

        for (GenericField genericField : form.getFields()) {
            if (genericField.getConditional() != 1 || isConditionalVisible(genericField)) {
                FieldSectionView view = findFieldView(genericField.getId());
                validateByType(genericField, getFilledFieldsOf(view), rulePlainAnswers, error);
            }
        }

        if (!TextUtils.isEmpty(error.toString())) {
            // Drops one trailing character from the combined text before storing it.
            error.setLength(error.length() - 1);
            baseField.setErrors(error.toString());
        }

        baseField.setGenericFieldAnswers(rulePlainAnswers);

        return baseField;
    }

    /**
     * Scans all rows and keeps the last one with the id, so if ids repeat the later row wins;
     * returns null when none match.
     */
    private FieldSectionView findSectionById(String fieldId) {
        FieldSectionView view = null;
        for (FieldSectionView section : fieldViews) {
            if (section.getGenericField().getId().equals(fieldId)) {
                view = section;
            }
        }
        return view;
    }

    /**
     * Same scan as findSectionById: returns the last matching row, or null.
     */
    private FieldSectionView findFieldView(String fieldId) {
        FieldSectionView view = null;
        for (FieldSectionView section : fieldViews) {
            if (section.getGenericField().getId().equals(fieldId)) {
                view = section;
            }
        }
        return view;
    }

    private ArrayList<FieldHolder> getFilledFieldsOf(FieldSectionView view) {
        return view.getFilledFields();
    }

    /**
     * Dispatches on the field's type code: 2 section answers, 3 text, 4 documents, 5 checkbox, 11
     * group, anything else default. A null holder list skips the field entirely, adding neither
     * answers nor errors.
     */
    private void validateByType(GenericField field, ArrayList<FieldHolder> holders, ArrayList<GenericFieldAnswer> rulePlainAnswers, StringBuilder error) {
        if (holders != null) {
            if (field.getType() == 2) {
                validateSection(field, holders, rulePlainAnswers, error);
            } else if (field.getType() == 3) {
                validateText(field, holders, rulePlainAnswers, error);
            } else if (field.getType() == 4) {
                validateDocuments(field, holders, rulePlainAnswers, error);
            } else if (field.getType() == 5) {
                validateCheckbox(field, holders, rulePlainAnswers, error);
            } else if (field.getType() == 11) {
                validateGroup(field, holders, rulePlainAnswers, error);
            } else {
                validateDefault(field, holders, rulePlainAnswers, error);
            }
        }
    }

    /**
     * Holders count as answers without any isValid check. Example: with min 2 and one attached
     * document, one minimum error is appended and no answers are added; with zero holders and min
     * 0, nothing happens.
     */
    private void validateDocuments(GenericField field, ArrayList<FieldHolder> holders, ArrayList<GenericFieldAnswer> rulePlainAnswers, StringBuilder error) {
        if (holders.size() < field.getMin()) {
            String validateGroupMin = LanguageManager.getString(StringDecoder.decode(-181320468550252L));
            appendError(error, validateGroupMin, field.getMin(), field.getName());
        } else if (holders.size() > 0) {
            for (FieldHolder holder : holders) {
                rulePlainAnswers.add(holder.getAnswer());
            }
        }
    }

    /**
     * Unlike the other validators, this one labels the error through getFieldName, so an unnamed
     * field still gets a readable label. It also reports each invalid holder's own error.
     */
    private void validateDefault(GenericField field, ArrayList<FieldHolder> holders, ArrayList<GenericFieldAnswer> rulePlainAnswers, StringBuilder error) {
        if (holders.size() < field.getMin()) {
            String validateGroupMin = LanguageManager.getString(StringDecoder.decode(-181110015152748L));
            appendError(error, validateGroupMin, field.getMin(), getFieldName(field));
        } else {
            for (FieldHolder holder : holders) {
                if (holder.isValid()) {
                    rulePlainAnswers.add(holder.getAnswer());
                } else {
                    String nextLine = StringDecoder.decode(-180951101362796L);
                    error.append(holder.getError());
                    error.append(nextLine);
                }
            }
        }
    }

    /**
     * Checks min twice: first against the number of holders, then against each holder's answer
     * list. Example: with min 2 and two holders, one with 3 answers and one with 1, the 3 answers
     * are added and one error is appended for the other holder.
     */
    private void validateSection(GenericField field, ArrayList<FieldHolder> holders, ArrayList<GenericFieldAnswer> rulePlainAnswers, StringBuilder error) {
        if (holders.size() < field.getMin()) {
            String validateGroupMin = LanguageManager.getString(StringDecoder.decode(-180719173128812L));
            appendError(error, validateGroupMin, field.getMin(), field.getName());
        } else if (holders.size() > 0) {
            for (FieldHolder holder : holders) {
                if (holder.getAnswers().size() < field.getMin()) {
                    String validateGroupMin = LanguageManager.getString(StringDecoder.decode(-180577439208044L));
                    appendError(error, validateGroupMin, field.getMin(), field.getName());
                } else {
                    if (holder.getAnswers().size() > 0) {
                        rulePlainAnswers.addAll(holder.getAnswers());
                    }
                }
            }
        }
    }

    /**
     * Valid holders contribute all their answers through getAnswers, whereas validateCheckbox adds
     * only the single getAnswer of each holder.
     */
    private void validateGroup(GenericField field, ArrayList<FieldHolder> holders, ArrayList<GenericFieldAnswer> rulePlainAnswers, StringBuilder error) {
        if (holders.size() < field.getMin()) {
            String validateGroupMin = LanguageManager.getString(StringDecoder.decode(-180848022147692L));
            appendError(error, validateGroupMin, field.getMin(), field.getName());
        } else if (holders.size() > 0) {
            for (FieldHolder holder : holders) {
                if (holder.isValid()) {
                    rulePlainAnswers.addAll(holder.getAnswers());
                } else {
                    String nextLine = StringDecoder.decode(-180740647965292L);
                    error.append(nextLine);
                    error.append(holder.getError());
                    nextLine = StringDecoder.decode(-180753532867180L);
                    error.append(nextLine);
                }
            }
        }
    }

    private void validateCheckbox(GenericField field, ArrayList<FieldHolder> holders, ArrayList<GenericFieldAnswer> rulePlainAnswers, StringBuilder error) {
        if (holders.size() < field.getMin()) {
            String validateGroupMin = LanguageManager.getString(StringDecoder.decode(-181247454106220L));
            appendError(error, validateGroupMin, field.getMin(), field.getName());
        } else if (holders.size() > 0) {
            for (FieldHolder holder : holders) {
                if (holder.isValid()) {
                    rulePlainAnswers.add(holder.getAnswer());
                } else {
                    String nextLine = StringDecoder.decode(-181088540316268L);
                    error.append(nextLine);
                    error.append(holder.getError());
                    nextLine = StringDecoder.decode(-181084245348972L);
                    error.append(nextLine);
                }
            }
        }
    }

    /**
     * An empty value is an error only when min > 0. Example: with min 0, a holder with empty text
     * gives no error and the empty answer is still collected; with min 1, the same holder gives
     * one error and nothing is collected.
     */
    private void validateText(GenericField field, ArrayList<FieldHolder> holders, ArrayList<GenericFieldAnswer> rulePlainAnswers, StringBuilder error) {
        if (holders.size() < field.getMin()) {
            String validateGroupMin = LanguageManager.getString(StringDecoder.decode(-180487244894828L));
            appendError(error, validateGroupMin, field.getMin(), field.getName());
        } else if (holders.size() > 0) {
            for (FieldHolder holder : holders) {
                if (TextUtils.isEmpty(holder.getAnswer().getValue()) && field.getMin() > 0) {
                    String validateGroupMin = LanguageManager.getString(StringDecoder.decode(-180379870712428L));
                    appendError(error, validateGroupMin, field.getMin(), field.getName());
                } else {
                    rulePlainAnswers.add(holder.getAnswer());
                }
            }
        }
    }

    /**
     * Each message is built as text, separator, min, separator, label, separator; the last
     * parameter receives the field's name or getFieldName's label.
     */
    private void appendError(StringBuilder error, String validateGroupMin, int min, String fieldId) {
        error.append(validateGroupMin);
        String nextLine = StringDecoder.decode(-180710583194220L);
        error.append(nextLine);
        error.append(min);
        nextLine = StringDecoder.decode(-180701993259628L);
        error.append(nextLine);
        error.append(fieldId);
        nextLine = StringDecoder.decode(-180727763063404L);
        error.append(nextLine);
    }

    /**
     * Falls back to a localized default label when the field has no name.
     */
    private String getFieldName(GenericField field) {
        String fieldId = field.getName();

        if (TextUtils.isEmpty(fieldId)) {
            String unnamedField = StringDecoder.decode(-180942511428204L);
            fieldId = LanguageManager.getString(unnamedField);
        }

        return fieldId;
    }

    @Override
    public boolean isConditionalVisible(GenericField field) {
        return ConditionalRules.isVisible(conditionalMap, field);
    }

    /**
     * Routes each API result to the last row with its field id and to the holder with its alias;
     * entries whose row or alias is not found are skipped.
     */
    public void setApiValidation(ArrayList<GenericFieldAnswer> apiValidations) {
        for (GenericFieldAnswer validation : apiValidations) {
            FieldSectionView section = findSectionById(validation.getFieldId());
            if (section != null) {
                FieldHolder holder = section.findFieldByAlias(validation.getAlias());
                if (holder != null) {
                    holder.setError(validation.getValidationApiMsg());
                    holder.setBadge(validation.getBadge());
                }
            }
        }
    }

    @Override
    public Uri getUriScreenshot() {
        return uriScreenshot;
    }

    /**
     * Returns a fixed default when no session exists.
     */
    @Override
    public String getSessionId() {
        String emptySessionId = StringDecoder.decode(-184636183302764L);

        if (session != null) {
            emptySessionId = session.getSessionId();
        }
        return emptySessionId;
    }

    @Override
    public int getViewColor() {
        return viewColor;
    }

    @Override
    public int getDeliveryType() {
        return deliveryType;
    }

    @Override
    public DocumentActions getIAddPhoto() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * Closes the progress dialog, then reports through the listener's onSubmit.
     */
    @Override
    public void onDelete() {
        closeForm();
        if (listener != null) {
            listener.onSubmit();
        }
    }

    @Override
    public void onDownload() {
    }

    @Override
    public void onShare() {
    }

    // 3. Métodos Utilitarios y Auxiliares
    private void submitRemovedFiles(DataRemoveFiles removes) {
        // Sends nothing when there is nothing to remove or no session; otherwise one request goes
        // out with no response callback.
        if (removes.hasData() && session != null) {
            String sessionId = session.getSessionId();
            String container = getContainer();
            ApiClient.send(JsonBodyBuilder.buildRemoveFilesBody(removes, sessionId, container, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity)), null);
        }
    }

    // 4. Interfaces y overrides de lógica de campos
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is examined: a touch outside the focused EditText's on-screen rectangle
        // clears focus and hides the keyboard. The rectangle and the raw coordinates are both in
        // screen space, so they compare directly. The event is always passed on, so the tap still
        // reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focusedView = activity.getCurrentFocus();
            if (focusedView instanceof EditText) {
                Rect rect = new Rect();
                focusedView.getGlobalVisibleRect(rect);
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    focusedView.clearFocus();
                    String inputService = StringDecoder.decode(-182080677761644L);
                    InputMethodManager manager = (InputMethodManager) activity.getSystemService(inputService);
                    manager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Type 4 opens the file picker, and its holder is added later through attachFile. Other types
     * add a new holder immediately; the signature type is reset rather than given the answer.
     */
    @Override
    public void onFieldAnswer(FieldSectionView section, GenericField field, GenericFieldAnswer answer) {
        if (field.getType() == 4) {
            pendingSection = section;
            openFilePicker(field.getConfidential() == 1);
        } else {
            FieldHolder holder = section.addField(field, this, true);
            if (field.getType() == FieldTypes.TYPE_SIGNATURE.intValue()) {
                holder.reset();
            } else {
                applyAnswer(section, holder, answer);
            }
        }
    }

    /**
     * Notifies the listener only for forms whose getCanValidate() is 1.
     */
    @Override
    public void onFormComplete() {
        if (form.getCanValidate() == 1 && listener != null) {
            listener.onFormChanged();
        }
    }

    /**
     * Removes the holder from its section, first hiding through updateConditionalField any field
     * its answer had made visible. For type 11, a section left empty gets a fresh visible holder,
     * so the group keeps at least one row. For other types the add button is refreshed, and a type
     * 4 holder's image name is queued in filesToRemove.
     */
    @Override
    public void onFieldAdded(FieldSectionView section, FieldHolder holder) {
        if (holder.getAnswer() != null) {
            updateConditionalField(holder.getField(), holder.getAnswer().getOriginalField());
        }
        if (holder.getField().getType() == 11) {
            section.removeField(holder);
            if (section.getNumFieldsInSection() == 0) {
                FieldHolder newHolder = section.addField(holder.getField(), this, false);
                newHolder.getSection().setSectionVisible(true);
            }
        } else {
            section.removeField(holder);
            section.updateAddButton();
            if (holder.getField().getType() == 4) {
                filesToRemove.addDocument(holder.getField().getImage());
            }
        }
    }

    /**
     * Runs two passes. First, every trigger ConditionalRules links to this field and its new
     * options is checked, and fields whose conditions no longer hold are hidden. Then every new
     * option with a showConditional opens its target, so a target hidden in the first pass and
     * shown again in the second ends visible. A null list does nothing.
     */
    @Override
    public void onFieldTriggers(GenericField field, ArrayList<GenericField> newFields) {
        if (newFields != null) {
            HashMap<GenericField, ArrayList<TriggerConditionalField>> triggers = ConditionalRules.getTriggers(conditionalMap, field, newFields);
            if (triggers.size() > 0) {
                for (Map.Entry<GenericField, ArrayList<TriggerConditionalField>> entry : triggers.entrySet()) {
                    GenericField key = entry.getKey();
                    for (TriggerConditionalField value : entry.getValue()) {
                        if (ConditionalRules.shouldHide(conditionalMap, key, value.getSection(), value.getField())) {
                            ArrayList<FieldHolder> holders = getFieldsById(key.getId());
                            if (holders.size() > 0) {
                                FieldHolder holder = holders.get(0);
                                refreshFieldHolder(holder);
                            }
                        }
                    }
                }
            }

            for (GenericField newField : newFields) {
                if (!TextUtils.isEmpty(newField.getShowConditional())) {
                    applyShowConditional(field, newField);
                }
            }
        }
    }

    /**
     * Removes every holder of that field id from its own section.
     */
    @Override
    public void notifyFieldValidated(String fieldId) {
        for (FieldHolder holder : getFieldsById(fieldId)) {
            holder.getSection().removeField(holder);
        }
    }

    @Override
    public void notifyProgress(int percent) {
        if (listener != null) {
            listener.onFieldCountChanged(percent);
        }
    }

    @Override
    public void onFormMessage(String message) {
        if (listener != null) {
            listener.onDocumentSelected(message);
        }
    }

    /**
     * Gathers canceled images and videos from each row, together with that row's default
     * documents. Those default names are taken out of the document list before the request, so
     * they are not sent for removal.
     */
    public void collectCanceledFiles() {
        ArrayList<String> defaultDocs = new ArrayList<>();
        for (FieldSectionView view : fieldViews) {
            DataRemoveFiles removeFiles = view.getFilesForRemoveCanceled();
            if (removeFiles != null) {
                filesToRemove.addImages(removeFiles.getImages());
                filesToRemove.addVideos(removeFiles.getVideo());
            }
            defaultDocs.addAll(view.getDefaultDocuments());
        }

        if (!defaultDocs.isEmpty()) {
            for (String doc : defaultDocs) {
                filesToRemove.getDocuments().remove(doc);
            }
        }
        submitRemovedFiles(filesToRemove);
    }

    /**
     * Works like collectCanceledFiles, but uses each row's getFilesForRemove and takes the
     * documents to keep from the caller.
     */
    public void removeDocuments(ArrayList<String> defaultDocuments) {
        for (FieldSectionView view : fieldViews) {
            DataRemoveFiles removeFiles = view.getFilesForRemove();
            if (removeFiles != null) {
                filesToRemove.addImages(removeFiles.getImages());
                filesToRemove.addVideos(removeFiles.getVideo());
            }
        }

        if (!defaultDocuments.isEmpty()) {
            for (String doc : defaultDocuments) {
                filesToRemove.getDocuments().remove(doc);
            }
        }
        submitRemovedFiles(filesToRemove);
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setDeliveryTpe(int deliveryTpe) {
        this.deliveryType = deliveryTpe;
    }

    @Override
    public Intent getFieldIntent(GenericField field) {
        return formEvents != null ? formEvents.getFieldIntent(field) : null;
    }

    @Override
    public void onFieldAction(GenericField field) {
        if (formEvents != null) {
            formEvents.onFieldAction(field);
        }
    }

    public void setUriScreenshot(Uri uriScreenshot) {
        this.uriScreenshot = uriScreenshot;
    }

    public void setColorView(int viewColor) {
        this.viewColor = viewColor;
    }

    public void setFormEvents(FormEvents events) {
        this.formEvents = events;
    }

    /**
     * Adds one visible holder per entry in repeatedFields to the given holder's section, each
     * answered with that entry as its original field. Example: three entries give three new
     * holders; an empty list adds none.
     */
    @Override
    public void cloneRepeatedFields(ArrayList<GenericField> repeatedFields, FieldHolder holder) {
        for (int i = 0; repeatedFields.size() > i; i++) {
            FieldHolder newHolder = holder.getSection().addField(holder.getField(), this, true);
            newHolder.getSection().setSectionVisible(true);
            GenericFieldAnswer answer = new GenericFieldAnswer();
            answer.setOriginalField(repeatedFields.get(i));
            applyAnswer(holder.getSection(), newHolder, answer);
        }
    }
}
