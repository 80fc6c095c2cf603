/*
 * Receives the outcome of ticket-detail work: tickets loaded or updated, with remote and local
 * variants as separate methods, form fields with the action they belong to, users, messages,
 * documents, and the loading and error state.
 */
package ticketdetail;

import com.valtevel.woworker.beans.ActionTicket;
import com.valtevel.woworker.beans.DocumentTicket;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.data.ApiResponse;
import app.model.GenericFieldsResponse;
import app.model.LevelItemsResponse;
import app.model.MessageLink;
import app.model.TicketResponse;

/**
 * What the ticket detail hears back from its requests.
 */
public interface TicketDetailListener {
    void onRemoteTicketLoaded(TicketResponse response);

    void onTicketLoaded(TicketResponse response);

    void onRemoteTicketUpdated(TicketResponse response);

    void onTicketUpdated(TicketResponse response);

    void onLevelRefreshed(TicketResponse response);

    /**
     * openForm comes back with the fields; it is the same flag that requestAction takes in
     * TicketInteractor.
     */
    void onFormFieldsLoaded(GenericFieldsResponse formFields, ActionTicket action, boolean openForm);

    void onLinkReceived(MessageLink link);

    void onUsersLoaded(LevelItemsResponse levelItemsResponse);

    void onMessageAdded(ApiResponse response);

    void onSecurityPinValidated(DocumentTicket document);

    void onDocumentPreview(DocumentTicket doc);

    void onDocumentReady(DocumentTicket document);

    void showErrorDialog();

    void onDismiss();

    /**
     * The message and the refreshing flag are passed together, so each start of loading names its
     * own text.
     */
    void startLoading(String message, boolean refreshing);

    void finishLoading();

    void errorService(HappyException exception);
}
