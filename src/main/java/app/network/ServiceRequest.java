package app.network;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Saves the profile (avatar, image and the other fields of the profile form); success is reported
 * with an empty bundle.
 */
public class ServiceRequest extends StatusChecker {

    public interface ServiceCallback extends ErrorCallback {
        void onLoadComplete(Bundle data);
    }

    public static void send(String body, final ServiceCallback listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.updateProfile(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    // The parsed reply is discarded; reaching the next line means only that the
                    // parser did not throw.
                    JsonResponseParser.parseStatusResponse(response.body());
                    // A new, empty Bundle each time; nothing from the reply is carried in it.
                    listener.onLoadComplete(new Bundle());
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // Transport failures become a ConnectionServiceException, so the listener sees one
                // error type for every network problem.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
