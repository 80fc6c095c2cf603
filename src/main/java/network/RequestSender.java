/*
 * Both send overloads follow one pattern: post the body, parse the reply without an HTTP status
 * check, and hand the result, the caller's Bundle and the body text to the listener, or a
 * HappyException to failureCall. Java picks the overload by the listener's type: a
 * ResponseListener loads settlements through ExpenseApi, and a Callback loads blocked coworkers
 * through MainApi.
 */
package network;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.ExpenseApi;
import api.MainApi;
import app.model.ActionResult;
import app.model.SettlementListResponse;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the coworkers the user has blocked or muted, or the user's settlements, and hands them
 * over with the caller's arguments and the raw reply, which the caller compares with its cached
 * copy.
 */
public class RequestSender {
    public interface Callback {
        void onSuccess(ActionResult result, Bundle args, String message);

        void failureCall(HappyException exception);
    }

    public interface ResponseListener {
        void onResponse(SettlementListResponse response, Bundle args, String message);

        void failureCall(HappyException exception);
    }

    /**
     * Settlements are parsed into a SettlementListResponse. A literal null as the listener would
     * not compile, because both overloads match it.
     */
    public static void send(String body, final Bundle args, final ResponseListener listener) {
        ExpenseApi api = ApiClient.getClient().create(ExpenseApi.class);
        api.listSettlements(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    listener.onResponse(JsonResponseParser.parseSettlements(response.body()), args, response.body());
                } catch (HappyException e) {
                    listener.failureCall(e);
                }
            }

            // Here and in the other overload, the throwable is dropped and a
            // ConnectionServiceException is reported instead.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }

    /**
     * Blocked coworkers are parsed into an ActionResult and passed to onSuccess.
     */
    public static void send(String body, final Bundle args, final Callback callback) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.listBlockedCoworkers(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Retrofit calls onResponse for any HTTP status, so whatever body arrives is
                    // parsed.
                    callback.onSuccess(JsonResponseParser.parseActionResult(response.body()), args, response.body());
                } catch (HappyException e) {
                    callback.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.failureCall(new ConnectionServiceException());
            }
        });
    }
}
