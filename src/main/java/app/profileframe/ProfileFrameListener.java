/*
 * Callback contract through which frame lists and errors are passed back.
 */
package app.profileframe;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import app.util.GlideHelper;
import app.util.LanguageManager;
import com.valtevel.woworker.beans.ProfileFrame;
import com.valtevel.woworker.utils.exceptions.HappyException;
import strings.StringDecoder;
import widget.FrameItemView;
import java.util.ArrayList;

/**
 * What ProfileFrameListPresenter offers to its callers.
 */
public interface ProfileFrameListener {
    /**
     * Receives the loaded profile frames to display.
     */
    void showFrames(ArrayList<ProfileFrame> frames);

    /**
     * Receives the failure in place of showFrames when loading does not succeed.
     */
    void errorService(HappyException exception);
}
