/*
 * Screen contract for the working-hour intro pager: adapter, page selection, button label,
 * finishing and errors.
 */
package app.workinghours2;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

public interface WorkingHoursScreen extends ContextView {
    void errorService(HappyException exception);

    void setAdapter(WorkingHourCardAdapter adapter);

    void showPage(int index);

    void setNextButtonText(String text);

    void finishIntro();
}
