package app.events.list;

import android.content.DialogInterface;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hlab.fabrevealmenu.view.FABRevealMenu;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;
import java.util.Calendar;

import app.base.ContextView;
import eventcalendar.StoryDetail;

/**
 * Event menu screen that combines a floating action button menu, story display, dialogs, a pending
 * badge and area or category filters.
 */
public interface EventMenuView extends ContextView {

    void errorService(HappyException e);
    
    void showStoryPicker(StoryDetail stories);

    void showStories(ArrayList<Story> stories, Calendar firstDate);

    /**
     * The event, its date and the story state go with the detail screen so it can act on them.
     */
    void openStoryDetail(String idPlan, String title, int eventId, int idEventDate, String state);

    void showInvitationDialog(String title, String message, String buttonText);

    void showConfirmDialog(String message, DialogInterface.OnClickListener onClickListener);

    void toggleFavourite(int position);

    FloatingActionButton getFab();

    FABRevealMenu getFabMenu();

    /**
     * Looks up the position of a menu option by its text.
     */
    int indexOfOption(String option);

    void hideAddButton();

    /**
     * Both take the area and the category that a new event goes to.
     */
    void setupAddButton(CompanyArea companyArea, Category category);

    void openAddEvent(CompanyArea companyArea, Category category);
}
