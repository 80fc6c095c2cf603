/*
 * Mediates the search screen: restores saved state, runs the default page or a query, takes
 * options, filters and errors, switches between gallery and list, and builds the title.
 */
package app.search2;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.HomeFeed;
import app.model.SearchResponse;

public interface SearchPresenter {

    void start();

    void showMessage(String message);

    void restoreState(Bundle bundle);

    void setQuery(String text);

    void setOptions(HomeFeed options);

    void errorService(HappyException exception);

    void toggleViewMode();

    boolean hasResults();

    void setFilters(SearchResponse filters);

    void updateViewIcon();

    String getTitle();

    void finishLoading();
}
