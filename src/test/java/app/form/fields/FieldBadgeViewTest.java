/*
 * Checks FieldBadgeView's two lines: setError shows its text or hides the error TextView, and
 * setBadge shows a GenericFormBadge's message or hides badge_layout. A badge colour that is not a
 * colour string makes setBadge throw IllegalArgumentException.
 */
package app.form.fields;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.apuntmedia.somapunt.R;
import com.google.gson.Gson;
import com.valtevel.woworker.beans.GenericFormBadge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The line under a form field: a server validation message (error) and a coloured badge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FieldBadgeViewTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh view and reads its state
     * back through findViewById.
     */
    private final FieldBadgeView view = new FieldBadgeView(RuntimeEnvironment.getApplication());

    @Test
    public void errorLineShowsAMessageAndHidesWhenEmpty() {
        TextView error = view.findViewById(R.id.error_text);

        view.setError("Required");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Required", error.getText().toString());

        // Empty and null messages both hide the line with GONE, so it takes no space, rather than
        // INVISIBLE.
        view.setError("");
        assertEquals(View.GONE, error.getVisibility());
        view.setError(null);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void badgeShowsItsMessageAndHidesWithoutBadge() {
        GenericFormBadge badge = new Gson().fromJson("{\"message\":\"Checked\",\"color\":\"#00AA00\"}", GenericFormBadge.class);

        view.setBadge(badge);
        assertEquals(View.VISIBLE, view.findViewById(R.id.badge_layout).getVisibility());
        assertEquals("Checked", ((TextView) view.findViewById(R.id.badge_text)).getText().toString());

        // A null badge hides the whole badge_layout, not only its text.
        view.setBadge(null);
        assertEquals(View.GONE, view.findViewById(R.id.badge_layout).getVisibility());
    }

    @Test(expected = IllegalArgumentException.class)
    public void badgeWithAColourThatIsNotOneStops() {
        // IllegalArgumentException must escape setBadge for a colour such as green-ish, while
        // #00AA00 in the test above is accepted.
        view.setBadge(new Gson().fromJson("{\"message\":\"x\",\"color\":\"green-ish\"}", GenericFormBadge.class));
    }
}
