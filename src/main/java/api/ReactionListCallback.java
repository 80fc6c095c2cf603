/*
 * Loads a list of reactions through listReactions. After the status check passes, the body is
 * parsed into an ArrayList of Reaction. The list is passed on with the caller's extras and the
 * unparsed body text. A HappyException from the check or the parser goes to the listener's
 * onError(HappyException). A transport failure goes to failureCall as a new
 * ConnectionServiceException.
 */
package api;

import android.os.Bundle;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.valtevel.woworker.beans.Reaction;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import java.util.ArrayList;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the company's reactions; the raw reply is passed on so the caller can compare it with
 * its cached copy.
 */
public class ReactionListCallback extends StatusChecker {

    public interface ServiceCallback extends ErrorCallback {
        void onReactionsLoaded(ArrayList<Reaction> reactions, Bundle extras, String body);
        /**
         * This is separate from the anonymous RequestCallback's onError(Call, Throwable) below,
         * which handles transport failures and never calls this method.
         */
        void onError(HappyException exception);
    }

    public static void request(String body, final Bundle extras, final ServiceCallback listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.listReactions(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    ArrayList<Reaction> reactions = JsonResponseParser.parseReactions(body);
                    // body is the same string the list was parsed from, handed on unchanged
                    // alongside the extras Bundle given to request.
                    listener.onReactionsLoaded(reactions, extras, body);
                } catch (HappyException exception) {
                    listener.onError(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The Throwable is dropped here; the listener learns only that the connection
                // failed.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
