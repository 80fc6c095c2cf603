/*
 * Lists the UI actions a presenter can ask of the tickets screen: setting up the tabs and list,
 * showing the empty state, errors and dialogs, highlighting a tab, and opening other screens,
 * external content or files. It extends ContextView.
 */
package app.signature;

import android.net.Uri;

import com.valtevel.woworker.beans.DocumentTicket;
import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

public interface TicketsScreen extends ContextView {

  void setupButtons();

  void openTicketDetail(String ticketId);

  void setupRecyclerView();

  void showEmptyState(boolean showEmpty);

  void errorService(HappyException exception);

  void showDeleteDialog();

  void setAdapter(SignatureAdapter signatureAdapter);

  void showPinDialog(String url, DocumentTicket document, boolean securityPin);

  void openChangePin();

  void highlightTab(int position);

  void openAddTicket(TypeTicket ticketType);

  void openExternalContent(String title, String url);

  void openFile(String fileName, Uri file);

  void showMessageDialog(String title, String message);
}
