/*
 * Holds the state of a message being composed: subject, body, destination, the linked chat, four
 * permission and priority flags, and a list of attachments. It is Serializable, so attachments are
 * kept as URI strings rather than android.net.Uri objects, which are Parcelable but not
 * Serializable. Callers add attachments as Uri or String, and read them back as freshly parsed Uri
 * objects.
 */
package app.chat.compose;

import android.net.Uri;

import com.valtevel.woworker.beans.Destination;
import com.valtevel.woworker.beans.MsgChat;

import app.util.Logger;

import strings.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;

public class ComposeData implements Serializable {

    /**
     * Each entry is the toString form of an attachment Uri, so addAttachments followed by
     * getAttachments round-trips the same URIs.
     */
    private ArrayList<String> attachmentUris = new ArrayList<String>();

    /**
     * All four flags start false until a setter changes them.
     */
    private boolean replyAllowed = false;
    private boolean forwardAllowed = false;
    private boolean urgent = false;
    private boolean pinned = false;

    private String subject;
    private String body;
    private Destination destination;
    private MsgChat msgChat;

    private static final String logTag = StringDecoder.decode(-501407201251948L);

    /**
     * Builds a new list on each call, so changing the returned list does not touch the stored
     * strings; if parsing throws, the error is logged and the URIs parsed before the failure are
     * returned.
     */
    public ArrayList<Uri> getAttachments() {
        ArrayList<Uri> out = new ArrayList<>();

        try {
            for (String uri : attachmentUris) {
                out.add(Uri.parse(uri));
            }

            return out;
        } catch(Exception e) {
            Logger.error(StringDecoder.decode(-501514575434348L), StringDecoder.decode(-501415791186540L), e);
        }

        return out;
    }

    /**
     * Appends in order with no duplicate check; clearAttachments is the only way to remove
     * entries.
     */
    public void addAttachments(ArrayList<Uri> attachments) {
        for (Uri attachmentUri : attachments) {
            addAttachment(attachmentUri.toString());
        }
    }

    /**
     * The string is stored unchecked and only parsed later by getAttachments.
     */
    public void addAttachment(String uriString) {
        attachmentUris.add(uriString);
    }

    public Destination getDestination() {
        return destination;
    }

    public MsgChat getMsgChat() {
        return msgChat;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public boolean isReplyAllowed() {
        return replyAllowed;
    }

    public boolean isForwardAllowed() {
        return forwardAllowed;
    }

    public void clearAttachments() {
        attachmentUris.clear();
    }

    public void setMsgChat(MsgChat msgChat) {
        this.msgChat = msgChat;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setUrgent(boolean urgent) {
        this.urgent = urgent;
    }

    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    public void setReplyAllowed(boolean replyAllowed) {
        this.replyAllowed = replyAllowed;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setForwardAllowed(boolean forwardAllowed) {
        this.forwardAllowed = forwardAllowed;
    }
}
