package app.vote;

/**
 * One vote option as a result row: its icon and how many votes it has.
 */
public class VoteItem {

    /**
     * A drawable resource id. Both fields are fixed at construction.
     */
    private final int iconRes;
    private final int count;

    public VoteItem(int iconRes, int count) {
        this.iconRes = iconRes;
        this.count = count;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getCount() {
        return count;
    }
}
