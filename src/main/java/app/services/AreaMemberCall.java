/*
 * Posts the body to MainApi.addAdminGroup using the project's RequestCallback. In onSuccess the
 * inherited checkStatus looks at the HTTP code and the body's status is parsed, after which
 * onActionCompleted runs with no arguments. A HappyException from either step, or any onError
 * call, goes to failureCall from ErrorCallback.
 */
package app.services;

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
 * Makes a member of a personal group one of its admins. The status is checked before the reply is
 * read.
 */
public class AreaMemberCall extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onActionCompleted();
    }

    public static void send(String body, final Callback listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.addAdminGroup(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    // Parsing is used only as a check: its result is dropped, and a HappyException
                    // here skips onActionCompleted.
                    JsonResponseParser.parseStatusResponse(response.body());
                    listener.onActionCompleted();
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The throwable is replaced by a new ConnectionServiceException.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
