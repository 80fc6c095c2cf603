/*
 * Screen operations the field-selection presenter drives: opening a nested option level, returning
 * one field or a whole selection, and showing the option list, empty states, errors, the title and
 * the toolbar colour.
 */
package app.fields;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.GenericFieldAnswer;

import java.util.ArrayList;

import app.base.ContextView;

public interface FieldSelectView extends ContextView {

    void openSubOptions(GenericField parentField, GenericField currentField, ArrayList<GenericFieldAnswer> answers);

    void returnSelection(ArrayList<GenericField> options);

    void returnField(GenericField field);

    void showEmptyState(String message, boolean isError);

    RecyclerView getRecyclerView();

    void setTitle(String title);

    void setToolbarColor(int color);

    void showError(String message);

}
