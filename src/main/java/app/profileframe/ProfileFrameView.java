/*
 * What the frame-picking screen offers its presenter: show progress and errors, take the image and
 * frame size, add frame views, and return the overlay image view.
 */
package app.profileframe;

import android.net.Uri;
import android.widget.ImageView;

import app.base.ContextView;
import com.valtevel.woworker.utils.exceptions.HappyException;
import widget.FrameItemView;

public interface ProfileFrameView extends ContextView {
    void showLoading();
    void setImageUri(Uri uri);
    void setFrameSize(int width, int height);
    void addFrameView(FrameItemView frameView);
    void errorService(HappyException exception);
    ImageView getFrameImageView();
}
