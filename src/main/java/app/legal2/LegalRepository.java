/*
 * Declares the legal-document data operations: submitting an answer, fetching documents by id, and
 * linking the presenter that receives results.
 */
package app.legal2;

import app.base.SessionHolder;

public interface LegalRepository extends SessionHolder {

    void submitAcceptance(String legalId, boolean isAccepted);

    void fetchLegals(int legalId);

    void setView(LegalPresenterContract presenter);

}
