package app.ui;

import androidx.fragment.app.Fragment;

/**
 * Base of the chat's helper fragments. Its resource is the media types (a set of AttachPicker
 * flags) that the chat's attach picker offers: 0, which lets the picker offer all of them.
 */
public class BaseChatFragment extends Fragment {

    /**
     * Subclasses override this to narrow the picker; the base never narrows it.
     */
    public int getResource() {
        return 0;
    }
}
