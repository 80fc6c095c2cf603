/*
 * Checks that VideoCache.copyUriToCache returns null rather than a partial file when the content
 * stream fails partway. The stream is registered on Robolectric's shadow content resolver under a
 * media URI.
 */
package app.storage;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A picked video is copied into the cache before UploadTask compresses and sends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoCacheTest {

    @Test
    public void aCopyCutShortGivesNoFileToSend() {
        Context context = RuntimeEnvironment.getApplication();
        Uri video = Uri.parse("content://media/external/video/media/7");
        // The stream returns 4096 bytes of value 1, then throws IOException. This looks like a
        // connection dropping after some data has arrived.
        InputStream cutShort = new InputStream() {
            private int sent;

            @Override
            public int read() throws IOException {
                // sent counts bytes served, so reads 0 to 4095 succeed and read 4097 throws.
                if (sent++ < 4096) {
                    return 1;
                }
                throw new IOException("connection lost");
            }
        };
        // The shadow resolver returns this stream whenever the URI is opened.
        shadowOf(context.getContentResolver()).registerInputStream(video, cutShort);

        // The copy must return null, so UploadTask never gets a truncated video.
        assertNull(new VideoCache(context).copyUriToCache("clip.mp4", video));
    }
}
