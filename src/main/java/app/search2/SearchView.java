/*
 * Screen-side callbacks for the search presenter: set up the input, show results or a selector,
 * toggle the empty state, set the mode icon, report errors, signal filters ready.
 */
package app.search2;

import com.valtevel.woworker.utils.exceptions.HappyException;

import searchviews.SelectorView;
import searchviews.SearchResultsView;

import app.base.ContextView;

public interface SearchView extends ContextView {

    void showSelector(SelectorView optionsSelector);

    void onFiltersReady();

    void showResultsView(SearchResultsView results);

    void setupSearchInput();

    void setQueryText(String text);

    void errorService(HappyException exception);

    void hideEmptyState();

    void showEmptyState();

    void setViewIcon(int resId);

}
