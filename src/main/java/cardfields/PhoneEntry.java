package cardfields;

/**
 * One value of a contact card (a name or a telephone number), with its type when the card gives
 * one (TYPE=CELL, ...).
 */
public class PhoneEntry {

    private final String value;
    private final String type;

    public PhoneEntry(String value, String type) {
        this.value = value;
        // type may be null. ContactCard passes null for the name and for numbers without a type.
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }
}
