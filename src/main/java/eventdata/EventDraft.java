package eventdata;

import com.valtevel.woworker.beans.LocationEvent;
import com.valtevel.woworker.beans.Mention;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An event filled in on the create-event screen and not yet sent: it travels to the invitation
 * screen, which sends it with the chosen coworkers.
 */
public class EventDraft implements Serializable {

    private final String name;
    private final String start;
    private final String end;
    private final String eventTypeId;
    private final LocationEvent location;
    private final String description;
    private final ArrayList<Mention> mentions;
    private final ArrayList<String> photos;
    private final String video;
    private final boolean informative;
    private final boolean userJoinAllowed;
    private final boolean userInviteAllowed;
    private final String companyAreaId;

    public EventDraft(String name, String start, String end, String eventTypeId, LocationEvent location,
                      String description, ArrayList<Mention> mentions, ArrayList<String> photos, String video,
                      boolean informative, boolean userJoinAllowed, boolean userInviteAllowed, String companyAreaId) {
        this.name = name;
        this.start = start;
        this.end = end;
        this.eventTypeId = eventTypeId;
        this.location = location;
        this.description = description;
        this.mentions = mentions;
        this.photos = photos;
        this.video = video;
        this.informative = informative;
        this.userJoinAllowed = userJoinAllowed;
        this.userInviteAllowed = userInviteAllowed;
        this.companyAreaId = companyAreaId;
    }

    public String getName() {
        return name;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getEventTypeId() {
        return eventTypeId;
    }

    public LocationEvent getLocation() {
        return location;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<Mention> getMentions() {
        return mentions;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public String getVideo() {
        return video;
    }

    public boolean isInformative() {
        return informative;
    }

    public boolean isUserJoinAllowed() {
        return userJoinAllowed;
    }

    public boolean isUserInviteAllowed() {
        return userInviteAllowed;
    }

    public String getCompanyAreaId() {
        return companyAreaId;
    }
}
