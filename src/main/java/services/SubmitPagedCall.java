/*
 * Posts another page of ticket answers as JSON to the more-data endpoint and reports the answers
 * parsed from the reply. The level passed to execute is captured by the callback and handed back
 * unchanged, which lets the caller tell which level a reply belongs to when several requests are
 * in flight. Check, parse and connection errors go to failureCall.
 */
package services;

import android.os.Bundle;
import api.TicketApi;
import com.valtevel.woworker.beans.GenericFieldAnswer;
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
 * Sends one more page of answers for a ticket; the reply holds the answers of the given level.
 */
public class SubmitPagedCall extends StatusChecker {

    public interface Callback extends ErrorCallback {
        /**
         * field receives the level given to execute, not a value read from the reply.
         */
        void onAnswersLoaded(ArrayList<GenericFieldAnswer> answers, int field);
    }

    public static void execute(String body, final int level, final int item, final Callback listener) {
        final Bundle extras = new Bundle();
        TicketApi client = ApiClient.getClient().create(TicketApi.class);
        Call<String> call = client.addMoreDataTicket(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    // Shadows the body parameter; from here it holds the reply text.
                    String body = response.body();
                    ArrayList<GenericFieldAnswer> answers = JsonResponseParser.parseFieldAnswers(body);
                    listener.onAnswersLoaded(answers, level);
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
