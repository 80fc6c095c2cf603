/*
 * Checks ProcessListPresenterImpl against a recorder view. Loading form data with one process in
 * the first tab sets an adapter. Applying a search filter ends with showEmptyState when no process
 * matches and with showContent when one does. Each test gets a fresh presenter and call list,
 * after statics and MemoryStore rows are cleared.
 */
package processlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.valtevel.woworker.beans.BaseData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.model.FormData;
import app.search.SearchFilter;
import support.AppStatics;
import support.MemoryStore;
import support.Recorder;

/**
 * The process list: the first tab's processes and the search filter over them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = MemoryStore.class)
public class ProcessListPresenterImplTest {

    private final List<String> calls = new ArrayList<>();
    private ProcessListPresenterImpl presenter;

    @Before
    public void freshProcess() {
        AppStatics.reset();
        MemoryStore.rows.clear();
        // The recorder appends the name of each view method the presenter calls, so the last entry
        // is the presenter's latest decision.
        presenter = new ProcessListPresenterImpl(Recorder.view(ProcessListView.class, calls));
    }

    @Test
    public void theFirstTabShowsTheServersProcesses() {
        presenter.onFormsLoaded(new Gson().fromJson(
                "{\"first_tab\":[{\"name\":\"Nóminas\"}]}", FormData.class));

        assertTrue(calls.contains("setAdapter"));
    }

    @Test
    public void aFilterKeepsTheProcessesThatMatchEveryCriterion() {
        presenter.onFormsLoaded(new Gson().fromJson("{\"first_tab\":[{\"name\":\"Nóminas\","
                + "\"category_type_id\":\"4\",\"category_type\":\"Personal\"}]}", FormData.class));
        BaseData personal = new BaseData("4", "Personal");

        // Both filters use the process's own category, so the text alone decides the outcome:
        // "Vacaciones" does not occur in "Nóminas", while "Nóm" does.
        presenter.applyFilter(new SearchFilter("Vacaciones", personal, null));
        assertEquals("showEmptyState", calls.get(calls.size() - 1));

        presenter.applyFilter(new SearchFilter("Nóm", personal, null));
        assertEquals("showContent", calls.get(calls.size() - 1));
    }
}
