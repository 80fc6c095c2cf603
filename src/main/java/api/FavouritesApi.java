/*
 * Declares Retrofit POST calls to list, add and remove favourites, each sending a body the caller
 * built and returning the reply as a String.
 */
package api;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FavouritesApi {

    @POST("/api/favourites/favourites")
    Call<String> favourites(@Body RequestBody requestBody);

    @POST("/api/favourites/add_favourite")
    Call<String> addFavourite(@Body RequestBody requestBody);

    @POST("/api/favourites/remove_favourite ")
    Call<String> removeFavourite(@Body RequestBody requestBody);
}
