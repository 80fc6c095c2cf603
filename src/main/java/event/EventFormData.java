package event;

import com.valtevel.woworker.beans.LocationEvent;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Values of the event form, as JsonBodyBuilder sends them.
 */
public class EventFormData implements Serializable {
    private String title;
    private String creatorId;
    private String description;
    private String startDate;
    private String endDate;
    private String place;
    private LocationEvent location;
    private ArrayList<String> attachments = new ArrayList<>();
    private String groupId;
    private ArrayList<String> invitees = new ArrayList<>();
    private boolean allDay;
    private boolean recurrent;
    private boolean reminder;

    public String getTitle() {
        return title;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getDescription() {
        return description;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getPlace() {
        return place;
    }

    public LocationEvent getLocation() {
        return location;
    }

    public ArrayList<String> getAttachments() {
        return attachments;
    }

    public String getGroupId() {
        return groupId;
    }

    public ArrayList<String> getInvitees() {
        return invitees;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public boolean isRecurrent() {
        return recurrent;
    }

    public boolean isReminder() {
        return reminder;
    }
}
