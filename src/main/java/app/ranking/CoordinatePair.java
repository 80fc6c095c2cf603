package app.ranking;

/**
 * The start and end values that a ranker measures between.
 */
public class CoordinatePair {
    private final String origin;
    private final String target;

    /**
     * Both are kept as the raw answer strings; nothing here parses them.
     */
    public CoordinatePair(String origin, String target) {
        this.origin = origin;
        this.target = target;
    }

    public String getOrigin() {
        return origin;
    }

    public String getTarget() {
        return target;
    }
}
