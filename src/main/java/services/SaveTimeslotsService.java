/*
 * Posts the slot data as JSON to the add-timeslots endpoint and returns the parsed
 * WorkingHoursConfig through the Callback, together with the dialog passed to execute. The dialog
 * is only carried through: nothing here shows, dismisses or reads it, so closing it is up to
 * onConfigSaved, and failureCall does not receive it.
 */
package services;

import android.app.AlertDialog;

import com.valtevel.woworker.beans.WorkingHoursConfig;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.WorkingHoursApi;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Saves the slots of the weekly schedule and returns the schedule with the dialog the slots
 * came from, so the caller can close it.
 */
public class SaveTimeslotsService {
    public interface Callback {
        void onConfigSaved(WorkingHoursConfig config, AlertDialog dialog);

        void failureCall(HappyException exception);
    }

    public static void execute(String params, final AlertDialog dialog, final Callback callback) {
        WorkingHoursApi api = ApiClient.getClient().create(WorkingHoursApi.class);
        api.addTimeslots(ApiClient.createJsonBody(params)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The dialog reference captured when execute ran is passed back, so the caller
                    // needs no field of its own to find the dialog when the reply arrives.
                    callback.onConfigSaved(JsonResponseParser.parseWorkingHoursConfig(response.body()), dialog);
                } catch (HappyException e) {
                    callback.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.failureCall(new ConnectionServiceException());
            }
        });
    }
}
