package presenter;

/**
 * The empty-state view as its presenter drives it.
 */
public interface EmptyView_I {

    /**
     * Asks the screen behind the empty view to load its content again.
     */
    void notifyRefresh();

    /**
     * Called before a join request is sent, and paired with finishLoading.
     */
    void startLoading();

    void finishLoading();
}
