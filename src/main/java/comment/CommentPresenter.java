package comment;

/**
 * Presenter of a comment input.
 */
public interface CommentPresenter {

    /**
     * Called by the view after each change of its text.
     */
    void notifyTextChanged();

    void setGroup(String group);

    void setTextChangeListener(TextChangeListener listener);
}
