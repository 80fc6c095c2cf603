/*
 * Drives ExpenseFormPresenter through a hand-built proxy ExpenseFormView that records each method
 * name it receives, hands back one shared GenericFormValidation and answers any Context-typed
 * method with a Robolectric activity. Tests feed cost centers as JSON, wrapped and parsed by Gson
 * into a CostCentersResponse, then read which cost center and category the presenter settles on.
 * Saving goes through getFormValidation into ExpenseFormInteractorImpl.saveExpense and ends in
 * IllegalArgumentException from AppDatabase.initKey.
 */
package app.expense.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.valtevel.woworker.beans.Expense;
import com.valtevel.woworker.beans.GenericFormValidation;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.model.CostCentersResponse;
import strings.StringDecoder;
import support.AppStatics;
import support.Stops;

/**
 * Creating an expense through the expense form's presenter, as ExpenseAddActivity drives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExpenseFormPresenterTest {

    /**
     * Names of every view method the presenter calls, in order and with duplicates kept; the tests
     * only check membership.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Returned by the proxy for getFormValidation, so a test sets errors and answers on it before
     * calling save.
     */
    private final GenericFormValidation validation = new GenericFormValidation();
    private ExpenseFormPresenter presenter;

    @Before
    public void setUp() {
        AppStatics.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ExpenseFormView screen = (ExpenseFormView) Proxy.newProxyInstance(ExpenseFormView.class.getClassLoader(),
                new Class<?>[]{ExpenseFormView.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    if (method.getName().equals("getFormValidation")) {
                        return validation;
                    }
                    // Any other method returns the activity if its return type is Context or a
                    // subtype of it, and null otherwise.
                    return Context.class.isAssignableFrom(method.getReturnType()) ? activity : null;
                });
        presenter = new ExpenseFormPresenter(screen);
    }

    private void loadCostCenters(String json) {
        // Wraps the array under cost_centers, so "[{\"id\":\"7\"}]" becomes an object holding one
        // cost center with id 7.
        presenter.onCostCentersLoaded(new Gson().fromJson("{\"cost_centers\":" + json + "}", CostCentersResponse.class));
    }

    @Test
    public void aNewExpenseWithoutAmountIsNotRefusedAndItsSaveStopsAtTheDatabaseKey() {
        // An amount error is set, yet the test expects save to go on into the interactor and never
        // call showError.
        validation.setErrors("amount");
        validation.setGenericFieldAnswers(new ArrayList<>());

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, presenter::save);

        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, ExpenseFormInteractorImpl.class.getName() + ".saveExpense"));
        assertFalse(calls.contains("showError"));
    }

    @Test
    public void aSingleCostCenterAndItsSingleCategoryArePickedByThemselves() {
        // One cost center with one category whose unit_name is km: the presenter selects both
        // without a pick, so the unit name comes from that category.
        loadCostCenters("[{\"id\":\"7\",\"categories\":[{\"id\":\"3\",\"unit_name\":\"km\"}]}]");

        assertEquals(1, presenter.getCostCenterFields().size());
        assertEquals(1, presenter.getCategoryFields().size());

        assertTrue(presenter.hasCostCenter());
        assertEquals("km", presenter.getUnitName());
        assertTrue(presenter.isCategoryNotSpecial());
    }

    @Test
    public void amongSeveralCostCentersNoneIsPickedAndNoCategoryIsOffered() {
        // Two cost centers, only the first with a category: with nothing selected, no category is
        // offered and isCategoryNotSpecial is false.
        loadCostCenters("[{\"id\":\"7\",\"categories\":[{\"id\":\"3\"}]},{\"id\":\"8\"}]");

        assertEquals(2, presenter.getCostCenterFields().size());

        assertFalse(presenter.hasCostCenter());
        assertTrue(presenter.getCategoryFields().isEmpty());
        assertFalse(presenter.isCategoryNotSpecial());
    }

    /**
     * restoreState checks for the expense under one hidden key and reads it under another, so the
     * state holds it under both.
     */
    @Test
    public void anEditedExpenseWhoseCostCenterIsNoLongerListedStillShowsTheCostCenters() {
        Expense expense = new Gson().fromJson("{\"costcenter\":{\"id\":\"9\"},\"category\":{\"id\":\"3\"}}", Expense.class);
        Bundle state = new Bundle();
        // The expense has cost center 9 and category 3, and neither cost center loaded below (7 or
        // 8) matches 9.
        state.putSerializable(StringDecoder.decode(-264496805204588L), expense);
        state.putSerializable(StringDecoder.decode(-264462445466220L), expense);
        presenter.restoreState(state);

        loadCostCenters("[{\"id\":\"7\",\"categories\":[{\"id\":\"3\"}]},{\"id\":\"8\"}]");

        // showCostCenters is still called even though the restored cost center 9 is absent from
        // the list, and nothing ends up selected.
        assertTrue(calls.contains("showCostCenters"));
        assertFalse(presenter.hasCostCenter());
    }
}
