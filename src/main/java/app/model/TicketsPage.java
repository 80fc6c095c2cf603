/*
 * Holds one page of tickets with the total count and paging fields. show_qr arrives as an int, and
 * isShowQr turns it into a boolean through AppUtils.isFirstType.
 */
package app.model;

import com.valtevel.woworker.beans.Ticket;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;

import app.data.ApiResponse;

import com.google.gson.annotations.SerializedName;

public class TicketsPage
  extends ApiResponse
{
  @SerializedName("total_tickets")
  private int totalTickets = 0;
  @SerializedName("page")
  private int page = 0;
  @SerializedName("per_page")
  private int perPage = 0;
  @SerializedName("show_qr")
  private int showQr = 0;
  @SerializedName("tickets")
  private ArrayList<Ticket> tickets = new ArrayList();
  
  public int getPage()
  {
    return page;
  }
  
  public ArrayList<Ticket> getTickets()
  {
    return tickets;
  }
  
  public int getTotalTickets()
  {
    return totalTickets;
  }
  
  public boolean isShowQr()
  {
    return AppUtils.isFirstType(showQr);
  }
}
