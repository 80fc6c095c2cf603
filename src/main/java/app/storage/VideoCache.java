/*
 * Copies video content into a subfolder of the app cache and resolves an app-specific Movies
 * folder. The constructor creates the cache subfolder. copyUriToCache then streams any readable
 * content Uri into that cache and returns the new File. The only state held is the Context.
 */
package app.storage;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;
import app.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class VideoCache {

    private static final String TAG = StringDecoder.decode(-55538056319596L);
    public static final String FOLDER_NAME = StringDecoder.decode(-67576849650284L);
    private final Context context;

    /**
     * Creating an instance creates the cache subfolder on the calling thread.
     */
    public VideoCache(Context context) {
        this.context = context;
        ensureCacheDir();
    }

    private void ensureCacheDir() {
        File file = new File(context.getCacheDir().getPath() + StringDecoder.decode(-55503696581228L) + StringDecoder.decode(-55495106646636L));
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Works like the Pictures lookup in ImageStore: it returns an app-specific folder under
     * external Movies named with the app name's initials, or null when shared storage is
     * unavailable.
     */
    public File getMoviesDir() {
        String defaultName = context.getString(R.string.app_name);
        String initials = AppUtils.getInitials(defaultName);
        return context.getExternalFilesDir(Environment.DIRECTORY_MOVIES + StringDecoder.decode(-55469336842860L) + initials);
    }

    /**
     * Copies the stream behind the Uri into the cache, truncating any existing file with the same
     * name. On an IO error any partly written file is deleted and null is returned.
     */
    public File copyUriToCache(String fileName, Uri uri) {
        ContentResolver content = context.getContentResolver();
        InputStream inStream = null;
        FileOutputStream toCache = null;
        File copyFile = null;

        try {
            // openInputStream throws FileNotFoundException, an IOException, when the Uri cannot be
            // opened. That case goes to the IO branch and returns null.
            inStream = content.openInputStream(uri);
            copyFile = new File(context.getCacheDir().getPath() + StringDecoder.decode(-55460746908268L) + StringDecoder.decode(-55486516712044L), fileName);
            toCache = new FileOutputStream(copyFile, false);
            byte[] buffer = new byte[1024];
            int readIntoBuffer;
            // read returns the number of bytes it filled, or -1 at end of stream, and only that
            // many are written. For example, a 2,500-byte source is copied as 1,024, 1,024 and 452
            // bytes.
            while ((readIntoBuffer = inStream.read(buffer)) != -1) {
                toCache.write(buffer, 0, readIntoBuffer);
            }
            toCache.flush();
        } catch (IOException ex) {
            Logger.error(StringDecoder.decode(-55155804230252L), StringDecoder.decode(-55048430047852L), ex);
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException ignore) {
                    Logger.error(StringDecoder.decode(-55031250178668L), StringDecoder.decode(-56040567493228L), ignore);
                }
            }
            if (toCache != null) {
                try {
                    toCache.close();
                } catch (IOException ignore) {
                    Logger.error(StringDecoder.decode(-55993322852972L), StringDecoder.decode(-55903128539756L), ignore);
                }
            }
            if (copyFile != null) {
                copyFile.delete();
            }
            return null;
        } catch (Throwable throwable) {
            // Errors other than IOException close both streams and are rethrown to the caller.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException ignore) {
                    Logger.error(StringDecoder.decode(-55860178866796L), StringDecoder.decode(-55752804684396L), ignore);
                }
            }
            if (toCache != null) {
                try {
                    toCache.close();
                } catch (IOException ignore) {
                    Logger.error(StringDecoder.decode(-55722739913324L), StringDecoder.decode(-55615365730924L), ignore);
                }
            }
            throw throwable;
        }
        // On success the two streams are closed in separate blocks, so a failing input close still
        // lets the output be closed. Close errors are only logged, and the copied file is still
        // returned.
        try {
            inStream.close();
        } catch (IOException ignore) {
            Logger.error(StringDecoder.decode(-55426387169900L), StringDecoder.decode(-55336192856684L), ignore);
        }
        try {
            toCache.close();
        } catch (IOException ignore) {
            Logger.error(StringDecoder.decode(-55288948216428L), StringDecoder.decode(-55198753903212L), ignore);
        }
        return copyFile;
    }
}
