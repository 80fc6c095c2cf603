/*
 * Holds the user's favourites from a service reply together with the status fields inherited from
 * ApiResponse.
 */
package model;

import com.google.gson.annotations.SerializedName;
import com.valtevel.woworker.beans.Favourite;

import java.util.ArrayList;

import app.data.ApiResponse;

/**
 * The user's favourites with the response status.
 */
public class FavouritesResponse extends ApiResponse {

    @SerializedName("favourites")
    private ArrayList<Favourite> favourites = new ArrayList<>();

    public ArrayList<Favourite> getFavourites() {
        // Gson can set the field to null when the reply holds an explicit null, so the getter
        // replaces it and callers never get null.
        if (favourites == null) {
            favourites = new ArrayList<>();
        }
        return favourites;
    }
}
