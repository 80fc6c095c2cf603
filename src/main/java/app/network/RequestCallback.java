/*
 * Base for Retrofit string callbacks that notes each call's URL and request body and builds a log
 * line before passing the result to the subclass's onSuccess or onError. Every logging step sits
 * in a try that swallows exceptions, so delivery to the subclass always happens. logMessage does
 * nothing here; a subclass overrides it to receive the lines.
 */
package app.network;

import okhttp3.RequestBody;

import java.io.IOException;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import strings.StringDecoder;

public abstract class RequestCallback implements Callback<String> {
    private static final String tag = StringDecoder.decode(-126125843829356L);
    private String url = StringDecoder.decode(-126228923044460L);
    private String body;

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        try {
            url = call.request().url().url().toString();
            logMessage(StringDecoder.decode(-126164498535020L) + t.toString());
        } catch (Exception ignored) {
        }
        onError(call, t);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            url = response.raw().request().url().url().toString();
            readRequestBody(call.request().body());
            logMessage(StringDecoder.decode(-126181678404204L) + response.body());
        } catch (Exception ignored) {
        }
        onSuccess(call, response);
    }

    protected void readRequestBody(RequestBody body) {
        // Reset first, so a null body or a failed write leaves the decoded default rather than the
        // previous call's text.
        this.body = StringDecoder.decode(-126143023698540L);
        try {
            Buffer buffer = new Buffer();
            if (body != null) {
                body.writeTo(buffer);
                this.body = buffer.readUtf8();
            }
        } catch (IOException ignored) {
        }
    }

    public abstract void onError(Call<String> call, Throwable t);

    public abstract void onSuccess(Call<String> call, Response<String> response);

    public void logMessage(String message) {
    }
}
