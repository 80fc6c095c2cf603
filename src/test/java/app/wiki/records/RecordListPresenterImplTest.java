package app.wiki.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import support.AppStatics;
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
        Context context = RuntimeEnvironment.getApplication();
        RecordListView screen = (RecordListView) Proxy.newProxyInstance(RecordListView.class.getClassLoader(),
                new Class<?>[]{RecordListView.class},
                (proxy, method, args) -> method.getName().equals("getContext") ? context : null);

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new RecordListPresenterImpl(screen));

        assertEquals("bad base-64", stop.getMessage());
        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, "app.wiki.records.RecordRepository.<init>"));
    }
}
