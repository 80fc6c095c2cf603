package event;

import android.text.TextUtils;

import com.valtevel.woworker.beans.LocationEvent;
import com.valtevel.woworker.beans.Mention;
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
    /**
     * Both lists start empty and neither constructor replaces them, so their getters never return
     * null.
     */
    private ArrayList<String> attachments = new ArrayList<>();
    private String groupId;
    private ArrayList<String> invitees = new ArrayList<>();
    private boolean allDay;
    private boolean recurrent;
    private boolean reminder;

    public EventFormData() {
    }

    /**
     * The form as the story and event screens fill it: the mentioned coworkers are the invitees
     * (by user id), and the uploaded images, then the video when there is one, are the
     * attachments.
     */
    public EventFormData(String title, String startDate, String endDate, String place, LocationEvent location,
                         String description, ArrayList<Mention> mentions, ArrayList<String> images, String video,
                         boolean allDay, boolean recurrent, boolean reminder, String groupId) {
        this.title = title;
        this.description = description;
        this.startDate = startDate;
        this.endDate = endDate;
        this.location = location;
        this.place = place;
        // Null mentions leave invitees empty, which makes requiresSelection return true.
        if (mentions != null) {
            for (Mention mention : mentions) {
                // Ids are kept as strings: a mention whose user id is 42 adds "42".
                this.invitees.add(String.valueOf(mention.getUserId()));
            }
        }
        if (images != null) {
            this.attachments.addAll(images);
        }
        // A null or empty video adds nothing; with two images and a video the attachments are
        // image1, image2, video, in that order.
        if (!TextUtils.isEmpty(video)) {
            this.attachments.add(video);
        }
        this.allDay = allDay;
        this.recurrent = recurrent;
        this.reminder = reminder;
        this.groupId = groupId;
    }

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

    /**
     * With no invitees of its own, the form needs chosen coworkers before it is sent.
     */
    public boolean requiresSelection() {
        return invitees.isEmpty();
    }
}
