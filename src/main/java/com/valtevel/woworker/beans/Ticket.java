package com.valtevel.woworker.beans;

import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Ticket bean filled by field name; every list getter replaces a null list with an empty one and
 * keeps it.
 */
public class Ticket implements Serializable {

    public static final String KEY = StringDecoder.decode(-173065541407340L);

    @SerializedName("last_message")
    private MessageTicket lastMessage;

    @SerializedName("id_ticket")
    private int idTicket = 0;

    @SerializedName("id_usuario")
    private int idUser = 0;

    @SerializedName("guid")
    private String guid = StringDecoder.decode(-173138555851372L);

    @SerializedName("created_at")
    private String createdAt = StringDecoder.decode(-173125670949484L);

    @SerializedName("receipt_date")
    private String receiptDate = StringDecoder.decode(-173129965916780L);

    @SerializedName("show_qr")
    private boolean showQr = false;

    @SerializedName("id_ticketcategory")
    private int idTicketCategory = 0;

    @SerializedName("ticketcategory_type_id")
    private int ticketCategoryTypeId = 0;

    @SerializedName("id_status")
    private int idStatus = 0;

    @SerializedName("can_interactive")
    private int canInteractive = 0;

    @SerializedName("categoryname")
    private String categoryName = StringDecoder.decode(-173082721276524L);

    @SerializedName("statuscolor")
    private String statusColor = StringDecoder.decode(-173087016243820L);

    @SerializedName("statusname")
    private String statusName = StringDecoder.decode(-173074131341932L);

    @SerializedName("platform")
    private String platform = StringDecoder.decode(-173078426309228L);

    @SerializedName("version")
    private String version = StringDecoder.decode(-173099901145708L);

    @SerializedName("level_id")
    private int levelId = -1;

    @SerializedName("levelname")
    private String levelname = StringDecoder.decode(-173104196113004L);

    @SerializedName("username")
    private String userName = StringDecoder.decode(-173091311211116L);

    @SerializedName("security_pin")
    private int securityPin = 0;

    //LISTS
    @SerializedName("levels")
    private ArrayList<LevelTicket> levels = new ArrayList<>();

    @SerializedName("actions")
    private ArrayList<ActionTicket> actions = new ArrayList<>();

    @SerializedName("assignable_users")
    private ArrayList<AssignableTicket> assignableUsers = new ArrayList<>();

    @SerializedName("filenames")
    private ArrayList<AssignableTicket> filenames = new ArrayList<>();

    @SerializedName("messages")
    private ArrayList<MessageTicket> messages = new ArrayList<>();

    @SerializedName("images")
    private ArrayList<ImageTicket> images = new ArrayList<>();

    @SerializedName("images_sizes")
    private ArrayList<ImageSize> imagesSizes = new ArrayList<>();

    @SerializedName("documents_info")
    private ArrayList<DocumentTicket> documentsInfo = new ArrayList<>();

    @SerializedName("documents")
    private ArrayList<DocumentTicket> documents = new ArrayList<>();

    //FIELDS LABOR REQUEST
    @SerializedName("labor_request_start_date")
    private String laborRequestStartDate = StringDecoder.decode(-173095606178412L);

    @SerializedName("labor_request_finish_date")
    private String laborRequestFinishDate = StringDecoder.decode(-173048361538156L);

    //FIELDS CALENDAR
    @SerializedName("calendar_start_date")
    private String calendarStartDate = StringDecoder.decode(-173052656505452L);

    @SerializedName("calendar_end_date")
    private String calendarEndDate = StringDecoder.decode(-173039771603564L);

    @SerializedName("calendar_color")
    private String calendarColor = StringDecoder.decode(-173044066570860L);

    @SerializedName("hide_block_comments")
    private int hideBlockComments = 0;

    /**
     * Local selection state with no SerializedName key, changed only by setChecked and toggleChecked.
     */
    private boolean isChecked = false;

    /**
     * Default constructor.
     */
    public Ticket() {
    }

    /**
     * Search for a specific action on this ticket.
     *
     * @param id Id of the action to be search.
     *
     * @return
     */
    public boolean containsAction(int id) {
        // Reads the field directly rather than through getActions, so a null actions list from the
        // payload throws here.
        for (ActionTicket action : actions) {
            // Returns on the first match, so duplicate ids count once.
            if (action.getId() == id) return true;
        }
        return false;
    }

    /**
     * Gets the action with the specified id.
     *
     * @param id Id of the action required.
     *
     * @return
     */
    public ActionTicket getActionByType(int id) {
        // Matches on action id despite the method name; the first action with that id wins and
        // null means no match.
        for (ActionTicket action : actions) {
            if (action.getId() == id) return action;
        }
        return null;
    }

    /**
     * Gets the value from the actions dynamic list.
     *
     * @return
     */
    public ArrayList<ActionTicket> getActions() {
        // Stores the new list, so items added to the returned list stay on the ticket.
        if (this.actions == null) this.actions = new ArrayList<>();
        return this.actions;
    }

    /**
     * Gets the values from the tickets assignable users dynamic list.
     *
     * @return
     */
    public ArrayList<AssignableTicket> getAssignableUsers() {
        if (assignableUsers == null) assignableUsers = new ArrayList<>();
        return assignableUsers;
    }

    /**
     * Gets the values from the tickets documents dynamic list.
     *
     * @return
     */
    public ArrayList<DocumentTicket> getDocuments() {
        if (documents == null) documents = new ArrayList<>();
        return documents;
    }

    /**
     * Gets the values from the tickets documents info dynamic list.
     *
     * @return
     */
    public ArrayList<DocumentTicket> getDocumentsInfo() {
        if (documentsInfo == null) documentsInfo = new ArrayList<>();
        return documentsInfo;
    }

    /**
     * Gets the values from the tickets file names.
     *
     * @return
     */
    public ArrayList<AssignableTicket> getFilenames() {
        if (filenames == null) filenames = new ArrayList<>();
        return filenames;
    }

    /**
     * Gets the ticket images.
     *
     * @return
     */
    public ArrayList<ImageTicket> getImages() {
        if (images == null) images = new ArrayList<>();
        return images;
    }

    /**
     * Gets the images sizes.
     *
     * @return
     */
    public ArrayList<ImageSize> getImagesSizes() {
        if (imagesSizes == null) imagesSizes = new ArrayList<>();
        return imagesSizes;
    }

    /**
     * Gets the levels dynamic list values.
     *
     * @return
     */
    public ArrayList<LevelTicket> getLevels() {
        if (levels == null) levels = new ArrayList<>();
        return levels;
    }

    /**
     * Gets the messages for this ticket.
     *
     * @return
     */
    public ArrayList<MessageTicket> getMessages() {
        if (messages == null) messages = new ArrayList<>();
        return messages;
    }

    /**
     * Aggregate a messageTicket to the messages dynamic list.
     *
     * @param message
     */
    public void addMessage(MessageTicket message) {
        // Uses the field directly, so a null messages list throws unless getMessages ran first;
        // lastMessage is not updated here.
        messages.add(message);
    }

    /**
     * Gets the calendar color.
     *
     * @return
     */
    public String getCalendarColor() {
        return this.calendarColor;
    }

    /**
     * Gets the calendar end date
     *
     * @return
     */
    public String getCalendarEndDate() {
        return this.calendarEndDate;
    }

    /**
     * Gets the calendar start date.
     *
     * @return
     */
    public String getCalendarStartDate() {
        return this.calendarStartDate;
    }

    /**
     * Gets the can interactive value.
     *
     * @return
     */
    public int getCanInteractive() {
        return this.canInteractive;
    }

    /**
     * Gets the category of the ticket value.
     *
     * @return
     */
    public String getCategoryName() {
        return this.categoryName;
    }

    /**
     * Gets the creation date of the ticket.
     *
     * @return
     */
    public String getCreatedAt() {
        return this.createdAt;
    }

    /**
     * Gets the unique identifier for the ticket.
     *
     * @return
     */
    public String getGuid() {
        return this.guid;
    }

    /**
     * Gets the hide block comments value.
     *
     * @return
     */
    public int getHideBlockComments() {
        return this.hideBlockComments;
    }

    /**
     * Gets the id of the status.
     *
     * @return
     */
    public int getIdStatus() {
        return this.idStatus;
    }

    /**
     * Gets the id of the ticket.
     *
     * @return
     */
    public int getIdTicket() {
        return this.idTicket;
    }

    /**
     * Gets the id of the ticket category.
     *
     * @return
     */
    public int getIdTicketCategory() {
        return this.idTicketCategory;
    }

    /**
     * Gets the id of the user.
     *
     * @return
     */
    public int getIdUser() {
        return this.idUser;
    }

    /**
     * Gets the finish date of the laborRequest.
     *
     * @return
     */
    public String getLaborRequestFinishDate() {
        return this.laborRequestFinishDate;
    }

    /**
     * Gets the start date of the labor request.
     *
     * @return
     */
    public String getLaborRequestStartDate() {
        return this.laborRequestStartDate;
    }

    /**
     * Gets the last message of the ticket, or an empty one when there is none.
     *
     * @return
     */
    public MessageTicket getLastMessage() {
        // A new empty MessageTicket is built on every call when none is set, so changes to that
        // object are lost.
        return this.lastMessage == null ? new MessageTicket() : this.lastMessage;
    }

    /**
     * Set the last message for the ticket.
     *
     * @param lastMessage MessageTicket object.
     */
    public void setLastMessage(MessageTicket lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * Gets the level id.
     *
     * @return
     */
    public int getLevelId() {
        return this.levelId;
    }

    /**
     * Gets the name of the level.
     *
     * @return
     */
    public String getLevelname() {
        return this.levelname;
    }

    /**
     * Gets the platform.
     *
     * @return
     */
    public String getPlatform() {
        return this.platform;
    }

    /**
     * Gets the receipt date.
     */
    public String getReceiptDate() {
        return this.receiptDate;
    }

    /**
     * Gets the color for the status.
     *
     * @return
     */
    public String getStatusColor() {
        return this.statusColor;
    }

    /**
     * Gets the status of the ticket.
     *
     * @return
     */
    public String getStatusName() {
        return this.statusName;
    }

    /**
     * Gets the ticket category type id.
     *
     * @return
     */
    public int getTicketCategoryTypeId() {
        return this.ticketCategoryTypeId;
    }

    /**
     * Gets the user name.
     *
     * @return
     */
    public String getUserName() {
        return this.userName;
    }

    /**
     * Gets the version.
     *
     * @return
     */
    public String getVersion() {
        return this.version;
    }

    /**
     * Indicates if this ticket has a security pin.
     *
     * @return true or false
     */
    public boolean hasSecurityPin() {
        // The pin is kept as an int and read through AppUtils.isFirstType rather than compared
        // against zero.
        return AppUtils.isFirstType(this.securityPin);
    }

    /**
     * Returns if this item is checked.
     *
     * @return true or false.
     */
    public boolean isChecked() {
        return this.isChecked;
    }

    /**
     * Set checked the option if is selected or not.
     *
     * @param isChecked true or false.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Toggles the value of isChecked for this item.
     */
    public void toggleChecked() {
        this.isChecked = !this.isChecked;
    }

    /**
     * Indicates whether the qr code is shown.
     *
     * @return true or false.
     */
    public boolean showQr() {
        return showQr;
    }

    /**
     * Sets the security pin value.
     *
     * @param value the security pin value.
     */
    public void setSecurityPin(int value) {
        this.securityPin = value;
    }

}
