/*
 * Screen contract for the gallery: the presenter sets the comment text and its visibility,
 * installs the pager adapter at a start page, and reads the activity and context.
 */
package ui.gallery;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public interface GalleryView {
    void setCommentText(String message);

    FragmentActivity getFragmentActivity();

    void setPagerAdapter(MultimediaPagerAdapter mediaViewerAdapter, int position, int size);

    Context getContext();

    void setCommentVisible(boolean commentView);

    void openEditor();

    void broadcastPrevious();

    void broadcastNext();
}
