package app.util;

/**
 * Callbacks of the mention editor: a mention suggestion was clicked, or a mention already in the
 * text was selected by its position.
 */
public class MentionCallbacks {

    public interface ItemClickListener {
        void onItemClicked(String coworkerId);

        void onItemSelected(int mentionId);
    }
}
