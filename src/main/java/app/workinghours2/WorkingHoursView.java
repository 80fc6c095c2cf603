/*
 * Presenter contract for the working-hour intro, covering lifecycle, paging events, loaded cards,
 * errors and whether dismissal is allowed.
 */
package app.workinghours2;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.WorkingHourResponse;

public interface WorkingHoursView {
    void restoreState(Bundle bundle);
    void showCards(WorkingHourResponse workingHourResponse);
    void onResume();
    void onPageChanged(int index);
    void onNextClicked();
    void errorService(HappyException happyException);
    boolean isDismissAllowed();
}
