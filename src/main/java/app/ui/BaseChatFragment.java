package app.ui;

import androidx.fragment.app.Fragment;

/**
 * Base of the chat's helper fragments. It keeps the media types (a set of AttachPicker flags)
 * that the chat's attach picker offers; 0 lets the picker offer all of them.
 */
public class BaseChatFragment extends Fragment {

    private int resource = 0;

    public int getResource() {
        return resource;
    }
}
