/*
 * Downloads one Document's bytes, saves them to device downloads and reports the outcome through
 * DocumentCallbacks. startDownload shows a dialog and stops when free storage reads below 100.
 * Otherwise it requests a permission, and only a grant reaches showProgressAndDownload. That
 * method shows a progress dialog and passes this object to NetworkClient.download as the callback.
 * successCall or failureCall then closes the dialog and reports either the document or an error
 * message, and the constructor's action code picks which document callback a success reaches.
 */
package app.util;

import android.app.Activity;
import android.app.ProgressDialog;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import dialogs.DialogUtils;
import permissions.PermissionCallback;
import permissions.PermissionRequest;
import app.storage.DownloadStorage;
import strings.StringDecoder;

import java.io.IOException;
import java.util.ArrayList;

public class DocumentDownloader implements app.network.NetworkClient.NetworkCallback {

    private static final String LOG_TAG = StringDecoder.decode(-87144720650860L);

    private final Document document;
    private final app.documentary.DocumentCallbacks callback;
    private final Activity activity;
    private ProgressDialog progressDialog;
    private final int action;
    /**
     * Starts true and is only ever set to false, so after one failure a later successCall on the
     * same instance also reports a message.
     */
    boolean succeeded = true;
    /**
     * Begins as a decoded prefix, and failures append text to it.
     */
    private String errorMessage;

    public DocumentDownloader(Activity activity, Document document, app.documentary.DocumentCallbacks callback, int action) {
        this.activity = activity;
        this.document = document;
        this.callback = callback;
        this.errorMessage = StringDecoder.decode(-84529085567596L);
        this.action = action;
    }

    private void showProgressAndDownload() {
        // Reuses a dialog that is already showing rather than stacking a second one.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(activity, null, StringUtils.getString(StringDecoder.decode(-84116768707180L)), true);
            progressDialog.setCancelable(true);
        }
        // The result arrives later in successCall or failureCall on this object.
        app.network.NetworkClient.download(document.getUrl(), this);
    }

    @Override
    public void failureCall(HappyException e) {
        succeeded = false;
        // Whatever is appended here is discarded when the exception is non-null, because its
        // message then replaces the whole string.
        errorMessage += StringUtils.getString(StringDecoder.decode(-87204850193004L));
        if (e != null) {
            errorMessage = e.getMessage();
        }
        callback.onMessage(errorMessage);
        // showProgressAndDownload creates progressDialog before the download starts, so it is set
        // by the time this runs.
        progressDialog.dismiss();
    }

    @Override
    public void successCall(byte[] result) {
        try {
            DownloadStorage downloadToStorage = new DownloadStorage(activity);
            downloadToStorage.saveToDownloads(result, document.getNameCache());
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(-87398123721324L), StringDecoder.decode(-87316519342700L), e);
            succeeded = false;
            errorMessage += StringUtils.getString(StringDecoder.decode(-87307929408108L)) + StringDecoder.decode(-87187670323820L) + document.getName() + StringDecoder.decode(-87179080389228L);
        }
        progressDialog.dismiss();
        if (succeeded) {
            // Action code 100 reports the document as selected; every other code reports it as
            // updated.
            if (action == 100) {
                callback.onDocumentSelected(document);
            } else {
                callback.onDocumentUpdated(document);
            }
        } else {
            callback.onMessage(errorMessage);
        }
    }

    public void startDownload() {
        // Checked before the permission request, so a device low on storage never sees the
        // permission prompt.
        if (AppUtils.getFreeStorageMb() < 100) {
            DialogUtils.showDialog((BaseActivity) activity, StringUtils.getString(StringDecoder.decode(-84533380534892L)), StringUtils.getString(StringDecoder.decode(-84499020796524L)));
            return;
        }

        PermissionRequest permissionRequest = new PermissionRequest(activity);
        permissionRequest
                .setCallback(new PermissionCallback() {
                    // A denial ends the flow silently: no dialog, no progress and no callback.
                    @Override
                    public void onDenied(ArrayList<String> deniedPermissions) {
                        // do nothing
                    }

                    @Override
                    public void onGranted() {
                        showProgressAndDownload();
                    }
                })
                .setMessage(StringUtils.getString(StringDecoder.decode(-84443186221676L)))
                .setPermission(StringDecoder.decode(-84297157333612L)).request();
    }
}
