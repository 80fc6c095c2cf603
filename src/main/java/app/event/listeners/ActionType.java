package app.event.listeners;

/**
 * The kinds of event that ListenerRegistry dispatches to its ResultInterceptors.
 */
public enum ActionType {
    /**
     * Adding a constant in the middle shifts the ordinal() of every constant after it.
     */
    ACTION_DEFAULT,
    CHAT,
    CHAT_REFRESH,
    DATA_READY,
    DIALOG_DISMISSED,
    MEETING_INVITATION,
    NEW_CHAT_MESSAGE,
    NOTIFICATION_RECEIVED,
    PUSH_REQUEST,
    PUSH_UPDATE,
    READY,
    REFRESH,
    RELOAD,
    RETRY,
    SCREEN_RESUMED,
    WORKING_HOURS_REQUEST
}
