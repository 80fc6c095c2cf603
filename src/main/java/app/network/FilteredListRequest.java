/*
 * Posts a filter body to the item user-info call and gives the listener the parsed list of items.
 * Inside the RequestCallback, onSuccess first passes the HTTP code to checkStatus, then parses
 * with parseUsers; unlike CategoryRequest, the raw text is not passed on. A HappyException from
 * either step, or a call to onError, ends in failureCall.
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
 * Loads one page of the user's information items, filtered.
 */
public class FilteredListRequest extends StatusChecker {

    public interface FilteredListListener extends ErrorCallback {
        void onUsersLoaded(ArrayList<UserInfo> users);
    }

    public static void execute(String body, final FilteredListListener listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.getItemUserInfo(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    // The listener receives only the parsed list; if parseUsers throws,
                    // onUsersLoaded is skipped.
                    listener.onUsersLoaded(JsonResponseParser.parseUsers(body));
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The throwable's detail is dropped in favour of a ConnectionServiceException.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
