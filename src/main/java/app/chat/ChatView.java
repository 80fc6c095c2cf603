package app.chat;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Contact;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.ImageSize;
import com.valtevel.woworker.beans.LocationEvent;
import com.valtevel.woworker.beans.MsgChat;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.chat.compose.ComposeData;
import app.model.ListResponse;
import model.ChatStateEvent;
import app.upload.ServiceResponse;

import java.util.ArrayList;

/**
 * Contract the chat screen offers its controller: headers, lists, scrolling, loading and error
 * states, dialogs, attachments and navigation.
 */
public interface ChatView {

    /**
     * Rebuilds the screen from a saved Bundle; the fragment view is passed so restored state can
     * go to its list and dialogs.
     */
    void restoreState(ChatFragmentView view, Bundle savedState);

    void sendFileMessage(String fileName, String fileUrl);

    void setShareInfo(ComposeData composeData);

    void sendImageMessage();

    void downloadDocument(Document document);

    void subscribeChat();

    void showVideoCallState(ChatStateEvent data);

    void showAvailability(int availability);

    void sendAudioMessage(String filePath, int duration);

    void setUnreadCount(int count);

    void requeueMessage(MsgChat message);

    void sendTextMessage(String text);

    void startVideoCall();

    void toggleFavourite(int position);

    void loadLatestMessages();

    void showChatPage(ListResponse page);

    void showUploadProgress(float progress);

    /**
     * Whether a push notification of that type and area id is for this chat (types 4 and 5 with
     * the chat's area; in a meeting room type 21 with its room), which ChatFragment then keeps
     * from showing.
     */
    boolean isCurrentChat(String type, String areaId);

    void publishWritingStarted();

    void sendLocationMessage(LocationEvent location);

    /**
     * Returns the adapter that holds the message list, so callers can change rows through its
     * update methods.
     */
    ChatAdapter getChatAdapter();

    boolean hasShareInfo();

    void shareFile(Uri uri);

    void startUsersReadTask();

    void refreshUsersRead();

    void showArea(CompanyArea area);

    int getCurrentPosition();

    String getCurrentText();

    void addAttachments(ArrayList<String> messages);

    void stopAudio();

    void updateMessage(MsgChat message);

    void sendContactMessage(Contact contact);

    void retrySending();

    void loadOlderMessages();

    void openChatUserArea();

    void restoreSavedDraft();

    void scrollToBottom();

    void saveChatState();

    void hideProgressDialog();

    void addUploadedImage(ServiceResponse response);

    /**
     * The three flags are those the AreaFinder search was made with; with no area found, loadChat
     * offers to open the chat user's area.
     */
    void showAreaOptions(CompanyArea area, boolean fromLink, boolean loadChat,
                         boolean showProgress);

    void cancelUsersReadTask();

    void skipNextReload();

    void offerToSendContact(Uri uri);

    void errorService(HappyException exception);

    void finishLoading();

    Activity getActivity();

    String getGroupId();

    void resendFirstPending();

    void publishWritingStopped();

    /**
     * incoming tells that the message is another user's (its row came from the incoming binder),
     * which decides whose name the deletion text gives.
     */
    void deleteMessage(MsgChat message, boolean incoming);

    void sendVideoMessage(ImageSize video);

    void resetInput();

    void startLoading(String message, boolean cancelable);

    void cancelReply();

    String getAreaName();

    void removeMessageView(MsgChat message);

    /**
     * The chat's video call state (0 none, 1 call off, 2 call on), which the header's video call
     * icon shows.
     */
    int getVideoCallState();

    String getSenderName(MsgChat message);

    void uploadFile(Uri uri);

    boolean canWrite();
}
