package calendarview;

import eventcalendar.StoryDetail;

/**
 * Told when a day cell of the calendar is tapped: its year, month (0-based, as Calendar gives it)
 * and day, and the cell's content.
 */
public interface OnCellClickListener {

    /**
     * Month 0 is January, so a tap on a March day arrives with month 2.
     */
    void onCellClick(int year, int month, int day, StoryDetail storyDetail);
}
