package app.chat;

import android.net.Uri;

import com.valtevel.woworker.beans.Contact;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Draft;
import com.valtevel.woworker.beans.MsgChat;

import app.model.ArticlePreview;
import app.model.ListResponse;
import app.model.UserSession;
import app.storage2.MessageQueue;

import java.util.ArrayList;

import cards.ContactCard;
import com.happydonia.exoplayer.models.AutoplayStatus;

/**
 * Operations the chat screen asks its controller to perform: sending, editing and forwarding
 * messages, drafts, uploads and downloads, and reading session data.
 */
public interface ChatCallbacks {

    void clearInput();

    void deleteMessage(MsgChat message);

    void shareText(String message);

    /**
     * Returns the cached history of the area and asks the server for the page at offset;
     * showLoading shows the loading indicator while nothing is cached.
     */
    ListResponse loadChatHistory(String areaId, int start, int offset, boolean showLoading);

    void markChatRead(String areaId);

    MessageQueue getPendingUploads();

    void setPendingUploads(MessageQueue uploads);

    void sendToGroups(String areaId, ArrayList<String> guids);

    void editMessage(MsgChat message);

    void retryMessage(MsgChat message);

    void sendMessage(MsgChat message);

    void updateDraft(Draft draft, String areaId, String categoryId);

    /**
     * Marks the message as favourite for the group; position is the message's place in the chat,
     * which the reply toggles.
     */
    void addFavourite(String guid, int type, String groupId, int position);

    String getLastMessageGuid(String areaId);

    /**
     * Looks up the saved draft for one area and category, so each pair of ids keeps its own
     * unfinished text.
     */
    Draft findDraft(String areaId, String categoryId);

    AutoplayStatus getChatSettings();

    String resolveName(String areaId, String userId);

    void deleteDraft(String areaId, String categoryId);

    ArticlePreview getArticlePreview(String url);

    Contact findContactByUri(Uri uri);

    UserSession getUserData();

    void selectRecipients(ArrayList<String> files);

    void openLink(String link);

    void uploadFile(Uri uri, String areaId);

    ContactCard readContactCard(ArrayList<Uri> uris);

    void setView(ChatView view);

    void openUserArea(String userId);

    void saveLastMessageGuid(String areaId, String guid);

    void removeFavourite(String guid, int type, int position);

    void uploadAttachments(ArrayList<String> uris);

    void downloadDocument(Document area);
}
