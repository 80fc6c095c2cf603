/*
 * Posts to MainApi.getItemUserInfo, checks the HTTP code and the status inside the body, then maps
 * the whole body onto a ServiceDetail with Gson. A HappyException from either check goes to the
 * callback's one-argument onError. A transport failure goes to failureCall from ErrorCallback, so
 * the two kinds of error reach different methods.
 */
package requests;

import android.os.Bundle;
import api.MainApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.google.gson.Gson;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import model.ServiceDetail;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the detail of a join request. The status is checked before the detail is read.
 */
public class LoadRequest extends StatusChecker {

    public interface LoadCallback extends ErrorCallback {
        void setDetail(ServiceDetail detail);
        /**
         * Has the same name as the two-argument onError that RequestCallback declares, but a
         * different signature, so the two never clash.
         */
        void onError(HappyException exception);
    }

    public static void send(String body, final LoadCallback listener) {
        final Bundle extras = new Bundle();
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.getItemUserInfo(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    JsonResponseParser.parseStatusResponse(body);
                    // Unlike ListRequest, there is no fallback here: if Gson yields null for this
                    // body, setDetail receives null.
                    ServiceDetail detail = new Gson().fromJson(body, ServiceDetail.class);
                    listener.setDetail(detail);
                } catch (HappyException exception) {
                    // Inside the anonymous class this resolves to LoadCallback's
                    // onError(HappyException), not to the onError(Call, Throwable) overridden
                    // below.
                    listener.onError(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
