/*
 * Screen callbacks for a reviewer period list: adapter setup, errors, loading state and list
 * visibility.
 */
package reviewers;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

public interface PeriodListView extends ContextView {

    void setAdapter(PeriodAdapter periodAdapter);

    void errorService(HappyException error);

    void hideLoading();

    void showLoading();

    void updateListVisibility(int count);
}
