/*
 * Posts to MainApi.getLaborUserComparative, checks the HTTP code, and parses the body with
 * parseCompanyAreaList into an ArrayList of Object. Every failure goes to the callback's
 * onFailure, including a transport error turned into a new ConnectionServiceException. The
 * failureCall inherited from ErrorCallback is never called by this class.
 */
package requests;

import api.MainApi;
import java.util.ArrayList;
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
 * Loads the users to compare a request with for a period; errors go to onFailure.
 */
public class PeriodService extends StatusChecker {

    public interface Callback extends ErrorCallback {
        /**
         * The list holds whatever parseCompanyAreaList returns; its elements are typed only as
         * Object.
         */
        void onComparativesLoaded(ArrayList<Object> list);

        void onFailure(HappyException exception);
    }

    public static void execute(String body, final Callback listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.getLaborUserComparative(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    String body = response.body();
                    listener.onComparativesLoaded(JsonResponseParser.parseCompanyAreaList(body));
                } catch (HappyException exception) {
                    listener.onFailure(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // This uses onFailure, not failureCall, so connection errors reach the same method
                // as refused replies.
                listener.onFailure(new ConnectionServiceException());
            }
        });
    }
}
