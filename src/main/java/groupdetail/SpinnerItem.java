/*
 * One spinner entry: an integer id that the fragment sends as the chat restriction, and the label
 * that SpinnerAdapter shows.
 */
package groupdetail;

import strings.StringDecoder;

public class SpinnerItem {

    private int itemId = 0;
    private String label;

    public SpinnerItem(int id, String label) {
        super();
        StringDecoder.decode(-248407857713772L);
        this.itemId = id;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getItemId() {
        return itemId;
    }

}
