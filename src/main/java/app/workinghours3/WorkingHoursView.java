/*
 * Callbacks a screen implements to display working hours and stop loading.
 */
package app.workinghours3;

import app.model.WorkingHours;

public interface WorkingHoursView {
    void showWorkingHours(WorkingHours workingHours);
    void hideLoading();
}
