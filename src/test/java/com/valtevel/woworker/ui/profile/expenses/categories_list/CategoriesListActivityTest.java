/*
 * Checks the expenses categories screen in two parts. Building DashboardPresenterImpl on it must
 * fail in AppDatabase.initKey inside the DashboardRepository constructor. The screen's own
 * openExpenses and openSettlements must then start MyExpensesActivity and SettlementListActivity
 * with the index they were given. Both parts share one screen that is built but never set up.
 */
package com.valtevel.woworker.ui.profile.expenses.categories_list;

import android.content.Intent;

import com.valtevel.woworker.ui.profile.expenses.my_expenses.MyExpensesActivity;
import com.valtevel.woworker.ui.profile.expenses.settlements_list.SettlementListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.dashboard.DashboardPresenterImpl;
import strings.StringDecoder;
import support.AppStatics;
import support.Stops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The expenses menu is the screen of DashboardPresenterImpl: its rows come through
 * DashboardRepository and open the lists at the index the presenter gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CategoriesListActivityTest {

    @Before
    public void freshApp() {
        AppStatics.reset();
    }

    @Test
    public void theRowsStopAtTheDatabaseKeyAndARowOpensItsListAtItsIndex() {
        // The activity is only built, so onCreate does not run and the presenter is constructed by
        // hand below.
        CategoriesListActivity screen = Robolectric.buildActivity(CategoriesListActivity.class).get();

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
                () -> new DashboardPresenterImpl(screen));
        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, "app.dashboard.DashboardRepository.<init>"));

        // The failed presenter does not stop navigation. The index 1 must arrive under the extra
        // key returned by StringDecoder.decode, and the default of -1 makes a missing extra fail
        // the check.
        screen.openExpenses(1);
        Intent expenses = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyExpensesActivity.class.getName(), expenses.getComponent().getClassName());
        assertEquals(1, expenses.getIntExtra(StringDecoder.decode(-256976317469292L), -1));
        // getNextStartedActivity takes the next recorded start, so this reads the settlements
        // Intent rather than the expenses one again. It also checks its own extra key.
        screen.openSettlements(1);
        Intent settlements = shadowOf(screen).getNextStartedActivity();
        assertEquals(SettlementListActivity.class.getName(), settlements.getComponent().getClassName());
        assertEquals(1, settlements.getIntExtra(StringDecoder.decode(-255352819831404L), -1));
    }
}
