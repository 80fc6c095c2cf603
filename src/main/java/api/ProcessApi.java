/*
 * Declares Retrofit POST calls for listing processes, assigning a process user, fetching process
 * detail and finishing an action.
 */
package api;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ProcessApi {

    /**
     * Without a leading slash, Retrofit appends this path to the base URL's own path.
     */
    @POST("api/process/processes")
    Call<String> processes(@Body RequestBody requestBody);

    @POST("api/process/set_process_user")
    Call<String> setProcessUser(@Body RequestBody requestBody);

    @POST("api/process/process_detail")
    Call<String> processDetail(@Body RequestBody requestBody);

    @POST("api/process/finish_action")
    Call<String> finishAction(@Body RequestBody requestBody);
}
