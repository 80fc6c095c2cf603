/*
 * Wraps a shared Retrofit client over OkHttp and uses it to post JSON string bodies to the
 * document, working hours and main services, handing each outcome to a caller's callback. Every
 * request method gets its service from getClient, wraps its body with createJsonBody and enqueues
 * it. The reply body is a plain string that JsonResponseParser turns into a result. A parse error
 * reaches the callback as the HappyException the parser threw, while a transport failure becomes a
 * new ConnectionServiceException. An interceptor picks each request's timeouts from its URL.
 */
package app.network;

import android.text.TextUtils;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

import api.DocumentApi;
import api.MainApi;
import api.WorkingHoursApi;
import app.data.ApiResponse;
import app.model.WorkingHours;
import app.util.JsonResponseParser;
import app.http.ErrorCallback;
import app.util.Logger;

import strings.StringDecoder;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {
    public static final String BASE_URL = StringDecoder.decode(-126692779512428L);
    public static final String API_URL = StringDecoder.decode(-126559635526252L);
    public static final String UPLOAD_URL = StringDecoder.decode(-127414334018156L);
    public static final String HOST_URL = StringDecoder.decode(-127053556765292L);
    private static final String SESSION_KEY = StringDecoder.decode(-125661987361388L);
    private static final String TOKEN_KEY = StringDecoder.decode(-125610447753836L);
    /**
     * Built by the first getClient call and then shared by every request method in this class;
     * createApiClient never touches it.
     */
    private static Retrofit client = null;

    public static String getRootPath() {
        String original = StringDecoder.decode(-126898937942636L);
        // Keeps the decoded path up to, but not including, the last occurrence of the decoded
        // separator. If the separator does not occur, lastIndexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException.
        return original.substring(0, original.lastIndexOf(StringDecoder.decode(-126765793956460L)));
    }

    /**
     * Parses the response as a JSON object and checks three decoded keys. It returns true when the
     * first key is absent. It returns false when the first key is present but the second is
     * absent, or when both are present and the third key holds a non-empty string. A missing third
     * key makes getString throw; that, or any parse error, is logged and gives false.
     */
    private static boolean isValidResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has(StringDecoder.decode(-123505913778796L))) {
                if (json.has(StringDecoder.decode(-123484438942316L))) {
                    if (!TextUtils.isEmpty(json.getString(StringDecoder.decode(-123445784236652L)))) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(-123355589923436L), StringDecoder.decode(-123304050315884L), e);
        }
        return false;
    }

    private static Response applyTimeouts(Interceptor.Chain chain) throws IOException {
        int timeout;
        // Requests whose URL contains the decoded marker get 3 seconds for connecting, reading and
        // writing, and all others get 60. These per-chain values override the one-minute defaults
        // set in buildHttpClient, but the one-minute call timeout there still bounds the whole
        // call.
        timeout = chain.request().url().toString().contains(StringDecoder.decode(-126757204021868L)) ? 3 : 60;
        return chain.withConnectTimeout(timeout, TimeUnit.SECONDS)
                .withReadTimeout(timeout, TimeUnit.SECONDS)
                .withWriteTimeout(timeout, TimeUnit.SECONDS)
                .proceed(chain.request());
    }

    public static Retrofit getClient() {
        if (client == null) {
            client = createDefaultClient();
        }
        return client;
    }

    private static OkHttpClient buildHttpClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(ApiClient::applyTimeouts)
                .connectTimeout(1L, TimeUnit.MINUTES)
                .writeTimeout(1L, TimeUnit.MINUTES)
                .readTimeout(1L, TimeUnit.MINUTES)
                .callTimeout(1L, TimeUnit.MINUTES)
                .build();
    }

    /**
     * Builds a fresh Retrofit instance on every call, unlike getClient. The base URL comes from
     * the api.base.url system property, falling back to its own decoded default. The scalars
     * converter is registered first, so String bodies are handled as plain text rather than by
     * Gson.
     */
    public static Retrofit createApiClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", StringDecoder.decode(-124871713378924L)))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(buildHttpClient())
                .build();
    }

    /**
     * Same setup as createApiClient but with its own decoded default base URL; getClient caches
     * the result.
     */
    private static Retrofit createDefaultClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", StringDecoder.decode(-125022037234284L)))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(buildHttpClient())
                .build();
    }

    /**
     * Parsing is wanted only for an error reply that isValidResponse accepts. For example, isError
     * true with "{}" has none of the keys, so isValidResponse is true and this returns false,
     * while isError false returns true without any check.
     */
    public static boolean shouldSkipParse(boolean isError, String response) {
        return !isError || !isValidResponse(response);
    }

    public static String getBaseUrl() {
        return StringDecoder.decode(-123806561489516L);
    }

    /**
     * The media type comes from a decoded constant; if it names no charset, OkHttp encodes the
     * string as UTF-8.
     */
    public static RequestBody createJsonBody(String json) {
        return RequestBody.create(MediaType.parse(StringDecoder.decode(-123643352732268L)), json);
    }

    /**
     * Posts a remove-files body (JsonBodyBuilder.buildRemoveFilesBody) to the upload clean-up
     * endpoint. The reply carries nothing to read; only a failure goes to the listener, and a null
     * listener sends the request without hearing its outcome.
     */
    public static void send(String body, final ErrorCallback listener) {
        DocumentApi api = getClient().create(DocumentApi.class);
        api.removeFileUpload(createJsonBody(body)).enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, retrofit2.Response<String> response) {
                // A 2xx reply counts as done and its body is never read; any other status is
                // reported as a ConnectionServiceException.
                if (!response.isSuccessful() && listener != null) {
                    listener.failureCall(new ConnectionServiceException());
                }
            }

            @Override
            public void onError(Call<String> call, Throwable t) {
                // Transport failures are reported the same way as a non-2xx status, so the
                // listener cannot tell the two apart.
                if (listener != null) {
                    listener.failureCall(new ConnectionServiceException());
                }
            }
        });
    }

    public static String getHeaderName() {
        return StringDecoder.decode(-123243920773740L);
    }

    public static String getTokenHeader() {
        return StringDecoder.decode(-124077144429164L);
    }

    /**
     * Receives what request and send deliver. failureCall gets a call that could not be made; the
     * other methods have a default, so each caller takes only the results of the calls it makes.
     */
    public interface ApiCallback {
        /**
         * This is the only abstract method, so an ApiCallback can be written as a lambda that
         * handles failures alone.
         */
        void failureCall(HappyException error);

        /**
         * The working hours status loaded by request, with the caller's options.
         */
        default void onWorkingHoursReceived(WorkingHours workingHours, Bundle options) {
        }

        /**
         * The server answered request with an error; by default it is handled as a failed call.
         */
        default void onError(HappyException error) {
            failureCall(error);
        }

        /**
         * The server accepted the push token sent by send; the caller's bundle comes back.
         */
        default void successCall(Bundle response) {
        }
    }

    /**
     * Loads the user's working hours status.
     */
    public static void request(String body, final Bundle options, final ApiCallback callback) {
        WorkingHoursApi api = getClient().create(WorkingHoursApi.class);
        api.getStatus(createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                try {
                    // The parsed status reaches onWorkingHoursReceived together with the options
                    // bundle given to request, passed on unchanged.
                    callback.onWorkingHoursReceived(JsonResponseParser.parseWorkingHoursState(response.body()), options);
                } catch (HappyException e) {
                    // Parser errors go to onError, which a caller may override to tell server
                    // errors from transport failures; by default it ends in failureCall.
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                callback.failureCall(new ConnectionServiceException());
            }
        });
    }

    /**
     * Sends the device's push token; on success the caller's bundle is handed back.
     */
    public static void send(String body, final Bundle response, final ApiCallback callback) {
        MainApi api = getClient().create(MainApi.class);
        api.getPushSettings(createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> reply) {
                try {
                    // The parsed result is discarded; the call is only there so that a reply the
                    // parser rejects throws HappyException.
                    JsonResponseParser.parseStatusResponse(reply.body());
                    callback.successCall(response);
                } catch (HappyException e) {
                    // Unlike request, a rejected reply goes straight to failureCall, so an
                    // overridden onError is not used here.
                    callback.failureCall(e);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                callback.failureCall(new ConnectionServiceException());
            }
        });
    }

    /**
     * Receives the outcome of execute: the server's answer to the mood sent, or the failure.
     */
    public interface Callback {
        void onMoodChanged(ApiResponse response);

        void failureCall(HappyException error);
    }

    /**
     * Sends the mood chosen on the working hours screen.
     */
    public static void execute(String body, final Callback callback) {
        WorkingHoursApi api = getClient().create(WorkingHoursApi.class);
        api.addWorkingHoursMood(createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                try {
                    // The parsed ApiResponse is handed over as is; a reply the parser rejects
                    // arrives at failureCall instead.
                    callback.onMoodChanged(JsonResponseParser.parseStatusResponse(response.body()));
                } catch (HappyException e) {
                    callback.failureCall(e);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                callback.failureCall(new ConnectionServiceException());
            }
        });
    }
}
