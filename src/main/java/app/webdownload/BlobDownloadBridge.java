/*
 * Receives base64 file data and a file name from a WebView's JavaScript through
 * getBase64FromBlobData and saves the decoded bytes under that name with DownloadStorage. If the
 * file then exists, it posts a notification. From Android 8.0 it creates a low-importance channel
 * and posts notification id 1, whose tap opens the file. Earlier versions post id 1 without a tap
 * action and cancel it a second later. toBase64Uri is a separate static helper that wraps a base64
 * string and a type in decoded pieces.
 */
package app.webdownload;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;

import androidx.core.app.NotificationCompat;

import java.io.File;

import com.apuntmedia.somapunt.R;

import strings.StringDecoder;

import app.util.LanguageManager;

import app.storage.DownloadStorage;

public class BlobDownloadBridge {

    private Context context;

    public BlobDownloadBridge(Context context) {
        this.context = context;
    }

    private void showDownloadNotification(String base64FileData, String fileName) {
        DownloadStorage downloadStorage = new DownloadStorage(context);
        // replaceFirst treats the first decoded string as a regular expression and replaces its
        // first match with the second before decoding. Malformed base64 makes Base64.decode throw
        // IllegalArgumentException, which escapes to the caller before anything is saved.
        downloadStorage.saveToDownloads(Base64.decode(base64FileData.replaceFirst(StringDecoder.decode(-129750796227180L), StringDecoder.decode(-130721458836076L)), Base64.DEFAULT), fileName);
        downloadStorage.getDownloadUri(fileName);
        boolean downloadExists = downloadStorage.downloadExists(fileName);
        if (downloadExists) {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(-130708573934188L));
            intent.setDataAndType(downloadStorage.getDownloadUri(fileName), MimeTypeMap.getSingleton().getMimeTypeFromExtension(StringDecoder.decode(-130635559490156L)));
            // Lets the app that handles the view action read the content URI without holding a
            // storage permission of its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // With request code 1 and FLAG_CANCEL_CURRENT, an earlier pending intent matching this
            // one is cancelled, so the tap opens the newest download.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationManager manager = (NotificationManager) context.getSystemService(StringDecoder.decode(-130584019882604L));
            // Channels exist from Android 8.0, and there a notification without a valid channel is
            // not shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel notificationChannel = new NotificationChannel(StringDecoder.decode(-130553955111532L), StringDecoder.decode(-130493825569388L), importance);
                Notification notification = new Notification.Builder(context, StringDecoder.decode(-130450875896428L))
                        .setContentText(LanguageManager.getString(StringDecoder.decode(-130390746354284L)))
                        .setContentTitle(LanguageManager.getString(StringDecoder.decode(-130347796681324L)))
                        .setContentIntent(pendingIntent)
                        .setChannelId(StringDecoder.decode(-124794403967596L))
                        .setSmallIcon(R.drawable.icon_noti)
                        .build();
                if (manager != null) {
                    // Creating a channel that already exists only updates it, so repeating this on
                    // every download adds no duplicates.
                    manager.createNotificationChannel(notificationChannel);
                    manager.notify(1, notification);
                }
            } else {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, StringDecoder.decode(-124699914687084L))
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.drawable.icon_noti)
                        .setContentText(LanguageManager.getString(StringDecoder.decode(-124639785144940L)))
                        .setContentTitle(LanguageManager.getString(StringDecoder.decode(-124596835471980L)));
                if (manager != null) {
                    manager.notify(1, builder.build());
                    // Cancels id 1 after one second, so on these versions the notification is only
                    // a short signal with no tap action.
                    new Handler().postDelayed(() -> cancelNotification(manager), 1000L);
                }
            }
        }
    }

    /**
     * Returns the decoded pieces joined around base64 and type only when base64 starts with the
     * decoded prefix; otherwise it returns a fixed decoded string. A null base64 throws
     * NullPointerException.
     */
    public static String toBase64Uri(String base64, String type) {
        if (base64.startsWith(StringDecoder.decode(-127654852186732L)))
            return StringDecoder.decode(-127624787415660L) + base64 + StringDecoder.decode(-128505255711340L) + type + StringDecoder.decode(-130094393610860L);
        else {
            return StringDecoder.decode(-129952659690092L);
        }
    }

    @JavascriptInterface
    public void getBase64FromBlobData(String base64DataWithType, String fileName) {
        if (fileName != null) {
            // Keeps only the last path segment, so "a/b.pdf" becomes "b.pdf". An empty, "." or
            // ".." result ends the call with nothing saved or shown. A null name skips this check
            // and is passed on as null.
            fileName = new File(fileName).getName();
            if (fileName.isEmpty() || fileName.equals(".") || fileName.equals("..")) {
                return;
            }
        }
        showDownloadNotification(base64DataWithType, fileName);
    }

    private static void cancelNotification(NotificationManager notificationManager) {
        // Removes notification id 1, the id both notify calls use.
        notificationManager.cancel(1);
    }
}
