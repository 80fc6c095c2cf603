/*
 * Pairs a row's view type with its data for ExpenseAdapter to pick and bind the row.
 */
package app.expense2;

public class ExpenseItem {
    private int type;
    private Object data;
    public ExpenseItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }
    public Object getData() {
        return data;
    }
    public int getType() {
        return type;
    }
}
