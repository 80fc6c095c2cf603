package app.webcontent;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Marks as read the alert that opened a web content; once the server accepts it the listener is
 * asked to refresh. (network.ApiRequest, a different request under the same name, loads awards.)
 */
public class ApiRequest extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onRefreshRequested();
    }

    public static void send(String body, final Callback listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.markNotificationsRead(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    // The parsed status is not used. The refresh is asked for only if checking and
                    // parsing finish without an exception.
                    JsonResponseParser.parseStatusResponse(response.body());
                    listener.onRefreshRequested();
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // Transport failures become a plain ConnectionServiceException, and the refresh is
                // not asked for.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
