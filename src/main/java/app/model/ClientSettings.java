/*
 * Carries a client's login and branding settings parsed from an API response: identity, logo,
 * colours, API address, password and registration links, custom texts, and a mode with its
 * message. Both constructors fill every field they touch with decoded or zero defaults before any
 * other value is applied, so parsed or passed values overwrite them. currentDomain has no
 * @SerializedName, so Gson can fill it only by its field name; otherwise it changes through
 * setCurrentDomain. Some getters substitute defaults for missing values, and the has... checks
 * test a link before it is offered.
 */
package app.model;

import android.text.TextUtils;

import java.io.Serializable;

import app.data.ApiResponse;
import strings.StringDecoder;

import com.google.gson.annotations.SerializedName;

public class ClientSettings
  extends ApiResponse
{
  /**
   * Decoded once when the class loads and shared by every caller as a constant.
   */
  public static final String KEY = StringDecoder.decode(-557319085511276L);
  @SerializedName("client_id")
  private int clientId = 0;
  @SerializedName("name")
  private String clientName;
  @SerializedName("type_login")
  private int typeLogin;
  @SerializedName("logoResource")
  private int logoResource;
  @SerializedName("logo")
  private String logo;
  @SerializedName("logo_bn")
  private String logoBn;
  @SerializedName("color")
  private String color;
  @SerializedName("second_color")
  private String secondColor;
  @SerializedName("third_color")
  private String thirdColor;
  @SerializedName("client_api")
  private String clientApi;
  @SerializedName("domains")
  private String domains;
  @SerializedName("remember_password")
  private int rememberPassword;
  @SerializedName("password_url")
  private String passwordUrl;
  @SerializedName("registration_enabled")
  private int registrationEnabled;
  @SerializedName("registration_url")
  private String registrationUrl;
  @SerializedName("public_user")
  private int publicUser;
  @SerializedName("custom_text")
  private CustomText customText;
  @SerializedName("mode")
  private int mode;
  @SerializedName("mode_msg")
  private String modeMessage;
  /**
   * Starts as a decoded default in both constructors and is changed afterwards only through
   * setCurrentDomain.
   */
  private String currentDomain;
  
  /**
   * Gives the string fields decoded defaults and the int fields zero. An instance built without
   * parsing therefore returns no null from them, except domains, which has no default and stays
   * null.
   */
  public ClientSettings()
  {
    clientName = StringDecoder.decode(-556365602771564L);
    typeLogin = 0;
    logoResource = 0;
    logo = StringDecoder.decode(-556369897738860L);
    logoBn = StringDecoder.decode(-556357012836972L);
    color = StringDecoder.decode(-556361307804268L);
    secondColor = StringDecoder.decode(-556382782640748L);
    thirdColor = StringDecoder.decode(-556387077608044L);
    clientApi = StringDecoder.decode(-556374192706156L);
    rememberPassword = 0;
    passwordUrl = StringDecoder.decode(-556378487673452L);
    registrationEnabled = 0;
    registrationUrl = StringDecoder.decode(-557430754660972L);
    publicUser = 0;
    customText = new CustomText();
    mode = 0;
    modeMessage = StringDecoder.decode(-557435049628268L);
    currentDomain = StringDecoder.decode(-557422164726380L);
  }
  
  /**
   * Runs the same default assignments as the no-argument constructor first, then overwrites the
   * seven passed fields. The defaults just given to logo, color, typeLogin, logoResource,
   * rememberPassword and registrationEnabled are therefore discarded; the remaining fields keep
   * theirs.
   */
  public ClientSettings(int clientId, String logo, int logoResource, int rememberPassword, int registrationEnabled, int typeLogin, String color)
  {
    clientName = StringDecoder.decode(-557426459693676L);
    this.typeLogin = 0;
    this.logoResource = 0;
    this.logo = StringDecoder.decode(-557447934530156L);
    logoBn = StringDecoder.decode(-557452229497452L);
    this.color = StringDecoder.decode(-557439344595564L);
    secondColor = StringDecoder.decode(-557443639562860L);
    thirdColor = StringDecoder.decode(-557396394922604L);
    clientApi = StringDecoder.decode(-557400689889900L);
    this.rememberPassword = 0;
    passwordUrl = StringDecoder.decode(-557387804988012L);
    this.registrationEnabled = 0;
    registrationUrl = StringDecoder.decode(-557392099955308L);
    publicUser = 0;
    customText = new CustomText();
    mode = 0;
    modeMessage = StringDecoder.decode(-557413574791788L);
    currentDomain = StringDecoder.decode(-557417869759084L);
    this.clientId = clientId;
    this.logo = logo;
    this.logoResource = logoResource;
    this.rememberPassword = rememberPassword;
    this.registrationEnabled = registrationEnabled;
    this.typeLogin = typeLogin;
    this.color = color;
  }
  
  public String getClientApi()
  {
    // TextUtils.isEmpty treats both null and "" as missing. A blank API address falls back to a
    // decoded default, which is returned but not stored.
    if (TextUtils.isEmpty(clientApi)) {
      return StringDecoder.decode(-557404984857196L);
    }
    return clientApi;
  }
  
  public String getModeMessage()
  {
    // Only null is replaced here, and the replacement is stored. An empty message is returned as
    // is, unlike getClientApi, which also catches empty text.
    if (modeMessage == null) {
      modeMessage = StringDecoder.decode(-557331970413164L);
    }
    return modeMessage;
  }
  
  public int getClientId()
  {
    return clientId;
  }
  
  public String getColor()
  {
    return color;
  }
  
  public CustomText getCustomText()
  {
    return customText;
  }
  
  public String getDomains()
  {
    return domains;
  }
  
  public String getLogo()
  {
    return logo;
  }
  
  public int getLogoResource()
  {
    return logoResource;
  }
  
  public int getMode()
  {
    return mode;
  }
  
  public String getPasswordUrl()
  {
    return passwordUrl;
  }
  
  public int getPublicUser()
  {
    return publicUser;
  }
  
  public String getRegistrationUrl()
  {
    return registrationUrl;
  }
  
  public int getRememberPassword()
  {
    return rememberPassword;
  }
  
  public String getCurrentDomain()
  {
    return currentDomain;
  }
  
  public int getTypeLogin()
  {
    return typeLogin;
  }
  
  public int getRegistrationEnabled()
  {
    return registrationEnabled;
  }
  
  public boolean hasPasswordUrl()
  {
    // A URL counts only when it is non-empty and starts with a decoded prefix. The empty check
    // runs first, so startsWith is never called on null.
    return (!TextUtils.isEmpty(passwordUrl)) && (passwordUrl.startsWith(StringDecoder.decode(-557409279824492L)));
  }
  
  public boolean hasRegistrationUrl()
  {
    // Same rule as hasPasswordUrl, applied to the registration link.
    return (!TextUtils.isEmpty(registrationUrl)) && (registrationUrl.startsWith(StringDecoder.decode(-557379215053420L)));
  }
  
  public void setCurrentDomain(String currentDomain)
  {
    this.currentDomain = currentDomain;
  }
  
  /**
   * Texts for the two steps of the forgot-password and registration flows. Each starts from a
   * decoded default that parsing may replace, and the class is Serializable.
   */
  public static class CustomText
    implements Serializable
  {
    @SerializedName("forgot_1")
    private String forgotStep1 = StringDecoder.decode(-556850934076012L);
    @SerializedName("forgot_2")
    private String forgotStep2 = StringDecoder.decode(-556838049174124L);
    @SerializedName("register_1")
    private String registerStep1 = StringDecoder.decode(-556842344141420L);
    @SerializedName("register_2")
    private String registerStep2 = StringDecoder.decode(-556863818977900L);
    
    public String getForgotStep1()
    {
      return forgotStep1;
    }
    
    public String getForgotStep2()
    {
      return forgotStep2;
    }
    
    public String getRegisterStep1()
    {
      return registerStep1;
    }
    
    public String getRegisterStep2()
    {
      return registerStep2;
    }
  }
}
