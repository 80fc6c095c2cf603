package app.presenter;

import android.os.Bundle;

/**
 * A presenter that sends one action for its view and restores it after recreation.
 */
public interface Presenter {

    /**
     * The bundle may be null on a first start.
     */
    void restoreState(Bundle savedInstanceState);

    void sendRequest(String action);

    void setView(TicketListCallback view);
}
