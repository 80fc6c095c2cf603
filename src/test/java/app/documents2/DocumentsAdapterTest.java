/*
 * Binds DocumentsAdapter rows for DocumentProfile beans parsed from JSON and records listener
 * calls in events. A folder row shows its title, shows the lock icon only when private is 1, and
 * opens on a tap. Binding a file row throws SQLiteException from DownloadStorage.downloadExists.
 * The last test binds one holder to a file and then to a folder, to check that reuse hides the
 * preview button.
 */
package app.documents2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteException;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valtevel.woworker.beans.DocumentProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import support.Stops;

/**
 * The profile's document list: folders (type 0) and files (type 1), one row each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DocumentsAdapterTest {

    /**
     * Each entry is a two-element array: the event kind ("open", or the action type as an int) and
     * the document.
     */
    private final List<Object[]> events = new ArrayList<>();

    private final DocumentsAdapter.ItemListener listener = new DocumentsAdapter.ItemListener() {
        @Override
        public void onItemClick(View v, DocumentProfile doc) {
            events.add(new Object[]{"open", doc});
        }

        @Override
        public void onItemAction(View v, DocumentProfile doc, int type) {
            events.add(new Object[]{type, doc});
        }
    };

    private static DocumentProfile document(String json) {
        return new Gson().fromJson(json, DocumentProfile.class);
    }

    /**
     * Creates a fresh holder with view type 0 on every call, so no two rows share state. The
     * parent is a bare FrameLayout on the application context.
     */
    private RecyclerView.ViewHolder bound(DocumentsAdapter adapter, int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void aListedFolderIsOpenedByATapAndAPrivateOneShowsItsLock() {
        DocumentProfile payslips = document("{\"file_name\":\"Payslips\",\"type\":0,\"private\":1}");
        DocumentProfile contracts = document("{\"file_name\":\"Contracts\",\"type\":0,\"private\":0}");
        DocumentsAdapter adapter = new DocumentsAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(payslips, contracts)), listener);

        DocumentsAdapter.DocumentViewHolder row = (DocumentsAdapter.DocumentViewHolder) bound(adapter, 0);
        DocumentsAdapter.DocumentViewHolder open = (DocumentsAdapter.DocumentViewHolder) bound(adapter, 1);

        assertEquals(2, adapter.getItemCount());
        assertEquals("Payslips", row.title.getText().toString());
        // private 1 shows the lock, and private 0 leaves it GONE.
        assertEquals(View.VISIBLE, row.lockIcon.getVisibility());
        assertEquals(View.GONE, open.lockIcon.getVisibility());
        // A tap on the row's item view must report "open" with the very DocumentProfile instance
        // that was bound.
        row.getItemView().performClick();
        assertEquals("open", events.get(0)[0]);
        assertSame(payslips, events.get(0)[1]);
        // Clicking a folder row's menu button adds no event, so events still holds only the tap.
        row.menuButton.performClick();
        assertEquals(1, events.size());
    }

    /**
     * A file row asks MediaStore whether the file was downloaded, selecting columns whose names
     * are hidden strings; the placeholders name no column.
     */
    @Test
    public void aFileRowStopsWhereItLooksForTheDownloadedCopy() {
        DocumentProfile file = document("{\"file_name\":\"Payslip March.pdf\",\"type\":1}");
        DocumentsAdapter adapter = new DocumentsAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(file)), listener);

        // Binding position 0 runs the download check, which throws. The test requires only that
        // the message starts with "no such column".
        SQLiteException stop = assertThrows(SQLiteException.class, () -> bound(adapter, 0));

        assertTrue(stop.getMessage().startsWith("no such column"));
        // The stack trace must pass through downloadExists, which ties the failure to the download
        // lookup.
        assertTrue(Stops.thrownIn(stop, "app.storage.DownloadStorage.downloadExists"));
    }

    /**
     * The file row's bind shows its preview button before it stops at the download check.
     */
    @Test
    public void aRowRecycledFromAFileToAFolderHidesThePreviewButton() {
        DocumentProfile file = document("{\"file_name\":\"Payslip March.pdf\",\"type\":1}");
        DocumentProfile folder = document("{\"file_name\":\"Payslips\",\"type\":0}");
        DocumentsAdapter adapter = new DocumentsAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(file, folder)), listener);
        DocumentsAdapter.DocumentViewHolder row = (DocumentsAdapter.DocumentViewHolder)
                adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // The bind fails partway through, but the preview button has already been made visible,
        // and that state stays on the holder.
        assertThrows(SQLiteException.class, () -> adapter.onBindViewHolder(row, 0));
        assertEquals(View.VISIBLE, row.previewButton.getVisibility());

        // Rebinding the same holder to the folder at position 1 must set the preview button back
        // to GONE, not keep the file's visibility.
        adapter.onBindViewHolder(row, 1);

        assertEquals(View.GONE, row.previewButton.getVisibility());
    }
}
