package com.valtevel.woworker.ui.wall.documentary_area.add_document;

import api.DocumentApi;
import app.data.ApiResponse;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Adds an uploaded file to a documentary category.
 */
public class AddDocumentRequest extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onDocumentAdded(ApiResponse response);
    }

    public static void send(String body, final Callback listener) {
        DocumentApi client = ApiClient.getClient().create(DocumentApi.class);
        client.addDocument(ApiClient.createJsonBody(body)).enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    listener.onDocumentAdded(JsonResponseParser.parseDataThirtyNine(response.body()));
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
