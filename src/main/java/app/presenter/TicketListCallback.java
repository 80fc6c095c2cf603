package app.presenter;

/**
 * The view a Presenter drives: it loads its data and shows or hides the loading state.
 */
public interface TicketListCallback {

    void loadData();

    void showLoading();

    /**
     * Ends the state that showLoading began.
     */
    void finishLoading();
}
