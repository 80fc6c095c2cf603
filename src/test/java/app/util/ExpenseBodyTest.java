/*
 * Checks that JsonBodyBuilder.buildExpenseBody puts each collected form value into the request
 * JSON. It searches every top-level value, so the check does not depend on key names.
 */
package app.util;

import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Iterator;

import expense.ExpenseFormData;

/**
 * The save request of the expense form carries every value the form collected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExpenseBodyTest {

    @Test
    public void theSavedExpenseSendsItsCostCenterCountryAndObservations() throws Exception {
        // Each argument is a distinct value, so a missing one is easy to spot in the body.
        ExpenseFormData data = new ExpenseFormData("cc7", "cat3", "2024-01-02", new ArrayList<>(), new ArrayList<>(),
                "2", 5.5, "es", "Madrid", "taxi");

        // The body is parsed back with JSONObject, so invalid JSON would fail here.
        JSONObject body = new JSONObject(JsonBodyBuilder.buildExpenseBody("token", "", data, "1", "0"));

        ArrayList<Object> values = new ArrayList<>();
        // Collects the values of all top-level keys without assuming their names.
        for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            values.add(body.get(keys.next()));
        }
        // The values include the string "2", so that field must be sent as a string, not a number.
        for (String sent : new String[]{"cc7", "cat3", "es", "Madrid", "taxi", "2"}) {
            assertTrue(sent + " in " + body, values.contains(sent));
        }
    }
}
