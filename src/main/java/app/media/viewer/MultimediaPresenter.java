/*
 * Drives a media viewer screen around one file, its owning post and a category, which come from a
 * restored Bundle or from setMultimediaFile. openFile shows the post date as title and picks
 * thumbnail, video or image display from the file's type; showOptions offers download and email;
 * downloadDocument asks for a permission and saves through MediaFileSaver with this presenter as
 * its media callback. openDestination builds an Intent chosen by the post's destination type.
 * Session data, sharing and cache downloads go through the model, which is given this presenter as
 * its view.
 */
package app.media.viewer;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.DialogPopupOption;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Multimedia;
import com.valtevel.woworker.beans.MultimediaFile;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import permissions.PermissionCallback;
import permissions.PermissionRequest;

import app.model.UserSession;

import java.util.ArrayList;

import app.storage.DownloadStorage;
import app.storage.ImageStore;
import app.util.AppHelper;
import app.util.DateUtils;
import app.util.LanguageManager;
import app.util.Logger;
import app.util.MediaCallback;
import app.util.MediaFileSaver;

import navigation.IntentFactory;

public class MultimediaPresenter implements MediaViewerContract, MediaCallback {

    public static final String ARGUMENT_KEY = StringDecoder.decode(-399560641761900L);
    public static final String RESULT_KEY = StringDecoder.decode(-399509102154348L);
    private static final String STATE_KEY = StringDecoder.decode(-399526282023532L);

    private final MediaViewerView view;
    private final MediaViewerPresenterContract model;

    /**
     * Post the file belongs to; needed for the title date and by openDestination, and set only
     * from restored state.
     */
    private Multimedia multimedia;
    /**
     * Set only from restored state; shareDocument reads its id.
     */
    private Category category;
    /**
     * Current file; most actions dereference it, so it must be set before options, downloads or
     * getDocument are used.
     */
    private MultimediaFile multimediaFile;

    public MultimediaPresenter(MediaViewerView view) {
        this.view = view;
        model = new MediaViewerPresenter(view.getContext());
        model.attachView(this);
    }

    /**
     * Media scanner callback; it only logs the scanned path and the resulting uri.
     */
    private static void logScanResult(String path, Uri uri) {
        Logger.log(StringDecoder.decode(-396455380406892L), StringDecoder.decode(-396378070995564L) + path + StringDecoder.decode(-399646541107820L));

        Logger.log(StringDecoder.decode(-399672310911596L), StringDecoder.decode(-399595001500268L) + uri);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public Activity getActivity() {
        return view.getActivity();
    }

    @Override
    public boolean hasNoMultimedia() {
        return multimedia == null;
    }

    @Override
    public void showFile(String message, String url) {
        view.showMessage(message, url);
    }

    @Override
    public void openFile() {
        // The title only appears when both file and post are present; the post date is reformatted
        // between two decoded patterns.
        if (this.multimediaFile != null && this.multimedia != null) {

            final String date = DateUtils.reformatDate(this.multimedia.getDate(), StringDecoder.decode(-397572071903852L), StringDecoder.decode(-396352301191788L));
            view.showMediaTitle(date);
        }

        String fixedPath;

        // Without a file nothing is displayed.
        if (this.multimediaFile == null) return;

        String name = AppHelper.getFileNameFromUri(view.getContext(), this.multimediaFile.getUrl());

        // The name resolved from the url is preferred; if it is empty the raw url is used, so the
        // type is read from whichever is available.
        if (TextUtils.isEmpty(name)) {

            fixedPath = this.multimediaFile.getUrl();
        } else {

            fixedPath = name;
        }

        // The type is compared with two decoded constants: the first match loads a thumbnail, the
        // second plays video with a label built from the url and company id, and anything else
        // loads as an image.
        final String typeFile = AppUtils.getFileBaseName(fixedPath);

        if (StringDecoder.decode(-396287876682348L).equals(typeFile)) view.loadThumbnail(this.multimediaFile.getUrl());
        else if (StringDecoder.decode(-396305056551532L).equals(typeFile)) {
            final UserSession userSession = model.getUserData();
            // With no session the video is not played and nothing else is shown.
            if (userSession != null) {
                final String label = AppUtils.formatFileLabel(this.multimediaFile.getUrl(), userSession.getCompany().getId());
                view.playVideo(this.multimediaFile.getUrl(), label);
            }
        } else view.loadImage(this.multimediaFile.getUrl());
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The file is read unconditionally and becomes null when its key is missing, while
            // post and category keep their current values unless their keys exist.
            this.multimediaFile = (MultimediaFile) savedInstanceState.getSerializable(StringDecoder.decode(-397842654843500L));
            if (savedInstanceState.containsKey(StringDecoder.decode(-397769640399468L))) this.multimedia = (Multimedia) savedInstanceState.getSerializable(StringDecoder.decode(-397696625955436L));
            if (savedInstanceState.containsKey(StringDecoder.decode(-397675151118956L)))
                this.category = (Category) savedInstanceState.getSerializable(StringDecoder.decode(-397589251773036L));
        }
    }

    @Override
    public void openDestination() {
        final IntentFactory intentFactory = new IntentFactory(view.getContext().getApplicationContext());
        final UserSession userSession = model.getUserData();

        // No post or no session means no navigation.
        if (this.multimedia != null && userSession != null) {
            final Intent intent = intentFactory.createIntent(String.valueOf(this.multimedia.getDestinationType()));
            // The destination id goes in as a string here; case 3 adds it again as its raw value.
            intent.putExtra(StringDecoder.decode(-396253516943980L), String.valueOf(this.multimedia.getDestinationId()));
            intent.putExtra(StringDecoder.decode(-396232042107500L), userSession.getId());
            intent.putExtra(StringDecoder.decode(-396197682369132L), userSession.getCompany().getId());
            // Each destination type adds one string extra under a decoded key, e.g. type 1 adds
            // "8" plus the int 1, type 3 adds "9" plus the raw destination id and the area id, and
            // unknown types add "0".
            switch (this.multimedia.getDestinationType()) {
                case 0: {
                    intent.putExtra(StringDecoder.decode(-396154732696172L), String.valueOf(1));
                    break;
                }
                case 1: {
                    intent.putExtra(StringDecoder.decode(-396107488055916L), String.valueOf(8));
                    intent.putExtra(StringDecoder.decode(-396077423284844L), 1);
                    break;
                }
                case 2: {
                    intent.putExtra(StringDecoder.decode(-396047358513772L), String.valueOf(2));
                    break;
                }
                case 3: {
                    intent.putExtra(StringDecoder.decode(-396051653481068L), String.valueOf(9));
                    intent.putExtra(StringDecoder.decode(-396004408840812L), this.multimedia.getDestinationId());
                    intent.putExtra(StringDecoder.decode(-395982934004332L), String.valueOf(this.multimedia.getAreaId()));
                    break;
                }
                case 4: {
                    intent.putExtra(StringDecoder.decode(-395909919560300L), String.valueOf(4));
                    break;
                }
                default: {
                    intent.putExtra(StringDecoder.decode(-395914214527596L), String.valueOf(0));
                    break;
                }
            }
            view.launchIntent(intent);
        }
    }

    @Override
    public void showOptions(View anchorView) {
        // Both flags give one dialog with both choices; with one flag its action opens directly,
        // and with neither nothing happens.
        if (this.multimediaFile.isDownloadable() && this.multimediaFile.isCanEmail()) {
            final ArrayList<DialogPopupOption> optionList = new ArrayList<>();
            optionList.add(new DialogPopupOption(-1, LanguageManager.getString(StringDecoder.decode(-395866969887340L)), AppUtils.primaryColor, v -> this.onDownloadClicked(v)));
            optionList.add(new DialogPopupOption(-1, LanguageManager.getString(StringDecoder.decode(-396906351972972L)), AppUtils.primaryColor, v -> this.onEmailClicked(anchorView, v)));
            view.showOptionsDialog(optionList);
        } else {
            if (this.multimediaFile.isDownloadable()) view.showConfirmDialog();
            if (this.multimediaFile.isCanEmail()) view.showDocumentMenu(anchorView, this.multimediaFile.getDocument());
        }
    }

    @Override
    public void downloadDocument() {
        // Looks for an already saved copy by the url's hex hash and the file type; when one is
        // found no download starts.
        final Uri uri = new ImageStore(view.getContext().getApplicationContext()).findImageUri(AppUtils.hashToHex(this.multimediaFile.getUrl()), this.multimediaFile.getType(), StringDecoder.decode(-396803272757868L));

        if (uri == null) {
            // The permission request uses the application context; a denial ends the flow without
            // any message.
            final PermissionRequest permissionRequest = new PermissionRequest(view.getContext().getApplicationContext()).setCallback(new PermissionCallback() {
                @Override
                public void onDenied(ArrayList<String> deniedPermissions) {

                }

                @Override
                public void onGranted() {
                    // The download starts only after the permission is granted.
                    final MediaFileSaver fileSaver = new MediaFileSaver(view.getActivity(), MultimediaPresenter.this, true);
                    fileSaver.downloadFile(multimediaFile.getUrl(), multimediaFile.getType());
                }
            })

                    .setMessage(LanguageManager.getString(StringDecoder.decode(-396790387855980L)))
                    .setPermission(StringDecoder.decode(-396713078444652L));

            permissionRequest.request();
        }
    }

    @Override
    public void setMultimediaFile(MultimediaFile multimediaFile) {
        // Setting a file displays it at once.
        this.multimediaFile = multimediaFile;

        openFile();
    }

    @Override
    public void onMediaResult(boolean saved, final Uri uri) {
        if (saved) {
            view.showPermissionError();

            // A saved file is passed to the media scanner as its uri string.
            MediaScannerConnection.scanFile(view.getContext(), new String[]{uri.toString()}, null, (path, scannedUri) -> logScanResult(path, scannedUri));
        } else {
            view.showDownloadError();
        }
    }

    @Override
    public void cacheDocument(final String url) {

        // The cache check uses a Document with a fixed decoded name and type and the given url;
        // confirmation is asked only when no download exists under its cache name.
        final Document document = new Document();
        document.setName(StringDecoder.decode(-396532689818220L));
        document.setType(StringDecoder.decode(-396506920014444L));
        document.setUrl(url);
        final DownloadStorage downloadStorage = new DownloadStorage(view.getContext());
        if (!downloadStorage.downloadExists(document.getNameCache())) {
            view.confirmDownload(document);
        }
    }

    private void onDownloadClicked(View v) {
        downloadDocument();
    }

    private void onEmailClicked(View anchorView, View v) {
        view.showDocumentMenu(anchorView, this.multimediaFile.getDocument());
    }

    @Override
    public void showMessage(String message) {
        view.showText(message);
    }

    @Override
    public void shareDocument(Document document, String folderId, String folderName) {
        // Needs a restored category, since its id is passed along.
        model.shareDocument(document, folderId, folderName, this.category.getId());
    }

    @Override
    public void downloadToCache(Document document) {
        model.downloadDocument(document);
    }

    @Override
    public void errorService(HappyException exception) {
        view.errorService(exception);
    }

    @Override
    public Document getDocument() {
        // Needs a current file.
        return this.multimediaFile.getDocument();
    }

}
