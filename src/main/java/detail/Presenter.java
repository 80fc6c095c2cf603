package detail;

/**
 * Requests go to the service and results come back through a bound DetailView, so setView should
 * be called before any request.
 */
public interface Presenter {
    /**
     * This method binds an implementation of {@link DetailView} to this presenter.
     *
     * @param view The implemented view.
     */
    void setView(DetailView view);
    /**
     * This method sends a join request for the given item.
     *
     * @param wikiRecordId Item identification.
     * @param adminRegisterId Identification received in the extras.
     */
    void submit(String wikiRecordId, String adminRegisterId);
    /**
     * This method requests the detail of the given object.
     *
     * @param objectId Object identification.
     */
    void load(String objectId);
    /**
     * Initiate the service calling to remove the selected object.
     *
     * @param objectId Object identification.
     */
    void remove(String objectId);
}
