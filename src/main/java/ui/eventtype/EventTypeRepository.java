/*
 * Defines the data side of the event-type picker: returns event types for an id and registers the
 * LocationView that receives later results.
 */
package ui.eventtype;

import app.base.SessionHolder;

import com.valtevel.woworker.beans.EventType;

import app.view2.LocationView;

import java.util.ArrayList;

public interface EventTypeRepository extends SessionHolder {

    ArrayList<EventType> fetchEventTypes(String companyId);
    void setView(LocationView view);
}
