/*
 * Screen operations for the period list: toolbar, search input, refresh layout, adapter and detail
 * navigation, with errors shown through errorService.
 */
package period;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valtevel.woworker.customviews.ClearableEditText;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

public interface PeriodView extends ContextView {

    void errorService(HappyException e);

     /**
      * Returns the widget itself, as getSearchInput does, so callers can drive it directly.
      */
     SwipeRefreshLayout getRefreshLayout();

    void clearSearch();

    void setupToolbar(String title);

    void setupSearchInput();

    void openPeriodDetail(Bundle bundle);

    void setAdapter(PeriodAdapter adapter);

    boolean isStateFilterOn();

    void showSearch();

    ClearableEditText getSearchInput();

}
