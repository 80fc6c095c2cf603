/*
 * Drives the working-hour intro pager. It asks the model for cards on each resume, and once they
 * arrive it builds the card adapter for the screen. It tracks the page number as a 1-based count,
 * which sets the button label to NEXT or FINISH. When Next is pressed on the last page it marks
 * the intro viewed and closes it, and otherwise it moves one page on. Dismissal is allowed only
 * when the restored bundle says so.
 */
package app.workinghours2;

import android.os.Bundle;

import com.valtevel.woworker.beans.WorkingHourCard;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.WorkingHourResponse;

import app.util.LanguageManager;

import java.util.ArrayList;

public class WorkingHoursPresenter implements WorkingHoursView {
    private final WorkingHoursScreen view;
    private final WorkingHoursModel model;
    /**
     * Holds the visible page index plus one, and stays 0 until the first page change.
     */
    private int currentPosition;
    private boolean allowDismiss;
    private ArrayList<WorkingHourCard> cards;

    public WorkingHoursPresenter(WorkingHoursScreen workingHoursScreen) {
        this.view = workingHoursScreen;
        this.model = new WorkingHoursModelImpl(workingHoursScreen.getContext());
        this.model.attachView(this);
    }

    @Override
    public void onPageChanged(int position) {
        // For example, with three cards, page index 2 gives 3, which equals the size, so the label
        // becomes FINISH.
        this.currentPosition = position + 1;
        String buttonText;
        if (this.currentPosition == this.cards.size()) {
            buttonText = LanguageManager.getString("FINISH");
        } else {
            buttonText = LanguageManager.getString("NEXT");
        }
        this.view.setNextButtonText(buttonText);
    }

    @Override
    public void showCards(WorkingHourResponse workingHourResponse) {
        this.cards = workingHourResponse.getCards();
        WorkingHourCardAdapter workingHourCardAdapter = new WorkingHourCardAdapter(this.view.getActivity(), this.cards);
        this.view.setAdapter(workingHourCardAdapter);
    }

    @Override
    public void onNextClicked() {
        if (this.currentPosition == this.cards.size()) {
            this.model.markIntroViewed();
            this.view.finishIntro();
        } else {
            // currentPosition is already one past the visible index, so this moves forward one
            // page.
            this.view.showPage(this.currentPosition);
        }
    }

    @Override
    public void onResume() {
        // Cards are requested again on every resume, and each response replaces the list and the
        // adapter.
        this.model.loadCards();
    }

    @Override
    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            // A missing key, or a null bundle, leaves dismissal disallowed.
            this.allowDismiss = bundle.getBoolean("allow_dismiss", false);
        }
    }

    @Override
    public void errorService(HappyException happyException) {
        this.view.errorService(happyException);
    }

    @Override
    public boolean isDismissAllowed() {
        return this.allowDismiss;
    }
}
