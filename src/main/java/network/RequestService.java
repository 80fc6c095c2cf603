/*
 * Posts the event location request through EventApi. After the status check, the body is parsed
 * into LocationEvent objects and passed on with the extras and the body text, while status, parse
 * and transport errors go to failureCall.
 */
package network;

import android.os.Bundle;

import com.valtevel.woworker.beans.LocationEvent;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.EventApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Asks for the locations of events in an area; the parsed list, the extras and the raw reply come
 * back to the callback, so the caller can cache the reply.
 */
public class RequestService extends StatusChecker {

    /**
     * Extends ErrorCallback for failureCall. Inside this class, its name shadows
     * app.network.RequestCallback.
     */
    public interface RequestCallback extends ErrorCallback {
        void onServiceSuccess(ArrayList<LocationEvent> events, Bundle extras, String raw);
    }

    public static void request(String body, final Bundle extras, final RequestService.RequestCallback listener) {
        EventApi client = ApiClient.getClient().create(EventApi.class);
        Call<String> call = client.eventLocations(ApiClient.createJsonBody(body));
        // The package name is needed here, because inside this class the simple name
        // RequestCallback means the nested interface.
        call.enqueue(new app.network.RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // A HappyException from the check skips parsing and goes straight to
                    // failureCall.
                    checkStatus(response.code());
                    String raw = response.body();
                    ArrayList<LocationEvent> events = JsonResponseParser.parseLocationEvents(raw);
                    listener.onServiceSuccess(events, extras, raw);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            // The throwable is dropped in favour of a ConnectionServiceException.
            @Override
            public void onError(Call<String> call, Throwable throwable) {
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
