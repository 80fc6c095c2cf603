/*
 * Exercises RecordListAdapter without a RecyclerView: view holders are created and bound by hand
 * against a FrameLayout parent. A listener records the opened records and counts load-more taps.
 * The tests cover a tap on a record row, the rule that only a page of 20 records makes the footer
 * clickable, and how a later page is announced to an observer. Records are built with Gson from id
 * and title JSON.
 */
package app.wiki.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valtevel.woworker.beans.Record;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import support.AppStatics;
import support.Stops;

/**
 * The rows of a wiki folder: one per record and a footer that offers the next page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecordListAdapterTest {

    /**
     * The parent is only used for inflating in onCreateViewHolder and is never attached to a
     * window.
     */
    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
    private final ArrayList<Record> opened = new ArrayList<>();
    private int loadMoreTaps;

    private final RecordListAdapter.OnRecordActionListener listener = new RecordListAdapter.OnRecordActionListener() {
        @Override
        public void onItemClick(View view, Record item) {
            opened.add(item);
        }

        @Override
        public void onLoadMore(View view) {
            loadMoreTaps++;
        }
    };

    @Before
    public void resetStatics() {
        AppStatics.reset();
    }

    /**
     * Ids and titles follow the index, r0 with Record 0 and upward, so a row's title shows which
     * record was bound.
     */
    private static ArrayList<Record> records(int count) {
        ArrayList<Record> records = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            records.add(new Gson().fromJson("{\"id\":\"r" + i + "\",\"title\":\"Record " + i + "\"}", Record.class));
        }
        return records;
    }

    @Test
    public void listsTheRecordsAndATapOpensTheOneTapped() {
        ArrayList<Record> records = records(2);
        RecordListAdapter adapter = new RecordListAdapter(null, records, listener);

        // Two records plus the footer give 3 items.
        assertEquals(3, adapter.getItemCount());
        // Position 1 is a record row, since the footer sits at position records.size(), which is 2
        // here.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(row, 1);
        row.itemView.performClick();

        assertEquals("Record 1", ((RecordListAdapter.RecordViewHolder) row).titleView.getText().toString());
        assertEquals(1, opened.size());
        // assertSame shows that the listener gets the list's own object and not a copy.
        assertSame(records.get(1), opened.get(0));
    }

    @Test
    public void onlyAFullPageOffersTheNextOne() {
        // With 20 and 19 records, each footer sits at the position equal to its record count.
        RecordListAdapter full = new RecordListAdapter(null, records(20), listener);
        RecordListAdapter shorter = new RecordListAdapter(null, records(19), listener);
        RecyclerView.ViewHolder fullFooter = full.onCreateViewHolder(parent, full.getItemViewType(20));
        RecyclerView.ViewHolder shortFooter = shorter.onCreateViewHolder(parent, shorter.getItemViewType(19));

        // Both footers then look up their text in LanguageManager, which has no instance without the
        // app's database: the stop of the footer's text.
        NullPointerException fullStop = assertThrows(NullPointerException.class, () -> full.onBindViewHolder(fullFooter, 20));
        NullPointerException shortStop = assertThrows(NullPointerException.class, () -> shorter.onBindViewHolder(shortFooter, 19));
        assertEquals("app.util.LanguageManager.getString", Stops.appFrames(fullStop).get(0));
        assertEquals("app.util.LanguageManager.getString", Stops.appFrames(shortStop).get(0));

        // performClick returns true only when a click listener ran. So the full page's footer has
        // one and the shorter page's footer has none. A loadMoreTaps value of 1 confirms that the
        // full footer called onLoadMore.
        assertTrue(fullFooter.itemView.performClick());
        assertFalse(shortFooter.itemView.performClick());
        assertEquals(1, loadMoreTaps);
    }

    @Test
    public void aShortLaterPageIsReportedAsRowsAddedBeforeTheFooter() {
        ArrayList<Record> records = records(20);
        RecordListAdapter adapter = new RecordListAdapter(null, records, listener);
        ArrayList<String> reports = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                reports.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                reports.add("changed " + start + "+" + count);
            }
        });

        // Five more records are appended to the same list, with ids repeating r0 to r4, which
        // brings it to 25.
        records.addAll(records(5));
        // The second argument is 1.
        adapter.updateRecords(records, 1);

        // A single report, 20+5, means rows 20 to 24 were inserted ahead of the footer, which
        // moves to 25, with no change event for the footer.
        assertEquals(List.of("inserted 20+5"), reports);
    }
}
