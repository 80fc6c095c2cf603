/*
 * Checks paging of an area's multimedia list at two levels: MultimediaPresenter asking for further
 * pages while loaded pages come back empty, and the footer of two adapters,
 * multimedia.MultimediaAdapter and ui.multimedia.MultimediaAdapter, taking a load-more click after
 * new data raises the page count. MemoryStore shadows storage, and its rows are cleared with the
 * app statics before each test. Each test initialises LanguageManager before the presenter or
 * adapter is built.
 */
package multimedia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.model.LocationResponse;
import app.util.LanguageManager;
import strings.StringDecoder;
import support.AppStatics;
import support.MemoryStore;
import support.Recorder;

/**
 * The multimedia list of an area, loaded page by page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = MemoryStore.class)
public class MultimediaPresenterTest {

    @Before
    public void freshProcess() {
        AppStatics.reset();
        MemoryStore.rows.clear();
    }

    @Test
    public void emptyPagesMoveOnToTheNextPageUntilTheLast() {
        LanguageManager.init(RuntimeEnvironment.getApplication());
        List<Integer> pages = new ArrayList<>();
        Intent intent = new Intent().putExtra(StringDecoder.decode(-353922319274604L), true);
        // The anonymous subclass replaces requestMultimedia so each requested page number is
        // recorded instead of sent.
        MultimediaPresenter presenter = new MultimediaPresenter(Recorder.view(MultimediaView.class, new ArrayList<>()), intent) {
            @Override
            public void requestMultimedia(String areaId, int page, int pageSize) {
                pages.add(page);
            }
        };
        // One reply with no items and a total of three pages is fed in again and again.
        LocationResponse empty = new Gson().fromJson("{\"items\":[],\"totalPages\":3}", LocationResponse.class);

        presenter.onLoaded(empty);
        presenter.onLoaded(empty);
        presenter.onLoaded(empty);

        // Three empty loads against a total of 3 leave requests for pages 0, 1 and 2 in that
        // order, with no page 3, so paging stops at the last page.
        assertEquals(Arrays.asList(0, 1, 2), pages);
    }

    @Test
    public void theFooterLoadsMoreAfterALastPageIsReloadedWithMorePages() {
        LanguageManager.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        // The adapter starts with no items and the numbers 0 and 1; the last listener records a
        // load-more click.
        MultimediaAdapter adapter = new MultimediaAdapter(activity, new ArrayList<>(), new ArrayList<>(), 0, 1, v -> {}, v -> clicks.add("more"));
        // View type 3 builds the footer holder, which is bound once before the new page arrives.
        RecyclerView.ViewHolder footer = adapter.onCreateViewHolder(new FrameLayout(activity), 3);
        adapter.onBindViewHolder(footer, 0);

        // appendPage raises the page count to 3 with the flag true, and binding again refreshes
        // the footer from that state.
        adapter.appendPage(new ArrayList<>(), new ArrayList<>(), 0, 3, true);
        adapter.onBindViewHolder(footer, 0);
        footer.itemView.performClick();

        // Exactly one click reaches the load-more listener, so the rebound footer takes clicks
        // once the page count has grown.
        assertEquals(Arrays.asList("more"), clicks);
    }

    @Test
    public void theMediaFooterLoadsMoreAfterALastPageIsRefreshedWithMorePages() {
        LanguageManager.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        // The same check on the adapter in ui.multimedia, which takes a single listener and
        // updates through setData instead of appendPage.
        ui.multimedia.MultimediaAdapter adapter = new ui.multimedia.MultimediaAdapter(activity, new ArrayList<>(), new ArrayList<>(), 0, 1, v -> clicks.add("more"));
        RecyclerView.ViewHolder footer = adapter.onCreateViewHolder(new FrameLayout(activity), 3);
        adapter.onBindViewHolder(footer, 0);

        adapter.setData(new ArrayList<>(), new ArrayList<>(), 0, 3, true);
        adapter.onBindViewHolder(footer, 0);
        footer.itemView.performClick();

        assertEquals(Arrays.asList("more"), clicks);
    }
}
