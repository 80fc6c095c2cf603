/*
 * Flattens a SearchResponse into one list of Story items by appending its twelve filter lists in
 * order, from 1 to 12.
 */
package app.results;

import com.valtevel.woworker.beans.Story;

import java.util.ArrayList;

import app.model.SearchResponse;

/**
 * All the posts of a search, in the order of its lists, for the single-list view.
 */
public class ResultSet {
    private final ArrayList<Story> items = new ArrayList<>();

    /**
     * Each getter must return a non-null collection, since ArrayList.addAll throws
     * NullPointerException on null. For example, with 2, 0 and 3 items in filters 1 to 3 and the
     * rest empty, items holds 5, with filter 1's two first.
     */
    public ResultSet(SearchResponse filters) {
        items.addAll(filters.getFilter1());
        items.addAll(filters.getFilter2());
        items.addAll(filters.getFilter3());
        items.addAll(filters.getFilter4());
        items.addAll(filters.getFilter5());
        items.addAll(filters.getFilter6());
        items.addAll(filters.getFilter7());
        items.addAll(filters.getFilter8());
        items.addAll(filters.getFilter9());
        items.addAll(filters.getFilter10());
        items.addAll(filters.getFilter11());
        items.addAll(filters.getFilter12());
    }

    /**
     * Returns the backing list itself, so changes made by the caller show up here.
     */
    public ArrayList<Story> getItems() {
        return items;
    }
}
