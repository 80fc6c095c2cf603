package providers;

/**
 * Holds the callback type that the comments of a period accept from the period detail.
 */
public class DocumentsFolderProvider {

    /**
     * Handed to the comments of a period; they keep no reference to it.
     */
    public interface Callback {
    }
}
