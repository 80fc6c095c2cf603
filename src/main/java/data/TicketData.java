package data;

import com.valtevel.woworker.beans.DocumentTicket;
import com.valtevel.woworker.beans.Ticket;

import java.util.ArrayList;

/**
 * A ticket with its documents in the groups the detail shows: the ticket's informative documents,
 * and its own documents split into those that wait for the user's action (digital signature), the
 * confidential responses (opened with a security PIN) and the others, which are pending.
 */
public class TicketData {

    private final Ticket ticket;
    private final ArrayList<DocumentTicket> pendingDocuments = new ArrayList<>();
    private final ArrayList<DocumentTicket> actionDocuments = new ArrayList<>();
    private final ArrayList<DocumentTicket> responseDocuments = new ArrayList<>();

    public TicketData(Ticket ticket) {
        this.ticket = ticket;
        // Each document lands in exactly one group. The signature check comes first, so a
        // confidential document that needs signing is an action document.
        for (DocumentTicket document : ticket.getDocuments()) {
            if (document.isDigitalSign()) {
                actionDocuments.add(document);
            } else if (document.getConfidential() == 1) {
                responseDocuments.add(document);
            } else {
                pendingDocuments.add(document);
            }
        }
    }

    public Ticket getTicket() {
        return ticket;
    }

    public ArrayList<DocumentTicket> getDocuments() {
        // The informative documents come from a separate list of the ticket, not from the three
        // groups.
        return ticket.getDocumentsInfo();
    }

    public ArrayList<DocumentTicket> getPendingDocuments() {
        return pendingDocuments;
    }

    public ArrayList<DocumentTicket> getActionDocuments() {
        return actionDocuments;
    }

    public ArrayList<DocumentTicket> getResponseDocuments() {
        return responseDocuments;
    }
}
