/*
 * Lists what sections and field views ask of their form: form-wide data such as colour, session
 * and activity, field lookup by id, and reports of answers, added fields, triggers, actions,
 * validation, progress, messages and completion.
 */
package app.form;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.GenericFieldAnswer;

import java.util.ArrayList;

import app.feed2.DocumentActions;

/**
 * What a form's sections and field views ask of the form that holds them; FormView answers.
 */
public interface FormController {

    int getViewColor();

    Activity getActivity();

    String getSessionId();

    int getDeliveryType();

    Uri getUriScreenshot();

    DocumentActions getIAddPhoto();

    /**
     * DocumentFieldHandler.bind calls this only for a field whose conditional value is not 0, and
     * uses the result as its section's visibility.
     */
    boolean isConditionalVisible(GenericField field);

    ArrayList<FieldHolder> getFieldsById(String id);

    void resetType12Fields();

    void onFieldAnswer(FieldSectionView section, GenericField field, GenericFieldAnswer answer);

    void onFieldAdded(FieldSectionView section, FieldHolder holder);

    void onFieldTriggers(GenericField field, ArrayList<GenericField> newFields);

    void onFieldAction(GenericField field);

    Intent getFieldIntent(GenericField field);

    void cloneRepeatedFields(ArrayList<GenericField> repeatedFields, FieldHolder holder);

    void notifyFieldValidated(String fieldId);

    void notifyProgress(int percent);

    void onFormMessage(String message);

    void onFormComplete();
}
