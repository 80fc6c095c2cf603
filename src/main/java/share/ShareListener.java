package share;

/**
 * This interface allows to attach a listener to react when a share
 * action was done
 */
public interface ShareListener {
    /**
     * Called when share was done.
     */
    void onShareDone();
}
