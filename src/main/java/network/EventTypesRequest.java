/*
 * Posts the event types request through an EventApi on the shared client. A good reply is parsed
 * into EventType objects and returned with the caller's extras and the body text, while status,
 * parse and transport errors all end in failureCall.
 */
package network;

import android.os.Bundle;
import api.EventApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.valtevel.woworker.beans.EventType;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import java.util.ArrayList;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the event types of an area; the raw reply goes along so the caller can cache it.
 */
public class EventTypesRequest extends StatusChecker {

    /**
     * failureCall comes from ErrorCallback; onSuccess carries the parsed list, the extras as
     * passed in and the raw body.
     */
    public interface Callback extends ErrorCallback {
        void onSuccess(ArrayList<EventType> eventTypes, Bundle extras, String body);
    }

    /**
     * Returns at once; the listener is called later from the enqueued callback, on Retrofit's
     * callback executor, which is the main thread on Android.
     */
    public static void send(String body, final Bundle extras, final Callback listener) {
        EventApi client = ApiClient.getClient().create(EventApi.class);
        Call<String> call = client.eventTypes(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    ArrayList<EventType> types = JsonResponseParser.parseEventTypes(body);
                    listener.onSuccess(types, extras, body);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            // The throwable is not passed on; the listener sees a ConnectionServiceException
            // instead.
            @Override
            public void onError(Call<String> call, Throwable throwable) {
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
