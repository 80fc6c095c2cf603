/*
 * Operations on the stories list screen: opening, sharing and favouriting stories, checking
 * whether a story can be edited, loading the current or a given month, refreshing, restoring saved
 * state, and showing load progress or errors.
 */
package app.events.list;

import android.os.Bundle;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import eventcalendar.StoryDetail;

public interface StoryView {

    void openStory(Story story);

    void shareStory(Story story);

    boolean isStoryEditable(Story story);

    void setStories(ArrayList<Story> stories);

    void loadCurrentMonth(boolean showStories);

    String getUserId();

    /**
     * Month is 0-based as in Calendar; showStories puts the loaded stories on screen.
     */
    void loadMonth(int month, int year, boolean showStories);

    void onRefresh();

    void restoreState(Bundle savedInstanceState);

    void errorService(HappyException e);

    void showStoryPicker(StoryDetail stories);

    void toggleFavourite(int position);

    Category getCategory();

    void startLoading(String message, boolean delayed);

    void finishLoading();
}
