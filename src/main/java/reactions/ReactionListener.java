package reactions;

/**
 * What the chat screen does for the actions of its input bar and its call header: the attach and
 * record buttons, the typing state, the call banner and the pull to refresh.
 */
public interface ReactionListener {

    void showDialog(String title, String message);

    void openAttachPicker();

    void onStateReset();

    void initComments();

    void checkPermissionsAndRecord();

    void onCallStarted();

    void onRefresh();

    void onChatClosed();
}
