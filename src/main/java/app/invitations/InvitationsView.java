/*
 * Screen callbacks: start and finish a loading state with a message, then show the invitation
 * response, a coworker or a service error.
 */
package app.invitations;

import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.InvitationResponse;

public interface InvitationsView {
    void startLoading(String message, boolean showProgress);
    void finishLoading();
    void showInvitationResponse(InvitationResponse response);
    void showCoworker(Coworker coworker);
    void errorService(HappyException exception);
}
