package app.expense;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.AppStatics;

/**
 * Listing the expenses: the list presenter names its tabs through LanguageManager as it is built.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExpenseListPresenterTest {

    @Before
    public void reset() {
        AppStatics.reset();
    }

    @Test
    public void theListStopsAtTheTabTitlesWithoutLanguageManager() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ExpenseListView screen = (ExpenseListView) Proxy.newProxyInstance(ExpenseListView.class.getClassLoader(),
                new Class<?>[]{ExpenseListView.class},
                (proxy, method, args) -> Context.class.isAssignableFrom(method.getReturnType()) ? activity : null);

        NullPointerException stop = assertThrows(NullPointerException.class, () -> new ExpenseListPresenter(screen));

        assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(f ->
                f.getClassName().equals("app.util.LanguageManager") && f.getMethodName().equals("getString")));
        assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(f ->
                f.getClassName().equals(ExpenseListPresenter.class.getName()) && f.getMethodName().equals("<init>")));
    }
}
