package items;

/**
 * An entry of a selection list: the text shown and the value it stands for.
 */
public class LevelItem {

    private final String label;
    private final Object value;

    /**
     * Any object can be the value. The label is the only part shown.
     */
    public LevelItem(String label, Object value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public Object getValue() {
        return value;
    }
}
