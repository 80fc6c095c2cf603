package services;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.model.UserProfile;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Adds a skill to the user's profile; the profile comes back updated (null if the reply holds none).
 */
public class SkillAddService extends StatusChecker {

    public interface AddSkillListener extends ErrorCallback {
        void addSkillSuccess(UserProfile userProfile);
    }

    /**
     * Returns at once; the updated profile or the error reaches the listener later.
     */
    public static void sendAdd(String body, final AddSkillListener listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        // The Call is built and enqueued here once. A Retrofit Call cannot be enqueued a second
        // time, so each request builds a new one.
        Call<String> call = client.addSkill(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    // Only a reply that passed the status check is parsed and sent to
                    // addSkillSuccess.
                    listener.addSkillSuccess(JsonResponseParser.parseUserProfile(response.body()));
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The Throwable is dropped; the listener only learns that the connection failed.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
