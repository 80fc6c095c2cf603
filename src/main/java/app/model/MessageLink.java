package app.model;

/**
 * The link that a ticket's summary request hands back.
 */
public class MessageLink {

    /**
     * Not a response body: it holds the link alone, with no status.
     */
    private final String link;

    public MessageLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }
}
