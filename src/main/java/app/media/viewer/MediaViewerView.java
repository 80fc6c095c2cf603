/*
 * Operations a media viewer screen offers its presenter: showing an image, thumbnail or video, a
 * title overlay, messages, confirmations, options and errors, plus the host Activity and Context.
 * MediaViewerFragment implements it.
 */
package app.media.viewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valtevel.woworker.beans.DialogPopupOption;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

public interface MediaViewerView {
    void showDownloadError();
    void showOptionsDialog(ArrayList<DialogPopupOption> options);
    void loadImage(String url);
    void showMessage(String title, String message);
    void launchIntent(Intent intent);
    void showConfirmDialog();
    void showMediaTitle(String title);
    void showText(String text);
    void playVideo(String url, String imgUrl);
    void errorService(HappyException exception);
    void finishLoading();
    void loadThumbnail(String imgUrl);
    void showPermissionError();
    /**
     * Can return null once the screen is detached; the fragment's methods check for that before
     * using it.
     */
    Activity getActivity();
    Context getContext();
    void showDocumentMenu(View view, Document document);
    void confirmDownload(Document document);
}
