/*
 * Sends a chat message and reports the outcome through one of two listener shapes. send builds the
 * send call and hands it to deliver, which ChatRequestSender also uses with removal set. deliver
 * parses the status reply; success goes to succeeded, while a HappyException or a request with no
 * reply goes to failed and then, only if reportErrors is set, to failureCall. succeeded and failed
 * pick the MessageSenderCallback methods when the listener implements it, else the default
 * onResult and onEmptyResult.
 */
package app.network;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.ChatApi;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends one chat message to the server. The caller's bundle (holding the message) comes back with
 * the result; failures reach failureCall only when reportErrors is set.
 */
public class MessageSender {

    public interface MessageSenderListener {
        default void onResult(Bundle params) {
        }

        default void onEmptyResult(Bundle params) {
        }

        void failureCall(HappyException exception);
    }

    /**
     * Callbacks of a chat screen that tell a sent message from a removed one.
     */
    public interface MessageSenderCallback {
        void onMessageSent(Bundle data);

        void onMessageSendFailed(Bundle data);

        void onMessageAcknowledged(Bundle data);

        void onMessageRemoveFailed(Bundle data);
    }

    public static void send(String body, final Bundle bundle, final boolean reportErrors, final MessageSenderListener listener) {
        ChatApi api = ApiClient.getClient().create(ChatApi.class);
        deliver(api.sendChat(ApiClient.createJsonBody(body)), bundle, reportErrors, listener, false);
    }

    /**
     * removal chooses between the remove and send callbacks; the call must not have been run yet,
     * since Retrofit throws when enqueue is called on an already executed call.
     */
    public static void deliver(Call<String> call, final Bundle bundle, final boolean reportErrors,
                        final MessageSenderListener listener, final boolean removal) {
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The parsed result is discarded; only whether parsing throws decides success.
                    JsonResponseParser.parseStatusResponse(response.body());
                    succeeded(listener, bundle, removal);
                } catch (HappyException e) {
                    // failed runs on every error, before the reportErrors check and whatever its
                    // value.
                    failed(listener, bundle, removal);
                    if (reportErrors) {
                        listener.failureCall(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                failed(listener, bundle, removal);
                if (reportErrors) {
                    listener.failureCall(new ConnectionServiceException());
                }
            }
        });
    }

    private static void succeeded(MessageSenderListener listener, Bundle bundle, boolean removal) {
        // A MessageSenderCallback takes priority: its methods run, and onResult is never called
        // for it.
        if (listener instanceof MessageSenderCallback) {
            if (removal) {
                ((MessageSenderCallback) listener).onMessageAcknowledged(bundle);
            } else {
                ((MessageSenderCallback) listener).onMessageSent(bundle);
            }
        } else {
            // Plain listeners get onResult, which does nothing unless overridden, for sends and
            // removals alike.
            listener.onResult(bundle);
        }
    }

    private static void failed(MessageSenderListener listener, Bundle bundle, boolean removal) {
        if (listener instanceof MessageSenderCallback) {
            if (removal) {
                ((MessageSenderCallback) listener).onMessageRemoveFailed(bundle);
            } else {
                ((MessageSenderCallback) listener).onMessageSendFailed(bundle);
            }
        } else {
            listener.onEmptyResult(bundle);
        }
    }
}
