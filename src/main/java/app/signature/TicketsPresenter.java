/*
 * Declares what a tickets presenter offers: attaching a view, starting each server request,
 * checking whether the feature is enabled, and reading the stored profile and session.
 */
package app.signature;

import com.valtevel.woworker.beans.DocumentTicket;

import app.model.UserProfile;
import app.model.UserSession;

public interface TicketsPresenter {

  void attachView(TicketsView view);

  void requestSignatures();

  void requestFilteredTickets(String statusType);

  void requestTypes();

  boolean isAllowed();

  void requestDocumentSignature(String signatureType, DocumentTicket document, String securityPin);

  void requestDocumentDownload(String downloadType, DocumentTicket document);

  UserProfile getTicketList();

  UserSession getUserData();
}
