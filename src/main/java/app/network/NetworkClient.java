/*
 * Fetches a url through getConfigByUrl of the main API and gives the raw bytes of the body to
 * successCall. An unsuccessful HTTP code, an empty body, a read error or a failed request all
 * reach failureCall as a ConnectionServiceException, so callers cannot tell them apart.
 */
package app.network;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Downloads the file at a url and hands its bytes to the callback.
 */
public class NetworkClient {

    public interface NetworkCallback {
        void successCall(byte[] result);
        void failureCall(HappyException e);
    }

    public static void download(String url, final NetworkCallback callback) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.getConfigByUrl(url).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // For non-2xx codes Retrofit leaves body() null, so both checks guard the
                    // bytes() call.
                    if (response.isSuccessful() && response.body() != null) {
                        // bytes() reads the whole body into memory at once, so the file must fit
                        // in memory.
                        callback.successCall(response.body().bytes());
                    } else {
                        callback.failureCall(new ConnectionServiceException());
                    }
                } catch (IOException e) {
                    callback.failureCall(new ConnectionServiceException());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.failureCall(new ConnectionServiceException());
            }
        });
    }
}
