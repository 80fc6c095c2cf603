/*
 * Sets the calls a form makes on each field view of a section: binding a field, reading and
 * restoring answers, checking value and validity, showing errors and badges, handling its alias,
 * opening the field and clearing or resetting it.
 */
package app.form;

import android.view.View;

import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.GenericFormBadge;

import java.util.ArrayList;

/**
 * One field view of a form section; FieldHandlerFactory gives one per field type.
 */
public interface FieldHolder {

    void bind(GenericField field);

    GenericField getField();

    FieldSectionView getSection();

    View getView();

    GenericFieldAnswer getAnswer();

    /**
     * In DocumentFieldHandler the list holds getAnswer() only when hasValue() is true, and is
     * empty otherwise.
     */
    ArrayList<GenericFieldAnswer> getAnswers();

    void setAnswer(GenericFieldAnswer answer);

    boolean hasValue();

    boolean isValid();

    String getError();

    void setError(String error);

    void setBadge(GenericFormBadge badge);

    String getAlias();

    void regenerateAlias();

    void setClearVisible(boolean visible);

    void openField();

    void clear();

    void reset();
}
