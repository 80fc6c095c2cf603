/*
 * Calls the presenter uses to drive the invitations UI: the loading indicator, QR display, card
 * reading, adding attendance, errors and installing the adapter.
 */
package invitation;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;


public interface InvitationsScreen extends ContextView {
    void showLoading();

    void openAddAssistance(int groupId, int eventId, int eventDateId);

    void showQrCode(String currentCoworkerQrCode);

    void openUserCardReader();

    void showStateUpdated();

    void errorService(HappyException error);

    void hideLoading();

    void setAdapter(InvitationAdapter adapter);
}
