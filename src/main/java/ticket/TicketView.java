/*
 * Operations the ticket presenter drives: revealing views, showing the QR code and setting the
 * status color.
 */
package ticket;

import com.valtevel.woworker.beans.Ticket;

import app.base.ContextView;

public interface TicketView extends ContextView {

    void revealViews();

    void showQrCode(Ticket ticket, String qrData);

    void setStatusColor(int color);

}
