/*
 * Callback contract through which the category filter menu reports selections and visibility.
 */
package app.filter.ui;

import com.valtevel.woworker.beans.Category;

public interface CategoryFilterListener {
    void onCategorySelected(Category category);

    void onAllFilterVisible(boolean visible);
}
