package reviewers;

/**
 * A host screen that wants to know when the user's profile was changed from a page it shows.
 */
public interface ProfileChangeListener {
    /**
     * Carries no data, so the host has to read the new profile itself if it needs it.
     */
    void onProfileChanged();
}
