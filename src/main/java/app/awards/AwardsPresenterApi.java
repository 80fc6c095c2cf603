/*
 * Operations that the awards screen calls on its presenter.
 */
package app.awards;

public interface AwardsPresenterApi {

    void setView(AwardsView view);
    void loadItems();
    String getPreviousValue();
    String getNextValue();
    void refreshItems();

}
