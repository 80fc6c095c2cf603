/*
 * Sends queued chat messages to the server one at a time. The queue is loaded from
 * AppDatabase.loadConfig at construction. sendPendingMessages sends the head, and a successful
 * onResult removes that head, saves the queue and sends the next, so the chain runs until the
 * queue is empty. failureCall and onEmptyResult do nothing, so the head stays queued until
 * sendPendingMessages is called again.
 */
package app.chat;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.beans.MsgChat;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.UserSession;
import app.storage2.AppDatabase;
import app.storage2.MessageQueue;
import strings.StringDecoder;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;

import app.network.ChatRequestSender;
import app.network.MessageSender;

/**
 * Se encarga del envío de MsgChat al WS (servidor)
 */

public class MessageUploader implements MessageSender.MessageSenderListener {

    private final MessageQueue queue;
    private final AppDatabase database;
    private final Activity activity;
    private final UserSession chatContext;

    public MessageUploader(final Activity activity, final UserSession chatContext) {
        database = AppDatabase.getInstance(activity);
        this.activity = activity;
        this.chatContext = chatContext;
        queue = database.loadConfig();
    }

    @Override
    public void onEmptyResult(final Bundle params) {
    }

    public void sendPendingMessages() {
        // The new thread only posts back to the UI thread, so reading the queue and calling
        // sendMessage both happen there.
        Thread thread = new Thread() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the head message is sent. It is removed from the queue once the
                        // server reports success.
                        if (queue.getMessages()
                                .size() > 0) {
                            sendMessage(queue.getMessages()
                                    .get(0));
                        }
                    }
                });
            }
        };
        thread.start();
    }

    @Override
    public void failureCall(final HappyException message) {
    }

    @Override
    public void onResult(final Bundle params) {
        // Successful results remove the sent head message from the queue, then send the next
        // queue head.
        final MsgChat message = (MsgChat) params.getSerializable(StringDecoder.decode(-464934338974316L));
        // A result whose bundle lacks the message leaves the queue unchanged and stops the chain.
        if (message != null) {
            if (queue.getMessages().size() > 0) {
                queue.getMessages().remove(0);
                database.saveConfig(queue);
            }
            sendPendingMessages();
        }
    }

    /**
     * Turns the audio duration into an integer string: empty or null becomes "0" and "12" stays
     * "12", while a non-numeric value makes Integer.parseInt throw. Messages marked for removal
     * are sent with deleted set to 1 through ChatRequestSender, and all others go through
     * MessageSender.
     */
    public void sendMessage(final MsgChat message) {
        int duration = 0;
        if (!TextUtils.isEmpty(message.getAudioDuration())) {
            duration = Integer.parseInt(message.getAudioDuration());
        }
        final int deleted = message.getPendingRemove() ? 1 : 0;
        message.setAudioDuration(String.valueOf(duration));
        message.setDeleted(deleted);
        final String json = JsonBodyBuilder.buildMessageRequest(chatContext.getSessionId(), message,
                AppHelper.getVersionCode(
                        activity), AppHelper.getStoredSetting(activity));
        // The message travels in the bundle so that onResult can read it back.
        Bundle b = new Bundle();
        b.putSerializable(StringDecoder.decode(-465015943352940L), message);

        if (deleted == 0) {
            MessageSender.send(json, b, true, this);
        } else {
            ChatRequestSender.send(json, b, true, this);
        }
    }
}
