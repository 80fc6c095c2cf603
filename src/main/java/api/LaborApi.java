/*
 * Declares one Retrofit POST call that fetches the labor calendar as a String.
 */
package api;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LaborApi {

    @POST("/api/labor/get_calendar")
    Call<String> getCalendar(@Body RequestBody requestBody);

}
