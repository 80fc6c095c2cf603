package app.form;

import android.content.Intent;

import com.valtevel.woworker.beans.GenericField;

/**
 * Hooks a screen sets on a FormView: an action on a field, and the intent a field opens.
 */
public interface FormEvents {

    /**
     * Every screen must implement onFieldAction; getFieldIntent may be left at its default.
     */
    void onFieldAction(GenericField field);

    /**
     * No intent unless the screen gives one.
     */
    default Intent getFieldIntent(GenericField field) {
        return null;
    }
}
