package app.http;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.ChatApi;
import api.TicketApi;
import app.model.TicketTypesHolder;
import app.network.ApiClient;
import app.util.JsonResponseParser;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the ticket types (categories) the user can open; the parsed types, the unchanged extras
 * and the raw reply go to the callback, which may keep the reply as its cache.
 */
public class HttpClient extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onResponse(TicketTypesHolder response, Bundle extras, String json);
    }

    public interface ResponseListener extends ErrorCallback {
        void onLoaded(TicketTypesHolder response, Bundle extras, String json);
    }

    /**
     * Hears a reply that carries no data for the caller: only the unchanged extras come back.
     */
    public interface RequestCallback extends ErrorCallback {
        /**
         * A no-op by default, so a caller need not handle success.
         */
        default void onResponse(Bundle extras) {
        }
    }

    /**
     * Sends a text as a chat message to the coworkers named in the body. The status is checked
     * before the reply is read.
     */
    public static void send(String body, final Bundle extras, final RequestCallback callback) {
        // A new ChatApi service is created on every call.
        ChatApi client = ApiClient.getClient().create(ChatApi.class);
        Call<String> call = client.sendChat(ApiClient.createJsonBody(body));
        call.enqueue(new app.network.RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    // The parsed result is discarded. A HappyException thrown here reaches
                    // failureCall instead of onResponse.
                    JsonResponseParser.parseStatusResponse(response.body());
                    callback.onResponse(extras);
                } catch (HappyException exception) {
                    callback.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // Any transport failure becomes a ConnectionServiceException; the throwable itself
                // is not passed on.
                callback.failureCall(new ConnectionServiceException());
            }
        });
    }

    /**
     * The overload is chosen by the callback type. With a Callback this send loads ticket types,
     * while the RequestCallback overload sends a chat message.
     */
    public static void send(String body, Bundle extras, Callback callback) {
        load(body, extras, callback, null);
    }

    /**
     * execute and both request overloads also load the ticket types; they differ only in which
     * callback hears the reply.
     */
    public static void execute(String body, Bundle extras, Callback callback) {
        load(body, extras, callback, null);
    }

    public static void request(String body, Bundle extras, Callback callback) {
        load(body, extras, callback, null);
    }

    public static void request(String body, Bundle extras, ResponseListener listener) {
        load(body, extras, null, listener);
    }

    private static void load(String body, final Bundle extras, final Callback callback, final ResponseListener listener) {
        // Callers pass exactly one of callback and listener. When callback is set it takes every
        // reply and listener is ignored.
        final ErrorCallback errors = callback != null ? callback : listener;
        TicketApi client = ApiClient.getClient().create(TicketApi.class);
        Call<String> call = client.getCategories(ApiClient.createJsonBody(body));
        call.enqueue(new app.network.RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // An error status is reported before the body is read.
                    checkStatus(response.code());
                    String json = response.body();
                    // The raw json string is passed on unchanged alongside the parsed types.
                    TicketTypesHolder types = JsonResponseParser.parseTicketTypes(json);
                    if (callback != null) {
                        callback.onResponse(types, extras, json);
                    } else {
                        listener.onLoaded(types, extras, json);
                    }
                } catch (HappyException exception) {
                    errors.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                errors.failureCall(new ConnectionServiceException());
            }
        });
    }
}
