package app.groups;

/**
 * Loads the next page of the list that hosts the profile header.
 */
public interface GroupSource {
    /**
     * pageSize is how many items to ask for. This interface is unrelated to app.group.GroupSource.
     */
    void loadPage(int pageSize);
}
