/*
 * Posts the JSON body to the user-info call and turns the reply into a page of card items. Work
 * runs through a RequestCallback: onSuccess passes the HTTP code to checkStatus, then parses, and
 * hands both the parsed page and the raw text to the listener. Any HappyException on the way ends
 * in failureCall, and onError reports a ConnectionServiceException instead.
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
 * Loads the user's information page of one type; the raw reply comes back too, for the cache.
 */
public class CategoryRequest extends StatusChecker {

    public interface CategoryListener extends ErrorCallback {
        void onDataFetched(UserInfoPage page, String responseBody);
    }

    public static void execute(String body, final CategoryListener listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.getUserInfo(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    // The listener gets both forms of the same body string; nothing reaches
                    // onDataFetched if parseUserCard throws.
                    listener.onDataFetched(JsonResponseParser.parseUserCard(body), body);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The throwable is dropped, so every failure of this kind looks the same to the
                // listener.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
