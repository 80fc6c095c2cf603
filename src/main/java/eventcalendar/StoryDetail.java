package eventcalendar;

import com.valtevel.woworker.beans.Story;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The content of one calendar cell: its day and the stories (events) that fall on it.
 */
public class StoryDetail implements Serializable {

    private final int year;
    private final int month;
    private final int dayOfMonth;
    private final ArrayList<Story> stories;

    public StoryDetail(int year, int month, int dayOfMonth, ArrayList<Story> stories) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
        this.stories = stories != null ? stories : new ArrayList<>();
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public ArrayList<Story> getStories() {
        return stories;
    }

    public boolean isEmpty() {
        return stories.isEmpty();
    }
}
