/*
 * Checks that DownloadStorage.copyToDownloads writes a file's bytes from the app's external
 * Documents directory into a MediaStore download entry. A stub ContentProvider is registered under
 * the MediaStore authority so that the insert yields the fixed DOWNLOAD uri. Robolectric's content
 * resolver shadow maps that uri to an in-memory stream, which the assertion reads back.
 */
package app.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A document moved from the app's Documents folder into the public Downloads collection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadStorageTest {

    /**
     * The insert returns this uri, and the output stream is registered under it, so both must be
     * the same uri.
     */
    private static final Uri DOWNLOAD = Uri.parse("content://media/external/downloads/1");

    /** A media store with no matching download, which takes the new one as DOWNLOAD. */
    public static class MediaStoreStub extends ContentProvider {
        /**
         * Insert ignores the values it is given, and delete and update report zero rows, so the
         * test depends only on the uri that insert returns.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return DOWNLOAD; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aDocumentIsCopiedIntoDownloads() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // The stub must be registered before the copy so that the resolver routes MediaStore calls
        // to it.
        Robolectric.setupContentProvider(MediaStoreStub.class, MediaStore.AUTHORITY);
        File documents = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        // mkdirs makes sure the directory exists before the file is written, and its result is
        // ignored.
        documents.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(documents, "report.pdf"))) {
            out.write(new byte[]{1, 2, 3});
        }
        ByteArrayOutputStream download = new ByteArrayOutputStream();
        // Anything written to DOWNLOAD through the resolver lands in download, so the bytes can be
        // compared without a real file.
        shadowOf(context.getContentResolver()).registerOutputStream(DOWNLOAD, download);

        // Only the file name is passed, and the source is found in the Documents directory the
        // test wrote to.
        new DownloadStorage(context).copyToDownloads("report.pdf");

        // The three bytes written as report.pdf must come out unchanged and in order.
        assertArrayEquals(new byte[]{1, 2, 3}, download.toByteArray());
    }
}
