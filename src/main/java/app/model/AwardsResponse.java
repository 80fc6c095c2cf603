/*
 * Holds the awards part of an API response as Gson-mapped fields. Each field starts with a
 * default, so a JSON key that is absent still leaves a usable value. Only the awards list is
 * replaced when it is null; the other getters return the field exactly as stored.
 */
package app.model;

import com.valtevel.woworker.beans.Award;
import com.valtevel.woworker.beans.Coin;

import java.util.ArrayList;

import app.data.ApiResponse;
import strings.StringDecoder;

import com.google.gson.annotations.SerializedName;

public class AwardsResponse
  extends ApiResponse
{
  @SerializedName("coin")
  private Coin coin = new Coin();
  @SerializedName("catalog_enabled")
  private int catalogEnabled = 0;
  @SerializedName("empty_awards")
  private String emptyAwards = StringDecoder.decode(-556868113945196L);
  @SerializedName("total_awards")
  private int totalAwards = 0;
  @SerializedName("user_id_awards")
  private String userIdAwards = StringDecoder.decode(-556855229043308L);
  @SerializedName("user_name_awards")
  private String userNameAwards = StringDecoder.decode(-556859524010604L);
  @SerializedName("awards")
  private ArrayList<Award> awards = new ArrayList();
  
  public ArrayList<Award> getAwards()
  {
    // A null list is replaced by a stored empty one, so callers can iterate without a null check
    // and later calls return that same list.
    if (awards == null) {
      awards = new ArrayList();
    }
    return awards;
  }
  
  public int getCatalogEnabled()
  {
    return catalogEnabled;
  }
  
  public Coin getCoin()
  {
    return coin;
  }
  
  public String getEmptyAwards()
  {
    return emptyAwards;
  }
  
  public int getTotalAwards()
  {
    return totalAwards;
  }
  
  public String getUserIdAwards()
  {
    return userIdAwards;
  }
  
  public String getUserNameAwards()
  {
    return userNameAwards;
  }
}
