package app.whatsup;

import android.app.Activity;
import android.content.Context;

import com.valtevel.woworker.beans.Legal;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.UserSession;
import app.model.WorkingHours;

import java.util.ArrayList;

import cards.ListCard;

/**
 * Screen operations for the legal texts list, covering its rows and cards, the screens its items
 * open, dialogs and user stories.
 */
public interface LegalView {

    void openStory(String storyId);

    void clearList();

    void showLegals(ArrayList<Legal> legals);

    void openProcess(String processId);

    void showInfo(String message);

    void showTip(String message);

    void showSuccess(String message);

    void finishUnlessKeptOpen();

    void hideLastSeparator();

    void showNoInternet();

    Context getContext();

    void openSurvey(String surveyId);

    void openChangePassword();

    /**
     * Adds a row with the message and a bar at the percentage, drawn at the given alpha.
     */
    void showFileProgress(int percent, String message, float alpha);

    /**
     * Adds the card of a list item, tagged with its category (which its click reports), drawn at
     * the given alpha.
     */
    void addCard(ListCard.ListCardItem item, String category, float alpha);

    void onRetry();

    void showUserStory(WorkingHours userStory, UserSession userData);

    void errorService(HappyException error);

    Activity getActivity();
}
