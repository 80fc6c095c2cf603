/*
 * Shows that building RecordListPresenterImpl fails when its RecordRepository's constructor
 * reaches AppDatabase.initKey, whose key fails Base64 decoding after the static reset.
 */
package app.wiki.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.AppStatics;
import support.Recorder;
import support.Stops;

/**
 * A wiki folder's records: RecordListFragment builds this presenter on its repository.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecordListPresenterImplTest {

    @Before
    public void resetStatics() {
        AppStatics.reset();
    }

    @Test
    public void listingAWikiFoldersRecordsStopsWhereItsRepositoryOpensTheDatabase() {
        // Recorder.view gives a proxy of the records view, so no fragment is needed.
        RecordListView screen = Recorder.view(RecordListView.class, new ArrayList<>());

        // The constructor does the failing work, so nothing is called on the presenter after it.
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new RecordListPresenterImpl(screen));

        assertEquals("bad base-64", stop.getMessage());
        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        // RecordRepository's constructor must be on the stack, which shows the repository is what
        // opens the database.
        assertTrue(Stops.thrownIn(stop, "app.wiki.records.RecordRepository.<init>"));
    }
}
