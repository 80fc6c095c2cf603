/*
 * Declares Retrofit POST calls for personal codes, PINs and documents.
 */
package api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PersonalApi {

    @POST("/api/personal/set_code")
    Call<String> setCode(@Body RequestBody requestBody);

    @POST("/api/personal/documents")
    Call<String> documents(@Body RequestBody body);

    @POST("/api/personal/change_pin")
    Call<String> changePin(@Body RequestBody body);

    /**
     * Yields the raw ResponseBody instead of a String; the caller reads the bytes and must close
     * it.
     */
    @POST("/api/personal/document_download")
    Call<ResponseBody> documentDownload(@Body RequestBody requestBody);
}
