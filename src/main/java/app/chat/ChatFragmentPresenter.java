/*
 * Runs the screen for one chat area. It keeps three things in step: the loaded page (chatList),
 * the queue of outgoing messages not yet confirmed (pendingChats), and the ChatAdapter rows.
 * restoreState must run first, because it assigns the view, the repository, the current user and
 * the area, and then subscribes to the chat socket. Pages from the repository go through
 * showChatPage into displayMessages, which builds the dated rows with buildChatItems. Outgoing
 * messages are built by createMessage, shown locally and handed to sendMessage. Socket events come
 * in through onChatMessage, onAnnouncement and onGroupMessage, and the list is rebuilt on the UI
 * thread.
 */
package app.chat;

import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Contact;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Draft;
import com.valtevel.woworker.beans.ImageSize;
import com.valtevel.woworker.beans.LocationEvent;
import com.valtevel.woworker.beans.MsgChat;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.beans.ServerExperiments;
import com.valtevel.woworker.beans.UniversalLink;
import com.valtevel.woworker.beans.UserChat;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ArticlePreview;
import model.ChatStateEvent;
import app.model.ListResponse;
import app.model.UserSession;

import app.chat.compose.ComposeData;

import cards.ContactCard;
import cardfields.PhoneEntry;
import app.storage.DownloadStorage;
import app.storage2.MessageQueue;
import media.AudioPlayback;
import app.popup.PopupItem;
import app.util.AesCipher;
import app.util.DateUtils;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;
import app.webdownload.ResourceLinkResolver;

import strings.StringDecoder;

import com.happydonia.exoplayer.models.FeedEntry;
import com.happydonia.exoplayer.models.VideoInfo;

import popupoption.PopupOptionType;

import app.upload.ServiceResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.UUID;

public class ChatFragmentPresenter implements ChatView, ChatListener, TitleListener {
    /**
     * Queue of outgoing messages for every area. Each change to it is written back with
     * repository.setPendingUploads. insertPendingChats merges only the entries of this area into
     * the list on screen.
     */
    private MessageQueue pendingChats;
    /**
     * Read from the arguments bundle in restoreArguments. While it is null, getAreaId and
     * getAreaName return their decoded fallback strings, and subscribeChat does not subscribe to
     * any area.
     */
    private CompanyArea companyArea;
    protected UserSession currentUser;
    protected ChatManager chatSocket;
    /**
     * The page last assigned by showChatPage or scrollToBottom. createMessage, onChatMessage and
     * onAnnouncement append to its message list in place, so the list on screen is always rebuilt
     * from this object.
     */
    protected ListResponse chatList;
    /**
     * Read from the arguments in restoreArguments. markAsRead sends read receipts only while it is
     * true, and isGroupChat returns it unchanged.
     */
    private boolean individualChat;
    /**
     * This is the page size used when loading older messages. It starts at 50 and showChatPage
     * resets it to the number of messages just loaded, so loadOlderMessages asks for twice the
     * current count.
     */
    private int pageSize = 50;
    protected ChatFragmentView view;
    private Category category;
    private UserChat chatUser;
    protected ChatAdapter adapter;
    /**
     * Filled by addUploadedImage as each upload response arrives, together with imageSizes below.
     * addAttachments clears both lists before a new batch, and sendImageMessage passes both to
     * createMessage.
     */
    private final ArrayList<String> imageUrls = new ArrayList<>();
    private final ArrayList<ImageSize> imageSizes = new ArrayList<>();
    /**
     * Set by skipNextReload. scrollToBottom then skips exactly one displayMessages call and clears
     * the flag again.
     */
    private boolean skipReload = false;
    /**
     * Started by startUsersReadTask for individual areas and stopped by cancelUsersReadTask. It is
     * null until the first start.
     */
    private PeriodicTickTask task;
    /**
     * Changed only through setVideoCallState. startVideoCall moves it to 2, and displayMessages
     * copies it from the loaded page.
     */
    protected int videoCallState = 0;
    /**
     * Counts messages that arrived while the list was not at the bottom, and the view shows it
     * through setCount. setUnreadCount sets it back to zero.
     */
    protected int newMessageCount = 0;
    /**
     * The message picked with the reply option. createMessage attaches it only when attachReply is
     * true, which only sendTextMessage passes, and clears it for each new message it builds.
     */
    private MsgChat replyChat;
    /**
     * Content shared into this chat from elsewhere. It is used by showPendingShare, showChatPage
     * (to append its message) and restoreSavedDraft (which then skips the saved draft).
     */
    private ComposeData shareInfo;
    protected ChatCallbacks repository;
    private ChatPlaceholder counter;
    protected ServerExperiments experiments;
    /**
     * The adapter row count saved by loadOlderMessages before older messages are loaded. For
     * example, with 60 rows saved and 110 rows after the load, scrollToPosition targets 110 - 59 =
     * 51, the row that was on top before.
     */
    private int previousItemCount = 0;
    private ResourceLinkResolver linkParser;

    @Override
    public ChatAdapter getChatAdapter() {
        return adapter;
    }

    /**
     * Picks the confirmation text for a delete. A message with an error always takes the second
     * text, even if status is true; otherwise status true takes the third text, and false keeps
     * the first.
     */
    private void showChatStatus(MsgChat message, boolean status) {
        String text = LanguageManager.getString(StringDecoder.decode(-470942998221420L));

        if (message.hasError()) {
            text = LanguageManager.getString(StringDecoder.decode(-470891458613868L));
        } else if (status) {
            text = LanguageManager.getString(StringDecoder.decode(-470771199529580L));
        }

        view.showDeleteConfirmation(text, message, status);
    }

    /**
     * Code 6 goes to the repository together with the message guid and its current adapter index.
     * addFavourite sends the same code through a different call.
     */
    private void removeFavourite(MsgChat chat) {
        String guid = chat.getGuid();
        int index = adapter.findPositionByGuid(chat.getGuid());
        repository.removeFavourite(guid, 6, index);
    }

    /**
     * Builds a MsgChat that only carries a date and the header flag. buildChatItems inserts it as
     * the day separator row.
     */
    private MsgChat createDateHeader(String date) {
        MsgChat chat = new MsgChat();
        chat.setDate(date);
        chat.setHeader(true);
        return chat;
    }

    /**
     * Remembers the message author so that showAreaOptions and openChatUserArea can use that user
     * after the repository answers.
     */
    protected void selectUser(MsgChat chat) {
        chatUser = chat.getUser();
        repository.openUserArea(chat.getUser().getId());
    }

    protected void initLinkParser() {
        linkParser = new ResourceLinkResolver(getActivity());
    }

    /**
     * Refreshes the video call item only when the state really changes. Repeated calls with the
     * same value do nothing.
     */
    protected void setVideoCallState(int state) {
        if (videoCallState != state) {
            videoCallState = state;
            view.refreshVideoCallItem();
        }
    }

    /**
     * Collects the guids of unread type 0 messages written by other users. An empty result sends
     * nothing, and markAsRead forwards the guids only in individual chats.
     */
    private void markUnreadAsRead() {
        ArrayList<String> guids = new ArrayList<>();

        for (MsgChat chat : chatList.getMessages()) {
            if (chat.getType() == 0 && !chat.isRead() && !chat.getUser().getId().equals(currentUser.getId())) {
                guids.add(chat.getGuid());
            }
        }

        if (guids.size() > 0) {
            markAsRead(guids);
        }
    }

    private String getCategoryId() {
        String text = StringDecoder.decode(-472746884485740L);
        return category != null ? category.getId() : text;
    }

    private void markAsRead(ArrayList<String> ids) {
        if (individualChat) {
            repository.sendToGroups(getAreaId(), ids);
        }
    }

    /**
     * Pressing OK runs onConfirm, which calls removeFavourite. The favourite is removed only after
     * the user confirms.
     */
    private void confirmRemoveFavourite(MsgChat chat) {
        view.showDialogWithOk(LanguageManager.getString(StringDecoder.decode(-471368199983724L)), LanguageManager.getString(StringDecoder.decode(-471256530834028L)), (di, i) -> onConfirm(chat, di, i));
    }

    /**
     * Returns a one-based position, so 0 means "not found". A match at list index 3 returns 4.
     * Header rows are MsgChat objects too (see createDateHeader), so the cast holds for every row.
     */
    private int findChatIndex(String guid, ArrayList<FeedEntry> chats) {
        int found = 0;

        for (int i = 0; i < chats.size(); i++) {
            MsgChat chat = (MsgChat) chats.get(i).getItem();
            if (chat.getGuid().equals(guid)) {
                found = i + 1;
                break;
            }
        }

        return found;
    }

    /**
     * Links are followed only after restoreState has loaded the current user.
     */
    private void openLink(String link) {
        if (currentUser != null) {
            new UniversalLink(StringDecoder.decode(-473996719968876L), link).redirection(getActivity());
        }
    }

    /**
     * Only the first matching branch runs: subject (with the body joined after a decoded
     * separator), then body alone, then attachments by reply, forward or urgent flag, then a
     * shared message. The input is cleared first, so the shared content replaces whatever was
     * typed.
     */
    private void showPendingShare() {
        if (shareInfo != null) {
            repository.clearInput();

            if (!TextUtils.isEmpty(shareInfo.getSubject())) {
                StringBuilder message = new StringBuilder();
                message.append(shareInfo.getSubject());
                if (!TextUtils.isEmpty(shareInfo.getBody())) {
                    message.append(StringDecoder.decode(-471986675274348L));
                    message.append(shareInfo.getBody());
                }
                view.setCommentText(message.toString());
            } else if (!TextUtils.isEmpty(shareInfo.getBody())) {
                view.setCommentText(shareInfo.getBody());
            } else if (shareInfo.getAttachments().size() > 0 && shareInfo.isReplyAllowed()) {
                view.uploadFiles(shareInfo.getAttachments());
            } else if (shareInfo.getAttachments().size() > 0 && shareInfo.isForwardAllowed()) {
                view.sendFiles(shareInfo.getAttachments());
            } else if (shareInfo.getAttachments().size() > 0 && shareInfo.isUrgent()) {
                // The urgent branch reads a contact card from the attachments and offers to send
                // it, using the formatted name and only the first phone number.
                ContactCard data = repository.readContactCard(shareInfo.getAttachments());
                view.showSendContactDialog(data.getFormattedName().getValue(), data.getPhoneNumbers().get(0).getValue());
            } else if (shareInfo.getMsgChat() != null) {
                // With forward true, createMessage reuses the shared message with a new guid,
                // date, sender and area. Because replyTo is not null, it is not appended locally
                // before sending.
                sendMessage(createMessage(shareInfo.getMsgChat(), StringDecoder.decode(-471943725601388L), null, null, null, StringDecoder.decode(-471948020568684L), 0, null, null, StringDecoder.decode(-471935135666796L), StringDecoder.decode(-471939430634092L), true, false));
            }
        }
    }

    /**
     * Drops the message both from the loaded page and from the queue, and saves the queue, so it
     * will not be resent.
     */
    private void removeLocal(MsgChat message) {
        chatList.getMessages().remove(message);
        pendingChats.remove(message);
        repository.setPendingUploads(pendingChats);
    }

    private void addPending(MsgChat message) {
        pendingChats.add(message);
        repository.setPendingUploads(pendingChats);
    }

    /**
     * findChatIndex returns 0 for "not found" and never -1, so an unmatched id is caught by the 0
     * check and takes the fallback below.
     */
    private void scrollToPosition(boolean loadMore, String id, ArrayList<FeedEntry> items) {
        int index = findChatIndex(id, items);
        // Finds the row index that is passed to view.setCount. When no older page is loading and
        // the list is at the bottom, a found id keeps its position. A missing id, or one on the
        // last two rows, falls back to the last row when there are 50 messages or fewer, or to
        // count - (pageSize + 1) otherwise (120 rows and pageSize 50 give 69). In every other case
        // the index is computed from previousItemCount.
        if (!loadMore && view.isAtBottom()) {
            if (index == 0 || index >= items.size() - 1) {
                if (chatList.getMessages().size() <= 50) {
                    index = adapter.getItemCount() - 1;
                } else {
                    index = adapter.getItemCount() - (pageSize + 1);
                }
            }
        } else {
            index = adapter.getItemCount() - (previousItemCount - 1);
        }
        view.setCount(index);
    }

    // Merges the queued messages of this area into the loaded list, placed by date.
    private ArrayList<MsgChat> insertPendingChats() {
        for (MsgChat pending : pendingChats.getMessages()) {
            if (pending.getAreaId().equals(getAreaId())) {
                boolean inserted = false;

                // Walks from the newest message to the oldest and stops after the first insert.
                // For loaded dates 10:00, 10:05 and 10:10, a pending 10:07 skips i = 2 and is
                // inserted at index 2. An empty page inserts nothing, and with a single message
                // only the append case is tried. Calling this again can add the same message a
                // second time, but buildChatItems drops the repeated guid.
                for (int i = chatList.getMessages().size() - 1; i >= 0 && !inserted; i--) {
                    MsgChat current = chatList.getMessages().get(i);
                    if (i == chatList.getMessages().size() - 1) {
                        if (!DateUtils.isAfter(pending.getDate(), current.getDate())) {
                            continue;
                        }
                        chatList.getMessages().add(pending);
                    } else if (i == 0 && DateUtils.isBefore(pending.getDate(), current.getDate())) {
                        chatList.getMessages().add(0, pending);
                    } else {
                        MsgChat previous = chatList.getMessages().get(i + 1);
                        // In the middle, the date must be after current and before previous, the
                        // next newer message already visited. The insert goes between current and
                        // previous.
                        if (!DateUtils.isAfter(pending.getDate(), current.getDate()) || !DateUtils.isBefore(pending.getDate(), previous.getDate())) {
                            continue;
                        }
                        chatList.getMessages().add(i + 1, pending);
                    }
                    inserted = true;
                }
            }
        }
        return chatList.getMessages();
    }

    /**
     * Handles an announcement for this area and returns false for other areas. The guid is
     * recorded as the last message before the list is rebuilt, so the adapter gets it as its read
     * marker on the next display. Type 11 announcements that carry an area id are also passed to
     * repository.shareText.
     */
    @Override
    public boolean onAnnouncement(MsgChat message) {
        boolean found = false;

        if (isSameArea(message)) {
            found = true;
            repository.saveLastMessageGuid(getAreaId(), message.getGuid());
            chatList.getMessages().add(message);

            if (!TextUtils.isEmpty(message.getAreaId()) && message.getAnnouncement() != null && message.getAnnouncement().getType() == 11) {
                repository.shareText(message.getAreaId());
            }

            view.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<FeedEntry> items = buildChatItems(false);
                    int index = items.indexOf(message);
                    adapter.replaceMessages(items, index);

                    int count;

                    // When the list is at the bottom it jumps to the last row. Otherwise the unread
                    // counter is raised instead; setUnreadCount later resets it to zero.
                    if (view.isAtBottom()) {
                        count = chatList.getMessages().size() > 0 ? adapter.getItemCount() - 1 : 0;
                        view.setCount(count);
                    } else {
                        newMessageCount = newMessageCount + 1;
                        view.setCount(newMessageCount);
                    }
                }
            });
        }

        return found;
    }

    /**
     * Opens a profile only when profiles are enabled for the user and the coworker is not the
     * user.
     */
    @Override
    public void onCoworkerClicked(Coworker coworker, View view) {
        if (currentUser.getConfig().isProfileEnabled() && !coworker.getId().equals(currentUser.getId())) {
            this.view.openCoworker(coworker);
        }
    }

    /**
     * Unlike findChatIndex, this returns a zero-based index and checks the row type first. With
     * several matches the last one wins, and 0 is returned when nothing matches.
     */
    private int findMessageIndex(ArrayList<FeedEntry> items, MsgChat message) {
        int index = 0;
        for (int i = 0; i < items.size(); i++) {
            FeedEntry entry = items.get(i);
            if (entry.getItem() instanceof MsgChat && ((MsgChat) entry.getItem()).getGuid().equals(message.getGuid())) {
                index = i;
            }
        }
        return index;
    }

    /**
     * The order matters. The repository is created once and reused when the state is restored
     * again. The arguments must be read before subscribeChat, because subscribing needs
     * companyArea. The pending queue is read last, after showPendingShare.
     */
    @Override
    public void restoreState(ChatFragmentView fragmentView, Bundle arguments) {
        view = fragmentView;

        if (repository == null) {
            repository = new ChatPresenter(view.getActivity());
            repository.setView(this);
        }

        view.setupList();
        currentUser = repository.getUserData();
        experiments = ServerExperiments.getInstace(view.getActivity());
        counter = new ChatPlaceholder();
        restoreArguments(arguments);
        subscribeChat();
        initLinkParser();

        if (chatSocket != null && chatSocket.isConnected()) {
            view.setConnected(true);
        }

        showPendingShare();
        pendingChats = repository.getPendingUploads();
    }

    /**
     * Scrolls to the updated message only if the adapter holds its guid. A guid that is not there
     * (-1) is ignored.
     */
    @Override
    public void onMessageUpdated(MsgChat message) {
        int index = adapter.indexOfGuid(message.getGuid());
        if (index != -1) {
            view.setCount(index);
        }
    }

    protected void showReplyTo(MsgChat message) {
        replyChat = message;
        view.showReplyPreview(message);
    }

    /**
     * Leaves the socket topic before asking for the newest 50 messages. The returned page is not
     * used here.
     */
    @Override
    public void loadLatestMessages() {
        unsubscribeChat();
        loadChatPage(50, false);
    }

    /**
     * The shared message is appended when the page does not contain it yet. displayMessages is
     * called with displayed true, so the queued messages are merged in. Read receipts are sent
     * after the page is shown.
     */
    @Override
    public void showChatPage(ListResponse page) {
        chatList = page;

        if (shareInfo != null && !page.getMessages().contains(shareInfo.getMsgChat()) && shareInfo.getMsgChat() != null) {
            chatList.getMessages().add(shareInfo.getMsgChat());
        }

        view.setupCommentInput();
        displayMessages(false, true, true);
        pageSize = chatList.getMessages().size();
        markUnreadAsRead();
    }

    /**
     * Clears the collected URLs and sizes so that a new batch does not mix with an earlier one.
     * addUploadedImage fills them again as uploads finish.
     */
    @Override
    public void addAttachments(ArrayList<String> urls) {
        imageUrls.clear();
        imageSizes.clear();
        repository.uploadAttachments(urls);
    }

    /**
     * ChatManager.getInstance is keyed by the session and user ids. The presenter adds itself as
     * listener, and subscribes to the area topic only when an area was passed in.
     */
    @Override
    public void subscribeChat() {
        if (currentUser != null) {
            chatSocket = ChatManager.getInstance(view.getActivity(), currentUser.getSessionId(), currentUser.getId());
            chatSocket.addListener(this);

            if (companyArea != null) {
                chatSocket.subscribeTo(currentUser.getCompany().getId(), getAreaId());
            }
        }
    }

    /**
     * Saves the draft, clears unread, and stores the guid of the last valid message.
     * displayMessages later reads that guid to set the adapter marker and the scroll target.
     */
    @Override
    public void saveChatState() {
        saveDraft();
        clearUnread();
        if (adapter != null) {
            MsgChat last = adapter.getLastValidMessage();
            if (last != null) {
                repository.saveLastMessageGuid(getAreaId(), last.getGuid());
            }
        }
    }

    @Override
    public void sendAudioMessage(String filePath, int duration) {
        sendMessage(createMessage(null, StringDecoder.decode(-472635215336044L), null, null, null, filePath, duration, null, null, StringDecoder.decode(-472622330434156L), StringDecoder.decode(-472626625401452L), false, false));
    }

    /**
     * Removes this presenter as listener and sends the company and area ids to the topic.
     * currentUser must be set when a socket exists.
     */
    protected void unsubscribeChat() {
        if (chatSocket != null) {
            chatSocket.removeListener(this);
            chatSocket.sendToTopic(currentUser.getCompany().getId(), getAreaId());
        }
    }

    @Override
    public void scrollToBottom() {
        // The result replaces chatList directly. If the repository is missing, the null page makes
        // displayMessages show the empty state.
        chatList = loadChatPage(50, true);

        if (!skipReload) {
            displayMessages(false, true, true);
        }

        skipReload = false;
    }

    @Override
    public void sendLocationMessage(LocationEvent locationEvent) {
        sendMessage(createMessage(null, StringDecoder.decode(-472691049910892L), null, null, null, StringDecoder.decode(-472695344878188L), 0, locationEvent, null, StringDecoder.decode(-472716819714668L), StringDecoder.decode(-472721114681964L), false, false));
    }

    @Override
    public void errorService(HappyException exception) {
        view.errorService(exception);
    }

    @Override
    public void uploadFile(Uri uri) {
        repository.uploadFile(uri, StringDecoder.decode(-471028897567340L));
    }

    @Override
    public void sendFileMessage(String fileName, String fileUrl) {
        sendMessage(createMessage(null, StringDecoder.decode(-472678165009004L), null, null, null, StringDecoder.decode(-472630920368748L), 0, null, null, fileName, fileUrl, false, false));
    }

    @Override
    public String getAreaName() {
        String name = StringDecoder.decode(-470663825347180L);
        return companyArea != null ? companyArea.getName() : name;
    }

    /**
     * A missing bundle leaves companyArea, category and individualChat as they were. The category
     * is the area's category of type 8, which getCategoryId and restoreSavedDraft use.
     */
    protected void restoreArguments(Bundle arguments) {
        if (arguments != null) {
            companyArea = (CompanyArea) arguments.getSerializable(StringDecoder.decode(-472038214881900L));

            if (companyArea != null) {
                category = companyArea.findCategoryByType(8);
            }

            individualChat = arguments.getBoolean(StringDecoder.decode(-472012445078124L));
        }
    }

    /**
     * Group chats show the area name, a decoded separator and a label. Other chats pick a label by
     * page type: 2, 3, or anything else.
     */
    @Override
    public String getCurrentText() {
        return isGroupChat() ? getAreaName() + StringDecoder.decode(-472618035466860L) + LanguageManager.getString(StringDecoder.decode(-472562200892012L))
                : getAreaType() == 2 ? LanguageManager.getString(StringDecoder.decode(-472424761938540L))
                : getAreaType() == 3 ? LanguageManager.getString(StringDecoder.decode(-472334567625324L))
                : LanguageManager.getString(StringDecoder.decode(-471076142207596L));
    }

    /**
     * A given area is opened directly. Without one, the user dialog is offered only when loadChat
     * is true and a user was selected before through selectUser.
     */
    @Override
    public void showAreaOptions(CompanyArea area, boolean fromLink, boolean loadChat, boolean showProgress) {
        if (area != null) {
            view.openArea(area);
        } else {
            if (loadChat && chatUser != null) {
                view.showOpenUserAreaDialog(chatUser.getName());
            }
        }
    }

    /**
     * Always requests from offset 0 and grows only the limit. Returns null when there is no
     * repository.
     */
    protected ListResponse loadChatPage(int limit, boolean showLoading) {
        if (repository != null) {
            return repository.loadChatHistory(getAreaId(), 0, limit, showLoading);
        }
        return null;
    }

    /**
     * The worker thread only posts back to the UI thread, so the resend itself runs there. Nothing
     * happens when the activity is gone or the queue is empty. Only the head of the queue is
     * resent, and removeMessageView calls this again for the next one.
     */
    @Override
    public synchronized void resendFirstPending() {
        new Thread() {
            @Override
            public void run() {
                if (view.getActivity() != null) {
                    view.getActivity().runOnUiThread(() -> notifyReceived());
                }
            }

            private void notifyReceived() {
                if (pendingChats.getMessages().size() > 0) {
                    resendMessage(pendingChats.getMessages().get(0));
                }
            }
        }.start();
    }

    @Override
    public void addUploadedImage(ServiceResponse response) {
        imageUrls.add(response.getImage().getFileUrl());
        imageSizes.add(new ImageSize(response.getImage().getFileUrl(), response.getWidth(), response.getHeight()));
    }

    /**
     * Empty text is ignored. Text messages are the only ones created with attachReply true, so
     * only they carry the quoted reply.
     */
    @Override
    public void sendTextMessage(String text) {
        if (!TextUtils.isEmpty(text)) {
            sendMessage(createMessage(null, text, null, null, null, StringDecoder.decode(-470685300183660L), 0, null, null, StringDecoder.decode(-470638055543404L), StringDecoder.decode(-470642350510700L), false, true));
        }
    }

    /**
     * For an individual area, sends the other user's id through repository.uploadAttachments.
     * startUsersReadTask and refreshUsersRead both call this.
     */
    protected void markUsersRead() {
        if (companyArea != null && companyArea.isIndividual()) {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(companyArea.getUserId());
            repository.uploadAttachments(ids);
        }
    }

    /**
     * The draft holds the typed text and mentions, stored under the area id and the category id.
     */
    public void saveDraft() {
        Draft draft = new Draft();
        draft.setComment(view.getCommentText());
        draft.setMentions(view.getMentions());
        repository.updateDraft(draft, getAreaId(), getCategoryId());
    }

    public void clearUnread() {
        repository.markChatRead(getAreaId());
    }

    /**
     * Only message types "4" and "5" can match this chat. For any other type the area id is not
     * compared.
     */
    @Override
    public boolean isCurrentChat(String messageType, String messageAreaId) {
        boolean same = false;
        if (String.valueOf(4).equals(messageType) || String.valueOf(5).equals(messageType)) {
            same = messageAreaId.equals(getAreaId());
        }
        return same;
    }

    /**
     * Stores the current row count for scrollToPosition, then asks for twice pageSize from offset
     * 0, so the whole list is loaded again with more history.
     */
    @Override
    public void loadOlderMessages() {
        if (adapter != null) {
            previousItemCount = adapter.getItemCount();
        }
        loadChatPage(pageSize * 2, true);
    }

    /**
     * Removes the message from the page and the queue. If it was waiting for removal, it is marked
     * deleted by the current user now. onChatMessage then adds it again at the end of the list,
     * because replacable is true. Finally the next queued message is sent.
     */
    @Override
    public void removeMessageView(MsgChat message) {
        removeLocal(message);

        if (message.getPendingRemove()) {
            message.setDeleted(1);
            message.setDeletedUser(currentUser.getName());
            message.setDeletedDate(DateUtils.now());
        }

        onChatMessage(message, true);
        resendFirstPending();
    }

    /**
     * Deleted messages go to the delete call, and all others to send.
     */
    protected void sendMessage(MsgChat chat) {
        if (chat.isDeleted()) {
            repository.deleteMessage(chat);
        } else {
            repository.sendMessage(chat);
        }
    }

    /**
     * A message with an error only exists on the device, so it is removed locally and from the
     * adapter. Otherwise createMessage marks it deleted and returns it without adding it locally,
     * and sendMessage routes it by isDeleted.
     */
    @Override
    public void deleteMessage(MsgChat message, boolean isForwarded) {
        if (message.hasError()) {
            removeLocal(message);
            adapter.removeMessage(message);
        } else {
            sendMessage(createMessage(message, buildTitle(message, isForwarded), null, null, null, StringDecoder.decode(-472708229780076L), 0, null, null, StringDecoder.decode(-472712524747372L), StringDecoder.decode(-472665280107116L), false, false));
        }
    }

    /**
     * A header row comes before the first message and before every message whose day differs from
     * the message before it. For Mon 09:00, Mon 17:00 and Tue 08:00 this gives header, m1, m2,
     * header, m3. The header check runs before the duplicate check, so a duplicate guid is skipped
     * while its header can still appear.
     */
    protected ArrayList<FeedEntry> buildChatItems(boolean merge) {
        ArrayList<MsgChat> messages = merge ? insertPendingChats() : chatList.getMessages();
        ArrayList<FeedEntry> items = new ArrayList<>();
        ArrayList<String> guids = new ArrayList<>();

        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                MsgChat chat = messages.get(i);
                if (i == 0) {
                    items.add(new FeedEntry(5, createDateHeader(chat.getDate()), new VideoInfo(StringDecoder.decode(-471965200437868L), 0, 0)));
                } else if (DateUtils.isDifferentDay(messages.get(i - 1).getDate(), chat.getDate())) {
                    items.add(new FeedEntry(5, createDateHeader(chat.getDate()), new VideoInfo(StringDecoder.decode(-471952315535980L), 0, 0)));
                }

                if (!guids.contains(chat.getGuid())) {
                    items.add(new FeedEntry(5, chat, chat.getVideo()));
                    guids.add(chat.getGuid());
                }
            }
        }
        return items;
    }

    /**
     * Only a forwarded message in an admin area names the current user. Every other case names the
     * message's author. Both add the current date in a decoded format.
     */
    private String buildTitle(MsgChat message, boolean isForwarded) {
        boolean isGroup = companyArea != null && companyArea.isAdmin();
        if (isForwarded && isGroup) {
            return AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-471956610503276L)), currentUser.getName()) + StringDecoder.decode(-471840646386284L) + DateUtils.format(new Date(), StringDecoder.decode(-471832056451692L));
        } else {
            return AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-471767631942252L)), message.getUser().getName()) + StringDecoder.decode(-471720387301996L) + DateUtils.format(new Date(), StringDecoder.decode(-471711797367404L));
        }
    }

    /**
     * Works in three modes. forward reuses replyTo (which must not be null) as a fresh message
     * from the current user. A non-null replyTo without forward marks it deleted, as deleteMessage
     * needs. Otherwise a new message is built with a random guid and the server-format date.
     */
    protected MsgChat createMessage(MsgChat replyTo, String text, ArrayList<ImageSize> images, ArrayList<String> imageUrls, ImageSize imageSize, String audio, int audioDuration, LocationEvent location, Contact contact, String fileName, String fileUrl, boolean forward, boolean attachReply) {
        MsgChat chat;
        int deleted;

        if (forward) {
            UserChat user = new UserChat(currentUser.getId(), currentUser.getFullName(), currentUser.getAvatar());
            replyTo.setGuid(UUID.randomUUID().toString());
            replyTo.setDate(DateUtils.toServerDate(new Date()));
            replyTo.setUser(user);
            replyTo.setAreaId(getAreaId());
            replyTo.setForwarded(true);
            chat = replyTo;
            deleted = 0;
        } else if (replyTo != null) {
            replyTo.setDeleted(1);
            replyTo.setDeletedUser(currentUser.getName());
            replyTo.setDeletedDate(DateUtils.now());
            chat = replyTo;
            deleted = 1;
        } else {
            UserChat user = new UserChat(currentUser.getId(), currentUser.getFullName(), currentUser.getAvatar());
            String id = UUID.randomUUID().toString();
            String chatDate = DateUtils.toServerDate(new Date());

            chat = new MsgChat(id, getAreaId(), user, text, images, imageUrls, imageSize, audio, audioDuration, location, contact, fileName, fileUrl, 0, chatDate, false, 0, view.getMentions());
            deleted = 0;
        }

        // Stores the duration as a number string: empty becomes "0" and "12" stays "12". A
        // non-numeric value throws NumberFormatException.
        chat.setAudioDuration(String.valueOf(!TextUtils.isEmpty(chat.getAudioDuration()) ? Integer.parseInt(chat.getAudioDuration()) : 0));
        chat.setDeleted(deleted);

        // The reply's own nested reply is cleared first, so a quote holds only one level.
        if (replyChat != null && attachReply) {
            replyChat.setReplyMsg(null);
            chat.setReplyMsg(replyChat);
        }

        // Only new messages (replyTo is null) reset the reply state and the input, are appended,
        // and are shown before the server answers, with the list scrolled to the last row.
        if (replyTo == null) {
            replyChat = null;
            view.hideReplyPreview();
            view.clearInput();
            chatList.getMessages().add(chat);
            displayMessages(true, false, false);
            view.setCount(adapter.getItemCount() - 1);
        }
        return chat;
    }

    @Override
    public void publishWritingStarted() {
        UserChat user = new UserChat(currentUser.getId(), currentUser.getFullName(), currentUser.getAvatar());
        String id = UUID.randomUUID().toString();
        // The writing (0) and stopped (1) events differ only in the last constructor argument, the
        // writing status that WritingView reads. No event is sent when there is no socket.
        String json = JsonBodyBuilder.toJson(new MsgChat(id, getAreaId(), user, StringDecoder.decode(-472699639845484L), 1, DateUtils.now(), false, 0));
        if (chatSocket != null) {
            chatSocket.publish(json);
        }
    }

    @Override
    public void publishWritingStopped() {
        UserChat user = new UserChat(currentUser.getId(), currentUser.getFullName(), currentUser.getAvatar());
        String id = UUID.randomUUID().toString();
        String json = JsonBodyBuilder.toJson(new MsgChat(id, getAreaId(), user, StringDecoder.decode(-472703934812780L), 1, DateUtils.now(), false, 1));
        if (chatSocket != null) {
            chatSocket.publish(json);
        }
    }

    /**
     * Offers the contact only when the repository finds one for the URI.
     */
    @Override
    public void offerToSendContact(Uri uri) {
        Contact contact = repository.findContactByUri(uri);

        if (contact != null) {
            view.showSendContactDialog(contact.getName(), contact.getPhone());
        }
    }

    @Override
    public void sendContactMessage(Contact contact) {
        sendMessage(createMessage(null, StringDecoder.decode(-470668120314476L), null, null, null, StringDecoder.decode(-470689595150956L), 0, null, contact, StringDecoder.decode(-470693890118252L), StringDecoder.decode(-470681005216364L), false, false));
    }

    /**
     * Restarts the message with the current date and a normalized duration. The deleted flag
     * follows getPendingRemove, so a queued removal is retried as a delete. The adapter row is
     * marked pending before the call.
     */
    @Override
    public void resendMessage(MsgChat message) {
        int duration = !TextUtils.isEmpty(message.getAudioDuration()) ? Integer.parseInt(message.getAudioDuration()) : 0;
        message.setDate(DateUtils.toServerDate(new Date()));
        int status = message.getPendingRemove() ? 1 : 0;
        message.setAudioDuration(String.valueOf(duration));
        message.setDeleted(status);

        if (adapter != null) {
            adapter.markMessageAsPending(message.getGuid());
        }

        // A message marked for removal goes to delete; any other message is sent.
        if (status == 0) {
            repository.sendMessage(message);
        } else {
            repository.deleteMessage(message);
        }
    }

    /**
     * The coworker carries only the id. onCoworkerClicked applies the same profile and self checks
     * and does not read its View argument.
     */
    @Override
    public void openMentionedUser(String userId) {
        Coworker coworker = new Coworker();
        coworker.setId(userId);
        onCoworkerClicked(coworker, null);
    }

    /**
     * Text containing the decoded marker is resolved by linkParser and followed through openLink.
     * Other text is opened as a URL. linkParser is set by initLinkParser during restoreState.
     */
    @Override
    public void openLinkText(String title) {
        if (title.contains(StringDecoder.decode(-474142748856940L))) {
            linkParser.resolveLinks(link -> openLink(link), title);
        } else {
            view.openUrl(title);
        }
    }

    protected void forwardChat(MsgChat message) {
        view.openShareScreen(message);
    }

    protected String getAreaId() {
        String id = StringDecoder.decode(-471960905470572L);
        return companyArea != null ? companyArea.getId() : id;
    }

    /**
     * Replaces the message in place (replacable false), then adds it to the queue and saves the
     * queue.
     */
    @Override
    public void requeueMessage(MsgChat message) {
        onChatMessage(message, false);
        addPending(message);
    }

    private void unfavouriteOption(MsgChat chat, Bundle args) {
        confirmRemoveFavourite(chat);
    }

    /**
     * Sends code 6 with the message guid, the group id (the same as the area id) and the adapter
     * position.
     */
    private void addFavourite(MsgChat message) {
        String guid = message.getGuid();
        String groupId = getGroupId();
        int index = adapter.findPositionByGuid(message.getGuid());
        repository.addFavourite(guid, 6, groupId, index);
    }

    private void favouriteOption(MsgChat chat, Bundle msg) {
        addFavourite(chat);
    }

    @Override
    public void startLoading(String message, boolean url) {
        view.showToast(message);
    }

    @Override
    public String getGroupId() {
        return getAreaId();
    }

    @Override
    public void openChatUserArea() {
        if (chatUser != null) {
            repository.openUserArea(chatUser.getId());
        }
    }

    /**
     * Runs only when the area has the draft category. The saved draft is restored and then
     * deleted, unless shared content is pending. In that case, or when there is no draft, only the
     * keyboard is hidden.
     */
    @Override
    public void restoreSavedDraft() {
        if (category != null) {
            Draft draft = repository.findDraft(getAreaId(), getCategoryId());
            if (draft != null && shareInfo == null) {
                view.restoreDraft(draft);
                repository.deleteDraft(getAreaId(), getCategoryId());
            } else {
                view.hideKeyboard();
            }
        }
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        view.setConnected(connected);
    }

    @Override
    public void showMessageOptions(Activity activity, View pivot, MsgChat message, boolean isForwarded) {
        ArrayList<PopupItem> options = buildPopupOptions(message, isForwarded);
        view.showMenu(options, pivot);
    }

    @Override
    public ArticlePreview getArticlePreview(String url) {
        return repository.getArticlePreview(url);
    }

    /**
     * Requires a loaded page. chatList is read without a null check.
     */
    public int getAreaType() {
        return chatList.getType();
    }

    @Override
    public void updateMessage(MsgChat message) {
        onChatMessage(message, false);
    }

    private void onConfirm(MsgChat chat, DialogInterface dialogInterface, int i) {
        removeFavourite(chat);
    }

    /**
     * Returns true for messages of this area. The guid is saved as the last message only for live,
     * unread messages without errors.
     */
    @Override
    public boolean onChatMessage(final MsgChat message, final boolean replacable) {
        boolean found = false;

        if (isSameArea(message)) {
            found = true;
            if (!message.isDeleted() && !message.isRead() && !message.hasError()) {
                repository.saveLastMessageGuid(getAreaId(), message.getGuid());
            }

            boolean stored = false;

            // A message already in the page is replaced by guid. With replacable true it moves to
            // the end; otherwise it keeps its position. The rebuild runs only while the fragment
            // is added.
            for (int i = 0; i < chatList.getMessages().size() && !stored; i++) {
                MsgChat chat = chatList.getMessages().get(i);
                if (chat.getGuid().equals(message.getGuid())) {
                    stored = true;
                    if (replacable) {
                        chatList.getMessages().remove(i);
                        chatList.getMessages().add(message);
                    } else {
                        chatList.getMessages().set(i, message);
                    }

                    if (view.isAdded()) {
                        view.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<FeedEntry> items = buildChatItems(false);
                                int index = findMessageIndex(items, message);

                                if(adapter != null) {
                                    adapter.replaceMessages(items, index);

                                    if (view.isAtBottom()) {
                                        view.setCount(chatList.getMessages().size() > 0 ? adapter.getItemCount() - 1 : 0);
                                    }
                                }
                            }
                        });
                    }
                }
            }

            // An unknown message is appended only when it is unread and not deleted. The unread
            // counter goes up when the list is not at the bottom.
            if (!stored && !message.isRead() && !message.isDeleted()) {
                chatList.getMessages().add(message);

                view.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<FeedEntry> items = buildChatItems(false);
                        int index = findMessageIndex(items, message);

                        if(adapter != null) {
                            adapter.replaceMessages(items, index);

                            if (view.isAtBottom()) {
                                view.setCount(chatList.getMessages().size() > 0 ? adapter.getItemCount() - 1 : 0);
                            } else {
                                newMessageCount = newMessageCount + 1;
                                view.setCount(newMessageCount);
                            }
                        }
                    }
                });
            }

            // Messages from other users are marked read locally before the receipt is sent.
            // markAsRead sends it only in individual chats.
            if (!message.getUser().getId().equals(currentUser.getId()) && !message.isRead()) {
                message.setReadStatus(1);
                ArrayList<String> guids = new ArrayList<>();
                guids.add(message.getGuid());
                markAsRead(guids);
            }
        }
        return found;
    }

    /**
     * isAdmin receives the isForwarded value from showMessageOptions. Copy appears only for plain
     * messages with no audio, location or contact. Forward and reply always appear. Delete needs
     * interaction rights, an editable page, and either no isAdmin flag or an admin area. The list
     * order is the menu order.
     */
    protected ArrayList<PopupItem> buildPopupOptions(MsgChat chat, boolean isAdmin) {
        ArrayList<PopupItem> options = new ArrayList<>();
        if (TextUtils.isEmpty(chat.getAudioUrl()) && chat.getLocationEvent() == null && chat.getContact() == null) {
            options.add(new PopupItem(new PopupOption(PopupOptionType.OPTION_COPY, LanguageManager.getString(StringDecoder.decode(-470629465608812L)), String.valueOf(R.drawable.edit_icon), StringDecoder.decode(-470650940445292L), AppUtils.primaryColor), PopupOptionType.OPTION_COPY, null, bundle -> copyOption(chat, bundle)));
        }

        options.add(new PopupItem(new PopupOption(PopupOptionType.OPTION_FOWARD, LanguageManager.getString(StringDecoder.decode(-470603695805036L)), String.valueOf(R.drawable.chat_icon_forward), StringDecoder.decode(-471668847694444L), AppUtils.primaryColor), PopupOptionType.OPTION_FOWARD, null, bundle -> forwardOption(chat, bundle)));
        options.add(new PopupItem(new PopupOption(PopupOptionType.OPTION_REPLY, LanguageManager.getString(StringDecoder.decode(-471673142661740L)), String.valueOf(R.drawable.chat_icon_reply), StringDecoder.decode(-471625898021484L), AppUtils.primaryColor), PopupOptionType.OPTION_REPLY, null, bundle -> replyOption(chat, bundle)));

        if (currentUser.getConfig().isInteractiveEnabled() && chatList.isEditable()) {
            if (!isAdmin || (companyArea != null && companyArea.isAdmin())) {
                options.add(new PopupItem(new PopupOption(PopupOptionType.OPTION_DELETE, LanguageManager.getString(StringDecoder.decode(-471630192988780L)), String.valueOf(R.drawable.wow_icon_delete), StringDecoder.decode(-471591538283116L), R.color.survey_finished), PopupOptionType.OPTION_DELETE, null, args -> deleteOption(chat, isAdmin, args)));
            }
        }

        if (isAdmin && !individualChat) {
            options.add(new PopupItem(new PopupOption(PopupOptionType.OPTION_SHOW, LanguageManager.getString(StringDecoder.decode(-471595833250412L)), String.valueOf(R.drawable.grouppickercell_icon_conversations), StringDecoder.decode(-471488459068012L), AppUtils.primaryColor), PopupOptionType.OPTION_SHOW, null, bundle -> showOption(chat, bundle)));
        }

        // Exactly one favourite entry is added. It removes the favourite (after confirmation) or
        // adds one, depending on the message's current state.
        if (chat.isFavourite()) {
            options.add(new PopupItem(new PopupOption(PopupOptionType.OPTION_FAVOURITE, LanguageManager.getString(StringDecoder.decode(-471492754035308L)), String.valueOf(R.drawable.wow_icon_favourites), StringDecoder.decode(-471449804362348L), AppUtils.primaryColor), PopupOptionType.OPTION_FAVOURITE, null, bundle -> unfavouriteOption(chat, bundle)));
        } else {
            options.add(new PopupItem(new PopupOption(PopupOptionType.OPTION_FAVOURITE, LanguageManager.getString(StringDecoder.decode(-471436919460460L)), String.valueOf(R.drawable.wow_icon_favourites), StringDecoder.decode(-471381084885612L), AppUtils.primaryColor), PopupOptionType.OPTION_FAVOURITE, null, bundle -> favouriteOption(chat, bundle)));
        }

        return options;
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void onGroupMessage(MsgChat message) {
        // A type 1 message (a writing status) from another user is passed on to the view.
        boolean writingEvent = message.getType() == 1 && !message.getUser().getId().equals(currentUser.getId());
        if (writingEvent) {
            view.showWritingStatus(message);
        }
    }

    @Override
    public Activity getActivity() {
        return view.getActivity();
    }

    /**
     * Compares with Objects.equals, so a null area id on the message does not throw.
     */
    protected boolean isSameArea(MsgChat message) {
        return Objects.equals(message.getAreaId(), getAreaId());
    }

    private void forwardOption(MsgChat chat, Bundle args) {
        forwardChat(chat);
    }

    private void showOption(MsgChat chat, Bundle args) {
        selectUser(chat);
    }

    private void copyOption(MsgChat chat, Bundle args) {
        copyMessage(chat);
    }

    private void replyOption(MsgChat chat, Bundle args) {
        showReplyTo(chat);
    }

    private void deleteOption(MsgChat chat, boolean isAdmin, Bundle args) {
        showChatStatus(chat, isAdmin);
    }

    /**
     * Copies only the message text, under a decoded clip label.
     */
    protected void copyMessage(MsgChat message) {
        ClipData clip = ClipData.newPlainText(StringDecoder.decode(-471003127763564L), message.getMessage());
        view.getClipboard().setPrimaryClip(clip);
    }

    @Override
    public void refreshUsersRead() {
        markUsersRead();
    }

    @Override
    public void startUsersReadTask() {
        // Only individual areas start the periodic task; cancelUsersReadTask cancels it.
        if (companyArea != null && companyArea.isIndividual()) {
            markUsersRead();
            task = new PeriodicTickTask(this);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * The user's own messages show a localized label instead of their name.
     */
    @Override
    public String getSenderName(MsgChat message) {
        String name = message.getUser().getName();
        return currentUser.getId().equals(message.getUser().getId()) ? LanguageManager.getString(StringDecoder.decode(-474194288464492L)) : name;
    }

    /**
     * The resolved name is encrypted and URL-encoded. If encoding throws, the decoded default
     * message is kept. The state is set to 2 before the call opens, so the video call item
     * refreshes first.
     */
    @Override
    public void startVideoCall() {
        String encoded = AesCipher.encrypt(repository.resolveName(getAreaId(), StringDecoder.decode(-471174926455404L)));
        String message = StringDecoder.decode(-471162041553516L);
        try {
            message = StringDecoder.decode(-471166336520812L) + URLEncoder.encode(encoded, StandardCharsets.UTF_8.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        setVideoCallState(2);
        view.openVideoCall(message, getAreaId(), StringDecoder.decode(-474172813628012L));
    }

    @Override
    public void toggleFavourite(int position) {
        adapter.toggleFavourite(position);
    }

    @Override
    public void cancelUsersReadTask() {
        if (task != null) {
            task.cancel(true);
        }
    }

    @Override
    public void shareFile(Uri uri) {
        repository.uploadFile(uri, StringDecoder.decode(-472648100237932L));
    }

    @Override
    public boolean canWrite() {
        return currentUser.getConfig().isInteractiveEnabled() && isChatEditable();
    }

    public boolean isChatEditable() {
        return chatList != null && chatList.isEditable();
    }

    public boolean isGroupChat() {
        return individualChat;
    }

    /**
     * The document's name and type are fixed decoded values. The download dialog appears only when
     * nothing is stored yet under the document's cache name.
     */
    @Override
    public void onLinkClicked(String mediaUrl) {
        Document document = new Document();
        document.setName(StringDecoder.decode(-474039669641836L));
        document.setType(StringDecoder.decode(-474048259576428L));
        document.setUrl(mediaUrl);

        DownloadStorage storage = new DownloadStorage(view.getContext());

        if (!storage.downloadExists(document.getNameCache())) {
            view.showDownloadDialog(document);
        }
    }

    /**
     * The count argument is not read, and the counter always goes back to zero.
     */
    @Override
    public void setUnreadCount(int count) {
        newMessageCount = 0;
    }

    @Override
    public void showUploadProgress(float progress) {
        view.showUploadProgress(progress);
    }

    @Override
    public void showAvailability(int availability) {
        view.showAvailability(availability);
    }

    /**
     * Uses the typed comment as caption, with the URLs and sizes collected by addUploadedImage.
     */
    @Override
    public void sendImageMessage() {
        sendMessage(createMessage(null, view.getCommentText(), imageSizes, imageUrls, null, StringDecoder.decode(-472669575074412L), 0, null, null, StringDecoder.decode(-472656690172524L), StringDecoder.decode(-472660985139820L), false, false));
    }

    @Override
    public void sendVideoMessage(ImageSize video) {
        sendMessage(createMessage(null, view.getCommentText(), null, null, video, StringDecoder.decode(-472682459976300L), 0, null, null, StringDecoder.decode(-472686754943596L), StringDecoder.decode(-472673870041708L), false, false));
    }

    @Override
    public Fragment getFragment() {
        return view.getFragment();
    }

    @Override
    public void hideProgressDialog() {
        view.hideProgressDialog();
    }

    @Override
    public boolean hasShareInfo() {
        return shareInfo != null;
    }

    @Override
    public void setShareInfo(ComposeData shareInfo) {
        this.shareInfo = shareInfo;
    }

    @Override
    public void retrySending() {
        resendFirstPending();
    }

    /**
     * Returns the value held by the ChatPlaceholder created in restoreState.
     */
    @Override
    public int getCurrentPosition() {
        return counter.getResource();
    }

    @Override
    public void cancelReply() {
        replyChat = null;
    }

    @Override
    public void showVideoCallState(ChatStateEvent event) {
        setVideoCallState(event.getState());
    }

    @Override
    public void skipNextReload() {
        skipReload = true;
    }

    @Override
    public void openSearch(String text) {
        view.openSearch(text);
    }

    @Override
    public void downloadDocument(Document document) {
        repository.downloadDocument(document);
    }

    @Override
    public void showArea(CompanyArea area) {
        view.openArea(area);
    }

    @Override
    public void stopAudio() {
        AudioPlayback.stop();
    }

    @Override
    public int getVideoCallState() {
        return videoCallState;
    }

    @Override
    public void resetInput() {
        view.hideKeyboard();
    }

    /**
     * scrolling fixes where the adapter range replacement starts (30 rows give 29 when true, 0
     * when false) and is passed on as loadMore. displayed merges the queued messages. merged turns
     * on the adapter highlight.
     */
    protected void displayMessages(final boolean scrolling, final boolean displayed, boolean merged) {
        // The video call state is taken from chatList only when a list is loaded.
        if (chatList != null) {
            setVideoCallState(chatList.getState());
        }
        String lastMessageGuid = repository.getLastMessageGuid(getAreaId());

        // Nothing is shown until the fragment is added. A missing or empty page shows the empty
        // state.
        if (view.isAdded()) {
            if (chatList != null && !chatList.getMessages().isEmpty()) {
                view.hideEmptyState();

                ArrayList<FeedEntry> items = buildChatItems(displayed);

                // The adapter is created once, on the first page that is not empty, and gets the
                // last message guid as its marker. Later calls replace a range of rows instead.
                if (adapter == null) {
                    adapter = new ChatAdapter(view.getActivity(), currentUser, items, currentUser.getId(), this, individualChat, lastMessageGuid, this, this::startVideoCall);
                    view.setChatAdapter(adapter);
                } else {
                    adapter.replaceMessagesRange(items, scrolling ? items.size() - 1 : 0, items.size());
                }

                view.showMessages(items);
                view.setSettings(repository.getChatSettings());
                adapter.setHighlightActive(merged);
                // lastMessageGuid is passed as the id for scrollToPosition.
                scrollToPosition(scrolling, lastMessageGuid, items);

                view.addStickyHeaders(adapter);
            } else {
                view.showEmptyState();
            }
        }
    }
}
