/*
 * Checks that GalleryAdapter shows the check overlay only on images whose checked flag is set, and
 * that a reused view loses the overlay once the flag is toggled off. The adapter is given the same
 * list the test changes, so toggling an ImagePath alters the next getView without notifying the
 * adapter.
 */
package adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.GridView;

import com.valtevel.woworker.beans.ImagePath;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GalleryAdapterTest {

    @Test
    public void aPickedFileIsMarkedAndAToggleTakesTheMarkAway() {
        List<ImagePath> images = new ArrayList<>();
        images.add(new ImagePath("/sdcard/DCIM/a.jpg"));
        images.add(new ImagePath("/sdcard/DCIM/b.jpg"));
        GalleryAdapter adapter = new GalleryAdapter(RuntimeEnvironment.getApplication(), images);
        GridView grid = new GridView(RuntimeEnvironment.getApplication());

        // Only the second image is toggled, so position 1 must show the overlay and position 0
        // must hide it.
        images.get(1).toggleChecked();
        View picked = adapter.getView(1, null, grid);
        View other = adapter.getView(0, null, grid);

        assertSame(images.get(1), adapter.getItem(1));
        assertEquals(View.VISIBLE, picked.findViewById(com.apuntmedia.somapunt.R.id.check_overlay).getVisibility());
        assertEquals(View.GONE, other.findViewById(com.apuntmedia.somapunt.R.id.check_overlay).getVisibility());

        images.get(1).toggleChecked();
        // Passing the old view as convertView checks that the adapter reuses it and resets the
        // overlay rather than keeping the earlier state.
        View recycled = adapter.getView(1, picked, grid);
        assertSame(picked, recycled);
        assertEquals(View.GONE, recycled.findViewById(com.apuntmedia.somapunt.R.id.check_overlay).getVisibility());
    }
}
