/*
 * Declares what the legal-document screen must do: show a document and title, signal the accepted,
 * rejected or all-accepted state, show details, dialogs, document status and errors, and say
 * whether a negative answer is allowed.
 */
package app.legal2;

import com.valtevel.woworker.beans.Legal;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

public interface LegalView extends ContextView {

    void showLegal(Legal legal, boolean responseBtnVisible);

    void showTitle(String title, boolean fromMenu);

    void showAllAccepted();

    void showDocumentStatus(int buttonAction);

    boolean isNegativeAllowed();

    void showAccepted();

    void errorService(HappyException exception);

    void showRejected();

    void showLegalDetail(Legal legal);

    void showDialog(String title, String message);
}
