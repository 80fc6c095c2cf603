package app.network;

import android.os.Bundle;

import api.ChatApi;

/**
 * Sends a chat message marked for removal (or an edit replacing it) to the server's remove call.
 * Results go to the same listener as MessageSender.
 */
public class ChatRequestSender {

    public static void send(String body, final Bundle bundle, final boolean reportErrors, final MessageSender.MessageSenderListener listener) {
        ChatApi api = ApiClient.getClient().create(ChatApi.class);
        // Passing true routes a MessageSenderCallback to onMessageAcknowledged or
        // onMessageRemoveFailed instead of the send callbacks.
        MessageSender.deliver(api.removeChat(ApiClient.createJsonBody(body)), bundle, reportErrors, listener, true);
    }
}
