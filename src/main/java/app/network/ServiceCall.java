package app.network;

import android.os.Bundle;
import api.MainApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.model.UserProfile;
import app.util.JsonResponseParser;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads a user profile; the parsed profile and the raw reply (which callers cache) go to the
 * callback.
 */
public class ServiceCall extends StatusChecker {

    public interface ServiceCallback extends ErrorCallback {
        void onResponse(UserProfile profile, String body);
    }

    /**
     * Exactly one of onResponse or failureCall runs per call.
     */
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
                    // A parser throw skips onResponse, so the listener never gets a body without
                    // its profile.
                    UserProfile profile = JsonResponseParser.parseUserProfile(body);
                    // The same unparsed string is handed on with the profile, so what is cached
                    // matches what was parsed.
                    listener.onResponse(profile, body);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // Any transport failure becomes a ConnectionServiceException; the Throwable is
                // dropped.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
