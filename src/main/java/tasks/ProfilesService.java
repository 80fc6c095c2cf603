/*
 * Posts a JSON body to the personal documents endpoint and sorts the asynchronous reply into one
 * of three outcomes on a ProfilesCallback. After the status check, the reply is parsed as a
 * document list. A non-empty list goes to onDocumentsLoaded, while an empty one is read again as a
 * status reply for onEmptyResponse. A HappyException from those steps, and any transport failure,
 * goes to failureCall instead.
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
 * Loads the personal documents of the user. An empty list is told apart from a list of documents.
 */
public class ProfilesService extends StatusChecker {

    /**
     * Each answered request ends in one of these two callbacks or in failureCall.
     */
    public interface ProfilesCallback extends ErrorCallback {
        void onDocumentsLoaded(ArrayList<DocumentProfile> files, Bundle loadData, String response);

        void onEmptyResponse(ApiResponse response);
    }

    public static void load(String body, final ProfilesCallback listener) {
        PersonalApi client = ApiClient.getClient().create(PersonalApi.class);
        client.documents(ApiClient.createJsonBody(body)).enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    String reply = response.body();
                    ArrayList<DocumentProfile> files = JsonResponseParser.parseDocumentProfiles(reply);
                    if (files.isEmpty()) {
                        // An empty list is not treated as a failure: the same reply is read as a
                        // status response, so the caller gets the server's status and message.
                        listener.onEmptyResponse(JsonResponseParser.parseStatusResponse(reply));
                    } else {
                        // The Bundle is always new and empty, and the raw reply is passed along
                        // with the parsed list.
                        listener.onDocumentsLoaded(files, new Bundle(), reply);
                    }
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The throwable is dropped, so every transport failure looks the same to the
                // caller.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
