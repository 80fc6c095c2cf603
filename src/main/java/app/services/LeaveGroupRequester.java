/*
 * Posts the body to the remove-member endpoint, the same one CoworkerCall uses, and hands the
 * parsed status reply to onReset. A HappyException from the parser goes to failureCall, and a
 * transport failure is reported as a new ConnectionServiceException. The HTTP code is not checked
 * before parsing.
 */
package app.services;

import android.os.Bundle;

import app.data.ApiResponse;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Takes the user out of a group.
 */
public class LeaveGroupRequester {
    public interface Listener {
        void onReset(ApiResponse apiResponse);

        void failureCall(HappyException exception);
    }

    public static void execute(String body, final Bundle extras, final Listener listener) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.removeMemberGroup(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // onReset gets whatever parseStatusResponse returns; the listener never sees
                    // the raw body.
                    listener.onReset(JsonResponseParser.parseStatusResponse(response.body()));
                } catch (HappyException e) {
                    listener.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
