package app.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Gives the app-private Documents folder, where DownloadStorage saves documents too.
 */
public class DocumentsFolderProvider {

    private final Context context;

    public DocumentsFolderProvider(Context context) {
        this.context = context;
    }

    public File getFolder() {
        // Null when shared storage is unavailable; callers must handle a missing folder.
        return context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
    }
}
