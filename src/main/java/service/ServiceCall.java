/*
 * Posts the request body to MainApi.getUserInfo and passes the parsed UserProfile to a
 * ServiceListener, together with the linked text and response callback it was given. Those two
 * objects stay on the client and are only carried through the anonymous callback. checkStatus runs
 * before parsing. A HappyException from either step goes to failureCall, and a transport error
 * reaches failureCall as a new ConnectionServiceException.
 */
package service;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.model.UserProfile;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import app.webdownload.ResourceLinkResolver.LinkedText;
import callback.ResponseCallback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the user's profile data to fill the user placeholders of a linked text; the profile comes
 * back with the text and the final callback.
 */
public class ServiceCall extends StatusChecker {

    public interface ServiceListener extends ErrorCallback {
        void onDataLoaded(UserProfile info, LinkedText linkedText, ResponseCallback responseCallback);
    }

    public static void execute(String body, final LinkedText linkedText,
                               final ResponseCallback responseCallback, final ServiceListener listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.getUserInfo(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    UserProfile profile = JsonResponseParser.parseUserProfile(response.body());
                    // The linked text and responseCallback arrive exactly as they were passed to
                    // execute; nothing here reads or changes them.
                    listener.onDataLoaded(profile, linkedText, responseCallback);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
