package jr;

/**
 * Process-wide analytics client; it collects nothing until it is initialized with its key.
 */
public class AnalyticsClient {

    private static AnalyticsClient instance;

    /**
     * Null until initialize is called.
     */
    private String apiKey;

    private AnalyticsClient() {
    }

    /**
     * Synchronized so that two threads calling first cannot create two clients.
     */
    public static synchronized AnalyticsClient getInstance() {
        if (instance == null) {
            instance = new AnalyticsClient();
        }
        return instance;
    }

    /**
     * Sets the key the client reports under; a later call replaces it.
     */
    public void initialize(String apiKey) {
        this.apiKey = apiKey;
    }
}
