package grouper;

/**
 * Loads the wiki groupers into the screen.
 */
public interface GrouperYWikiPresenter {
    /**
     * Fills the list or shows the empty view, then always ends loading.
     */
    void load();
}
