/*
 * Callbacks a presenter uses to give its screen the invitation adapter, coworker details and
 * service errors.
 */
package app.invitations;

import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

public interface InvitationsPresenterView extends ContextView {
    void showInvitationAdapter(InvitationAdapter adapter);
    void showCoworkerDetails(Coworker data);
    void errorService(HappyException exception);
    void showCoworker(Coworker coworker);
}
