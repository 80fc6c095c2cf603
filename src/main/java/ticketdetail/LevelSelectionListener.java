package ticketdetail;

import ticket3.TicketActionListener;

/**
 * What the ticket detail's list hears from its rows: a level or a document chosen, and the create
 * and close buttons of the documents section.
 */
public interface LevelSelectionListener extends TicketActionListener {
    void onCreateActionClicked();

    void onCancelClicked();

    /**
     * DetailTicketPresenter declares the same method, so one implementation serves both.
     */
    void onLinkActionClicked();
}
