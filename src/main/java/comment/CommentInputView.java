package comment;

import android.widget.ArrayAdapter;

/**
 * A comment input as its presenter sees it: its current text and its suggestion list.
 */
public interface CommentInputView {

    String getValue();

    /**
     * Sets the suggestions the input offers while the user types.
     */
    void setAdapterAutoComplete(ArrayAdapter<String> adapter);
}
