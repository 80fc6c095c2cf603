/*
 * Downloads a media file, stores it through ImageStore under a name hashed from its URL, and
 * reports whether the stored file can be found again. downloadFile sets the fileName and mimeType
 * fields that successCall reads later, so one instance handles one download at a time. The
 * optional progress dialog is created once per instance and reused on later calls.
 */
package app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import dialogs.DialogUtils;
import strings.StringDecoder;

import app.storage.ImageStore;

public class MediaFileSaver implements app.network.NetworkClient.NetworkCallback {

    private final MediaCallback listener;
    private final boolean showProgress;
    /**
     * Reset at the start of each download and set true only when the stored file is found.
     */
    private boolean succeeded = false;
    private ProgressDialog progressDialog;
    private String fileName;
    private String mimeType;
    private final Activity activity;

    public MediaFileSaver(Activity activity, MediaCallback listener, boolean showProgress) {
        this.activity = activity;
        this.listener = listener;
        this.showProgress = showProgress;
    }

    public void downloadFile(String url, String mimeType) {
        if (AppUtils.getFreeStorageMb() < 100) {
            DialogUtils.showDialog((BaseActivity) activity, StringUtils.getString(StringDecoder.decode(-33019542786668L)), StringUtils.getString(StringDecoder.decode(-34084694676076L)));
            return;
        }
        // The same URL always maps to the same file name, so downloading it again targets the same
        // name.
        this.fileName = AppUtils.hashToHex(url);
        this.mimeType = mimeType;
        if (showProgress) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(activity, null, StringUtils.getString(StringDecoder.decode(-33960140624492L)), true);
                progressDialog.setCancelable(true);
            }
            // A dialog kept from an earlier call may have been dismissed, so it is shown again.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
        succeeded = false;
        app.network.NetworkClient.download(url, this);
    }

    @Override
    public void successCall(byte[] data) {
        ImageStore store = new ImageStore(activity);
        store.saveBytes(data, fileName, mimeType);
        // The save is checked by looking the file up again: only a found Uri whose DocumentFile
        // exists counts as success.
        Uri uri = store.findImageUri(fileName, mimeType, StringDecoder.decode(-33942960755308L));
        if (uri != null) {
            androidx.documentfile.provider.DocumentFile file = androidx.documentfile.provider.DocumentFile.fromSingleUri(activity, uri);
            if (file != null && file.exists()) {
                succeeded = true;
            }
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The Uri is passed even when succeeded is false, so a caller can receive a non-null Uri
        // with a false flag.
        listener.onMediaResult(succeeded, uri);
    }

    @Override
    public void failureCall(HappyException e) {
        // Reports with a null Uri before the dialog closes; succeeded is false here because
        // downloadFile reset it.
        listener.onMediaResult(succeeded, null);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
