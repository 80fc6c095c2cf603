package app.form;

import com.valtevel.woworker.beans.Ticket;

/**
 * What a screen that hosts a FormView hears from it: a change of the form, progress of its fields,
 * a document link chosen in a field, and the form's own submit.
 */
public interface FormListener {

    void onFormChanged();

    void onFieldCountChanged(int fieldCount);

    void showDocuments(Ticket ticket);

    void onSubmit();

    /**
     * Receives only a document name, whereas showDocuments receives a whole Ticket.
     */
    void onDocumentSelected(String documentName);
}
