/*
 * Callback reporting a selection as a type, a key reference and a value.
 */
package alerts;

public interface OnSelectionListener {
    public void onSelected(int type, String keyReference, String value);
}
