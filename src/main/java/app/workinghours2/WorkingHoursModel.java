/*
 * Model contract for loading the working-hour intro cards and recording that the intro was seen.
 */
package app.workinghours2;

public interface WorkingHoursModel {
    void loadCards();
    void markIntroViewed();
    void attachView(WorkingHoursView view);
}
