package app.model;

import com.valtevel.woworker.beans.Ticket;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;

import app.data.ApiResponse;

import s9.c_2;

/**
 * One page of tickets with paging counters and a QR display flag.
 */
public class TicketsPage
  extends ApiResponse
{
  @c_2("total_tickets")
  private int totalTickets = 0;
  @c_2("page")
  private int page = 0;
  @c_2("per_page")
  private int perPage = 0;
  @c_2("show_qr")
  private int showQr = 0;
  @c_2("tickets")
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
    // The int flag is read through AppUtils.isFirstType rather than compared with 1.
    return AppUtils.isFirstType(showQr);
  }
}
