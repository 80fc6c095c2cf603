/*
 * Callbacks a period presenter drives: show a period list, toggle refreshing, hide content, report
 * errors, start or finish loading.
 */
package reviewers;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ReviewerPeriodList;

public interface PeriodView {

    void showPeriods(ReviewerPeriodList items);

    void setRefreshing(boolean active);

    void hideContent();

    void errorService(HappyException error);

    void finishLoading();

    void startLoading(String message, boolean forceReload);
}
