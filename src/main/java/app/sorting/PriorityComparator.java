/*
 * Orders CompanyArea and ExternalContent objects by priority, highest first.
 */
package app.sorting;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.ExternalContent;
import com.valtevel.woworker.utils.AppUtils;

import java.util.Comparator;

public class PriorityComparator implements Comparator<Object> {

    @Override
    public int compare(Object a, Object b) {
        Integer priorityA;
        Integer priorityB;

        priorityA = priorityOf(a);
        priorityB = priorityOf(b);

        // Comparing b with a reverses the order: for priorities 5 and 2 the result is negative, so
        // 5 sorts first.
        return priorityB.compareTo(priorityA);
    }

    private Integer priorityOf(Object obj) {
        if (obj instanceof CompanyArea) {
            return ((CompanyArea) obj).getPriority();
        }
        // Any object that is not a CompanyArea is cast to ExternalContent, so other types throw
        // ClassCastException; its text priority is parsed with 0 as the fallback.
        return AppUtils.parseIntOrDefault(((ExternalContent) obj).getPriority(), 0);
    }
}
