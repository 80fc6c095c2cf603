package app.chat;

/**
 * Receives title and subtitle changes for a chat screen.
 */
public interface TitleListener {
    void onTitleChanged(String newTitle);

    void onSubtitleChanged(String subtitle);
}
