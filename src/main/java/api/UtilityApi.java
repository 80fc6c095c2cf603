/*
 * Declares a single Retrofit POST endpoint whose reply arrives as a String.
 */
package api;

import okhttp3.RequestBody;
import retrofit2.Call;

public interface UtilityApi {

    @retrofit2.http.POST("/api/utilities/get_url_metas")
    Call<String> getUrlMetas(@retrofit2.http.Body RequestBody request);

}
