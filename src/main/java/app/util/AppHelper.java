/*
 * Static Android helpers used across the app. They wire mention-aware text views, copy and scale
 * images and content URIs into storage through ImageStore and VideoCache, and launch share,
 * browser and file-viewer intents. Others read device state (Wi-Fi, memory, battery, screen width,
 * package version) or convert between px, dp and sp. The methods share no mutable state; the only
 * static values are set once when the class loads. Several methods chain: resolveImageFile goes
 * through loadScaledBitmap and then scaleBitmap, and openLink normalises the URL before handing
 * off to openFile.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Size;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.AndroidApplication;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Mention;
import com.valtevel.woworker.ui.wall.documentary_area.pdf_view.PdfViewActivity;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.data.SecurePrefs;
import app.storage.ImageStore;
import app.storage.VideoCache;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import app.ui.popup.FloatingLabel;

import app.model.UserSession;
import dialogs.DialogUtils;

public class AppHelper {

    private static final String tag = StringDecoder.decode(-54575983645292L);

    /**
     * Taken from the system Resources once at class load, so pxToDp and dpToPx use the default
     * display's density at that moment rather than any Context's; spToPx instead reads
     * scaledDensity on every call.
     */
    private static final float density = Resources.getSystem().getDisplayMetrics().density;

    /**
     * Builds a MentionEditor with the primary colour and '/' as its character argument, bridges
     * its two callbacks to the DialogUtils listener and attaches it to the view. Unlike
     * attachMentionList, the editor is created and attached even when listener is null; its
     * callbacks then do nothing. The editor is returned so the caller can keep working with it.
     */
    public static MentionEditor createMentionHelper(
            Activity activity,
            TextView textView,
            final DialogUtils.ItemClickListener listener
    ) {
        MentionEditor helper = MentionEditor.MentionEditorFactory.create(
                activity,
                AppUtils.primaryColor,
                new MentionEditor.MentionListener() {
                    @Override
                    public void onMentionClicked(String mention) {
                        if (listener != null) {
                            listener.onItemClicked(mention);
                        }
                    }

                    @Override
                    public void onMentionSpanClicked(int position) {
                        if (listener != null) {
                            listener.onItemSelected(position);
                        }
                    }
                },
                '/'
        );
        helper.attachTo(textView);
        return helper;
    }

    /**
     * Same wiring as createMentionHelper, but preloads mentionList before attaching and returns
     * nothing; with a null listener no editor is created at all and the TextView is left as it
     * was.
     */
    public static void attachMentionList(
            Activity activity,
            TextView textView,
            final DialogUtils.ItemClickListener listener,
            ArrayList<Mention> mentionList
    ) {
        if (listener != null) {
            MentionEditor helper = MentionEditor.MentionEditorFactory.create(
                    activity,
                    AppUtils.primaryColor,
                    new MentionEditor.MentionListener() {
                        @Override
                        public void onMentionClicked(String mention) {
                            listener.onItemClicked(mention);
                        }

                        @Override
                        public void onMentionSpanClicked(int position) {
                            listener.onItemSelected(position);
                        }
                    },
                    '/'
            );
            helper.setMentions(mentionList);
            helper.attachTo(textView);
        }
    }

    /**
     * Sends a broadcast whose action is decoded at call time, with the URI as data; it is
     * fire-and-forget and reports no outcome.
     */
    public static void scanMediaFile(Uri uri, Context context) {
        Intent mediaScanIntent = new Intent(StringDecoder.decode(-58054907155052L));
        mediaScanIntent.setData(uri);
        context.sendBroadcast(mediaScanIntent);
    }

    public static void deleteLocalFile(Context context, String fileName) {
        new ImageStore(context).deleteCacheFile(fileName);
    }

    /**
     * Re-encodes a picked image into storage: the name comes from DocumentFile, the bitmap is
     * decoded at most 1600 px on its longer side, rotated from EXIF, and saved by ImageStore under
     * dir. Returns null when DocumentFile can't be built or the saved Uri has no path.
     */
    public static File resolveImageFile(Context context, Uri uri, String dir)
            throws FileNotFoundException {
        File file = null;
        ImageStore storage = new ImageStore(context);
        androidx.documentfile.provider.DocumentFile documentFile = androidx.documentfile.provider.DocumentFile.fromSingleUri(context, uri);

        if (documentFile != null) {
            Uri outputFileUri = null;
            String filename = documentFile.getName();

            // A missing display name becomes the current epoch millis, so the emptiness test below
            // always passes and a save is always attempted.
            if (TextUtils.isEmpty(filename)) {
                filename = String.valueOf(System.currentTimeMillis());
            }

            if (!TextUtils.isEmpty(filename)) {
                // When one decoded marker is present, the name keeps only the part before the
                // index that indexOf returns for a second decoded string.
                if (filename.contains(StringDecoder.decode(-58909605646956L))) {
                    filename = filename.substring(0, filename.indexOf(StringDecoder.decode(-58901015712364L)));
                }
                // Scaling happens before rotation, and the EXIF orientation is read from a second
                // stream on the same URI because a decoded Bitmap carries no EXIF data.
                Bitmap bitmap = loadScaledBitmap(context, uri, 1600);
                bitmap = AppUtils.rotateBitmapByExif(context.getContentResolver().openInputStream(uri), bitmap);

                outputFileUri = storage.saveBitmap(bitmap, filename, dir);
            }

            // The File is built from the path component of the returned Uri alone.
            if (outputFileUri != null && outputFileUri.getPath() != null) {
                file = new File(outputFileUri.getPath());
            }
        }

        return file;
    }

    /**
     * Title and text are joined with a decoded separator into a single extra. The chooser heading
     * is a translated label, another separator, then the title. startActivity runs on the given
     * context with no new-task flag added here.
     */
    public static void shareText(Context context, String title, String text) {
        Intent intent = new Intent(StringDecoder.decode(-60485858644588L));
        intent.setType(StringDecoder.decode(-61477996089964L));
        intent.putExtra(
                StringDecoder.decode(-61456521253484L),
                title + StringDecoder.decode(-61306197398124L) + text
        );
        Intent selected = Intent.createChooser(
                intent,
                StringUtils.translate(StringDecoder.decode(-61331967201900L)) + StringDecoder.decode(-61228887986796L) + title
        );
        context.startActivity(selected);
    }

    /**
     * One decoded value allows any network outright. An empty string or a second decoded value
     * needs Wi-Fi connected, at least 1500 MB of total RAM and isBatteryLevelSufficient; any other
     * value gives false. The && chain short-circuits, so memory and battery are read only when
     * Wi-Fi is up. E.g. on Wi-Fi with 2048 MB this passes to the battery check; with 1024 MB it
     * returns false.
     */
    public static boolean isNetworkAllowed(Context context, String networkRequirements) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                StringDecoder.decode(-59755714204268L)
        );

        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isAlways = StringDecoder.decode(-59742829302380L).equals(networkRequirements);
        boolean isWifiOnly = TextUtils.isEmpty(networkRequirements) || StringDecoder.decode(-59699879629420L).equals(networkRequirements);

        return isAlways || (isWifiOnly && wifiInfo.isConnected() && getTotalMemoryMb(context) >= 1500 && isBatteryLevelSufficient(context));
    }

    /**
     * Only on API 21 and below: borrows the indeterminate drawable of a throwaway ProgressBar and
     * mutates it so the colour filter doesn't spread to other users of the shared drawable state.
     * It then tints it with colorAccent using SRC_IN and installs it on the dialog. Newer versions
     * leave the dialog unchanged.
     */
    public static void tintProgressDialog(Context context, ProgressDialog progressDialog) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            ProgressBar progressBar = new ProgressBar(context);
            Drawable indeterminateDrawable = progressBar.getIndeterminateDrawable().mutate();
            indeterminateDrawable.setColorFilter(
                    ContextCompat.getColor(context, R.color.colorAccent),
                    PorterDuff.Mode.SRC_IN
            );
            progressDialog.setIndeterminateDrawable(indeterminateDrawable);
        }
    }

    /**
     * The Bitmap is built from the root view's drawing cache while caching is still enabled, then
     * caching is switched back off. The result is saved under alias in a decoded directory. Any
     * Throwable is logged and null is returned, so callers must handle a null Uri.
     */
    public static Uri captureScreenshot(Activity activity, String alias) {
        Uri result = null;
        try {
            ImageStore imageStore = new ImageStore(activity);
            View reportView = activity.getWindow().getDecorView().getRootView();
            reportView.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(reportView.getDrawingCache());
            reportView.setDrawingCacheEnabled(false);
            result = imageStore.saveBitmap(bitmap, alias, StringDecoder.decode(-59691289694828L));
        } catch (Throwable ex) {
            Logger.error(StringDecoder.decode(-59708469564012L), StringDecoder.decode(-59644045054572L), ex);
        }
        return result;
    }

    /**
     * Copies a content URI into a cache file named by lastSegmentFileName. The whole content is
     * held in memory before the file is written, so memory use grows with the source size. Errors
     * are logged, not thrown, and the destination File is returned either way, so it need not
     * exist or hold the content. Each stream is closed in its own try so one failing close doesn't
     * skip the others.
     */
    public static File copyContentToFile(Context context, Uri uri) {
        ImageStore storage = new ImageStore(context);
        File destination = storage.getCacheFile(lastSegmentFileName(uri));
        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        FileOutputStream fileOutputStream = null;

        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            bufferedInputStream = new BufferedInputStream(inputStream);
            byte[] imageBytes;
            ByteArrayOutputStream original = new ByteArrayOutputStream();
            int i;
            // read() returns one byte at a time from the buffer, and -1 only at end of stream.
            while ((i = bufferedInputStream.read()) != -1) {
                original.write(i);
            }
            imageBytes = original.toByteArray();

            fileOutputStream = new FileOutputStream(destination);
            fileOutputStream.write(imageBytes);
            fileOutputStream.flush();

        } catch (Exception ex) {
            Logger.error(StringDecoder.decode(-59034159698540L), StringDecoder.decode(-59021274796652L), ex);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return destination;
    }

    /**
     * File.getName keeps only the final name component, so a segment such as an encoded
     * "a/b/c.jpg" becomes "c.jpg". Empty, "." and ".." names are replaced by the epoch millis so
     * the result can't name the directory or its parent. Returns null when the URI has no path.
     */
    private static String lastSegmentFileName(Uri uri) {
        String segment = uri.getLastPathSegment();
        if (segment == null) {
            return null;
        }
        String name = new File(segment).getName();
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            name = String.valueOf(System.currentTimeMillis());
        }
        return name;
    }

    /**
     * Total RAM from ActivityManager in MiB by integer division by 1048576 (2^20); e.g. 3221225472
     * bytes gives 3072.
     */
    public static long getTotalMemoryMb(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(
                StringDecoder.decode(-61125808771692L)
        );
        am.getMemoryInfo(mi);
        return mi.totalMem / (1048576L);
    }

    /**
     * The action is decoded; registering a null receiver only returns the current sticky Intent
     * for it without subscribing. The integer extra under a decoded key must exceed 20, with a
     * missing extra read as 0; exactly 20 fails and 21 passes.
     */
    public static boolean isBatteryLevelSufficient(Context context) {
        IntentFilter ifilter = new IntentFilter(StringDecoder.decode(-61078564131436L));
        Intent batteryStatus = context.registerReceiver(null, ifilter);    // Aquí es donde permitimos que pueda ejecutarse nulo.

        int level = batteryStatus.getIntExtra(StringDecoder.decode(-59815843746412L), 0);
        return level > 20;
    }

    /**
     * The size is taken from a decoded frame rather than metadata keys, so it is that bitmap's
     * width and height. Returns null when the source can't be set or no frame comes back. The
     * retriever is released in finally on every path.
     */
    public static Size getVideoSize(Context context, Uri uri) {
        Size size = null;
        MediaMetadataRetriever retriever = null;

        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(context, uri);
            Bitmap bitmap = retriever.getFrameAtTime();
            if (bitmap != null) {
                size = new Size(bitmap.getWidth(), bitmap.getHeight());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return size;
    }

    /**
     * Only status 200 counts as reachable. Any IOException, including MalformedURLException for a
     * bad string, gives false. The request runs on the calling thread, and Android rejects network
     * I/O on the main thread.
     */
    public static boolean isUrlReachable(String url) {

        try {
            URL urlCompose = new URL(url);
            HttpURLConnection huc = (HttpURLConnection) urlCompose.openConnection();
            return huc.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            Logger.error(StringDecoder.decode(-60116491457132L), StringDecoder.decode(-60034887078508L), e);
            return false;
        }
    }

    /**
     * A decoded prefix is prepended only when url doesn't already start with a separately decoded
     * string; otherwise url is returned unchanged.
     */
    private static String ensureHttpPrefix(String url) {
        if (!url.startsWith(StringDecoder.decode(-54215206392428L))) {
            url = StringDecoder.decode(-54167961752172L) + url;
        }

        return url;
    }

    /**
     * Null or empty text is ignored: nothing is copied and no toast appears. Otherwise both the
     * clip label and the confirmation toast are translated strings.
     */
    public static void copyToClipboard(Activity activity, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(StringDecoder.decode(-54833681683052L));
        if (!TextUtils.isEmpty(text)) {
            ClipData clip = ClipData.newPlainText(StringUtils.translate(StringDecoder.decode(-54790732010092L)), text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(
                    activity, StringUtils.translate(StringDecoder.decode(-54722012533356L)), Toast.LENGTH_SHORT
            ).show();
        }
    }

    /**
     * Creates an empty temp file in ImageStore's pictures directory named from a decoded prefix, a
     * timestamp and a decoded suffix. It returns a FileProvider URI whose authority is the package
     * name plus a decoded suffix. createTempFile inserts random characters, so two calls within
     * the same timestamp still get distinct files. The directory must be covered by the provider's
     * paths, or getUriForFile throws IllegalArgumentException, which isn't caught here; an
     * IOException gives null.
     */
    public static Uri createTempImageUri(Context mContext) {

        ImageStore imageStorage = new ImageStore(mContext);
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(-57535216112236L));
        String timeStamp = format.format(new Date());
        Uri fileUri = null;

        String mImageFileName = StringDecoder.decode(-57466496635500L) + timeStamp + StringDecoder.decode(-57475086570092L);
        File image;
        try {
            image = File.createTempFile(mImageFileName, StringDecoder.decode(-57432136897132L), imageStorage.getPicturesDir());
            fileUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + StringDecoder.decode(-57436431864428L), image);
        } catch (IOException ex) {
            Logger.error(StringDecoder.decode(-57359122453100L), StringDecoder.decode(-57346237551212L), ex);
        }

        return fileUri;

    }

    /**
     * Same scheme as createTempImageUri, but the file goes to VideoCache's movies directory with
     * its own decoded name parts and authority suffix.
     */
    public static Uri createTempDocumentUri(Context context) {
        File file;
        VideoCache videoCache = new VideoCache(context);
        SimpleDateFormat timeStampFormat = new SimpleDateFormat(StringDecoder.decode(-57268928139884L));
        String timeStamp = timeStampFormat.format(new Date());
        String imageFileName = StringDecoder.decode(-57200208663148L) + timeStamp + StringDecoder.decode(-58261065585260L);
        Uri fileUri = null;
        try {
            file = File.createTempFile(
                    imageFileName, StringDecoder.decode(-58218115912300L), videoCache.getMoviesDir()
            );
            fileUri = FileProvider.getUriForFile(
                    context,
                    context.getApplicationContext().getPackageName() + StringDecoder.decode(-58239590748780L),
                    file
            );
        } catch (IOException e) {
            Logger.error(
                    StringDecoder.decode(-58196641075820L),
                    StringDecoder.decode(-58132216566380L), e
            );
        }
        return fileUri;
    }

    /**
     * Fits the longer side to size and scales the other side proportionally with truncating
     * integer arithmetic. E.g. 4000x3000 with size 1600 gives 1600x1200, and 1000x3000 gives
     * 533x1600; square images take the else branch. Smaller images are enlarged too, and filtering
     * is off.
     */
    public static Bitmap scaleBitmap(Context context, Bitmap src, int size) {

        int origWidth = src.getWidth();
        int origHeight = src.getHeight();
        int destWidth = 0;
        int destHeight = 0;

        if (origWidth > origHeight) {
            destWidth = size;
            destHeight = origHeight * destWidth / origWidth;
        } else {
            destHeight = size;
            destWidth = origWidth * destHeight / origHeight;
        }
        return Bitmap.createScaledBitmap(src, destWidth, destHeight, false);
    }

    /**
     * Tries MediaStore's getBitmap first and only if that fails or yields null decodes a stream
     * with BitmapFactory. The full-resolution image is then passed to scaleBitmap; null is
     * returned when both decoders fail.
     */
    public static Bitmap loadScaledBitmap(Context context, Uri uri, int size) {
        Bitmap bitmap = null;

        try {
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (IOException ex) {
            Logger.error(StringDecoder.decode(-58424274342508L), StringDecoder.decode(-58411389440620L), ex);
        }

        if (bitmap == null) {
            try {
                InputStream stream = context.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(stream);
            } catch (FileNotFoundException e) {
                Logger.error(StringDecoder.decode(-58342669963884L), StringDecoder.decode(-59343397343852L), e);
            }
        }

        return (bitmap != null) ? scaleBitmap(context, bitmap, size) : bitmap;
    }

    /**
     * Reads two secure-prefs entries keyed by decoded prefixes plus userId. When userSalt is empty
     * or equals the hash of a decoded constant, a decoded default key is returned. Otherwise the
     * result is the hex hash of currentUser lowercased plus userSalt, so currentUser values
     * differing only in case give the same key.
     */
    public static String getUserKey(Context context, String userId) {
        final String DEFAULT_USER_KEY = StringDecoder.decode(-61220298052204L);
        String currentUser = SecurePrefs.getString(
                context, StringDecoder.decode(-61173053411948L) + userId
        );
        String userSalt = SecurePrefs.getString(
                context, StringDecoder.decode(-61130103738988L) + userId
        );

        if (TextUtils.isEmpty(userSalt) ||
                userSalt.equals(AppUtils.hashToHex(StringDecoder.decode(-61121513804396L)))) {
            return DEFAULT_USER_KEY;
        }

        return AppUtils.hashToHex(currentUser.toLowerCase() + userSalt);
    }

    /**
     * Full name of the logged user; empty when there is no session.
     */
    public static String getUserName(Context context) {
        UserSession session = UserSession.getInstance(context);
        return session != null ? session.getFullName() : "";
    }

    /**
     * Looks up the name under a decoded resource type in the app's own package. An unknown name
     * yields id 0, for which getColor throws Resources.NotFoundException, not caught here.
     */
    public static int getColorByName(Context context, String name) {
        Resources resources = context.getResources();
        final String packageName = context.getPackageName();
        final int resourceId = resources.getIdentifier(name, StringDecoder.decode(-54601753449068L), packageName);
        return resources.getColor(resourceId);
    }

    /**
     * The text is the translation of a decoded prefix plus the number. Colours are white on green
     * by default, white on red for 2 and 6, and white on blue for 3. E.g. 6 gives the translation
     * of prefix + "6" on red.
     */
    public static FloatingLabel.Style buildBadgeStyle(Context context, int userProfileValue) {
        final String translationId = StringDecoder.decode(-60172326031980L) + userProfileValue;
        String text = StringUtils.translate(translationId);

        FloatingLabel.Style floatingBadgeStyle =
                new FloatingLabel.Style(
                        text,
                        context.getResources().getColor(R.color.colorWhite),
                        context.getResources().getColor(R.color.green));

        switch (userProfileValue) {
            case 2:
            case 6:
                floatingBadgeStyle = new FloatingLabel.Style(
                        text,
                        context.getResources().getColor(R.color.colorWhite),
                        context.getResources().getColor(R.color.red));
                break;
            case 3:
                floatingBadgeStyle = new FloatingLabel.Style(
                        text,
                        context.getResources().getColor(R.color.colorWhite),
                        context.getResources().getColor(R.color.blue));
                break;
        }
        return floatingBadgeStyle;
    }

    /**
     * The drawable is named by a decoded prefix followed by index under a decoded type. Any
     * Resources.NotFoundException is swallowed, so a missing drawable returns null.
     */
    public static Drawable getIconDrawable(Context context, int index) {
        Drawable image = null;
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        final int imageResId = resources.getIdentifier(StringDecoder.decode(-59377757082220L) + index, StringDecoder.decode(-60391369364076L), packageName);
        try {
            image = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, imageResId);
        } catch (Resources.NotFoundException ignored) {
        }

        return image;
    }

    /**
     * Same lookup as getIconDrawable with a different decoded name prefix and resource type.
     */
    public static Drawable getImageDrawable(Context context, int index) {
        Drawable image = null;
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        final int imageResId = resources.getIdentifier(StringDecoder.decode(-60361304593004L) + index, StringDecoder.decode(-60202390803052L), packageName);
        try {
            image = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, imageResId);
        } catch (Resources.NotFoundException ignored) {
        }
        return image;
    }

    /**
     * When the URI string contains one decoded marker, AppUtils.getFileBaseName is applied to the
     * string itself. Otherwise, if AppUtils.containsMarker matches, it is applied to the
     * DocumentFile display name; with neither, the decoded initial value stays. The result is
     * lowercased before the fallback check.
     */
    public static String getFileExtension(Context context, Uri uri) {
        String extension = StringDecoder.decode(-54644703122028L);

        if (uri.toString().contains(StringDecoder.decode(-54648998089324L))) {
            extension = AppUtils.getFileBaseName(uri.toString());
        }
        else if (AppUtils.containsMarker(uri.toString())) {
            androidx.documentfile.provider.DocumentFile documentFile = androidx.documentfile.provider.DocumentFile.fromSingleUri(context, uri);
            if (documentFile != null && documentFile.getName() != null) {
                extension = AppUtils.getFileBaseName(documentFile.getName());
            }
        }

        if (extension != null) {
            extension = extension.toLowerCase();
        }

        // Fall back to the default extension when the result matches the filter or is empty
        if (ImageStore.fileNameFilter.equals(StringDecoder.decode(-54640408154732L) + extension) ||
                extension.isEmpty()) {
            extension = StringDecoder.decode(-54666177958508L);
        }

        return extension;
    }

    /**
     * A null context returns the first decoded default without touching the database. Otherwise
     * the value is read from AppDatabase under TextBuilder.composeKey, and a second decoded
     * default replaces it when empty or null.
     */
    public static String getStoredSetting(Context context) {
        String settings = StringDecoder.decode(-59253203030636L);

        if (context != null) {
            AppDatabase db = AppDatabase.getInstance(context);
            settings = db.getValue(TextBuilder.composeKey());
            if (TextUtils.isEmpty(settings)) {
                settings = StringDecoder.decode(-59240318128748L);
            }
        }

        return settings;
    }

    /**
     * The decoded default survives only when DocumentFile can't be built; getName itself may still
     * return null.
     */
    public static String getFileNameFromUri(Context context, String uri) {
        String fileNamePath = StringDecoder.decode(-54614638350956L);
        androidx.documentfile.provider.DocumentFile documentFile = androidx.documentfile.provider.DocumentFile.fromSingleUri(context, Uri.parse(uri));
        if (documentFile != null) {
            fileNamePath = documentFile.getName();
        }
        return fileNamePath;
    }

    /**
     * ImageStore maps path and a decoded argument to a URI whose stream is decoded. Returns null
     * if the file isn't found or the data can't be decoded.
     */
    public static Bitmap loadBitmapFromPath(Context context, String path) {

        ImageStore storage = new ImageStore(context);
        Uri uriFromCache = storage.getCacheUri(path, StringDecoder.decode(-59575325577836L));

        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try {
            bitmap = BitmapFactory.decodeStream(
                    context.getContentResolver().openInputStream(uriFromCache)
            );
        } catch (FileNotFoundException e) {
            Logger.error(StringDecoder.decode(-59523785970284L), StringDecoder.decode(-59510901068396L), e);
        }
        return bitmap;
    }

    /**
     * Returns the package versionCode as a string, or "0" when context is null or the package
     * lookup fails.
     */
    public static String getVersionCode(Context context) {
        String versionCode = "0";
        if (context != null) {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo(context.getPackageName(), 0);
                versionCode = String.valueOf(info.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.error(StringDecoder.decode(-58797936497260L), StringDecoder.decode(-58733511987820L), e);
            }
        }
        return versionCode;
    }

    /**
     * The decoded default is kept when the package info can't be read.
     */
    public static String getVersionName(Context context) {

        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(StringDecoder.decode(-58716332118636L), StringDecoder.decode(-58634727740012L), e);
        }
        String versionName = StringDecoder.decode(-58604662968940L);

        if (info != null && context != null) {
            versionName = info.versionName;
        }

        return versionName;
    }

    /**
     * Pixel width of the default display from Display.getSize, which reports the area available to
     * apps rather than the full panel. If the window service is missing, the NullPointerException
     * is logged and 0 is returned.
     */
    public static int getScreenWidth(Context context) {

        int screenWidth = 0;
        try {
            WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(-58608957936236L));
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
        } catch (NullPointerException e) {
            Logger.error(StringDecoder.decode(-58570303230572L), StringDecoder.decode(-58488698851948L), e);
        }

        return screenWidth;
    }

    /**
     * Queries the installer recorded for a package named by a decoded string rather than taken
     * from context. It is true only when that installer name contains a second decoded string;
     * contains rather than equals, so any longer name holding it matches too.
     */
    public static boolean isInstalledFromStore(Context context) {
        final String EXPECTED_INSTALLER = StringDecoder.decode(-57754259444332L);

        PackageManager packageManager = context.getPackageManager();
        String installerPackageName = packageManager.getInstallerPackageName(StringDecoder.decode(-57857338659436L));

        // A null installer package means no installer was recorded for the package.
        return installerPackageName != null && installerPackageName.contains(EXPECTED_INSTALLER);
    }


    /**
     * The URL is prefixed first, so openFile receives the same string as url and as the parsed
     * Uri.
     */
    public static void openLink(Context context, String url) {
        url = ensureHttpPrefix(url);
        openFile(context, url, Uri.parse(url));
    }

    /**
     * Picks a MIME type from the extension of the URL's path and opens the URI with a decoded
     * action. A null type lets the intent resolve by URI alone.
     */
    public static void openFile(Context context, String url, Uri uri) {

        // Get path of file
        String path;
        try {
            path = new URL(url).getPath();
        } catch (java.net.MalformedURLException e1) {
            path = url;
        }

        String extension;
        String mimeType = StringDecoder.decode(-54120717111916L);
        try {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            Intent intent = new Intent(StringDecoder.decode(-54125012079212L));
            extension = AppUtils.getFileBaseName(path);
            mimeType = mime.getMimeTypeFromExtension(extension);
            // In this case the intent is sent without a mime type.
            if (mimeType != null && mimeType.contains(StringDecoder.decode(-54034817765996L)) && uri.toString().contains(StringDecoder.decode(-54013342929516L))) {
                mimeType = null;
            }
            // setDataAndType is needed because setData and setType each clear the other.
            intent.setDataAndType(uri, mimeType);
            // Lets the launch work from a non-Activity context such as an application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Lets the receiving app read content URIs, such as FileProvider ones, that this app
            // hands over.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Assigned before startActivity, so it is 1 even when the launch throws and a fallback
            // runs.
            AndroidApplication.initCount = 1;
            context.startActivity(intent);
        } catch (Exception ex) {
            // Falls back to the in-app PdfViewActivity only when no activity handles the intent
            // and the type equals a decoded value. The url, a decoded flag value and the uri are
            // passed as extras.
            if (ex instanceof ActivityNotFoundException &&
                    StringDecoder.decode(-53948918420076L) .equals(mimeType)) {
                Intent intent = new Intent(context, PdfViewActivity.class);
                intent.putExtra(StringDecoder.decode(-53880198943340L), url);
                intent.putExtra(StringDecoder.decode(-54945350832748L), StringDecoder.decode(-54966825669228L));
                intent.putExtra(StringDecoder.decode(-54915286061676L), uri);
                context.startActivity(intent);
            } else if (context instanceof BaseActivity) {
                DialogUtils.showDialog(
                        (BaseActivity) context,
                        StringUtils.translate(StringDecoder.decode(-54932465930860L)),
                        StringUtils.translate(StringDecoder.decode(-54906696127084L))
                );
            }

        }
    }

    /**
     * Any exception, such as no activity handling the decoded action, shows a translated dialog;
     * activity is cast to BaseActivity for that.
     */
    public static void openInBrowser(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(StringDecoder.decode(-54421364822636L), Uri.parse(url)));
        } catch (Exception e) {
            DialogUtils.showDialog((BaseActivity) activity, StringUtils.translate(StringDecoder.decode(-54313990640236L)), StringUtils.translate(StringDecoder.decode(-54288220836460L)));
        }

    }

    /**
     * Divides by the class-load density and rounds; e.g. 90 px at density 3.0 gives 30, and 100 px
     * gives 33.
     */
    public static int pxToDp(final int px) {
        return Math.round(px / density);
    }

    /**
     * Not rounded, unlike the dp helpers; e.g. 14 sp at scaledDensity 3.0 gives 42.0 px.
     */
    public static float spToPx(final int sp) {
        return sp * Resources.getSystem().getDisplayMetrics().scaledDensity;
    }

    /**
     * E.g. 16 dp at density 2.75 gives 44 px, while 15 dp gives 41.25, rounded to 41.
     */
    public static int dpToPx(final int dp) {
        return Math.round(dp * density);
    }

}
