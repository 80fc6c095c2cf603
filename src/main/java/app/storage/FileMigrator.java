/*
 * Moves the contents of a per-app folder on external storage into app-managed locations, doing all
 * the work once from the constructor. The constructor builds the base path from the normalized app
 * name, renames one legacy file, walks the tree with migrateFiles, and then deletes fixed temp
 * subfolders and the base folder if it is empty. migrateFiles picks a handling for each file from
 * the name of its parent folder: an encrypted re-save, a copy to a documents, pictures or movies
 * folder, a save through ImageStore, or plain deletion. A source file is deleted only after its
 * handling reports success; otherwise one of the boolean fields is cleared.
 */
package app.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.utils.AppUtils;

import app.util.AppHelper;
import app.util.Logger;
import strings.StringDecoder;
import androidx.documentfile.provider.DocumentFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * Migrates files from public folder to the private folder
 */
public class FileMigrator {

    private final Context mContext;
    /**
     * Resource app name after normalizeName; migrateFiles compares parent folder names against it,
     * so it must equal the folder-name part of dir.
     */
    private String appName;
    /**
     * Base path built as the shared storage root, a separator and the normalized app name;
     * clearTempFolders and renameLegacyFiles resolve their paths against it.
     */
    private String dir;

    public static final String docsFolderName = StringDecoder.decode(-57122899251820L);
    public static final String imagesFolderName = StringDecoder.decode(-57131489186412L);
    public static final String audioFolderName = StringDecoder.decode(-57092834480748L);
    public static final String videoFolderName = StringDecoder.decode(-57015525069420L);
    public static final String contactsFolderName = StringDecoder.decode(-56985460298348L);
    public static final String chatsFolderName = StringDecoder.decode(-56908150887020L);

    private static final String cacheFolderName = StringDecoder.decode(-56882381083244L);
    /**
     * Compared with getExtension of a file path in the media branch of migrateFiles; a match sends
     * the file to the pictures folder, anything else to the movies folder.
     */
    public static String folderMarker = StringDecoder.decode(-56770711933548L);

    /**
     * Each flag starts true and is only set false, by its branch in migrateFiles, when a file
     * there could not be saved or copied.
     */
    private boolean docsCopied = true;
    private boolean appFilesProcessed = true;
    private boolean mediaCopied = true;
    private boolean mediaSaved = true;
    private boolean extraFlag = true;

    public FileMigrator(Context context) {
        mContext = context;
        appName = mContext.getResources().getString(R.string.app_name);
        appName = normalizeName(appName);
        // With app name "My App", and if normalizeName mapped the space to an underscore, this
        // yields root/My_App.
        dir = Environment.getExternalStorageDirectory() + File.separator + appName;
        File path = new File(dir);
        renameLegacyFiles();
        // Order matters here: legacy files are renamed first so migrateFiles sees the new name,
        // and clearTempFolders runs last because it deletes the base directory only once nothing
        // is left in it.
        migrateFiles(path);
        clearTempFolders();
    }

    /**
     * String.replace substitutes every literal occurrence, not just the first.
     */
    private String normalizeName(String name) {
        // Normalizes the app name for use as a folder name.
        return (name.replace(StringDecoder.decode(-52857996726892L), StringDecoder.decode(-52849406792300L)));
    }

    /**
     * Copies one file's bytes, creating missing parent folders and the target first; returns false
     * on any IOException and true after the channel transfer.
     */
    private boolean copyFile(File from, File to) {
        if(!to.getParentFile().exists())
            to.getParentFile().mkdirs();
        //Copy through file channels
        InputStream in = null;
        OutputStream out = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            if(!to.exists())
                to.createNewFile();
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            // The casts hold because both streams were created as file streams just above.
            inChannel = ((FileInputStream) in).getChannel();
            outChannel = ((FileOutputStream) out).getChannel();
            // Transfers starting at target position 0 for the full source size; the
            // FileOutputStream opened above truncates an existing target first.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
            return true;
        } catch (IOException io) {
            return false;
        } finally {
            // Each close has its own try so that one failing close neither skips the others nor
            // changes the returned result.
            if (inChannel != null) {
                try {
                    inChannel.close();
                } catch (IOException ignored) {
                }
            }
            if (outChannel != null) {
                try {
                    outChannel.close();
                } catch (IOException ignored) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Places the source under targetLocation with its own name, e.g. source /a/b/x.pdf and target
     * /D give /D/x.pdf; a directory is mirrored as /D/b with its children copied recursively.
     */
    private boolean copyDirectory(String sourceLocation, String targetLocation)  {
        boolean result = false;
        try {
            File sourceFile = new File(sourceLocation);
            File targetFile = new File(targetLocation, sourceFile.getName());

            //if directory then recursively copy its contents
            if (sourceFile.isDirectory()) {
                String[] childrenList = sourceFile.list();
                int length = childrenList.length;
                for (int i = 0; i < length; i++) {
                    File f = new File(sourceFile, childrenList[i]);
                    String fPath = f.getPath();

                    copyDirectory(fPath, targetFile.getPath());
                }
                // A directory reports success even if some children failed, because their results
                // are discarded.
                result = true;
            } else {//if file, then copy it
                result = copyFile(sourceFile, targetFile);
            }
        }catch (Exception e){
            Logger.error(StringDecoder.decode(-56401344746092L),StringDecoder.decode(-56289675596396L),e);
        }
        return result;
    }

    /**
     * Deletes children before the parent because File.delete fails on a non-empty directory.
     */
    private boolean deleteRecursively(File fileOrDirectory) {
        File[] children = fileOrDirectory.listFiles();
        if (children != null)
            for (File child : children)
                deleteRecursively(child);
        // Only the top-level delete result is returned; failures on children surface only as this
        // delete failing.
        return fileOrDirectory.delete();
    }

    /**
     * Each of the five fixed subfolders under dir is deleted depth-first; a missing folder simply
     * makes the delete return false, which is ignored.
     */
    private void clearTempFolders() {
        //Clear old temp folders
        deleteRecursively(new File(dir + File.separator + StringDecoder.decode(-56603208209004L)));
        deleteRecursively(new File(dir + File.separator + StringDecoder.decode(-56611798143596L)));
        deleteRecursively(new File(dir + File.separator + StringDecoder.decode(-56590323307116L)));
        deleteRecursively(new File(dir + File.separator + StringDecoder.decode(-56547373634156L)));
        deleteRecursively(new File(dir + File.separator + StringDecoder.decode(-56435704484460L)));
        //Delete the base dir only if nothing is left in it
        new File(dir).delete();
    }

    /**
     * Reads the whole content of a URI into memory through the content resolver; migrateFiles
     * limits one caller to files under 50 MB before calling it.
     */
    private byte[] readUriBytes(Uri uri){
        InputStream iStream = null;
        ByteArrayOutputStream byteBuffer = null;
        try {
            iStream = mContext.getContentResolver().openInputStream(uri);
            byteBuffer = new ByteArrayOutputStream();

            // 1024 bytes per read; a 3000-byte file takes three reads of 1024, 1024 and 952 bytes.
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            int len;
            while ((len = iStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
        }catch (IOException e){
            Logger.error(StringDecoder.decode(-56238135988844L),StringDecoder.decode(-56092107100780L),e);
            return null;
        } finally {
            if (iStream != null) {
                try {
                    iStream.close();
                }catch (IOException ignore){}
            }
        }
        // On a read failure null is returned, so the caller never gets a truncated array.
        return byteBuffer != null ? byteBuffer.toByteArray() : null;
    }

    /**
     * Returns the full display name of the document after AppUtils.removeAccents, not just a
     * suffix, even though callers store it in a variable named extension.
     */
    private String getSafeFileName(Uri uri) {
        DocumentFile psdFile = DocumentFile.fromSingleUri(mContext, uri);
        String safeFileName = psdFile.getName();
        safeFileName = AppUtils.removeAccents(safeFileName);

        return safeFileName;
    }

    /**
     * Returns the display name cut at the last match of a decoded separator string, keeping the
     * part before it.
     */
    private String getBaseFileName(Uri uri) {
        DocumentFile psdFile = DocumentFile.fromSingleUri(mContext, uri);
        String safeFileName = psdFile.getName();

        //Strip everything from the last separator on
        if(safeFileName.indexOf(StringDecoder.decode(-57174438859372L)) > 0 ){
            // The check above requires the first match to be after index 0, so a name whose match
            // sits only at its start is returned whole; with matches at indexes 3 and 7 the first
            // 7 characters are kept.
            int end = safeFileName.lastIndexOf(StringDecoder.decode(-57165848924780L));
            safeFileName = safeFileName.substring(0, end);
        }

        return safeFileName;
    }


    /**
     * The rename result is ignored, so a missing legacy file leaves nothing changed and the
     * migration still proceeds.
     */
    private void renameLegacyFiles() {
        File backupFile = new File(dir, StringDecoder.decode(-52853701759596L));
        File newFile = new File(dir, StringDecoder.decode(-52840816857708L));
        backupFile.renameTo(newFile);

        // Both the old and the new path are passed to AppHelper.scanMediaFile whether or not the
        // rename succeeded.
        AppHelper.scanMediaFile(Uri.fromFile(backupFile) ,mContext);
        AppHelper.scanMediaFile(Uri.fromFile(newFile), mContext);

    }

    /**
     * Recurses into every subfolder; files are matched only on their immediate parent's name, so a
     * file nested deeper under a folder with a matching name is handled the same way.
     */
    public void migrateFiles(File path) {
        if(path.exists()) {
            File[] files = path.listFiles();
            if(files != null) {
                for (final File file : files) {
                    if (file.isDirectory()) {
                        migrateFiles(file);
                    }else{
                        // A file whose parent name matches none of the branches below is left in
                        // place untouched.
                        String subDirName = file.getParentFile().getName();
                        // The 50 MB limit is 52,428,800 bytes, so a file of 52,428,799 bytes is
                        // read and one of exactly 52,428,800 is not.
                        if (subDirName.equals(appName) || subDirName.equals(StringDecoder.decode(-53863019074156L))) {
                            //Save through the encrypted file writer
                            boolean saved;
                            try {
                                long length = file.length();
                                //Files of 50 MB or more are not read into memory
                                if (length < (50L * 1024L * 1024L)) {
                                    Uri uri = getFileUri(file);
                                    byte[] bytes = readUriBytes(uri);
                                    if (bytes != null) {
                                        String fileName = getBaseFileName(uri);

                                        String extension = getSafeFileName(uri);

                                        // The stored name joins getBaseFileName, a decoded
                                        // separator and the full name from getSafeFileName.
                                        saved = new EncryptedFileWriter(mContext).write(bytes, fileName + StringDecoder.decode(-53785709662828L) + extension);
                                    } else {
                                        saved = false;
                                    }
                                } else {
                                    // This counts as failure, so the oversized file is left behind
                                    // and flagged rather than deleted.
                                    saved = false;
                                }
                            } catch (IOException e) {
                                Logger.error(StringDecoder.decode(-53777119728236L),StringDecoder.decode(-53699810316908L),e);
                                saved = false;
                            }

                            // The source is deleted and rescanned only after a successful write,
                            // so a failed save keeps the original.
                            if (saved) {
                                deleteFile(file);
                                AppHelper.scanMediaFile(Uri.fromFile(file), mContext);
                            } else appFilesProcessed = false;
                        }else if (subDirName.equals(StringDecoder.decode(-53656860643948L))) {
                            //Move docs to Documents folder
                            File destDir = new DocumentsFolderProvider(mContext).getFolder();
                            // copyDirectory gets a single file here, since directories are
                            // recursed above, so it copies the file directly into destDir.
                            if(!destDir.exists())
                                destDir.mkdirs();
                            //copy to the destination folder
                            if(copyDirectory(file.getAbsolutePath(), String.valueOf(destDir))) {
                                deleteFile(file);
                                AppHelper.scanMediaFile(Uri.fromFile(file), mContext);
                            } else docsCopied = false;

                        }else if(subDirName.equals(StringDecoder.decode(-53631090840172L))){
                            //Move media to its folder
                            File destDir;
                            // getExtension includes the dot and returns an empty string when the
                            // path has no dot.
                            if(getExtension(file.getAbsolutePath()).equals(folderMarker)) {
                                // getPicturesDir and getMoviesDir are created below if missing,
                                // before the copy.
                                destDir = new ImageStore(mContext).getPicturesDir();
                            }else {
                                destDir = new VideoCache(mContext).getMoviesDir();
                            }
                            if(!destDir.exists())
                                destDir.mkdirs();
                            //copy to the destination folder
                            if(copyDirectory(file.getAbsolutePath(), String.valueOf(destDir))) {
                                deleteFile(file);
                                AppHelper.scanMediaFile(Uri.fromFile(file), mContext);
                            } else mediaCopied = false;

                        }else if(subDirName.equals(StringDecoder.decode(-53575256265324L))) {
                            // Unlike the encrypted branch, this one has no size limit and catches
                            // every Exception, logging it and counting it as a failure.
                            boolean saved;
                            try {
                                Uri uri = getFileUri(file);
                                byte[] bytes = readUriBytes(uri);
                                if (bytes != null) {
                                    String fileName = getBaseFileName(uri);
                                    String extension = getSafeFileName(uri);
                                    // Hands the full display name from getSafeFileName to
                                    // saveBytes as its extension argument.
                                    saved = new ImageStore(mContext).saveBytes(bytes, fileName, extension);
                                } else {
                                    saved = false;
                                }
                            } catch (Exception e) {
                                Logger.error(StringDecoder.decode(-53532306592364L),StringDecoder.decode(-53420637442668L),e);
                                saved = false;
                            }
                            if (saved) {
                                deleteFile(file);
                                AppHelper.scanMediaFile(Uri.fromFile(file), mContext);
                            } else mediaSaved = false;
                        }else if(subDirName.equals(StringDecoder.decode(-53330443129452L))){
                            //Delete old files from public folder
                            deleteFile(file);
                            // Files in this folder are deleted without being copied, and the
                            // delete result is not checked.
                            AppHelper.scanMediaFile(Uri.fromFile(file), mContext);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns File.delete's result, which every caller in this class ignores.
     */
    private boolean deleteFile(File file){
        return file.delete();
    }

    /**
     * FileProvider.getUriForFile throws IllegalArgumentException for a file outside the provider's
     * configured paths; the authority is the package name plus a decoded suffix.
     */
    private Uri getFileUri(File file) {
        return FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + StringDecoder.decode(-56281085661804L), file);
    }

    /**
     * lastIndexOf scans the whole path, so if only a folder name contains the match, the result
     * also includes the separator and file name after it.
     */
    private String getExtension(String file) {
        int index = file.lastIndexOf(StringDecoder.decode(-56444294419052L));
        return index < 0 ? "" : file.substring(index);
    }

}
