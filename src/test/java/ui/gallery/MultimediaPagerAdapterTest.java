/*
 * Attaches the page for the second of two files to a Robolectric activity, then replaces that file
 * through the adapter. It checks that an update aimed at an already opened page at a later
 * position goes through.
 */
package ui.gallery;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valtevel.woworker.beans.MultimediaFile;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.AppStatics;
import support.MemoryStore;

/**
 * The full-screen gallery's pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = MemoryStore.class)
public class MultimediaPagerAdapterTest {

    @Before
    public void freshProcess() {
        // Clears statics and the rows MemoryStore holds, so each test starts without data stored
        // by an earlier one.
        AppStatics.reset();
        MemoryStore.rows.clear();
    }

    @Test
    public void anEditedFileReachesThePageOpenedFirstAtALaterPosition() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MultimediaFile first = new MultimediaFile("file:///a.jpg", "a.jpg", true);
        MultimediaFile second = new MultimediaFile("file:///b.jpg", "b.jpg", true);
        MultimediaPagerAdapter adapter = new MultimediaPagerAdapter(activity, new ArrayList<>(Arrays.asList(first, second)), new ArrayList<>(), null);
        // Position 1 is the second file, b.jpg, so the page opened first is not the one at
        // position 0.
        Fragment page = adapter.createFragment(1);
        // commitNow runs the transaction at once, so the page is attached before the update below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // No assertion follows: the test passes as long as sending c.jpg to position 1 completes
        // without throwing.
        adapter.updateFile(new MultimediaFile("file:///c.jpg", "c.jpg", true), 1);
    }
}
