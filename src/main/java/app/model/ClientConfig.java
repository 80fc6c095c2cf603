/*
 * Holds client settings read from a JSON response: a logo string that defaults to a StringDecoder
 * value, and an integer password level that defaults to 0.
 */
package app.model;

import app.data.ApiResponse;
import strings.StringDecoder;
import com.google.gson.annotations.SerializedName;

public class ClientConfig extends ApiResponse {
    @SerializedName( value = "client_logo" )
    private String clientLogo = StringDecoder.decode( -556399962509932L );

    @SerializedName( value = "password_level" )
    private int passwordLevel = 0;

    public String getClientLogo() {
        return clientLogo;
    }

    public int getPasswordLevel() {
        return passwordLevel;
    }
}
