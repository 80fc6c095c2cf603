package app.model;

import app.data.ApiResponse;
import app.strings.StringDecoder;
import s9.c_2;

/**
 * Client settings response with the logo and the password level as sent.
 */
public class ClientConfig extends ApiResponse {
    @c_2( value = "client_logo" )
    private String clientLogo = StringDecoder.decode( -556399962509932L );

    @c_2( value = "password_level" )
    private int passwordLevel = 0;

    public String getClientLogo() {
        return clientLogo;
    }

    public int getPasswordLevel() {
        return passwordLevel;
    }
}
