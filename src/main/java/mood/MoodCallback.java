package mood;

/**
 * What the mood prompt asks of the view that shows it.
 */
public interface MoodCallback {
    /**
     * The prompt is gone and the view behind it shows fully again.
     */
    void fadeIn();

    /**
     * The prompt is shown over the view, which steps back.
     */
    void fadeOut();

    void dismissDialog();

    /**
     * The popup keeps its options locked until it is told whether this send succeeded or failed.
     */
    void onMoodSelected(MoodPopup.MoodOption moodOption);
}
