/*
 * Holds the id and access token read from a JSON API reply, on top of whatever ApiResponse
 * carries; both start from StringDecoder values until the JSON sets them.
 */
package com.valtevel.woworker.beans;

import app.data.ApiResponse;

import com.google.gson.annotations.SerializedName;
import strings.StringDecoder;

public class AccessToken extends ApiResponse {

    @SerializedName("id")
    private String id = StringDecoder.decode(-158595796587116L);

    @SerializedName("access_token")
    private String accessToken = StringDecoder.decode(-158548551946860L);

    public String getAccessToken() {
        return accessToken;
    }

    public String getId() {
        return id;
    }

}
