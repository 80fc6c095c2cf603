/*
 * Downloads a document's contents as raw bytes from a JSON request and returns them through the
 * nested Callback, which has its own success and error methods instead of extending ErrorCallback.
 * request enqueues the call and returns at once. The caller's Bundle goes back unchanged with
 * every outcome, whether success, a status error or a connection error, so the caller can match
 * each result to its request.
 */
package downloads;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.io.IOException;

import api.PersonalApi;
import app.http.StatusChecker;
import app.network.ApiClient;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Downloads a document's bytes; the bundle goes back to the callback with them or with the error.
 */
public class DocumentDownloadService extends StatusChecker {

    public interface Callback {
        void onDownloadSuccess(byte[] fileContent, Bundle data);

        void onDownloadError(Bundle data, HappyException exception);
    }

    public static void request(String body, final Bundle data, final DocumentDownloadService.Callback listener) {
        PersonalApi client = ApiClient.getClient().create(PersonalApi.class);
        Call<ResponseBody> call = client.documentDownload(ApiClient.createJsonBody(body));
        // The full name is needed because inside this class the simple name Callback means the
        // nested interface.
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    checkStatus(response.code());
                    // bytes() reads the whole body into memory, and it runs only after checkStatus
                    // has passed.
                    listener.onDownloadSuccess(response.body().bytes(), data);
                } catch (HappyException exception) {
                    listener.onDownloadError(data, exception);
                } catch (IOException exception) {
                    listener.onDownloadError(data, new ConnectionServiceException());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                listener.onDownloadError(data, new ConnectionServiceException());
            }
        });
    }
}
