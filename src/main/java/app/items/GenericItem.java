package app.items;

import java.io.Serializable;

/**
 * A generic pending item kept as raw fields.
 */
public class GenericItem implements Serializable {
    private String id;
    private String type;
    private String data;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
