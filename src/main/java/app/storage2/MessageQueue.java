package app.storage2;

import com.google.gson.annotations.SerializedName;
import com.valtevel.woworker.beans.MsgChat;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Chat messages waiting to be sent; AppDatabase keeps it as JSON.
 */
public class MessageQueue implements Serializable {
    /**
     * Saved queues are read back under this JSON name; changing it leaves them unread.
     */
    @SerializedName("messages")
    private ArrayList<MsgChat> messages = new ArrayList<>();

    /**
     * Returns the live list: changes made through it change the queue.
     */
    public ArrayList<MsgChat> getMessages() {
        return messages;
    }

    public void add(MsgChat message) {
        messages.add(message);
    }

    /**
     * Removes the message equal to this one (MsgChat compares by guid).
     */
    public void remove(MsgChat message) {
        messages.remove(message);
    }
}
