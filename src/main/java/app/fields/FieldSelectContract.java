/*
 * Actions a field-selection screen forwards to its presenter: checkability, confirm and search.
 */
package app.fields;

public interface FieldSelectContract {

    boolean isCheckable();

    void onConfirm();

    void onSearch(String keywords, boolean uniqueClick);

}
