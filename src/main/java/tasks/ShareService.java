/*
 * Posts a share request and reports the server's verdict by writing it into the caller's own
 * Bundle. After the status check, the reply is read as a status response, and its isStatusOk flag
 * is stored under KEY_SUCCESS in extras, which then goes to onShareResult. A refused share still
 * arrives there, with false. Only a HappyException or a transport failure reaches failureCall.
 */
package tasks;

import android.content.Context;
import android.os.Bundle;

import com.valtevel.woworker.beans.DocumentProfile;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import api.DocumentApi;
import api.MainApi;
import api.PersonalApi;
import app.data.ApiResponse;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.model.UserProfile;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Shares a personal document or folder with a user. The extras sent come back with the outcome under KEY_SUCCESS.
 */
public class ShareService extends StatusChecker {

    /**
     * Decoded once when the class loads; callers should read the outcome through this constant,
     * not a literal.
     */
    public static final String KEY_SUCCESS = strings.StringDecoder.decode(-311964783759980L);

    public interface ShareCallback extends ErrorCallback {
        void onShareResult(Bundle result);
    }

    public static void share(String body, final Bundle extras, final ShareCallback listener) {
        DocumentApi client = ApiClient.getClient().create(DocumentApi.class);
        client.shareDocument(ApiClient.createJsonBody(body)).enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    ApiResponse result = JsonResponseParser.parseStatusResponse(response.body());
                    // extras is changed in place, so any keys the caller put in come back next to
                    // the flag.
                    extras.putBoolean(KEY_SUCCESS, result.isStatusOk());
                    listener.onShareResult(extras);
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
