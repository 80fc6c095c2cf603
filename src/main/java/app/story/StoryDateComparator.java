/*
 * Orders Story objects by the month and year of their event start date, and ignores any other part
 * of the date. parseEventDate cuts the year and month out of the date string at separator
 * positions, and compare returns -1, 0 or 1 from them. Both arguments are cast to Story, so any
 * other type throws ClassCastException.
 */
package app.story;

import com.valtevel.woworker.beans.Story;

import java.util.Comparator;

import strings.StringDecoder;

public class StoryDateComparator implements Comparator<Object> {
    @Override
    public int compare(Object ob1, Object ob2) {

        // The year is checked first and the month breaks ties, so 12/2020 sorts before 1/2021, and
        // 3/2021 sorts before 5/2021.
        Integer[] dateParts1 = parseEventDate(ob1);
        Integer[] dateParts2 = parseEventDate(ob2);

        // Earlier when the year is smaller, or the year matches and the month is smaller.
        if((dateParts1[0]<dateParts2[0]) || (dateParts1[0].equals(dateParts2[0]) && dateParts1[1]<dateParts2[1])){
            return -1;
        }
        // equals compares the Integer values, whereas == would compare object references.
        if(dateParts1[0].equals(dateParts2[0])&&(dateParts1[1].equals(dateParts2[1]))){
            return 0;
        }
        return 1;
    }

    /**
     * The month lies between the first separator and the next one, and the year runs from there to
     * the following separator. If a separator is missing or a slice is not a number, substring or
     * parseInt throws.
     */
    private Integer[] parseEventDate(Object o) {
        Integer dateMonth, dateYear;
        Story story = (Story) o;
        Integer[] value = new Integer[2];
        int monthIdx = story.getEventDateStart().indexOf(StringDecoder.decode(-519033747034732L))+1;
        int monthLast = story.getEventDateStart().indexOf(StringDecoder.decode(-519025157100140L),monthIdx);
        int yearIdx=monthLast+1;
        int yearLast= story.getEventDateStart().indexOf(StringDecoder.decode(-518982207427180L),yearIdx);


        dateYear = Integer.parseInt(story.getEventDateStart().substring(yearIdx,yearLast));
        dateMonth = Integer.parseInt(story.getEventDateStart().substring(monthIdx,monthLast));

        // Index 0 holds the year and index 1 the month, which is the order compare reads them in.
        value[0] = dateYear;
        value[1]= dateMonth;
        return value;
    }

}
