package ticket3;

import com.valtevel.woworker.beans.DocumentTicket;
import com.valtevel.woworker.beans.LevelTicket;

/**
 * Interface with the events or actions could perform when show actions.
 */
public interface TicketActionListener {
    void onRefresh();

    /**
     * Each selection callback receives the chosen item typed as LevelTicket or DocumentTicket.
     */
    void onLevelSelected(LevelTicket action);

    void onDocumentSelected(DocumentTicket action);

    void onDismiss();
}
