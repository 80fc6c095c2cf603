/*
 * Holds the working-hour cards of a response. The list starts empty and is returned as stored, and
 * KEY is a decoded constant.
 */
package app.model;

import com.valtevel.woworker.beans.WorkingHourCard;

import java.util.ArrayList;

import app.data.ApiResponse;
import strings.StringDecoder;

import com.google.gson.annotations.SerializedName;

public class WorkingHourResponse
  extends ApiResponse
{
  public static final String KEY = StringDecoder.decode(-557254661001836L);
  @SerializedName("cards")
  private ArrayList<WorkingHourCard> cards = new ArrayList();
  
  public ArrayList<WorkingHourCard> getCards()
  {
    return cards;
  }
}
