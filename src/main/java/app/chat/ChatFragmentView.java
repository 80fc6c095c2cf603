/*
 * Declares what the chat screen offers to the code that drives it: showing messages, the empty
 * state, upload progress, dialogs and menus, reading and setting the comment input, scrolling, and
 * opening other screens or a video call. It extends ContextView and also hands out its Fragment
 * and the clipboard service. ChatView.restoreState takes an instance of it together with the saved
 * state.
 */
package app.chat;

import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Draft;
import com.valtevel.woworker.beans.Mention;
import com.valtevel.woworker.beans.MsgChat;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;
import app.popup.PopupItem;
import com.happydonia.exoplayer.models.FeedEntry;
import com.happydonia.exoplayer.models.AutoplayStatus;

import java.util.ArrayList;

public interface ChatFragmentView extends ContextView {

    void showUploadProgress(float progress);

    Fragment getFragment();

    void showAvailability(int availability);

    void showEmptyState();

    ClipboardManager getClipboard();

    void showProgressDialog();

    void setupCommentInput();

    void hideProgressDialog();

    ArrayList<Mention> getMentions();

    boolean isAdded();

    /**
     * Receives the ChatAdapter that drives the message list. addStickyHeaders takes the same
     * adapter for its decoration.
     */
    void setChatAdapter(ChatAdapter adapter);

    void hideReplyPreview();

    void setSettings(AutoplayStatus status);

    void setCommentText(String text);

    /**
     * Adds a sticky header decoration for the adapter to the list; setChatAdapter is the one that
     * sets the list's adapter.
     */
    void addStickyHeaders(ChatAdapter adapter);

    void setupList();

    void hideEmptyState();

    boolean isAtBottom();

    /**
     * Asks to confirm deleting the message with the given text; on confirm the message and the
     * flag go back to the presenter.
     */
    void showDeleteConfirmation(String message, MsgChat messageToDelete, boolean me);

    void scrollToPosition(int position);

    void showDownloadDialog(Document document);

    void hideKeyboard();

    void openShareScreen(MsgChat message);

    void openArea(CompanyArea area);

    void showWritingStatus(MsgChat message);

    void showReplyPreview(MsgChat message);

    void setConnected(boolean connected);

    void setCount(int count);

    void errorService(HappyException ex);

    void openUrl(String url);

    void refreshVideoCallItem();

    void openCoworker(Coworker coworker);

    void openSearch(String text);

    void showMenu(ArrayList<PopupItem> items, View anchor);

    void clearInput();

    void restoreDraft(Draft value);

    /**
     * Takes FeedEntry items, the element type that ChatAdapter holds.
     */
    void showMessages(ArrayList<FeedEntry> items);

    void showSendContactDialog(String name, String contact);

    void showOpenUserAreaDialog(String userName);

    void showDialogWithOk(String title, String description,
                          DialogInterface.OnClickListener listener);

    String getCommentText();

    /**
     * Both this and uploadFiles take a list of Uri. Only their names tell them apart.
     */
    void sendFiles(ArrayList<Uri> parcelables);

    void uploadFiles(ArrayList<Uri> parcelables);

    void openVideoCall(String firstExtra, String secondExtra, String thirdExtra);
}
