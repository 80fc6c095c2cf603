package app.model;

import com.google.gson.annotations.SerializedName;
import com.valtevel.woworker.beans.MsgChat;

import java.util.ArrayList;

import app.data.ApiResponse;

/**
 * A chat's messages with the chat's type, its video call state (0 none, 1 call off, 2 call on)
 * and whether messages can be edited.
 */
public class ListResponse extends ApiResponse {

    @SerializedName("messages")
    private ArrayList<MsgChat> messages = new ArrayList<>();

    @SerializedName("type")
    private int type = 0;

    /**
     * 0 when the reply lacks it, the same as a chat with no video call.
     */
    @SerializedName("state")
    private int state = 0;

    /**
     * Sent as an int: only 1 counts as editable, and any other value does not.
     */
    @SerializedName("editable")
    private int editable = 0;

    public ArrayList<MsgChat> getMessages() {
        // A reply sending "messages": null overwrites the default, so the list is made again here.
        if (messages == null) {
            messages = new ArrayList<>();
        }
        return messages;
    }

    /**
     * The listed items: the messages.
     */
    public ArrayList<MsgChat> getItems() {
        // Same list as getMessages, so it is never null either.
        return getMessages();
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public boolean isEditable() {
        return editable == 1;
    }
}
