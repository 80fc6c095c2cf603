package app.search2;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.results.OptionsSelector;
import app.results.ResultsDialog;

import app.base.ContextView;

/**
 * Operations the search presenter drives on the screen.
 */
public interface SearchView extends ContextView {

    void showSelector(OptionsSelector optionsSelector);

    void onFiltersReady();

    void showResultsDialog(ResultsDialog results);

    void clearResults();

    void setQueryText(String text);

    void errorService(HappyException exception);

    void hideLoader();

    void showEmptyState();

    void setViewIcon(int resId);

}
