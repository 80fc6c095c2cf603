package app.services;

import api.MainApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.model.UserProfile;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the user's company settings; the parsed settings and the raw reply, which the caller keeps
 * as its cache, go to the callback. The status is checked before the reply is read.
 */
public class ServiceCall extends StatusChecker {

    public interface ServiceCallback extends ErrorCallback {
        void onCompanyResponse(UserProfile company, String dataResponse);
    }

    /**
     * The body is read once and handed over both parsed and raw, so the cached text always matches
     * what was parsed.
     */
    public static void send(String body, final ServiceCallback listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.getProfileSettings(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // Runs before the body is read; a HappyException it throws goes to failureCall
                    // and nothing is parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    listener.onCompanyResponse(JsonResponseParser.parseProfileSettings(body), body);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // Any transport failure becomes a ConnectionServiceException.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
