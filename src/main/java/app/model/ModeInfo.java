package app.model;

import app.text.StringDecoder;

import s9.c_2;

/**
 * Mode value and its message.
 */
public class ModeInfo
{
  @c_2("mode")
  private int mode = 0;
  @c_2("mode_msg")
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
