/*
 * Pairs a numeric mode with its message as parsed from JSON, using 0 and a decoded string when the
 * keys are absent.
 */
package app.model;

import strings.StringDecoder;

import com.google.gson.annotations.SerializedName;

public class ModeInfo
{
  @SerializedName("mode")
  private int mode = 0;
  @SerializedName("mode_msg")
  private String modeMessage = StringDecoder.decode(-568992806621804L);
  
  public int getMode()
  {
    return mode;
  }
  
  public String getModeMessage()
  {
    return modeMessage;
  }
}
