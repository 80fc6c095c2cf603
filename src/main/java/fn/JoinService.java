/*
 * Posts a JSON body to the meeting-room API's list endpoint and delivers the parsed AreaResponse
 * with the reply text through Callback. fetch only enqueues the call, so results arrive later in
 * onSuccess or onError, and any failure goes to failureCall.
 */
package fn;

import api.MeetingRoomApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.model.AreaResponse;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the areas with their meeting rooms; the areas and the raw reply go to the callback. The
 * status is checked before the reply is read.
 */
public class JoinService extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onAreasReceived(AreaResponse areas, String response);
    }

    public static void fetch(String body, final Callback listener) {
        MeetingRoomApi client = ApiClient.getClient().create(MeetingRoomApi.class);
        Call<String> call = client.allInfoList(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    // This local body is the reply text. It shadows fetch's request body
                    // parameter, which is not needed after the call is built.
                    String body = response.body();
                    // A HappyException from parseCompanyAreas is caught below, so onAreasReceived
                    // runs only with a parsed result.
                    listener.onAreasReceived(JsonResponseParser.parseCompanyAreas(body), body);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // Any transport error is reported as a new ConnectionServiceException, and its
                // throwable is not passed on.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
