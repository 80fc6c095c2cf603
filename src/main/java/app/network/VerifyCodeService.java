/*
 * Checks a sign-up verification code with one asynchronous call and returns the parsed
 * OrganizationInfo along with the raw reply text. Parse errors and transport failures both reach
 * the same Callback as HappyException values.
 */
package app.network;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;

import app.model.OrganizationInfo;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Posts a sign-up verification code and returns the organisation it unlocks with the raw reply.
 */
public class VerifyCodeService {

    /**
     * The raw body is passed alongside the parsed info so that the caller can keep it.
     */
    public interface Callback {
        void onVerifySuccess(OrganizationInfo info, String body);
        void failureCall(HappyException e);
    }

    public static void request(String body, final Callback callback) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.registerVerification(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The reply is not status-checked first, and body() is read twice, once for
                    // parsing and once for the raw string.
                    callback.onVerifySuccess(JsonResponseParser.parseOrganizationInfo(response.body()), response.body());
                } catch (HappyException e) {
                    // A reply that fails to parse gives no onVerifySuccess call, only this
                    // failure.
                    callback.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The Throwable is ignored and replaced by a ConnectionServiceException.
                callback.failureCall(new ConnectionServiceException());
            }
        });
    }
}
