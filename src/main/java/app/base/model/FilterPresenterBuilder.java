package app.base.model;

import app.search.SearchFilterPresenter;
import app.ui.evaluation.BaseView;
import expense.ExpenseFormPresenter;
import lannolio.LannoLioPresenter;

/**
 * Picks the filter presenter of FilterActivity from the list being filtered: expenses (by cost
 * centre, category and amount), settlements (by date range) or processes (by text and category).
 */
public class FilterPresenterBuilder {

    /**
     * Null for a null type, so the screen then shows no filter.
     */
    public BaseView build(FilterType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case DEFAULT:
                return new LannoLioPresenter();
            case SETTLEMENTS:
                return new ExpenseFormPresenter();
            case PROCESS:
                return new SearchFilterPresenter();
            // A FilterType without its own case lands here and gets no filter until a case is
            // added.
            default:
                return null;
        }
    }
}
