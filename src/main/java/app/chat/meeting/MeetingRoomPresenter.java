/*
 * Drives a meeting-room chat screen on top of the shared chat presenter. It keeps the room id
 * (restored from arguments), the loaded MeetingRoom and two flags, firstLoad and needsJoin, that
 * gate prompts, menus and writing. Room data goes from loadRoomInfo through the store and comes
 * back in onRoomInfoLoaded, which stores meetingRoom and then runs onRoomLoaded to refresh the
 * view and decide on the join dialog. Socket announcements reload the room and may unsubscribe the
 * chat and set needsJoin. Menus are built as PopupItem lists whose lambdas call small private
 * handlers that open dialogs or call the store. Several methods dereference meetingRoom, so they
 * expect room info to have been loaded first.
 */
package app.chat.meeting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.chat.ChatFragmentView;
import app.chat.ChatFragmentPresenter;
import app.model.ListResponse;
import app.model.UserSession;
import app.popup.PopupItem;
import strings.StringDecoder;
import app.util.AesCipher;
import app.util.LanguageManager;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Contact;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.ImageSize;
import com.valtevel.woworker.beans.LocationEvent;
import com.valtevel.woworker.beans.MeetingRoom;
import com.valtevel.woworker.beans.MsgChat;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.beans.UniversalLink;
import com.valtevel.woworker.utils.AppUtils;

import popupoption.PopupOptionType;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Serves as both the chat presenter and the RoomPresenter the screen calls back into. The
 * inherited view and repository fields are cast to MeetingRoomScreen and RoomDataActions wherever
 * a room-specific call is needed.
 */
public class MeetingRoomPresenter extends ChatFragmentPresenter implements RoomPresenter {

    /**
     * Starts as a decoded default and is replaced in restoreArguments when arguments exist. It
     * keys every store call, both socket topics and the share link.
     */
    private String roomId = StringDecoder.decode(-421598118957676L);
    /**
     * True until the first onRoomLoaded finishes, so the join or closed-room prompt can show at
     * most once per presenter instance.
     */
    private boolean firstLoad = true;

    private MeetingRoom meetingRoom;
    /**
     * Recomputed from the join data on every room load and also set by some announcements. While
     * true, coworker menus and room options are empty and canWrite returns false.
     */
    private boolean needsJoin = false;

    /**
     * The screen must also be a ChatFragmentView, since it is cast to one. The store is built with
     * the screen's activity and gets this presenter through setView, so the store can report
     * results back here.
     */
    public MeetingRoomPresenter(MeetingRoomScreen view) {
        this.view = (ChatFragmentView) view;
        this.repository = new MeetingRoomStore(this.view.getActivity());
        this.repository.setView(this);
    }

    private void shareLinkToClipboard() {
        String shareableUrl = buildShareUrl();
        // The toast shows only when copyToClipboard succeeded; a missing clipboard service means
        // nothing is copied and nothing is shown.
        if (copyToClipboard(shareableUrl))
            ((MeetingRoomScreen) view).showToastMessage();
    }

    private boolean copyToClipboard(String url) {
        // The clipboard service is looked up from the view's context. The clip carries a localized
        // label and the url as plain text, and the method returns false without copying when the
        // service is null.
        ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(StringDecoder.decode(-421202981966444L));
        ClipData clip = ClipData.newPlainText(LanguageManager.getString(StringDecoder.decode(-421125672555116L)), url);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            return true;
        }
        return false;
    }

    private String buildShareUrl() {
        String linkBase = StringDecoder.decode(-422156464706156L);
        // The link joins a fixed base, a fixed segment and the current roomId, so it follows
        // whatever restoreArguments set.
        return new UniversalLink(linkBase, StringDecoder.decode(-422019025752684L), roomId).getGeneratedUrl();
    }

    /**
     * Does nothing until meetingRoom is set. Otherwise the header, the coworker list (with the
     * closed state) and the top margin are always refreshed, but the background only when the room
     * has a non-empty one, so an empty value leaves the current background in place.
     */
    private void showRoomInfo() {
        if (meetingRoom != null) {
            ((MeetingRoomScreen) view).addRoomHeader(meetingRoom.getId());
            ((MeetingRoomScreen) view).showCoworkers(meetingRoom.getUsers(), meetingRoom.isClosed());
            if (!TextUtils.isEmpty(meetingRoom.getBackground()))
                ((MeetingRoomScreen) view).setBackgroundImage(meetingRoom.getBackground());
            ((MeetingRoomScreen) view).adjustTopMargin();
        }
    }

    private void onRoomLoaded() {
        // Recomputed on every load, so it overrides any value an announcement set before this
        // reload.
        needsJoin = TextUtils.isEmpty(meetingRoom.getJoinData());
        setVideoCallState(meetingRoom.getVideocallStatus());
        showRoomInfo();
        ((MeetingRoomScreen) view).updateRoom(meetingRoom);
        view.setupCommentInput();
        // The prompt appears only on the first load, so later reloads of the same presenter do not
        // show the dialog again. A closed room gets an info dialog instead of the join prompt.
        if (TextUtils.isEmpty(meetingRoom.getJoinData()) && firstLoad) {
            if (meetingRoom.isClosed())
                ((MeetingRoomScreen) view).showInfoDialog(LanguageManager.getString(StringDecoder.decode(-421516514579052L)),
                        LanguageManager.getString(StringDecoder.decode(-421482154840684L)));
            else {
                String description = AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-421293176279660L)),
                        meetingRoom.getName());
                ((MeetingRoomScreen) view).showJoinRoomDialog(description, meetingRoom);
            }
        }
        // Cleared on every load. Example: a first load with non-empty join data shows no dialog
        // and clears firstLoad, so a later load with empty join data shows no dialog either.
        firstLoad = false;
    }

    /**
     * Acts only when the base class handled the message. Every handled announcement reloads room
     * info without a chat reload. Types 2 and 3 always unsubscribe the chat but set needsJoin only
     * when the announcement names the current user, while type 8 both sets needsJoin and
     * unsubscribes for everyone.
     */
    @Override
    public boolean onAnnouncement(MsgChat newMsg) {
        boolean handled = super.onAnnouncement(newMsg);
        if (handled) {
            loadRoomInfo(false);
            if (newMsg.getAnnouncement() != null) {
                if (newMsg.getAnnouncement().getType() == 2 ||
                        newMsg.getAnnouncement().getType() == 3) {
                    // Example: a type 2 announcement about another user unsubscribes the chat but
                    // leaves needsJoin as it was.
                    if (currentUser.getId().equals(newMsg.getAnnouncement().getUser().getId()))
                        this.needsJoin = true;
                    unsubscribeChat();
                } else if (newMsg.getAnnouncement().getType() == 8) {
                    this.needsJoin = true;
                    unsubscribeChat();
                }
            }
        }
        return handled;
    }

    @Override
    public void subscribeChat() {
        super.subscribeChat();
        chatSocket.subscribeTo(currentUser.getCompany().getId(), StringDecoder.decode(-421602413924972L) + roomId);
    }

    @Override
    public void onRoomInfoLoaded(MeetingRoom room, boolean reloadChat) {
        this.meetingRoom = room;
        // The chat is reloaded only for a joined room when reloadChat is true.
        // onRoomLoaded then runs in every case and needs meetingRoom set first.
        if (!TextUtils.isEmpty(room.getJoinData()) && reloadChat)
            scrollToBottom();
        onRoomLoaded();
    }

    @Override
    public void loadLatestMessages() {
        super.loadLatestMessages();
        if (TextUtils.isEmpty(meetingRoom.getJoinData()))
            ((RoomDataActions) repository).deleteChat(roomId);

    }

    @Override
    public void onCoworkerClicked(Coworker coworker, View view) {
        UserSession userInfo = repository.getUserData();
        if (userInfo != null && !Objects.equals(coworker.getId(), userInfo.getId()) && !needsJoin) {
            if (view != null) {
                ArrayList<PopupItem> popupItems = new ArrayList<>();
                popupItems.add(new PopupItem(new PopupOption(PopupOptionType.OPTION_DEFAULT,
                        LanguageManager.getString(StringDecoder.decode(-420769190269548L)),
                        StringDecoder.decode(-420721945629292L),
                        StringDecoder.decode(-420726240596588L),
                        AppUtils.primaryColor),
                        PopupOptionType.OPTION_DEFAULT,
                        null, bundle -> openCoworkerChat(coworker, bundle)));
                popupItems.add(new PopupItem(new PopupOption(PopupOptionType.OPTION_PROFILE,
                        LanguageManager.getString(StringDecoder.decode(-420678995956332L)),
                        StringDecoder.decode(-420666111054444L),
                        StringDecoder.decode(-420653226152556L),
                        AppUtils.primaryColor),
                        PopupOptionType.OPTION_PROFILE,
                        null, bundle -> viewCoworkerProfile(coworker, bundle)));
                // The parameter named view shadows the field, so this.view is needed to reach the
                // screen; the parameter only anchors the menu.
                this.view.showMenu(popupItems, view);
            } else super.onCoworkerClicked(coworker, null);
        }
    }

    @Override
    protected void unsubscribeChat() {
        super.unsubscribeChat();
        chatSocket.sendToTopic(currentUser.getCompany().getId(), StringDecoder.decode(-421542284382828L) + roomId);
    }

    @Override
    protected void restoreArguments(Bundle args) {
        super.restoreArguments(args);
        // Null args keep the previous roomId. A bundle without the key sets roomId to null, since
        // Bundle.getString returns null for a missing key.
        if (args != null)
            roomId = args.getString(StringDecoder.decode(-421782802551404L));
    }

    @Override
    public boolean isCurrentChat(String type, String id) {
        String ANNOUNCEMENT_MEETINGROOM_MSG = "21";
        if (String.valueOf(ANNOUNCEMENT_MEETINGROOM_MSG).equals(type))
            return id.equals(getAreaId());
        return false;
    }

    @Override
    protected MsgChat createMessage(MsgChat replyTo, String text, ArrayList<ImageSize> images,
                                    ArrayList<String> imageUrls, ImageSize imageSize, String audio,
                                    int audioDuration, LocationEvent location, Contact contact, String fileName,
                                    String fileUrl, boolean forward, boolean attachReply) {
        MsgChat newMsg = super.createMessage(replyTo, text, images, imageUrls, imageSize, audio, audioDuration,
                location, contact, fileName, fileUrl, forward, attachReply);
        // Every outgoing message gets a fixed area id plus the loaded room's id and name, so
        // meetingRoom must be loaded before sending.
        newMsg.setAreaId(StringDecoder.decode(-421752737780332L));
        newMsg.setMeetingRoomId(meetingRoom.getId());
        newMsg.setMeetingRoomName(meetingRoom.getName());
        return newMsg;
    }

    @Override
    public boolean onChatMessage(MsgChat newMsg, boolean replacable) {
        if (!TextUtils.isEmpty(newMsg.getAudioUrl())) {
            if (!currentUser.getId().equals(newMsg.getUser().getId()))
                newMsg.setLiveMsg(true);
        }
        return super.onChatMessage(newMsg, replacable);
    }

    @Override
    protected ArrayList<PopupItem> buildPopupOptions(MsgChat message, boolean canUnfavourite) {
        ArrayList<PopupItem> popupItems = new ArrayList<>();
        if (TextUtils.isEmpty(message.getAudioUrl()) && message.getLocationEvent() == null && message.getContact() == null)
            popupItems.add(new PopupItem(new PopupOption(PopupOptionType.OPTION_COPY,
                    LanguageManager.getString(StringDecoder.decode(-420971053732460L)),
                    String.valueOf(R.drawable.edit_icon),
                    StringDecoder.decode(-420923809092204L),
                    AppUtils.primaryColor),
                    PopupOptionType.OPTION_COPY,
                    null, bundle -> copyMessageOption(message, bundle)));
        popupItems.add(new PopupItem(new PopupOption(PopupOptionType.OPTION_FOWARD,
                LanguageManager.getString(StringDecoder.decode(-420910924190316L)),
                String.valueOf(R.drawable.chat_icon_forward),
                StringDecoder.decode(-420876564451948L),
                AppUtils.primaryColor),
                PopupOptionType.OPTION_FOWARD,
                null, bundle -> forwardMessage(message, bundle)));
        popupItems.add(new PopupItem(new PopupOption(PopupOptionType.OPTION_REPLY,
                LanguageManager.getString(StringDecoder.decode(-420880859419244L)),
                String.valueOf(R.drawable.chat_icon_reply),
                StringDecoder.decode(-420867974517356L),
                AppUtils.primaryColor),
                PopupOptionType.OPTION_REPLY,
                null, bundle -> replyToMessage(message, bundle)));
        if (canUnfavourite)
            popupItems.add(new PopupItem(new PopupOption(PopupOptionType.OPTION_DEFAULT,
                    LanguageManager.getString(StringDecoder.decode(-420872269484652L)),
                    String.valueOf(R.drawable.grouppickercell_icon_conversations),
                    StringDecoder.decode(-420764895302252L),
                    AppUtils.primaryColor),
                    PopupOptionType.OPTION_DEFAULT,
                    null, bundle -> saveMessage(message, bundle)));
        return popupItems;
    }

    @Override
    public void onRoomLeft() {
        ((RoomDataActions) repository).deleteChat(roomId);
        ((MeetingRoomScreen) view).close();
    }

    @Override
    public void leaveRoom() {
        // The screen is left directly when the store has content for the room, when no room is
        // loaded, or when the join data is empty. Only for a loaded, joined room with no stored
        // content is the room marked read and an alert shown instead. The short-circuit order
        // checks for null before getJoinData is called.
        if (((RoomDataActions) repository).hasContent(roomId) || meetingRoom == null || TextUtils.isEmpty(meetingRoom.getJoinData()))
            ((MeetingRoomScreen) view).leaveScreen();
        else {
            ((RoomDataActions) repository).markAsRead(roomId);
            ((MeetingRoomScreen) view).showAlert(LanguageManager.getString(StringDecoder.decode(-421091312816748L)),
                    LanguageManager.getString(StringDecoder.decode(-421112787653228L)));
        }
    }

    @Override
    public void startVideoCall() {
        // A name resolved by the store for roomId is encrypted, URL-encoded as UTF-8 and appended
        // to a fixed prefix. If encoding throws, chat_image keeps its other decoded default and
        // the call still opens.
        String default_param = AesCipher.encrypt(repository.resolveName(StringDecoder.decode(-420657521119852L), roomId));
        String chat_image = StringDecoder.decode(-420610276479596L);
        try {
            chat_image = StringDecoder.decode(-420614571446892L) + URLEncoder.encode(default_param, StandardCharsets.UTF_8.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Video call state 2 (call on) is set before the call opens.
        setVideoCallState(2);
        view.openVideoCall(
                chat_image,
                StringDecoder.decode(-414893675008620L),
                roomId
        );
    }

    @Override
    public ArrayList<PopupItem> getOptions() {
        ArrayList<PopupItem> popupItems = new ArrayList<>();
        // Returns an empty list while needsJoin is true. Otherwise the order is invite, share
        // link, one door entry, then clear and leave, with the last two in a different color.
        // Example: a joined room with allowClose true and closed false gives five entries: invite,
        // share, close session, clear, leave. Needs meetingRoom when the user has joined.
        if (!needsJoin) {
            popupItems.add(new PopupItem(
                    new PopupOption(
                            PopupOptionType.OPTION_INVITE,
                            LanguageManager.getString(StringDecoder.decode(-421757032747628L)),
                            String.valueOf(R.drawable.meetingroom_option_invitation),
                            view.getContext().getResources().getColor(R.color.colorBlack),
                            25,
                            StringDecoder.decode(-420532967068268L)),
                    PopupOptionType.OPTION_INVITE,
                    null,
                    bundle -> inviteUsers(bundle)));
            popupItems.add(new PopupItem(
                    new PopupOption(
                            PopupOptionType.OPTION_SHARE_LINK,
                            LanguageManager.getString(StringDecoder.decode(-420537262035564L)),
                            String.valueOf(R.drawable.meetingroom_option_url),
                            view.getContext().getResources().getColor(R.color.colorBlack),
                            25,
                            StringDecoder.decode(-420468542558828L)),
                    PopupOptionType.OPTION_SHARE_LINK,
                    null,
                    bundle -> shareRoomLink(bundle)));
            // The else belongs to the inner isClosed check, so when closing is not allowed neither
            // door entry is added and the list has four entries.
            if (meetingRoom.isAllowClose())
                if (meetingRoom.isClosed())
                    popupItems.add(new PopupItem(
                            new PopupOption(
                                    PopupOptionType.OPTION_OPEN,
                                    LanguageManager.getString(StringDecoder.decode(-420490017395308L)),
                                    String.valueOf(R.drawable.meetingroom_option_door),
                                    view.getContext().getResources().getColor(R.color.colorBlack),
                                    25,
                                    StringDecoder.decode(-420425592885868L)),
                            PopupOptionType.OPTION_OPEN,
                            null,
                            bundle -> openRoom(bundle)));
                else
                    popupItems.add(new PopupItem(
                            new PopupOption(
                                    PopupOptionType.OPTION_CLOSE_SESSION,
                                    LanguageManager.getString(StringDecoder.decode(-420412707983980L)),
                                    String.valueOf(R.drawable.meetingroom_option_door),
                                    view.getContext().getResources().getColor(R.color.colorBlack),
                                    25,
                                    StringDecoder.decode(-420301038834284L)),
                            PopupOptionType.OPTION_CLOSE_SESSION,
                            null,
                            bundle -> closeSession(bundle)));
            popupItems.add(new PopupItem(
                    new PopupOption(
                            PopupOptionType.OPTION_DEFAULT,
                            LanguageManager.getString(StringDecoder.decode(-420305333801580L)),
                            String.valueOf(R.drawable.meetingroom_option_empty),
                            view.getContext().getResources().getColor(R.color.survey_finished),
                            25,
                            StringDecoder.decode(-420249499226732L)),
                    PopupOptionType.OPTION_DEFAULT,
                    null,
                    bundle -> clearRoom(bundle)));
            popupItems.add(new PopupItem(
                    new PopupOption(
                            PopupOptionType.OPTION_LEAVE,
                            LanguageManager.getString(StringDecoder.decode(-420253794194028L)),
                            String.valueOf(R.drawable.meetingroom_option_quit),
                            view.getContext().getResources().getColor(R.color.survey_finished),
                            25,
                            StringDecoder.decode(-420176484782700L)),
                    PopupOptionType.OPTION_LEAVE,
                    null,
                    bundle -> leaveRoomOption(bundle)));
        }
        return popupItems;
    }

    @Override
    public void addCoworkerToRoom(Coworker coworker) {
        // Membership is decided by contains, so it depends on Coworker equality. A current member
        // gets an info dialog with their full name; anyone else goes to the store as an
        // invitation.
        if (meetingRoom.getUsers().contains(coworker))
            ((MeetingRoomScreen) view).showInfoDialog(LanguageManager.getString(StringDecoder.decode(-422001845883500L)),
                    AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-421967486145132L)), coworker.getCompleteName()));
        else
            ((RoomDataActions) repository).inviteCoworker(coworker, meetingRoom);
    }

    /**
     * These handlers ignore their Bundle argument; each only hands off to one action, to fit the
     * lambda shape that PopupItem takes.
     */
    private void forwardMessage(MsgChat message, Bundle args) {
        forwardChat(message);
    }

    private void replyToMessage(MsgChat message, Bundle args) {
        showReplyTo(message);
    }

    /**
     * The save entry runs selectUser on the message.
     */
    private void saveMessage(MsgChat message, Bundle args) {
        selectUser(message);
    }

    private void inviteUsers(Bundle args) {
        ((MeetingRoomScreen) view).showCoworkerPicker();
    }

    private void shareRoomLink(Bundle args) {
        shareLinkToClipboard();
    }

    private void openRoom(Bundle args) {
        ((MeetingRoomScreen) view).showReopenRoomDialog();
    }

    private void closeSession(Bundle args) {
        ((MeetingRoomScreen) view).showSuspendDialog();
    }

    private void clearRoom(Bundle args) {
        ((MeetingRoomScreen) view).showDeleteSelfDialog();
    }

    private void leaveRoomOption(Bundle args) {
        ((MeetingRoomScreen) view).showCloseRoomDialog();
    }

    private void openCoworkerChat(Coworker coworker, Bundle args) {
        ((MeetingRoomScreen) view).showCoworkerDialog(coworker);
    }

    private void viewCoworkerProfile(Coworker coworker, Bundle args) {
        super.onCoworkerClicked(coworker, null);
    }

    private void copyMessageOption(MsgChat message,
                                   Bundle args) {
        copyMessage(message);
    }

    @Override
    public void restoreState(ChatFragmentView view, Bundle extras) {
        super.restoreState(view, extras);
    }

    @Override
    public void reopenRoom() {
        ((RoomDataActions) repository).changeDoor(meetingRoom.getId(), 0);
    }

    @Override
    public void suspendRoom() {
        ((RoomDataActions) repository).changeDoor(meetingRoom.getId(), 1);
    }

    @Override
    public void closeRoom() {
        ((RoomDataActions) repository).emptyRoom(roomId);
    }

    @Override
    protected ListResponse loadChatPage(int chatOffset, boolean isForced) {
        // The second argument is always 0; only the offset and the force flag vary.
        return repository.loadChatHistory(roomId, 0, chatOffset, isForced);
    }

    @Override
    public void onRoomUpdated() {
        // Reloads with the chat as well, unlike onAnnouncement, which passes false.
        loadRoomInfo(true);
    }

    @Override
    public UserSession getUserData() {
        return repository.getUserData();
    }

    @Override
    protected String getAreaId() {
        return roomId;
    }

    @Override
    protected boolean isSameArea(MsgChat newMsg) {
        // Null-safe: a message with no meeting room id matches only while roomId is also null.
        return Objects.equals(roomId, newMsg.getMeetingRoomId());
    }

    @Override
    public void loadRoomInfo(boolean reloadChat) {
        ((RoomDataActions) repository).loadRoomInfo(roomId, reloadChat);
    }

    @Override
    public String getRoomName() {
        // Needs meetingRoom loaded; getRoomIcon has the same requirement.
        return meetingRoom.getName();
    }

    @Override
    public String getCurrentText() {
        // Returns the same localized string whatever the room state.
        return LanguageManager.getString(StringDecoder.decode(-420129240142444L));
    }

    @Override
    public void removeCoworker(Coworker coworker) {
        ((RoomDataActions) repository).kickCoworker(roomId, coworker.getId());
    }

    @Override
    public String getRoomIcon() {
        return meetingRoom.getIcon();
    }

    @Override
    public boolean canWrite() {
        // The room can be written whenever the user has joined, so this mirrors needsJoin.
        return !needsJoin;
    }

    @Override
    public void removeSelf() {
        ((RoomDataActions) repository).quitRoom(roomId);
    }

    @Override
    public void joinRoom(MeetingRoom roomData) {
        ((RoomDataActions) repository).joinRoom(roomData);
    }
}
