/*
 * Callbacks for category or area selection, page and category-page changes, category updates and
 * refresh requests.
 */
package app.wall3;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;

public interface CategoryListener {
    void onCategorySelected(Category category);
    void onAreaChanged(CompanyArea area);
    void onPageChanged(int position);
    void onCategoryUpdated(Category category);
    void onRefreshRequested();
    void onCategoryPageChanged(Category category, int position);
}
