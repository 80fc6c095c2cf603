package surveyrequests;

import api.SurveyApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.model.Survey;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads a survey; the reply comes back with the cached reply the caller passed, so the caller
 * can tell whether anything changed.
 */
public class SurveyDetailRequest extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onSurveyLoaded(Survey survey, String body, String cached);
    }

    /**
     * cached is never sent. It is only handed back beside the fresh reply so the caller can
     * compare the two.
     */
    public static void send(String body, final String cached, final Callback listener) {
        SurveyApi client = ApiClient.getClient().create(SurveyApi.class);
        Call<String> call = client.getAdvancedSurvey(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    Survey survey = JsonResponseParser.parseSurvey(body);
                    // The raw body goes back with the parsed survey, so the caller can compare it
                    // with cached or keep it.
                    listener.onSurveyLoaded(survey, body, cached);
                } catch (HappyException exception) {
                    // A HappyException from the status check or the parsing goes to failureCall,
                    // and onSurveyLoaded is not called.
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // Every transport failure becomes the same ConnectionServiceException, whatever
                // its cause.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
