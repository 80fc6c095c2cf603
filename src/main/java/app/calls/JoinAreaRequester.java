/*
 * Posts one JSON body to MainApi.joinMemberGroup and gives the Listener the CompanyArea parsed
 * from the reply, asynchronously through Retrofit. A parse error reaches failureCall as the
 * HappyException itself, and a transport failure becomes a new ConnectionServiceException.
 */
package app.calls;

import android.os.Bundle;

import com.valtevel.woworker.beans.CompanyArea;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Joins the user to an area and returns the area to open.
 */
public class JoinAreaRequester {
    public interface Listener {
        void onAreaChosen(CompanyArea area, Bundle extras);

        void failureCall(HappyException exception);
    }

    public static void execute(String body, final Listener listener) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.joinMemberGroup(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The extras argument is always null here, since execute takes no Bundle, so a
                    // listener shared with other requesters must accept a null Bundle.
                    listener.onAreaChosen(JsonResponseParser.parseCompanyArea(response.body()), null);
                } catch (HappyException e) {
                    listener.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
