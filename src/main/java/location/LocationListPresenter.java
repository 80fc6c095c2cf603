/*
 * Drives a location list screen. It restores the area and the selected event from a Bundle, asks
 * the interactor for events (first the cached list, then the network reply through
 * onEventsLoaded), and shows them with LocationAdapter. Search filters the full loaded list by
 * title and rebuilds the adapter. A tapped or auto-picked event is passed to the fragment through
 * onData.
 */
package location;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.LocationEvent;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.util.LanguageManager;
import app.view2.ContentView;
import app.view2.LocationView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public class LocationListPresenter implements LocationView {

    private final ContentView fragment;
    private final LocationEventsSource interactor;

    private ArrayList<LocationEvent> events = new ArrayList<>();
    private LocationAdapter adapter;
    private CompanyArea companyArea;
    private LocationEvent selectedEvent;

    public LocationListPresenter(ContentView fragment) {
        this.fragment = fragment;
        this.interactor = new LocationEventsInteractor(fragment.getContext());
        // Registers this presenter as the interactor's view, so results arrive at onEventsLoaded
        // and errorService.
        interactor.setView(this);
    }

    /**
     * True when at least one event has a latitude, which makes the adapter use compact,
     * fixed-height cards.
     */
    private boolean hasCoordinates(ArrayList<LocationEvent> list) {
        boolean found = false;
        for (LocationEvent locationEvent : list) {
            if (!TextUtils.isEmpty(locationEvent.getLatitude())) {
                found = true;
            }
        }

        return found;
    }

    /**
     * A new adapter is built for every list shown, so the selection and compact mode are fixed per
     * display.
     */
    private void showList(ArrayList<LocationEvent> events, LocationEvent selectedEvent) {
        adapter = new LocationAdapter(
                fragment.getActivity(),
                events,
                selectedEvent,
                hasCoordinates(events),
                view -> onItemClick(view)
        );
        fragment.getRecyclerView().setAdapter(adapter);
    }

    private void onItemClick(View view) {
        LocationEvent evt = (LocationEvent) view.getTag();
        fragment.onData(evt);
    }

    @Override
    public void restoreState(Bundle data) {
        if (data != null) {
            // The selected event is optional. When present it is marked with
            // setTemporalLocation(true).
            companyArea = (CompanyArea) data.getSerializable(StringDecoder.decode(-516349392474732L));

            if (data.containsKey(StringDecoder.decode(-516319327703660L))) {
                selectedEvent = (LocationEvent) data.getSerializable(StringDecoder.decode(-516289262932588L));

                if (selectedEvent != null) {
                    selectedEvent.setTemporalLocation(true);
                }
            }
        }
    }

    @Override
    public void onSearch(String query, boolean closeScreen) {
        // With exactly one item shown and closeScreen set, that item is picked directly. Otherwise
        // the full events list is filtered by case-insensitive title substring; query "LAB" keeps
        // "Main lab".
        if (adapter != null && adapter.getItemCount() == 1 && closeScreen) {
            fragment.onData(adapter.getEvents().get(0));
        }
        else {
            ArrayList<LocationEvent> filteredList = new ArrayList<>();
            for (LocationEvent eachEvent : events) {
                if (eachEvent.getTitle().toLowerCase().contains(query.toLowerCase())) {
                    filteredList.add(eachEvent);
                }
            }
            showList(filteredList, selectedEvent);
        }
    }

    @Override
    public void onEventsLoaded(ArrayList someEvents) {
        events = someEvents;
        refreshList();
    }

    public void refreshList() {
        if (events != null) {
            // A selected event missing from the loaded list is put at the front so it stays
            // visible. Events X and Y with selected Z become Z, X, Y.
            if (selectedEvent != null) {
                boolean found = false;
                for (LocationEvent event: events) {
                    if (Objects.equals(event.getId(), selectedEvent.getId())) {
                        found = true;
                    }
                }
                if (!found) {
                    events.add(0, selectedEvent);
                }
            }

            if (events.isEmpty()) {
                fragment.showMessage(LanguageManager.getString(StringDecoder.decode(-516242018292332L)), true);
            } else {
                showList(events, selectedEvent);
                fragment.showMessage(LanguageManager.getString(StringDecoder.decode(-515078082155116L)), false);
            }
        } else {
            fragment.showMessage(LanguageManager.getString(StringDecoder.decode(-514962118038124L)), true);
        }
    }

    @Override
    public void initPresenter() {
        fragment.showToast(LanguageManager.getString(StringDecoder.decode(-514897693528684L)));
        fragment.setRefreshing(true);
        // companyArea must already be set by restoreState. The cached list shows at once, and
        // onEventsLoaded replaces it when the request answers.
        events = interactor.fetchLocationEvents(companyArea.getId());
        refreshList();
    }

    @Override
    public void errorService(HappyException e) {
        fragment.errorService(e);
    }
}
