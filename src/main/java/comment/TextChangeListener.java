package comment;

/**
 * Told the new text of a comment input each time it changes.
 */
public interface TextChangeListener {

    /**
     * text is the input's whole current value, not only the changed part.
     */
    void onTextChanged(String text);
}
