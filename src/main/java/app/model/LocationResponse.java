package app.model;

import app.data.ApiResponse;
import com.valtevel.woworker.beans.LocationEvent;
import java.util.ArrayList;

/**
 * Location events with the response status.
 */
public class LocationResponse extends ApiResponse {
    private ArrayList<LocationEvent> locations = new ArrayList<>();

    public ArrayList<LocationEvent> getLocations() {
        return locations;
    }
}
