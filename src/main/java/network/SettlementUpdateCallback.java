package network;

import android.os.Bundle;

import api.ExpenseApi;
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
import app.model.SettlementDetailResponse;

/**
 * Submits a settlement as its user; the extras (description and user) come back with the reply and its raw text.
 */
public class SettlementUpdateCallback extends StatusChecker {

    public interface Listener extends ErrorCallback {
        void onSettlementSaved(SettlementDetailResponse response, Bundle extras, String rawBody);
    }

    public static void execute(String body, final Bundle extras, final Listener listener) {
        ExpenseApi client = ApiClient.getClient().create(ExpenseApi.class);
        client.settlementUserAction(ApiClient.createJsonBody(body)).enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String reply = response.body();
                    listener.onSettlementSaved(JsonResponseParser.parseSettlementDetail(reply), extras, reply);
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
