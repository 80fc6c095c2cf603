package media;

import com.valtevel.woworker.customviews.AudioMessageView;

import java.lang.ref.WeakReference;

/**
 * The chat's audio message that is playing, so that leaving the chat can stop it.
 */
public class AudioPlayback {

    /**
     * Held weakly so that a view no longer on screen can still be collected while registered here.
     */
    private static WeakReference<AudioMessageView> current;

    public static void setCurrent(AudioMessageView view) {
        current = new WeakReference<>(view);
    }

    public static void stop() {
        AudioMessageView view = current != null ? current.get() : null;
        if (view != null) {
            view.stopPlayback();
        }
        // Cleared even when the view was already collected, so a second stop does nothing.
        current = null;
    }
}
