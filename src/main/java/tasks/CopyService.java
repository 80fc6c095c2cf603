/*
 * Posts the caller's JSON body to the document API's add call and reports the outcome together
 * with the DocumentProfile the caller supplied, so the listener can tell which item it concerns.
 * After the HTTP status passes checkStatus, the reply's status flag becomes the success value. A
 * HappyException from checking or parsing goes to failureCall. A transport failure is reported as
 * an unsuccessful copy, not as an error.
 */
package tasks;

import android.content.Context;
import android.os.Bundle;

import com.valtevel.woworker.beans.DocumentProfile;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import api.DocumentApi;
import api.MainApi;
import api.PersonalApi;
import app.data.ApiResponse;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.model.UserProfile;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Saves a personal document (or creates a folder) under a parent folder. The outcome comes back with the document.
 */
public class CopyService extends StatusChecker {

    public interface CopyCallback extends ErrorCallback {
        /**
         * success is false both when the server's status flag is not ok and when the request never
         * completed, so false alone does not tell the two cases apart.
         */
        void onCopyResult(DocumentProfile document, boolean success);
    }

    /**
     * isCloud and isFolder travel in the body the caller built; they are not sent again.
     */
    public static void copy(String body, final DocumentProfile content, Context context, boolean isCloud, boolean isFolder, final CopyCallback listener) {
        DocumentApi client = ApiClient.getClient().create(DocumentApi.class);
        client.addDocument(ApiClient.createJsonBody(body)).enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    boolean status = JsonResponseParser.parseStatusResponse(response.body()).isStatusOk();
                    listener.onCopyResult(content, status);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                listener.onCopyResult(content, false);
            }
        });
    }
}
