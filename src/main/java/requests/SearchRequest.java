/*
 * Runs a coworker search through MainApi.getCoworkers and delivers the result to a SearchCallback.
 * execute sends the caller's JSON text. On a reply it checks the HTTP code, parses the body into a
 * list of Coworker objects and passes that list, the raw body and the caller's untouched extras to
 * onCoworkersLoaded. A HappyException from the check or the parse, or a request that fails, is
 * reported through failureCall.
 */
package requests;

import android.os.Bundle;
import api.MainApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import java.util.ArrayList;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Searches coworkers; the list, the raw reply and the extras go to the callback.
 */
public class SearchRequest extends StatusChecker {

    public interface SearchCallback extends ErrorCallback {
        void onCoworkersLoaded(ArrayList<Coworker> coworkers, String search, Bundle extras);
        void onMessage(String message);
    }

    public static void execute(String body, final Bundle extras, final SearchCallback listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.getCoworkers(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    ArrayList<Coworker> coworkers = JsonResponseParser.parseCoworkers(body);
                    // The second argument, named search in the interface, receives the raw reply
                    // body rather than the query text that was sent.
                    listener.onCoworkersLoaded(coworkers, body, extras);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // Any transport failure is mapped to a fresh ConnectionServiceException, dropping
                // the original throwable.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
