/*
 * Downloads a file from a URL and writes its bytes into the external cache under the URL's last
 * path segment, then tells an ExportListener whether that worked. start first shows a dialog and
 * stops when free storage reads below 100. Otherwise NetworkClient delivers the bytes to
 * successCall or the failure to failureCall.
 */
package app.util;

import android.content.Context;
import android.net.Uri;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import dialogs.DialogUtils;
import app.storage.ExternalCache;
import strings.StringDecoder;

public class FileExportTask implements app.network.NetworkClient.NetworkCallback {

    private static final String TAG = StringDecoder.decode(-6536774439532L);

    private final Context context;
    private final String url;
    private final ExportListener listener;

    public FileExportTask(Context context, String url, ExportListener listener) {
        this.context = context;
        this.url = url;
        this.listener = listener;
    }

    public void start() {
        if (AppUtils.getFreeStorageMb() < 100) {
            DialogUtils.showDialog((BaseActivity) context, StringUtils.getString(StringDecoder.decode(-5810924966508L)), StringUtils.getString(StringDecoder.decode(-5776565228140L)));
            return;
        }
        download();
    }

    private void download() {
        app.network.NetworkClient.download(url, this);
    }

    @Override
    public void failureCall(HappyException e) {
        // The exception is ignored; every network failure gives the listener the same decoded
        // message.
        listener.onExportFailed(StringUtils.getString(StringDecoder.decode(-6596903981676L)));
    }

    @Override
    public void successCall(byte[] result) {
        boolean succeeded = true;
        String errorMessage = StringDecoder.decode(-5737910522476L);
        FileOutputStream outputStream = null;
        ExternalCache storage = new ExternalCache(context);
        Uri target = Uri.parse(url);
        try {
            // The cache Uri is turned into a path string for FileOutputStream; a URL path ending
            // in /files/report.pdf gives the file name report.pdf.
            outputStream = new FileOutputStream(storage.getCacheUri(fileNameOf(target.getLastPathSegment())).toString());
            outputStream.write(result);
        } catch (IOException e) {
            Logger.error(StringDecoder.decode(-5725025620588L), StringDecoder.decode(-5664896078444L), e);
            succeeded = false;
            errorMessage += StringUtils.getString(StringDecoder.decode(-5591881634412L)) + StringDecoder.decode(-6571134177900L);
        } finally {
            // Closing in finally releases the stream on both paths, and a failure to close is
            // ignored without changing the result.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                // Ignore
            }
        }

        if (succeeded) {
            listener.onExported();
        } else {
            listener.onExportFailed(errorMessage);
        }
    }

    /**
     * Gives null for a URL with no path. Otherwise File.getName keeps only the text after the last
     * separator, so a segment a/b.pdf becomes b.pdf.
     */
    private static String fileNameOf(String segment) {
        if (segment == null) {
            return null;
        }
        return new File(segment).getName();
    }

    public interface ExportListener {
        void onExported();

        void onExportFailed(String errorMessage);
    }
}
