/*
 * Manages image files in three places: a subfolder of the app cache, an app-specific external
 * Pictures folder, and the shared MediaStore image collection. Creating an instance creates the
 * cache subfolder and, at most once every seven days, deletes old matching cache files, recording
 * the time of the run in SecurePrefs. saveBitmap compresses bitmaps into the cache. saveBytes
 * writes raw bytes to shared storage: on Android 10 (Q) and later it uses findImageUri to reuse an
 * existing entry, and on older versions it writes a file in the public Pictures folder. Each
 * helper builds its path from the cache or Pictures directory on every call, and the only state an
 * instance holds is the Context.
 */
package app.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.utils.AppUtils;

import androidx.documentfile.provider.DocumentFile;
import app.data.SecurePrefs;
import strings.StringDecoder;
import app.util.AppHelper;
import app.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageStore {


    public static final String TAG = StringDecoder.decode(-69904721924716L);
    private static final String FOLDER_NAME = StringDecoder.decode(-69857477284460L);
    /**
     * Compared against lowercased file names, so it only matches if the value itself is lowercase.
     */
    public static String fileNameFilter = StringDecoder.decode(-68667771343468L);
    public static String DEFAULT_SUFFIX = StringDecoder.decode(-68680656245356L);
    /**
     * Used for every path, resolver and preference lookup, and held for the object's lifetime.
     */
    private final Context context;

    /**
     * Constructing an instance has side effects on the calling thread: it creates the cache
     * subfolder and may delete files.
     */
    public ImageStore(Context context) {
        this.context = context;
        ensureCacheDir();
        cleanOldCache(context);
    }

    /**
     * Compares the stored time of the last cleanup with now. The limit 7 * 24 * 60 * 60 * 1000 =
     * 604,800,000 ms still fits in an int, so this int arithmetic does not overflow.
     */
    private boolean isCleanupDue(Context context) {
        long lastCleaned = SecurePrefs.getLong(context, StringDecoder.decode(-70355693490796L));
        // 7 daus en milisegons
        return System.currentTimeMillis() - lastCleaned > 7 * 24 * 60 * 60 * 1000;
    }


    /**
     * Borra los archivos de caché que contienen el filtro y tienen más de 30 días
     */
    private void cleanOldCache(Context context) {
        // The timestamp is only rewritten at the end of a full run, so returning early here limits
        // the directory scan to one run per seven days.
        if (!isCleanupDue(context)) {
            return;
        }
        File file = new File(this.context.getCacheDir().getPath() + StringDecoder.decode(-69342081208940L) + StringDecoder.decode(-69367851012716L));
        String[] filesNames = file.list();
        long currentTime = System.currentTimeMillis();
        for (String filesName : filesNames) {
            File archivo = new File(file.getPath(), filesName);
            String name = archivo.getName();
            long ultimaModificacion = archivo.lastModified();

            // A file is deleted only when its lowercased name contains fileNameFilter and it is
            // older than 30 days. For example, a matching file modified 31 days ago is deleted and
            // one modified 29 days ago is kept. The limit is 2,592,000,000 ms, above the int
            // maximum of 2,147,483,647, which is why the first factor is the long 30L.
            if (!name.toLowerCase().contains(fileNameFilter) ||
                    !((currentTime - ultimaModificacion) > (30L * 24 * 60 * 60 * 1000)))
                continue;
            // The result of delete is not checked, so a file that cannot be removed is simply
            // tried again on the next due run.
            archivo.delete();
        }
        // currentTime was taken before the loop, so the next seven-day wait counts from the start
        // of this scan.
        SecurePrefs.putLong(context, StringDecoder.decode(-69337786241644L), currentTime);
    }

    private void ensureCacheDir() {
        File file = new File(context.getCacheDir().getPath() + StringDecoder.decode(-67551079846508L) + StringDecoder.decode(-67542489911916L));
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Registers an image row in the shared MediaStore collection without writing any pixels. The
     * row describes a file named title plus a separator plus type under the public Pictures
     * directory. The method returns whatever the resolver's insert gives back, which is null when
     * the insert fails.
     */
    public Uri insertImage(String title, String type) {
        long dateNow = System.currentTimeMillis();
        String imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        String relativePath = StringDecoder.decode(-70291268981356L) + title + StringDecoder.decode(-70239729373804L) + type;
        String finalPath = imagesDir + StringDecoder.decode(-70265499177580L) + relativePath;
        File file = new File(finalPath);

        ContentValues contentValues = new ContentValues();
        contentValues.put(StringDecoder.decode(-70256909242988L), title);
        contentValues.put(StringDecoder.decode(-70231139439212L), relativePath);
        contentValues.put(StringDecoder.decode(-70136650158700L), StringDecoder.decode(-70128060224108L) + type);
        contentValues.put(StringDecoder.decode(-70089405518444L), finalPath);
        // The timestamps are stored in seconds, so the millisecond clock is divided by 1000; for
        // example, 12,345 ms becomes 12 s.
        long dateSeconds = dateNow / 1000;
        contentValues.put(StringDecoder.decode(-70029275976300L), dateSeconds);
        contentValues.put(StringDecoder.decode(-70024981009004L), dateSeconds);
        // The size is only added when a file already exists at finalPath; otherwise the row is
        // inserted without it.
        if (file.exists()) {
            contentValues.put(StringDecoder.decode(-69930491728492L), file.length());
        }
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    /**
     * Returns an app-specific folder under external Pictures, named with the initials of the app
     * name. getExternalFilesDir can return null when shared storage is unavailable.
     */
    public File getPicturesDir() {
        String defaultName = context.getString(R.string.app_name);
        String initials = AppUtils.getInitials(defaultName);
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + StringDecoder.decode(-69350671143532L) + initials);
    }


    /**
     * type gets a leading marker when it lacks one, so the extension can be passed with or without
     * it. The returned file Uri is built without checking that the file exists.
     */
    public Uri getCacheUri(String filename, String type) {
        if (!type.contains(StringDecoder.decode(-69608369181292L))) type = StringDecoder.decode(-69599779246700L) + type;
        String imagesDir = context.getCacheDir().getPath() + StringDecoder.decode(-69556829573740L) + StringDecoder.decode(-69548239639148L);
        return Uri.fromFile(new File(imagesDir, filename + type));
    }


    /**
     * Unlike getCacheUri, this suffix is fixed and always appended, whatever filename already
     * contains.
     */
    public File getCacheFile(String filename) {
        String imagesDir = context.getCacheDir().getPath() + StringDecoder.decode(-69419390620268L) + StringDecoder.decode(-69410800685676L);
        return new File(imagesDir, filename + StringDecoder.decode(-69380735914604L));
    }

    /**
     * Looks up an image by its full file name, title plus a separator plus type. When appsName is
     * non-empty it is used as a second selection argument. On Q and later the method queries
     * MediaStore; before Q it checks the public Pictures folder and returns a FileProvider Uri. It
     * returns null when nothing matches or the match no longer exists.
     */
    public Uri findImageUri(String title, String type, String appsName) {
        Uri resultUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String[] selectionArgs = {title+ StringDecoder.decode(-66520287695468L)+type};
            String[] projection = new String[]{
                    StringDecoder.decode(-66511697760876L),
                    StringDecoder.decode(-66451568218732L),
            };
            String selection = StringDecoder.decode(-66400028611180L);

            // The extra clause and the second argument are added together, so the placeholders in
            // selection and the entries of selectionArgs stay equal in number.
            if (!android.text.TextUtils.isEmpty(appsName)) {
                selection = selection + StringDecoder.decode(-66318424232556L) + StringDecoder.decode(-66292654428780L) + StringDecoder.decode(-66241114821228L);
                selectionArgs = new String[]{title+StringDecoder.decode(-66189575213676L)+type, appsName};
            }
            String order = StringDecoder.decode(-66180985279084L);

            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection,
                    selectionArgs, order);
            if (cursor != null) {
                //se queda la uri de la última fila, si su documento todavía existe
                while (cursor.moveToNext()) {
                    // Index 1 is the second entry of projection; its value is appended to the
                    // collection Uri to form the row's content Uri.
                    String colName = cursor.getString(1);

                    resultUri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + StringDecoder.decode(-66112265802348L) + colName);

                    if (resultUri != null) {
                        DocumentFile df = DocumentFile.fromSingleUri(context, resultUri);
                        // resultUri is overwritten on every row and cleared when its document is
                        // gone. So the sort order decides which row wins, and a missing last row
                        // yields null even if an earlier row still exists.
                        if ((df == null) || !df.exists()) resultUri = null;
                    }
                }
                cursor.close();
            }
        } else {
            String appPictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
            File image = new File(appPictures, title + StringDecoder.decode(-66138035606124L) + type);
            if (image.exists()) {
                // The authority is the package name plus a fixed suffix. It has to match a
                // FileProvider declared for the app, or getUriForFile throws
                // IllegalArgumentException.
                resultUri = FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + StringDecoder.decode(-66129445671532L),
                        new File(appPictures, title + StringDecoder.decode(-66052136260204L) + type));
            }
        }
        return resultUri;
    }

    /**
     * Returns true only when the cache file existed and was removed; a missing file or a failed
     * delete gives false. The suffix is appended only when filename lacks the marker, so names can
     * be passed with or without it.
     */
    public boolean deleteCacheFile(String filename) {
        String file = filename;
        if (!file.contains(StringDecoder.decode(-69518174868076L))) file += StringDecoder.decode(-69488110097004L);
        String cacheDir = context.getCacheDir().getPath() + StringDecoder.decode(-69509584933484L) + StringDecoder.decode(-69500994998892L);
        File mi_cache = new File(cacheDir, file);
        if (mi_cache.exists()) {
            return mi_cache.delete();
        }
        return false;
    }

    /**
     * Writes bytes as an image named filename plus a separator plus type in shared storage, and
     * returns whether the write and close finished. On Q and later an existing MediaStore entry is
     * reused, or a new one is inserted; older versions write directly into the public Pictures
     * folder. After a successful close the media scanner is given the Uri.
     */
    public boolean saveBytes(byte[] bytes, String filename, String type) {
        OutputStream fos = null;
        Uri resultUri = null;
        boolean saved = true;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver cr = context.getContentResolver();
                resultUri = findImageUri(filename, type, StringDecoder.decode(-67460885533292L));
                if (resultUri == null) {
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decode(-67430820762220L), filename + StringDecoder.decode(-67405050958444L) + type);
                    values.put(StringDecoder.decode(-67362101285484L), StringDecoder.decode(-67319151612524L));
                    resultUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (resultUri != null) {
                    // Mode "wt" opens for writing and truncates. Reusing an existing entry
                    // therefore replaces its old content instead of leaving trailing bytes from a
                    // longer earlier file.
                    fos = cr.openOutputStream(resultUri, "wt");
                }
            } else {
                //en una carpeta en public
                String appPictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
                File image = new File(appPictures, filename + StringDecoder.decode(-67284791874156L) + type);
                // Before Q the Uri is the absolute path parsed as a Uri, with no scheme, and it is
                // only passed to the media scan.
                resultUri = Uri.parse(image.getAbsolutePath());
                fos = new FileOutputStream(image);
            }
            if (fos != null) {
                fos.write(bytes);
                fos.flush();
            } else{
                // fos stays null when no Uri or stream could be obtained, and that case is
                // reported as false.
                saved = false;
            }
        } catch (IOException exception) {
            // An IO error still closes the stream and scans what was written, then reports false.
            // Any other Throwable gets the same close and scan and is then rethrown.
            if (fos != null) {
                try {
                    fos.close();
                    if (resultUri != null)
                        AppHelper.scanMediaFile(resultUri, context);
                } catch (IOException ignore) {
                    Logger.error(StringDecoder.decode(-67130173051500L), StringDecoder.decode(-68122310496876L), ignore);
                }
            }
            return false;
        } catch (Throwable throwable) {
            if (fos != null) {
                try {
                    fos.close();
                    if (resultUri != null)
                        AppHelper.scanMediaFile(resultUri, context);
                } catch (IOException ignore) {
                    Logger.error(StringDecoder.decode(-68014936314476L), StringDecoder.decode(-67907562132076L), ignore);
                }
            }
            throw throwable;
        }
        // With no stream there is nothing to close or scan, so saved, which is false here, is
        // returned directly.
        if (fos == null) {
            return saved;
        }
        try {
            fos.close();
            if (resultUri != null)
                AppHelper.scanMediaFile(resultUri, context);
        } catch (IOException ignore) {
            Logger.error(StringDecoder.decode(-67310561677932L), StringDecoder.decode(-67203187495532L), ignore);
            // A failed close skips the media scan and makes the whole save report false, even
            // though the write itself finished.
            return false;
        }
        return saved;
    }

    /**
     * Compresses bitmap into the cache subfolder as filename plus type and returns its file Uri.
     * type gets a leading marker when missing, and two specific values are rewritten to one common
     * type before the name is built. A type equal to the PNG constant is written as PNG and every
     * other type as JPEG, both at quality 90, which PNG ignores as a lossless format.
     */
    public Uri saveBitmap(Bitmap bitmap, String filename, String type) {
        FileOutputStream out = null;
        Uri imageUri = null;
        try {
            if (!type.contains(StringDecoder.decode(-66043546325612L))) type = StringDecoder.decode(-66069316129388L) + type;

            if (StringDecoder.decode(-66060726194796L).equals(type.toLowerCase())
                    || StringDecoder.decode(-66034956391020L).equals(type.toLowerCase())) type = StringDecoder.decode(-65974826848876L);

            String imagesDir = context.getCacheDir().getPath() + StringDecoder.decode(-65996301685356L) + StringDecoder.decode(-67052863640172L);
            File image = new File(imagesDir, filename + type);
            out = new FileOutputStream(image);
            // The Uri is assigned right after the stream opens. An IO error from opening the
            // stream returns null, while one from flush returns the Uri of a possibly incomplete
            // file.
            imageUri = Uri.fromFile(image);
            if (type.toLowerCase().equals(StringDecoder.decode(-67005618999916L))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            out.flush();
        } catch (IOException ex) {
            Logger.error(StringDecoder.decode(-66812345471596L), StringDecoder.decode(-66704971289196L), ex);
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                    Logger.error(StringDecoder.decode(-66636251812460L), StringDecoder.decode(-66580417237612L), ignore);
                }
            }
            return imageUri;
        } catch (Throwable throwable) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                    Logger.error(StringDecoder.decode(-69754398069356L), StringDecoder.decode(-69664203756140L), ignore);
                }
            }
            throw throwable;
        }
        try {
            // A failed final close is only logged, and the Uri is still returned.
            out.close();
        } catch (IOException ignore) {
            Logger.error(StringDecoder.decode(-67027093836396L), StringDecoder.decode(-66919719653996L), ignore);
        }
        return imageUri;
    }
}
