/*
 * Declares Retrofit POST calls for listing signatures, starting a signing, checking sign status
 * and fetching verified user info, each returning the reply as a String.
 */
package api;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DigitalSignApi {

    @POST("/api/digital_sign/get_signs")
    Call<String> getSigns(@Body RequestBody requestBody);

    @POST("/api/digital_sign/digital_sign_initialization")
    Call<String> digitalSignInitialization(@Body RequestBody requestBody);

    @POST("/api/ticket/check_sign_status")
    Call<String> checkSignStatus(@Body RequestBody body);

    @POST("/api/digital_sign/verified_info_user")
    Call<String> verifiedInfoUser(@Body RequestBody body);
}
