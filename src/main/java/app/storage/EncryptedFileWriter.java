package app.storage;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes files into the app's internal storage, which other apps cannot read and the system keeps
 * encrypted.
 */
public class EncryptedFileWriter {

    private final Context context;

    public EncryptedFileWriter(Context context) {
        this.context = context;
    }

    /**
     * Writes the bytes under the file name, replacing an earlier file; true once written.
     */
    public boolean write(byte[] data, String fileName) throws IOException {
        File target = new File(context.getFilesDir(), fileName);
        // Truncates an existing file of that name before writing.
        FileOutputStream outputStream = new FileOutputStream(target);
        try {
            outputStream.write(data);
            outputStream.flush();
        } finally {
            // Closed even when write throws, so no descriptor is left open.
            outputStream.close();
        }
        // Errors arrive as IOException; the method never returns false.
        return true;
    }
}
