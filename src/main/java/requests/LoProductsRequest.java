package requests;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.AwardsApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.model.CoinCatalog;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the product catalogue; the raw reply goes back with it, so the caller can tell whether it changed.
 */
public class LoProductsRequest extends StatusChecker {

    /**
     * controlBundle comes back untouched. value is the raw body the catalog was parsed from, so
     * comparing it with an earlier reply shows whether the catalog changed.
     */
    public interface Listener extends ErrorCallback {
        void onPageSaved(CoinCatalog catalog, Bundle controlBundle, String value);
    }

    /**
     * This posts to the same getCatalog endpoint as LgProductsRequest; only the listener method
     * differs.
     */
    public static void execute(String body, final Bundle controlBundle, final Listener listener) {
        AwardsApi client = ApiClient.getClient().create(AwardsApi.class);
        Call<String> call = client.getCatalog(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    // If the parser refuses the body, onPageSaved is not called and failureCall
                    // gets the exception.
                    CoinCatalog catalog = JsonResponseParser.parseCoinCatalog(body);
                    listener.onPageSaved(catalog, controlBundle, body);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // A transport failure is reported as a new ConnectionServiceException, without the
                // throwable.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
