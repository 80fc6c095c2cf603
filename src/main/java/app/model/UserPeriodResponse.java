/*
 * Holds a period's id and title and the user periods under it. Only the list has a getter, and it
 * replaces a null list with a stored empty one so callers always get a list.
 */
package app.model;

import com.valtevel.woworker.beans.UserPeriod;

import java.util.ArrayList;

import app.data.ApiResponse;
import strings.StringDecoder;

import com.google.gson.annotations.SerializedName;

public class UserPeriodResponse
  extends ApiResponse
{
  @SerializedName("id")
  private int periodId = 0;
  @SerializedName("title")
  private String title = StringDecoder.decode(-556992667996780L);
  @SerializedName("user_periods")
  private ArrayList<UserPeriod> userPeriods = new ArrayList();
  
  public ArrayList<UserPeriod> getUserPeriods()
  {
    if (userPeriods == null) {
      userPeriods = new ArrayList();
    }
    return userPeriods;
  }
}
