/*
 * Asks the utility service for a link's metadata and returns the parsed preview to the listener.
 * The Retrofit call is enqueued, so load returns immediately. On success the listener also gets
 * the bundle it passed in and the raw JSON reply. Rejected status codes, parse failures and
 * transport errors all reach failureCall.
 */
package ln;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.UtilityApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.model.ArticlePreview;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Asks the server for the metadata (title, description, image) of a link; the preview, the
 * unchanged extras and the raw reply go to the listener.
 */
public class LinkPreviewLoader extends StatusChecker {

    public interface Listener extends ErrorCallback {
        void onPreviewLoaded(ArticlePreview preview, Bundle bundle, String value);
    }

    public static void load(String body, final Bundle bundle, final Listener listener) {
        UtilityApi client = ApiClient.getClient().create(UtilityApi.class);
        Call<String> call = client.getUrlMetas(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is touched, so an error reply never
                    // reaches the parser.
                    checkStatus(response.code());
                    String raw = response.body();
                    // If the parser throws HappyException, onPreviewLoaded is skipped and
                    // failureCall receives the exception instead.
                    ArticlePreview preview = JsonResponseParser.parseArticlePreview(raw);
                    // raw is the unparsed reply, so a caller can keep the exact text and parse it
                    // again later.
                    listener.onPreviewLoaded(preview, bundle, raw);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The transport throwable is discarded, and every network error looks the same to
                // the listener.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
