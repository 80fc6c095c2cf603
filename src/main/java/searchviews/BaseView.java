package searchviews;

/**
 * A screen that can run a search for the given text.
 */
public interface BaseView {
    /**
     * Each call runs a search for the given text; what an empty query does is left to the screen.
     */
    void search(String query);
}
