/*
 * Posts a vote body through MainApi.addVote using the project's RequestCallback. In onSuccess the
 * inherited checkStatus looks at the HTTP code and the body's status is parsed; only then is
 * onVoteSent called. A HappyException from either step, or any onError call, goes to failureCall
 * from ErrorCallback.
 */
package app.requests;

import android.os.Bundle;
import api.MainApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends a vote; on success the callback is told so that it can reload.
 */
public class VoteRequest extends StatusChecker {

    public interface VoteCallback extends ErrorCallback {
        /**
         * Carries no data: the caller learns only that the vote was accepted.
         */
        void onVoteSent();
    }

    public static void execute(String body, final VoteCallback listener) {
        final Bundle extras = new Bundle();
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.addVote(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    // The parsed result is discarded, since parsing serves only as a check. A
                    // HappyException it throws skips onVoteSent.
                    JsonResponseParser.parseStatusResponse(body);
                    listener.onVoteSent();
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The throwable is dropped in favour of a new ConnectionServiceException.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
