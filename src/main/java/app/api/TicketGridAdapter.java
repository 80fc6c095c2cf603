/*
 * Fetches one reply from MaintenanceApi.getMaintenance and hands the ModeInfo parsed from its body
 * to the Callback, asynchronously through Retrofit. A parse error arrives through onUserDataFailed
 * as the HappyException itself, and a transport failure arrives there as a new
 * ConnectionServiceException.
 */
package app.api;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MaintenanceApi;

import app.model.ModeInfo;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Reads the maintenance file and reports the mode it holds, so startup can stop behind a
 * maintenance message.
 */
public class TicketGridAdapter {

	public interface Callback {
		void onUserDataChecked(ModeInfo modeInfo);
		void onUserDataFailed(HappyException he);
	}

	public static void load(final Callback callback) {
		MaintenanceApi api = ApiClient.getClient().create(MaintenanceApi.class);
		api.getMaintenance().enqueue(new retrofit2.Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				try {
					// No status code is checked here: the body goes to parseModeInfo as it is, and
					// Retrofit gives null for a non-2xx reply.
					callback.onUserDataChecked(JsonResponseParser.parseModeInfo(response.body()));
				} catch (HappyException e) {
					callback.onUserDataFailed(e);
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				callback.onUserDataFailed(new ConnectionServiceException());
			}
		});
	}
}
