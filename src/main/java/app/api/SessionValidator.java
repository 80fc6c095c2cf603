/*
 * Fetches the server experiments file as raw bytes. Retrofit's ResponseBody is used instead of a
 * String, so no JSON parsing happens here, and the listener gets the whole body as a byte array. A
 * non-success reply, a missing body, a read failure and a transport failure all become a new
 * ConnectionServiceException for failureCall.
 */
package app.api;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.io.IOException;

import api.MainApi;

import app.network.ApiClient;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Downloads the server experiments file and hands its bytes to the listener.
 */
public class SessionValidator {

	public interface Listener {
		void onExperimentsLoaded(byte[] bytes);
		void failureCall(HappyException he);
	}

	public static void validate(final Listener listener) {
		MainApi api = ApiClient.getClient().create(MainApi.class);
		api.getServerExperiments().enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					// A successful reply can still carry a null body, so both conditions are
					// tested before bytes() is read.
					if (response.isSuccessful() && response.body() != null) {
						listener.onExperimentsLoaded(response.body().bytes());
					} else {
						listener.failureCall(new ConnectionServiceException());
					}
				} catch (IOException e) {
					// bytes() reads the whole stream and can throw IOException partway; that case
					// is reported like a lost connection.
					listener.failureCall(new ConnectionServiceException());
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				listener.failureCall(new ConnectionServiceException());
			}
		});
	}
}
