package api;

import android.os.Bundle;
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
 * Loads the profile a timeline belongs to.
 */
public class TimelineRequest extends StatusChecker {

    public interface TimelineCallback extends ErrorCallback {
        void onProfileLoaded(UserProfile profile);
        void onLoginError(HappyException exception);
    }

    public static void send(String body, final TimelineCallback listener) {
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
                    listener.onProfileLoaded(profile);
                } catch (HappyException exception) {
                    listener.onLoginError(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
