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

    private ArrayList<Object> days = new ArrayList<>();
    private int row;
    private int column;

    public StoryDetail(int year, int month, int dayOfMonth, ArrayList<Story> stories) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
        // A null list becomes empty, so getStories and isEmpty never meet null.
        this.stories = stories != null ? stories : new ArrayList<>();
    }

    /**
     * A cell of the calendar grid: also its calendar entries (days) and its place in the grid (row
     * is the week, column the weekday).
     */
    public StoryDetail(int year, int month, int dayOfMonth, ArrayList<Story> stories, ArrayList<Object> days, int row, int column) {
        // Delegating keeps the null handling for stories in one place.
        this(year, month, dayOfMonth, stories);
        // Null days also become an empty list; row and column are stored without any range check.
        this.days = days != null ? days : new ArrayList<>();
        this.row = row;
        this.column = column;
    }

    public ArrayList<Object> getDays() {
        return days;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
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

    /**
     * Only stories count: a cell with entries in days but no stories is still empty.
     */
    public boolean isEmpty() {
        return stories.isEmpty();
    }
}
