/*
 * Fetches the user's information items with one asynchronous call and hands the parsed list to a
 * UserListListener. The status code is verified before the body is parsed. Any HappyException
 * raised by the status check or the parser, and every transport failure, go to the listener's
 * failureCall.
 */
package app.network;

import android.os.Bundle;

import com.valtevel.woworker.beans.UserInfo;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import api.MainApi;
import app.data.ApiResponse;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.model.UserInfoPage;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads all of the user's information items.
 */
public class UserListRequest extends StatusChecker {

    /**
     * Despite the parameter name, the list holds UserInfo items as returned by parseUsers.
     */
    public interface UserListListener extends ErrorCallback {
        void onUsersFetched(ArrayList<UserInfo> namesList);
    }

    /**
     * execute returns right after enqueueing; the listener is called later from the callback.
     */
    public static void execute(String body, final UserListListener listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.getItemUserInfo(ApiClient.createJsonBody(body));
        // StatusChecker's RequestCallback delivers replies to onSuccess and transport errors to
        // onError.
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    // The list from parseUsers is passed on unchanged, so it may be empty if the
                    // reply holds no items.
                    listener.onUsersFetched(JsonResponseParser.parseUsers(body));
                } catch (HappyException exception) {
                    // Covers HappyException thrown by either the status check or the parser.
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The cause is discarded; a new ConnectionServiceException stands for every
                // network failure.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
