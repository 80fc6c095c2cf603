package clients;

import api.MainApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.model.UserSession;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the statuses a user can post with; the raw reply goes to the callback with the session
 * it belongs to, to be stored for that user.
 */
public class ProfileClient extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void saveStatuses(String body, UserSession session);
        void onLoadError(HappyException exception);
    }

    /**
     * The session given here comes back with the reply, tying the statuses to the user who asked
     * for them.
     */
    public static void send(String body, final UserSession session, final Callback listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.getStatusList(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    // Read only after checkStatus passed.
                    String body = response.body();
                    // Parsed only as a check. The result is unused, and the raw body is what gets
                    // saved.
                    JsonResponseParser.parseStatuses(body);
                    listener.saveStatuses(body, session);
                } catch (HappyException exception) {
                    // Status and parse errors go to onLoadError, while transport failures go to
                    // failureCall.
                    listener.onLoadError(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // Every transport failure is reported as a connection error. The throwable itself
                // is not passed on.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
