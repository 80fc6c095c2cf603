/*
 * Holds a coin catalog response: the coin, totals for balance and conversions, and two lists,
 * products and conversions, both of ProductCatalog entries. Every field starts with a non-null
 * default. The getters return the stored lists themselves, so a caller's changes are seen by later
 * callers.
 */
package app.model;

import com.valtevel.woworker.beans.Coin;
import com.valtevel.woworker.beans.ProductCatalog;

import java.util.ArrayList;

import app.data.ApiResponse;
import strings.StringDecoder;

import com.google.gson.annotations.SerializedName;

public class CoinCatalog
  extends ApiResponse
{
  public static final String KEY = StringDecoder.decode(-568945561981548L);
  @SerializedName("coin")
  private Coin coin = new Coin();
  @SerializedName("total_balance")
  private int totalBalance = 0;
  @SerializedName("total_conversions")
  private int totalConversions = 0;
  @SerializedName("products")
  private ArrayList<ProductCatalog> products = new ArrayList();
  @SerializedName("conversions")
  private ArrayList<ProductCatalog> conversions = new ArrayList();
  
  public Coin getCoin()
  {
    return coin;
  }
  
  public ArrayList<ProductCatalog> getConversions()
  {
    return conversions;
  }
  
  public ArrayList<ProductCatalog> getProducts()
  {
    return products;
  }
  
  public int getTotalBalance()
  {
    return totalBalance;
  }
  
  public int getTotalConversions()
  {
    return totalConversions;
  }
}
