/*
 * Posts the given JSON text to the profile endpoint and reports the result through a
 * ServiceCallback. On success the HTTP status is checked first, then the body is parsed into a
 * UserProfile and passed along with the unparsed reply text, so the caller can also keep the raw
 * JSON. Any HappyException from the check or the parse, and any transport failure, ends in
 * failureCall.
 */
package services;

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
 * Loads the profile of the user; the profile comes back parsed and as raw text.
 */
public class ServiceCall extends StatusChecker {

    public interface ServiceCallback extends ErrorCallback {
        void onUserProfileResult(UserProfile profile, String response);
    }

    public static void execute(String body, final ServiceCallback listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        client.getProfile(ApiClient.createJsonBody(body)).enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    // The body is read once and used for both arguments, so the profile and the
                    // raw text always come from the same string.
                    String reply = response.body();
                    listener.onUserProfileResult(JsonResponseParser.parseUserProfile(reply), reply);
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
