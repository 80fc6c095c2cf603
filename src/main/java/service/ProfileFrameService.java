/*
 * Requests the profile frame list with MainApi.getProfileFrames and delivers the frames to a
 * ProfileFrameRequestListener once the asynchronous call completes. The enqueued RequestCallback
 * checks the HTTP status with the inherited checkStatus, then parses the body into a response and
 * hands on its frames. A HappyException from either step goes to failureCall, and a transport
 * error becomes a ConnectionServiceException.
 */
package service;

import com.valtevel.woworker.beans.ProfileFrame;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import api.MainApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the frames a user can put around their profile picture.
 */
public class ProfileFrameService extends StatusChecker {

    public interface ProfileFrameRequestListener extends ErrorCallback {
        void onFramesLoaded(ArrayList<ProfileFrame> frames);
    }

    public static void load(String body, final ProfileFrameRequestListener listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.getProfileFrames(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    // Only the frames list from the parsed response is passed on; anything else
                    // the parsed response holds is dropped here.
                    listener.onFramesLoaded(JsonResponseParser.parseProfileFrameResponse(response.body()).getFrames());
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
