/*
 * Stores, finds and deletes files in three places: the app's external Documents folder, a
 * subfolder of its external cache, and the public Downloads collection. From Android Q on,
 * Downloads entries are reached through MediaStore rows and content URIs; below Q, plain File
 * paths are used. getDownloadUri is the shared lookup: copyToDownloads and saveToDownloads reuse a
 * row it finds and insert a new one only when it returns null. copyToDownloads moves a file from
 * Documents into Downloads by copying it and then deleting the source. The only state is the
 * Context, which every method uses to resolve directories or the content resolver.
 */
package app.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.valtevel.woworker.beans.ServerExperiments;
import com.valtevel.woworker.utils.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.util.AppHelper;
import app.util.Logger;
import strings.StringDecoder;
import androidx.documentfile.provider.DocumentFile;

public class DownloadStorage {

    public static final String downloadsSubdir = StringDecoder.decode(-65321991819884L);
    public static final String cacheSubdir = StringDecoder.decode(-65257567310444L);

    private static final String documentsSubdir = StringDecoder.decode(-65231797506668L);
    private static final String exportSubdir = StringDecoder.decode(-65120128356972L);

    /**
     * getDownloadUri tests this for null, and copyToDownloads and saveToDownloads test it on the Q
     * path. The other methods use it directly.
     */
    private final Context context;

    public DownloadStorage(Context context) {
        this.context = context;

        // Runs before any method can be called, so the directory built from the external files
        // root exists before the first write.
        ensureStorageDirs();
    }

    private void ensureStorageDirs() {
        // Appending the File to a String uses its path, so the result is the external files root
        // followed by two decoded segments.
        String path = context.getExternalFilesDir(null) + StringDecoder.decode(-62671996998252L) +
                StringDecoder.decode(-62663407063660L);
        File documentsDir = new File(path);
        // Any failure from mkdirs is ignored here and only shows up later, when a write under this
        // path cannot open its stream.
        if (!documentsDir.exists()) {
            documentsDir.mkdirs();
        }
    }

    public boolean deleteDocument(String filename) {
        // Resolves the name against the Documents folder of app-specific storage. The method
        // returns false when the file is missing or cannot be removed.
        File filesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File targetFile = new File(filesDir, filename);
        return targetFile.delete();
    }

    /**
     * Deletes depth-first, so every child is gone before its parent is removed. listFiles returns
     * null for a plain file, which ends the recursion at that point.
     */
    public boolean deleteRecursively(File targetFile) {
        File[] content = targetFile.listFiles();
        if (content != null) {
            for (File file : content) {
                deleteRecursively(file);
            }
        }

        // Only this result is returned, and child results are ignored. If any child survived, the
        // directory is not empty, so this delete returns false.
        return targetFile.delete();
    }

    public boolean deleteDownload(String filename) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Derives a second name from the filename by replacing one decoded substring with
            // another. It is bound as the second selection argument after the filename.
            String subtype = filename.replace(StringDecoder.decode(-63591119999596L), StringDecoder.decode(-63548170326636L));
            String[] projection = { StringDecoder.decode(-63556760261228L), StringDecoder.decode(-63496630719084L) };
            final String selection = StringDecoder.decode(-63445091111532L);
            final String[] selectionParams = new String[] {
                    filename,
                    subtype
            };
            final String sortOrder = StringDecoder.decode(-63260407517804L);
            boolean deleted = false;

            // A null cursor skips the loop, so the method returns false.
            Cursor c = context.getContentResolver().query(
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    selectionParams,
                    sortOrder
            );

            if (c != null) {
                // Each matching row's column-1 value becomes the argument of a separate delete
                // selection. deleted turns true if any delete removes a row: with two rows
                // removing 1 and 0 rows, the result is true.
                while (c.moveToNext()) {
                    String path = c.getString(1);
                    String[] selectionArgs = new String[] { path };
                    final String targetPath = StringDecoder.decode(-62092176413292L);
                    int effectiveDeletions = context.getContentResolver().delete(
                            MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                            targetPath,
                            selectionArgs
                    );

                    if (effectiveDeletions > 0) {
                        deleted = true;
                    }
                }

                c.close();
            }
            return deleted;
        } else {
            // Below Q the public Downloads file is deleted by path. A missing file gives false.
            String targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
            File targetFile = new File(targetPath, filename);
            return targetFile.delete();
        }
    }

    /**
     * On Q and later a row counts only if the document resolved from its content URI reports true
     * from exists(). Rows without a backing file are ignored.
     */
    public boolean downloadExists(String filename) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String subtype = filename.replace(StringDecoder.decode(-62813730919020L), StringDecoder.decode(-62839500722796L));
            String[] projection = { StringDecoder.decode(-62779371180652L), StringDecoder.decode(-62719241638508L) };
            final String selection = StringDecoder.decode(-62736421507692L);
            final String[] selectionParams = new String[] {
                    filename,
                    subtype
            };
            final String sortOrder = StringDecoder.decode(-63668429410924L);
            boolean exists = false;

            Cursor c = context.getContentResolver().query(
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    selectionParams,
                    sortOrder
            );

            if (c != null) {
                // The loop stops at the first row whose document exists, and later rows are not
                // checked.
                while (c.moveToNext() && !exists) {
                    // The content URI is the Downloads collection URI, then a decoded separator,
                    // then the row's column-1 value.
                    String exportUrl = MediaStore.Downloads.EXTERNAL_CONTENT_URI + StringDecoder.decode(-63599709934188L) + c.getString(1);
                    Uri exportUri = Uri.parse(exportUrl);
                    if (exportUri != null) {
                        DocumentFile file = DocumentFile.fromSingleUri(context, exportUri);
                        if (file != null) {
                            exists = file.exists();
                        }
                    }
                }

                c.close();
            }
            return exists;
        } else {
            // Below Q, existence is checked on the file path directly.
            String targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
            File targetFile = new File(targetPath, filename);
            return targetFile.exists();
        }
    }

    /**
     * Returns null when external storage is unavailable or the file is missing.
     */
    public Uri getDocumentUri(String filename) {
        File filesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (filesDir != null) {
            File targetFile = new File(filesDir, filename);
            if (targetFile.exists()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    return FileProvider.getUriForFile(context, StringDecoder.decode(-62586097652332L), targetFile);
                } else {
                    return Uri.fromFile(targetFile);
                }
            }
        }
        return null;
    }

    public Uri getDownloadUri(String filename) {
        // Unlike downloadExists, this does not check that a backing file exists; any matching row
        // is enough. The result is null when the context or cursor is null or no row matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String subtype = filename.replace(StringDecoder.decode(-62070701576812L), StringDecoder.decode(-62062111642220L));
            String[] projection = { StringDecoder.decode(-62036341838444L), StringDecoder.decode(-62010572034668L) };
            final String selection = StringDecoder.decode(-61959032427116L);
            final String[] selectionParams = new String[] {
                    filename,
                    subtype
            };
            final String sortOrder = StringDecoder.decode(-61808708571756L);

            if (this.context == null) {
                return null;
            }

            Cursor c = this.context.getContentResolver().query(
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    selectionParams,
                    sortOrder
            );

            Uri exportUri = null;
            if (c != null) {
                // Uri.parse never returns null for a string, so exportUri is set on the first row
                // and the loop ends. Only the first row in sort order is used.
                while (c.moveToNext() & exportUri == null) {
                    String exportUrl = MediaStore.Downloads.EXTERNAL_CONTENT_URI + StringDecoder.decode(-61739989095020L) + c.getString(1);
                    exportUri = Uri.parse(exportUrl);
                }

                c.close();
            }
            return exportUri;
        } else {
            // Below Q, a URI is built without checking that the file exists. getUriForFile throws
            // IllegalArgumentException if the provider does not cover this path, and the caller
            // receives that exception.
            String targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
            if (this.context != null) {
                return FileProvider.getUriForFile(
                        this.context,
                        this.context.getApplicationContext().getPackageName() + StringDecoder.decode(-61731399160428L),
                        new File(targetPath, filename)
                );
            } else {
                return null;
            }
        }
    }

    /**
     * Points into the same cache subfolder that saveToCache writes and getCacheDir returns.
     * Existence is not checked.
     */
    public Uri getCacheUri(String filename) {
        File cacheDir = new File(context.getExternalCacheDir().getAbsolutePath() + StringDecoder.decode(-61654089749100L)
                + StringDecoder.decode(-61645499814508L));

        return FileProvider.getUriForFile(
                context,
                context.getApplicationContext().getPackageName() + StringDecoder.decode(-61581075305068L),
                new File(cacheDir, filename)
        );
    }

    //  Copia el archivo a la carpeta de descargas del sistema
    public void copyToDownloads(String filename) {
        FileInputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            // A missing source makes FileInputStream throw. The catch below logs it, and nothing
            // is written or deleted.
            File sourceFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), filename);
            inputStream = new FileInputStream(sourceFile);

            // The part after the last dot is what the MIME choice below compares.
            String extension = AppUtils.getExtension(filename);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (context != null) {
                    ContentResolver r = context.getContentResolver();
                    // When getDownloadUri already finds a row, it is reused, and the "wt" mode
                    // below truncates its old content before the copy.
                    Uri targetUri = getDownloadUri(filename);

                    if (targetUri == null) {
                        // The filename and the source length fill the first two values. A third
                        // value is set only in the three extension cases below and is otherwise
                        // left unset.
                        ContentValues values = new ContentValues();
                        values.put(StringDecoder.decode(-62435773796972L), filename);
                        values.put(StringDecoder.decode(-62375644254828L), sourceFile.length());

                        // Calling equals on the constant keeps the comparison from throwing when
                        // extension is null.
                        if (StringDecoder.decode(-62384234189420L).equals(extension)) {
                            values.put(StringDecoder.decode(-62332694581868L), StringDecoder.decode(-62324104647276L));
                        }
                        else if (AppUtils.isImageExtension(extension)) {
                            values.put(StringDecoder.decode(-62289744908908L), StringDecoder.decode(-62246795235948L));
                        }
                        else if (StringDecoder.decode(-62212435497580L).equals(extension)) {
                            values.put(StringDecoder.decode(-62160895890028L), StringDecoder.decode(-62152305955436L));
                        }

                        // insert returns null on failure, and then no output stream is opened.
                        targetUri = r.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                    }

                    if (targetUri != null) {
                        outputStream = r.openOutputStream(targetUri, "wt");
                    }
                }
            } else {
                String targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
                File targetFile = new File(targetPath, filename);
                // FileOutputStream creates the target or truncates an existing one.
                outputStream = new FileOutputStream(targetFile);
            }

            // When no output stream could be opened, nothing is copied and the source is kept.
            if (outputStream != null) {
                // Copies in 1024-byte chunks until read returns -1. For example, a 2500-byte file
                // is written as 1024, 1024 and then 452 bytes.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0 , length);
                }

                // The delete is reached only when the copy finished without an exception.
                File sourceFileToDelete = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + StringDecoder.decode(-65382121362028L) + filename);
                sourceFileToDelete.delete();
            }
        } catch (Exception ex) {
            // The exception is swallowed after logging, and the void return gives the caller no
            // signal of failure.
            Log.e(StringDecoder.decode(-65373531427436L), ex.getMessage());
        } finally {
            // The streams close in finally whether or not the copy succeeded, and the output is
            // flushed before it closes. Close failures are only printed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //  Guarda la información dada en un archivo de la carpeta de descargas del sistema
    public boolean saveToDownloads(byte[] data, String filename) {
        String extension = AppUtils.getFileBaseName(filename);
        OutputStream outputStream = null;
        Uri targetUri = null;
        // result stays false unless the data is written and flushed, and a failed close or scan in
        // finally can reset it to false.
        boolean result = false;

        // The log texts for a failed close depend on how the write ended
        long closeTagId = -63049954120300L;
        long closeMessageId = -62938284970604L;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (context != null) {
                    ContentResolver r = context.getContentResolver();
                    targetUri = getDownloadUri(filename);

                    if (targetUri == null) {
                        ContentValues values = new ContentValues();
                        values.put(StringDecoder.decode(-69062908334700L), filename);
                        // A null data array throws here on the insert path and is caught below, so
                        // the method returns false.
                        values.put(StringDecoder.decode(-68968419054188L), data.length);

                        // MimeTypeMap returns null for an unknown key, and then the third value is
                        // left unset.
                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                        if (mimeType != null) {
                            values.put(StringDecoder.decode(-68942649250412L), mimeType);
                        }

                        targetUri = r.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                    }

                    if (targetUri != null) {
                        // The "wt" mode truncates a reused row, so an older, longer file leaves no
                        // trailing bytes.
                        outputStream = r.openOutputStream(targetUri, "wt");
                    }
                }
            } else {
                String targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
                File targetFile = new File(targetPath, filename);
                // Below Q, targetUri is never set, so the media scan in finally runs only on the Q
                // path.
                outputStream = new FileOutputStream(targetFile);
            }

            // With null data or no stream, nothing is written and result stays false.
            if (data != null && outputStream != null) {
                outputStream.write(data);
                outputStream.flush();

                result = true;
            }

            // Reached only when the try body completes, so a later close failure is logged with
            // the success-case texts.
            closeTagId = -68899699577452L;
            closeMessageId = -68822390166124L;
        } catch (Exception e) {
            // Any failure in opening or writing lands here. Nothing is logged at this point; the
            // catch only picks the texts used if the close also fails.
            closeTagId = -63200277975660L;
            closeMessageId = -63088608825964L;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();

                    if (targetUri != null) {
                        // The scan runs after close, so it sees the complete content.
                        AppHelper.scanMediaFile(targetUri, this.context);
                    }
                } catch (Exception e) {
                    // A failed close or scan turns a successful write into a false result.
                    Logger.logError(StringDecoder.decode(closeTagId), StringDecoder.decode(closeMessageId), e);
                    result = false;
                }
            }
        }

        return result;
    }

    //  Guarda la informacion dada en un archivo dentro del cache del almacenamiento de la aplicacion
    public boolean saveToCache(byte[] data, String filename) {
        boolean result = false;
        // The same path as getCacheDir and getCacheUri: the external cache root plus two decoded
        // segments. It is created if it is missing.
        File cacheDir = new File(context.getExternalCacheDir().getAbsolutePath() + StringDecoder.decode(-68577577030252L)
                + StringDecoder.decode(-68568987095660L));

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        // The log texts for a failed close depend on how the write ended
        long closeTagId = -69208937222764L;
        long closeMessageId = -69131627811436L;

        FileOutputStream outputStream = null;
        try {
            File targetFile = new File(cacheDir, filename);
            // Opening the stream creates or truncates the file. If the directory could not be
            // made, this throws IOException and the method returns false.
            outputStream = new FileOutputStream(targetFile);
            // With null data, the stream has already been opened, so an empty file is left behind
            // and the result is false.
            if (data != null) {
                outputStream.write(data);
                outputStream.flush();

                result = true;
            }

            closeTagId = -68504562586220L;
            closeMessageId = -68358533698156L;
        } catch (IOException e) {
            closeTagId = -68289814221420L;
            closeMessageId = -68178145071724L;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Logger.logError(StringDecoder.decode(closeTagId), StringDecoder.decode(closeMessageId), e);
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * Unlike the other save methods, this one passes IOException to the caller instead of
     * returning false.
     */
    public void saveToDocuments(byte[] data, String filename) throws IOException {
        File filesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File targetFile = new File(filesDir, filename);

        FileOutputStream outputStream = new FileOutputStream(targetFile);
        outputStream.write(data);
        outputStream.flush();
        outputStream.close();

        // Runs only after the write, flush and close have finished without throwing.
        ServerExperiments.resetInstance(context);

        try {
            outputStream.close();
        } catch (IOException e1) {
        }
    }

    /**
     * Returns the directory that saveToCache writes into, but does not create it.
     */
    public File getCacheDir() {
        return new File(context.getExternalCacheDir().getAbsolutePath() + StringDecoder.decode(-68633411605100L)
                + StringDecoder.decode(-68624821670508L));
    }

}
