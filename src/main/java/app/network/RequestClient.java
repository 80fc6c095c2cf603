package app.network;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.WorkingHoursApi;
import app.model.WorkingHourResponse;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the cards of the working hours introduction.
 */
public class RequestClient {

    /**
     * failureCall gets a failed call or an error reply; the result method has a default, so a
     * caller takes only the results of the calls it makes.
     */
    public interface RequestCallback {
        void failureCall(HappyException exception);

        /**
         * The introduction cards loaded by call.
         */
        default void showCards(WorkingHourResponse workingHourResponse) {
        }
    }

    /**
     * Every call gets exactly one answer: showCards with the parsed cards, or failureCall.
     */
    public static void call(String body, final RequestCallback callback) {
        WorkingHoursApi api = ApiClient.getClient().create(WorkingHoursApi.class);
        api.getIntroduction(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The HTTP status is not checked first. For a non-2xx reply Retrofit's body()
                    // is null, and that null goes to the parser. A HappyException it throws
                    // replaces showCards.
                    callback.showCards(JsonResponseParser.parseWorkingHourCards(response.body()));
                } catch (HappyException e) {
                    callback.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Every transport failure becomes a plain ConnectionServiceException; the
                // Throwable is not passed on.
                callback.failureCall(new ConnectionServiceException());
            }
        });
    }
}
