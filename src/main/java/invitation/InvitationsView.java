/*
 * Operations of the invitations presenter. The data source reports loads, state changes and errors
 * through it, and the screen calls it for arguments, popup options, refresh, search, reload and
 * scanned QR data.
 */
package invitation;

import android.os.Bundle;

import app.popup.PopupItem;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.InvitationResponse;

import java.util.ArrayList;


public interface InvitationsView {
    ArrayList<PopupItem> getPopupOptions();

    void readArguments(Bundle arguments);

    void errorService(HappyException error);

    void finishLoading();

    void onInvitationsLoaded(InvitationResponse response);

    void onStateChanged(String idCoworker, boolean areAllInvitationsRead);

    void refresh();

    void search(String query, boolean directQuery);

    void onQrScanned(String currentData);

    void reload();

    void showToast(String msg);

    void showError(HappyException error);
}
