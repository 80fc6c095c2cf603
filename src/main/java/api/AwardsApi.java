/*
 * Declares Retrofit calls for the awards endpoints; each posts a body the caller has already built
 * and returns an unexecuted Call whose reply is read as a String.
 */
package api;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AwardsApi {

    @POST("/api/awards/get_awards")
    Call<String> getAwards(@Body RequestBody requestBody);

    @POST("/api/awards/get_catalog")
    Call<String> getCatalog(@Body RequestBody body);

    @POST("/api/awards/get_conversions")
    Call<String> getConversions(@Body RequestBody body);

    @POST("/api/awards/perform_conversion")
    Call<String> performConversion(@Body RequestBody body);

}
