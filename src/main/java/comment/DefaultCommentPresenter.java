package comment;

/**
 * Keeps the group a comment input writes to and passes every change of its text to the listener,
 * when one is set.
 */
public class DefaultCommentPresenter implements CommentPresenter {

    private final CommentInputView view;
    private String group;
    private TextChangeListener textChangeListener;

    public DefaultCommentPresenter(CommentInputView view) {
        this.view = view;
    }

    @Override
    public void notifyTextChanged() {
        // With no listener set, changes are dropped. The text is read from the view only when a
        // listener exists.
        if (textChangeListener != null) {
            textChangeListener.onTextChanged(view.getValue());
        }
    }

    @Override
    public void setGroup(String group) {
        this.group = group;
    }

    @Override
    public void setTextChangeListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }
}
