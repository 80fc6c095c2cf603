package app.chat;

/**
 * Opens what is tapped in a chat message: a mentioned user by id, or a link (or a text with links).
 */
public interface TitleListener {
    void openMentionedUser(String userId);

    void openLinkText(String text);
}
