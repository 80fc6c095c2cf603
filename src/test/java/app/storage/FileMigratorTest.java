/*
 * Checks that FileMigrator, when constructed, moves files out of the app's old public folder. The
 * publicFile helper writes a small file under external storage, then the folder named by the
 * app_name string, then a subfolder. After the migrator runs, each case checks where the file
 * ended up. A subfolder the migrator doesn't handle keeps its file, and a media file with no
 * extension lands in VideoCache's movies folder.
 */
package app.storage;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.apuntmedia.somapunt.R;

import strings.StringDecoder;

/**
 * The start moves the files of the app's old public folder into its private folders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileMigratorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private File publicFile(String folder, String name) throws IOException {
        // Builds the path from external storage, the app_name string resource and the subfolder,
        // matching the old public layout.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator
                + context.getString(R.string.app_name) + File.separator + folder, name);
        // The shadow external storage starts empty, so the folders must be created before writing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Three bytes are enough for a real, non-empty file to move.
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    @Test
    public void aFileInAFolderTheMigrationDoesNotHandleIsKept() throws IOException {
        File notes = publicFile("Notas", "lista.txt");

        // The constructor alone runs the migration.
        new FileMigrator(context);

        assertTrue(notes.exists());
    }

    @Test
    public void aMediaFileWithoutAnExtensionIsMovedToTheVideos() throws IOException {
        // The subfolder name comes from StringDecoder, the same way the app names its media
        // folder.
        publicFile(StringDecoder.decode(-53631090840172L), "foto");

        new FileMigrator(context);

        // A file named "foto" with no extension is still sent to the movies directory.
        assertTrue(new File(new VideoCache(context).getMoviesDir(), "foto").exists());
    }
}
