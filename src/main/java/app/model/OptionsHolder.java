package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import app.data.ApiResponse;

/**
 * The values a selector offers (for example the years of a comparison).
 */
public class OptionsHolder extends ApiResponse {

    /**
     * Empty, not null, when the reply has no items key.
     */
    @SerializedName("items")
    private ArrayList<String> items = new ArrayList<>();

    public ArrayList<String> getItems() {
        return items;
    }
}
