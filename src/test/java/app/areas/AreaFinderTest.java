package app.areas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.model.AreaResponse;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AreaFinderTest {

    @Test
    public void anAreaTheServerDoesNotKnowEitherIsReportedAsNull() {
        ArrayList<Object> heard = new ArrayList<>();
        AreaFinder finder = new AreaFinder(null, null, new AreaListener() {
            @Override
            public void onAreaSelected(CompanyArea area, boolean loadChat, boolean fromLink, boolean showProgress) {
                heard.add(area);
            }

            @Override
            public void onCoworkerSelected(CompanyArea area, boolean showProgress, Coworker coworker) {
            }
        });

        finder.onDataFetched(new AreaResponse(), null, "{}");

        assertEquals(1, heard.size());
        assertNull(heard.get(0));
    }
}
