package app.requests;

import android.os.Bundle;
import api.MainApi;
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
 * Loads a user profile; the parsed profile and the raw reply (which the caller caches) go to
 * the callback.
 */
public class ServiceCall extends StatusChecker {

    public interface ServiceCallback {
        void onDocumentSaved(UserProfile profile, String body);
        void onFailure(HappyException exception);
    }

    public static void execute(String body, final ServiceCallback listener) {
        final Bundle extras = new Bundle();
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.getProfile(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    UserProfile profile = JsonResponseParser.parseUserProfile(body);
                    listener.onDocumentSaved(profile, body);
                } catch (HappyException exception) {
                    listener.onFailure(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                listener.onFailure(new ConnectionServiceException());
            }
        });
    }
}
