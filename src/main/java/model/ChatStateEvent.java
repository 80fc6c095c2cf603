package model;

/**
 * A change of the chat's video call state (0 none, 1 call off, 2 call on), as the chat header
 * shows it.
 */
public class ChatStateEvent {

    /**
     * Expected to be 0, 1 or 2; nothing here checks the range.
     */
    private final int state;

    public ChatStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
