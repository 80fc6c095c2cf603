/*
 * Callbacks through which the repository reports loading state, results and errors;
 * WorkingHoursPresenter implements them.
 */
package app.workinghours;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.WorkingHours;

interface WorkingHoursView {
    void showWorkingHours(WorkingHours workingHours);
    void errorService(HappyException error);
    void finishLoading();
    void startLoading(String text, boolean cancelable);
}
