package app.form;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.model.GenericFieldsResponse;
import support.Stops;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FormViewTest {

    /**
     * initBinding asks getSystemService for the layout inflater under a hidden name; the
     * placeholder names no service, so the inflater is null when the form's layout is inflated.
     */
    @Test
    public void aFormWithARequiredFieldStopsWhenItsLayoutIsInflated() {
        // A set-up activity gives the form a real window and theme.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One field with min 1, which makes it required, in a form that can be validated.
        GenericFieldsResponse form = new Gson().fromJson(
                "{\"fields\":[{\"id\":\"name\",\"name\":\"Full name\",\"type\":0,\"min\":1}],\"can_validate\":1}",
                GenericFieldsResponse.class);

        // The exception comes from FormLayoutBinding.inflate inside initBinding and leaves the
        // constructor, so no FormView is returned.
        NullPointerException stop = assertThrows(NullPointerException.class,
                () -> new FormView(activity, form, null, null));

        assertTrue(Stops.thrownIn(stop, "databinding.FormLayoutBinding.inflate"));
        assertTrue(Stops.thrownIn(stop, FormView.class.getName() + ".initBinding"));
    }
}
