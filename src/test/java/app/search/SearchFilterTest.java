/*
 * Checks how SearchFilter treats an empty query compared with a real one, starting each case from
 * cleared static state.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.AppStatics;
import support.Stops;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchFilterTest {

    @Before
    public void freshProcess() {
        // Clears static singletons, so LanguageManager has no instance and a label lookup can
        // fail.
        AppStatics.reset();
    }

    @Test
    public void anEmptyQueryLeavesTheFilterOpenWithoutLabels() {
        SearchFilter empty = new SearchFilter("", null, null);

        assertTrue(empty.isEnabled());
        // An empty query and a null query must give the same key.
        assertEquals(new SearchFilter(null, null, null).getKey(), empty.getKey());
    }

    @Test
    public void aQueryClosesTheFilterAndItsLabelStopsAtLanguageManager() {
        SearchFilter query = new SearchFilter("nóminas", null, null);

        assertFalse(query.isEnabled());
        // A non-empty query needs a translated label, so getKey reaches LanguageManager and fails
        // there with a NullPointerException.
        try {
            query.getKey();
            fail();
        } catch (NullPointerException expected) {
            // The first app frame that Stops.appFrames reports must be the label lookup itself.
            assertEquals("app.util.LanguageManager.getString", Stops.appFrames(expected).get(0));
        }
    }
}
