/*
 * Posts the request body to MainApi.getFuncValue and reports the parsed FuncValueResponse through
 * a LoadListener after the asynchronous call completes. The endpoint, linked text and response
 * callback are not sent to the server. The anonymous RequestCallback captures them and passes them
 * through untouched, so the listener can match the value to its placeholder. A HappyException from
 * the status check or the parse goes to failureCall, and so does a new ConnectionServiceException
 * for a transport error.
 */
package service;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.model.FuncValueResponse;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import app.webdownload.ResourceLinkResolver.LinkedText;
import callback.ResponseCallback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Asks the server for the value of one function placeholder (the endpoint) of a linked text; the
 * value comes back with the endpoint, the text and the final callback, so the caller can go on.
 */
public class ResourceLoader extends StatusChecker {

    public interface LoadListener extends ErrorCallback {
        void onResultLoaded(FuncValueResponse response, String text, LinkedText linkedText, ResponseCallback responseCallback);
    }

    public static void load(String body, final String endpoint, final LinkedText linkedText,
                            final ResponseCallback responseCallback, final LoadListener listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.getFuncValue(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // A rejected status skips the parse, so parseFuncValue only receives bodies of
                    // replies that passed the check.
                    checkStatus(response.code());
                    FuncValueResponse result = JsonResponseParser.parseFuncValue(response.body());
                    // The endpoint fills the listener's second parameter, which is declared as
                    // text.
                    listener.onResultLoaded(result, endpoint, linkedText, responseCallback);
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
