/*
 * Lists the calls the screen makes on its presenter, such as start, showTab, requestUrl and the
 * PIN flow. It also lists the hooks a presenter implementation drives, such as showProgress,
 * finishLoading and the document result callbacks.
 */
package app.signature;

import com.valtevel.woworker.beans.DocumentTicket;
import com.valtevel.woworker.utils.exceptions.HappyException;

import model.TypeTicketResponse;

public interface TicketsView {

  void requestTypes();

  void showProgress(String message);

  void finishLoading();

  void showLoadError();

  void openChangePin();

  void onDocumentReady(DocumentTicket document, String documentType, boolean isDownload);

  void onPinCancelled();

  void showTab(int position);

  void showTicketTypes(TypeTicketResponse ticketTypes);

  void requestUrl(String url);

  void start();

  void errorService(HappyException ex);

  void onSignatureAccepted(DocumentTicket document, String documentType);

  void requestSignatures();

  void requestDocumentWithPin(String url, DocumentTicket document, boolean securityPin);

  void onDocumentSaved(DocumentTicket document, String documentType);
}
