package app.popup;

import android.os.Bundle;

/**
 * The action a popup item runs when its option is chosen or its result comes back.
 */
public interface OptionCallback {
    /**
     * The bundle is the only input; the callback gets no reference to its item.
     */
    void execute(Bundle bundle);
}
