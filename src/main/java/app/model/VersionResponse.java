package app.model;

import app.data.ApiResponse;

/**
 * App version requirement with the response status.
 */
public class VersionResponse extends ApiResponse {
    /**
     * No SerializedName here. Stays null when the reply has no value for it.
     */
    private String version;

    public String getVersion() {
        return version;
    }
}
