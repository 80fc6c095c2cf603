/*
 * Sends a JSON body, presumably naming several tickets, to the common-actions call and delivers
 * the parsed list of actions. The request is asynchronous. Errors go to the dedicated
 * onActionsError rather than to the inherited failureCall, so a listener must implement both to
 * see every outcome.
 */
package kn;

import android.os.Bundle;
import api.TicketApi;
import com.valtevel.woworker.beans.ActionTicket;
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
 * Loads the actions that the given tickets have in common.
 */
public class TicketListRequest extends StatusChecker {

    /**
     * Both paths of execute use onActionsLoaded or onActionsError; failureCall, inherited from
     * ErrorCallback, is never called here.
     */
    public interface Callback extends ErrorCallback {
        void onActionsLoaded(ArrayList<ActionTicket> actions);

        void onActionsError(HappyException exception);
    }

    public static void execute(String body, final Callback listener) {
        TicketApi client = ApiClient.getClient().create(TicketApi.class);
        Call<String> call = client.getCommonActions(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // A rejected status code throws HappyException here, so onActionsError
                    // receives it and the body is never parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    listener.onActionsLoaded(JsonResponseParser.parseActionTickets(body));
                } catch (HappyException exception) {
                    listener.onActionsError(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // A transport failure is reported through onActionsError as a
                // ConnectionServiceException, without the original throwable.
                listener.onActionsError(new ConnectionServiceException());
            }
        });
    }
}
