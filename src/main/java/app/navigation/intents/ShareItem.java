package app.navigation.intents;

/**
 * A shared item or deep link target: the id of the item, its numeric type code (as text), the
 * company it belongs to, its name and an extra value.
 */
public class ShareItem {

    private final String id;
    /**
     * The type code is kept as text. Compare it as a string or parse it first.
     */
    private final String type;
    private final String companyId;
    private final String name;
    private final String value;

    /**
     * Nothing is checked, so any field may be null. All fields are final once built.
     */
    public ShareItem(String id, String type, String companyId, String name, String value) {
        this.id = id;
        this.type = type;
        this.companyId = companyId;
        this.name = name;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
