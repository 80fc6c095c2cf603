package requests;

import android.os.Bundle;

import api.MeetingRoomApi;
import app.network.ApiClient;
import app.network.MessageSender;

/**
 * Sends a message of a meeting room chat again. The caller's bundle (holding the message) comes
 * back with the result, as with MessageSender; failures are reported only when reportErrors is set.
 */
public class RetryMessageRequest {

    public static void send(String body, final Bundle bundle, final Boolean reportErrors, final MessageSender.MessageSenderListener listener) {
        MeetingRoomApi client = ApiClient.getClient().create(MeetingRoomApi.class);
        // The bundle and reportErrors pass through to MessageSender.deliver unchanged, so the
        // reply can be matched to the message it came from.
        MessageSender.deliver(client.meetingChat(ApiClient.createJsonBody(body)), bundle, reportErrors, listener, false);
    }
}
