package app.search2;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.MessageViewHolder;
import app.model.SearchFilters;

/**
 * Contract between the search screen and its data source; finishLoading closes every request,
 * success or failure.
 */
public interface SearchPresenter {

    void start();

    void showMessage(String message);

    void restoreState(Bundle bundle);

    void setQuery(String text);

    void setOptions(MessageViewHolder options);

    void errorService(HappyException exception);

    void onRefresh();

    boolean hasResults();

    void setFilters(SearchFilters filters);

    void updateViewIcon();

    String getTitle();

    void finishLoading();
}
