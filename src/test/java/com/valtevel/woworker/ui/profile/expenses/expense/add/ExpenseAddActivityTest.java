/*
 * Checks what happens after cost centres load. ExpenseFormPresenter must hand them to
 * ExpenseAddActivity.showCostCenters, and building the form must then fail with an
 * IllegalArgumentException in ExpenseFormPresenter.getMinDate.
 */
package com.valtevel.woworker.ui.profile.expenses.expense.add;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import app.expense.form.ExpenseFormPresenter;
import app.model.CostCentersResponse;
import support.Stops;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The expense form that ExpenseAddActivity builds from ExpenseFormPresenter once the cost centres
 * are loaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExpenseAddActivityTest {

    @Test
    public void loadedCostCentresBuildTheFormUntilTheDateRangeStopsIt() throws Exception {
        // The activity is only built, so its presenter field is set by reflection to one made on
        // this screen. That lets showCostCenters run against the presenter the test holds.
        ExpenseAddActivity screen = Robolectric.buildActivity(ExpenseAddActivity.class).get();
        ExpenseFormPresenter presenter = new ExpenseFormPresenter(screen);
        Field field = ExpenseAddActivity.class.getDeclaredField("presenter");
        field.setAccessible(true);
        field.set(screen, presenter);
        // A single cost centre with id 7 is enough to reach the form build.
        CostCentersResponse loaded = new Gson().fromJson("{\"cost_centers\":[{\"id\":\"7\"}]}", CostCentersResponse.class);

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
                () -> presenter.onCostCentersLoaded(loaded));

        // The date field's range is formatted with a hidden pattern.
        assertTrue(Stops.thrownIn(stop, "app.expense.form.ExpenseFormPresenter.getMinDate"));
        // The stop must also pass through showCostCenters. This ties the failure to the screen
        // handling the loaded list rather than to the load itself.
        assertTrue(Stops.thrownIn(stop, ExpenseAddActivity.class.getName() + ".showCostCenters"));
    }
}
