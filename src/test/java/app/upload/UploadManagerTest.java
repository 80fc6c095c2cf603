/*
 * Tests UploadManager.removeFile at three points in a batch: after the first file has reported, on
 * a waiting file, and on the file being uploaded. startBatch makes the AsyncTask executor run
 * tasks inline, so only their results queue on the paused main looper. The test then controls
 * delivery with runOneTask or idle. The listener records each uploaded label in order and counts
 * onAllDone, which must fire once per batch.
 */
package app.upload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.FileAttachment;

/**
 * A batch of files whose type no upload branch takes, so each task finishes at once without a
 * request and reports the file's label; the tasks run inline and report on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UploadManagerTest {

    private final List<String> uploaded = new ArrayList<>();
    private int allDone;

    private UploadManager startBatch(String... labels) {
        // With Runnable::run, each task's background work runs on the calling thread, and only its
        // posted result waits on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        UploadManager manager = new UploadManager(null, "user", "key", new UploadListener() {
            @Override
            public void onProgress(long totalUploadedBytes) {
            }

            @Override
            public void onUploaded(ServiceResponse response) {
                uploaded.add(response.getFile().getLabel());
            }

            @Override
            public void onAllDone() {
                allDone++;
            }
        });
        ArrayList<Uri> uris = new ArrayList<>();
        for (String label : labels) {
            // Each uri ends in its label, and the same labels are passed as the list, so each
            // reported label identifies its file.
            uris.add(Uri.parse("content://files/" + label));
        }
        manager.start(uris, "none", new ArrayList<>(Arrays.asList(labels)), "token", false);
        return manager;
    }

    /**
     * removeFile gets a new object carrying only the label, so the manager must find the file by
     * its label and not by identity.
     */
    private static FileAttachment file(String label) {
        FileAttachment file = new FileAttachment();
        file.setLabel(label);
        return file;
    }

    @Test
    public void removingAnUploadedFileStillUploadsTheRest() {
        UploadManager manager = startBatch("a", "b", "c");
        // runOneTask delivers only a's result, so a has already reported when it is removed.
        shadowOf(Looper.getMainLooper()).runOneTask();
        manager.removeFile(file("a"));
        shadowOf(Looper.getMainLooper()).idle();

        // Removing a file after its upload neither takes its report back nor stops b and c.
        assertEquals(Arrays.asList("a", "b", "c"), uploaded);
        assertEquals(1, allDone);
    }

    @Test
    public void removingAWaitingFileUploadsEachOtherFileOnce() {
        UploadManager manager = startBatch("a", "b", "c");
        // Nothing has run on the looper yet, so c is still waiting and is dropped without a
        // report.
        manager.removeFile(file("c"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("a", "b"), uploaded);
        assertEquals(1, allDone);
    }

    @Test
    public void removingTheFileBeingUploadedGoesOnWithTheNext() {
        UploadManager manager = startBatch("a", "b");
        manager.removeFile(file("a"));
        shadowOf(Looper.getMainLooper()).idle();

        // a's report is dropped after its removal, b still runs, and onAllDone fires once.
        assertEquals(Arrays.asList("b"), uploaded);
        assertEquals(1, allDone);
    }
}
