/*
 * Binds one FieldHolder to two GenericFields in turn and checks that its attribute layout ends
 * with only the icons of the last field bound. Fields come from Gson JSON with empty image, price,
 * description and icon strings.
 */
package app.fields;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.valtevel.woworker.beans.GenericField;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The option rows of the field picker (GenericListProductsActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GenericFieldAdapterTest {

    private static GenericField field(String json) {
        return new Gson().fromJson(json, GenericField.class);
    }

    @Test
    public void aRecycledRowShowsOnlyTheAttributeIconsOfItsNewField() {
        GenericField pen = field("{\"id\":\"1\",\"name\":\"Pen\",\"image\":\"\",\"price\":\"\",\"description\":\"\","
                + "\"attributes\":[{\"icon\":\"\"},{\"icon\":\"\"}]}");
        GenericField ink = field("{\"id\":\"2\",\"name\":\"Ink\",\"image\":\"\",\"price\":\"\",\"description\":\"\","
                + "\"attributes\":[{\"icon\":\"\"}]}");
        // The third argument is 0 and the click listener does nothing; neither is exercised here.
        GenericFieldAdapter adapter = new GenericFieldAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(pen, ink)), 0, v -> { });
        GenericFieldAdapter.FieldHolder row = (GenericFieldAdapter.FieldHolder)
                adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);

        // Pen has two attributes and Ink one, so after binding Pen then Ink the layout must hold 1
        // child, not 3: the second bind may not add to the first one's icons.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);

        assertEquals(1, row.attributesLayout.getChildCount());
    }
}
