/*
 * Posts the body to the legal-text endpoint and reduces the reply to one of two listener calls.
 * The body is parsed as a status response; an ok status reaches onAcceptSuccess with that parsed
 * response, a non-ok status and a transport failure both become a new ConnectionServiceException,
 * and a parse failure passes its own HappyException.
 */
package app.legalapi;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;

import app.data.ApiResponse;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts the user's answer to a legal document.
 */
public class AcceptLegalRequest {

    public interface Listener {
        void onAcceptSuccess(ApiResponse response);
        void failureCall(HappyException exception);
    }

    public static void execute(String body, final Listener listener) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.addLegalText(ApiClient.createJsonBody(body)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    ApiResponse result = JsonResponseParser.parseStatusResponse(response.body());
                    if (result.isStatusOk()) {
                        listener.onAcceptSuccess(result);
                    } else {
                        listener.failureCall(new ConnectionServiceException());
                    }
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
