/*
 * Gives the gallery screen its files and page state. replaceFile, onPageSelected and getFile each
 * take an int position, and restoreState reads from a saved Bundle.
 */
package ui.gallery;

import android.net.Uri;
import android.os.Bundle;

import com.valtevel.woworker.beans.MultimediaFile;

import java.util.ArrayList;

/**
 * Presenter side of the gallery screen, implemented by MultimediaPresenter.
 */
public interface GalleryPresenter {
    void start();

    void restoreState(Bundle bundle);

    ArrayList<String> getFileUrls();

    void replaceFile(Uri uri, int position);

    void onPageSelected(int position);

    boolean isDownloadEnabled();

    MultimediaFile getFile(int position);
}
