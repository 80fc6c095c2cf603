package app.forms;

import com.valtevel.woworker.beans.LocationEvent;
import com.valtevel.woworker.beans.Mention;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The fields of a story or event being created or edited, as the upload request sends them.
 */
public class StoryForm implements Serializable {

    private final String title;
    private final String text;
    private final String start;
    private final String end;
    private final LocationEvent location;
    private final String map;
    private final ArrayList<Mention> mentions;
    private final ArrayList<String> images;
    private final String video;
    private final boolean notify;
    private final boolean showOnHeader;
    private final boolean eventStory;
    private final String areaId;

    public StoryForm(String title, String text, String start, String end, LocationEvent location, String map,
                     ArrayList<Mention> mentions, ArrayList<String> images, String video, boolean notify,
                     boolean showOnHeader, boolean eventStory, String areaId) {
        this.title = title;
        this.text = text;
        this.start = start;
        this.end = end;
        this.location = location;
        this.map = map;
        this.mentions = mentions;
        this.images = images;
        this.video = video;
        this.notify = notify;
        this.showOnHeader = showOnHeader;
        this.eventStory = eventStory;
        this.areaId = areaId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public LocationEvent getLocation() {
        return location;
    }

    public String getMap() {
        return map;
    }

    public ArrayList<Mention> getMentions() {
        return mentions;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public String getVideo() {
        return video;
    }

    public boolean isNotify() {
        return notify;
    }

    public boolean isShowOnHeader() {
        return showOnHeader;
    }

    public boolean isEventStory() {
        return eventStory;
    }

    public String getAreaId() {
        return areaId;
    }
}
