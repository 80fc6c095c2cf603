package api;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Wiki calls share the /api/wiki/ prefix and the RequestBody request type.
 */
public interface WikiApi {

    @retrofit2.http.POST("/api/wiki/record")
    Call<String> addWikiRecord(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/wiki/list")
    Call<String> listWiki(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/wiki/index")
    Call<String> getWikiIndex(@retrofit2.http.Body RequestBody request);

}
