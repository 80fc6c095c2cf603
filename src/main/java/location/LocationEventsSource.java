/*
 * Contract for loading location events by area and reporting the results to a LocationView.
 */
package location;

import com.valtevel.woworker.beans.LocationEvent;

import java.util.ArrayList;

import app.base.SessionHolder;
import app.view2.LocationView;

public interface LocationEventsSource extends SessionHolder  {
    void setView(LocationView view);
    ArrayList<LocationEvent>fetchLocationEvents(String areaId);
}
