package network;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;
import app.model.AppStartupData;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the pending items to show the user (surveys, legal texts, processes, posts), and hands
 * them over with the caller's extras and the raw reply, which the caller may cache.
 */
public class StartupService {
    /**
     * Errors are split in two: onFailure means a reply arrived but could not be used, and
     * failureCall means no reply came at all.
     */
    public interface Listener {
        void onSuccess(AppStartupData data, Bundle extras, String rawResponse);

        /**
         * The reply came but reported an error.
         */
        void onFailure(HappyException exception);

        /**
         * The request could not be made.
         */
        void failureCall(HappyException exception);
    }

    public static void execute(String body, final Bundle extras, final Listener listener) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.getWhatsup(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // No status code is checked here. Whatever body arrives is parsed, and a parse
                    // error goes to onFailure.
                    AppStartupData data = JsonResponseParser.parseAppStartupData(response.body());
                    // The body is passed on raw as well as parsed, so the caller can store the
                    // exact text.
                    listener.onSuccess(data, extras, response.body());
                } catch (HappyException e) {
                    listener.onFailure(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
