package presenter;

/**
 * Presenter of the empty-state view: it asks again for the group an error names.
 */
public interface TicketListCallback {

    void attachView(EmptyView_I view);

    void start();

    /**
     * groupId is the group named by the error. MediaFolderResolver ignores the call when no view
     * is attached.
     */
    void joinGroup(String groupId);
}
