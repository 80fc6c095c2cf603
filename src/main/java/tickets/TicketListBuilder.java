/*
 * Turns a ticket list into display rows: tickets are split into an open group and a closed group,
 * and each non-empty group gets one header row (type 1) followed by one row per ticket (type 2),
 * open group first. The rows are built once in the constructor; hasCalendarItems and
 * toCalendarDays then read them, and getItems hands the same list to an adapter.
 */
package tickets;

import android.text.TextUtils;

import com.valtevel.woworker.beans.CalendarDay;
import com.valtevel.woworker.beans.Ticket;

import app.util.LanguageManager;
import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;

public class TicketListBuilder {

    /**
     * These flags make each header appear at most once, before the first ticket of its group; a
     * group with no tickets gets no header.
     */
    private boolean openHeaderAdded = false;
    private boolean closedHeaderAdded = false;

    private ArrayList<Ticket> openTickets = new ArrayList<>();
    private ArrayList<Ticket> closedTickets = new ArrayList<>();
    private final ArrayList<String> labels = new ArrayList<>();
    private ArrayList<TicketListRow> items = new ArrayList<>();

    public TicketListBuilder(ArrayList<Ticket> source) {
        splitByStatus(source);

        for (Ticket ticket : openTickets) {
            if (!openHeaderAdded) {
                // Header rows carry a translated label and a null ticket.
                TicketListRow item = new TicketListRow(LanguageManager.getString(StringDecoder.decode(-387096646668908L)), null, 1);
                items.add(item);
                openHeaderAdded = true;
            }
            // Ticket rows carry a fixed decoded label that the adapters do not show; they read the
            // ticket instead.
            TicketListRow item = new TicketListRow(StringDecoder.decode(-387062286930540L), ticket, 2);
            items.add(item);
        }
        for (Ticket ticket : closedTickets) {
            if (!closedHeaderAdded) {
                TicketListRow item = new TicketListRow(LanguageManager.getString(StringDecoder.decode(-387049402028652L)), null, 1);
                items.add(item);
                closedHeaderAdded = true;
            }
            TicketListRow item = new TicketListRow(StringDecoder.decode(-388071604245100L), ticket, 2);
            items.add(item);
        }
    }

    private void splitByStatus(ArrayList<Ticket> source) {
        for (Ticket ticket : source) {
            // Tickets with status id 3, 4 or 15 go to the closed group; every other id goes to the
            // open group, each keeping its source order.
            if (ticket.getIdStatus() == 3 || ticket.getIdStatus() == 4 || ticket.getIdStatus() == 15) {
                closedTickets.add(ticket);
            } else {
                openTickets.add(ticket);
            }
        }
    }

    public boolean hasCalendarItems() {
        boolean has = false;
        int i = 0;
        // Stops at the first ticket row whose calendar start date, end date and colour are all
        // non-empty; the type check skips header rows, so their null ticket is never read.
        while (i < items.size() && !has) {
            TicketListRow r = items.get(i);
            if (r.getType() == 2 && !TextUtils.isEmpty(r.getTicket().getCalendarStartDate())
                    && !TextUtils.isEmpty(r.getTicket().getCalendarEndDate()) && !TextUtils.isEmpty(r.getTicket().getCalendarColor())) {
                has = true;
            }
            ++i;
        }
        return has;
    }

    public ArrayList<CalendarDay> toCalendarDays() {
        ArrayList<CalendarDay> response = new ArrayList<>();
        for (TicketListRow row : items) {
            // Every ticket row becomes one event, whether or not its calendar fields are filled,
            // and each is marked as a request so the adapters' cell click passes it on.
            if (row.getType() == 2) {
                CalendarDay day = new CalendarDay();
                day.setDate(row.getTicket().getCreatedAt());
                day.setStartDate(row.getTicket().getCalendarStartDate());
                day.setEndDate(row.getTicket().getCalendarEndDate());
                day.setColor(row.getTicket().getCalendarColor());
                day.setInfo(row.getTicket().getCategoryName());
                day.setObject(row.getTicket());
                day.setRequest(true);
                response.add(day);
            }
        }
        // Sorted by CalendarDay's own ordering, so the result may differ from the row order.
        Collections.sort(response);
        return response;
    }

    public ArrayList<TicketListRow> getItems() {
        return items;
    }

    /**
     * Inner, non-static class, so each row keeps a reference to the builder that made it.
     */
    class TicketListRow {
        String label;
        Ticket ticket;
        int type;

        public TicketListRow(String label, Ticket ticket, int type) {
            StringDecoder.decode(-390326462075500L);
            this.label = label;
            this.ticket = ticket;
            this.type = type;
        }

        /**
         * Get ticket item, null if this is a label item
         * @return Ticket or null if item is label
         */
        public Ticket getTicket() {
            return ticket;
        }

        /**
         * Get the row label
         * @return Label
         */
        public String getLabel() {
            return label;
        }

        /**
         * Get type of this row
         * <ul>
         *     <li>1: Section header</li>
         *     <li>2: Ticket row</li>
         * </ul>
         * @return Type identifier
         */
        public int getType() {
            return type;
        }
    }
}
