/*
 * Carries an organization's name, lastname, logo, terms_url value, colour, description and
 * registration settings as mapped by Gson from the listed keys. Every int here, including
 * verification and password level, is returned raw with no boolean conversion through
 * AppUtils.isFirstType, so callers decide what each number means.
 */
package app.model;

import app.data.ApiResponse;
import strings.StringDecoder;
import com.google.gson.annotations.SerializedName;

public class OrganizationInfo extends ApiResponse {


    /**
     * verification, custom_registration and password_level all stay 0 when their keys are absent.
     */
    @SerializedName("verification")
    private int verification = 0;
    @SerializedName("name")
    private String name = StringDecoder.decode(-557314790543980L);
    @SerializedName("lastname")
    private String lastname = StringDecoder.decode(-557301905642092L);
    @SerializedName("client_logo")
    private String clientLogo = StringDecoder.decode(-557306200609388L);
    @SerializedName("terms_url")
    private String termsUrl = StringDecoder.decode(-557258955969132L);
    @SerializedName("client_color")
    private String clientColor = StringDecoder.decode(-557263250936428L);
    @SerializedName("description")
    private String description = StringDecoder.decode(-557250366034540L);
    @SerializedName("custom_registration")
    private int customRegistration = 0;
    @SerializedName("password_level")
    private int passwordLevel = 0;

    public String getClientColor() {
        return clientColor;
    }

    public String getClientLogo() {
        return clientLogo;
    }

    public int getCustomRegistration() {
        return customRegistration;
    }

    public String getDescription() {
        return description;
    }

    public String getLastname() {
        return lastname;
    }

    public int getPasswordLevel() {
        return passwordLevel;
    }

    public int getVerification() {
        return verification;
    }

    public String getName() {
        return name;
    }
}
