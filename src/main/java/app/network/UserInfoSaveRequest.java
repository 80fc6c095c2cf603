/*
 * Sends the new value of one information item and reports the server's parsed status together with
 * the caller's bundle. The request runs through StatusChecker's RequestCallback, which splits
 * results into onSuccess and onError. The HTTP status is checked first and the body parsed
 * afterwards, and either step's HappyException goes to failureCall.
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
 * Saves the value of one information item; the bundle comes back unchanged with the reply.
 */
public class UserInfoSaveRequest extends StatusChecker {

    /**
     * saveData is the same Bundle object given to execute, so a caller can tell which item a reply
     * belongs to.
     */
    public interface UserInfoSaveListener extends ErrorCallback {
        void onSaveResult(ApiResponse response, Bundle saveData);
    }

    /**
     * data is not read or changed here; it is only held until the reply arrives.
     */
    public static void execute(String body, final Bundle data, final UserInfoSaveListener listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.verifyItemUserInfo(ApiClient.createJsonBody(body));
        // RequestCallback comes from StatusChecker, which is also where checkStatus is defined.
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    // The ApiResponse is passed on as parsed, so the listener must itself test
                    // whether the status is OK.
                    listener.onSaveResult(JsonResponseParser.parseStatusResponse(body), data);
                } catch (HappyException exception) {
                    // Any HappyException thrown by checkStatus or by the parser lands here.
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The throwable is dropped, so all transport failures look the same to the
                // listener.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
