/*
 * Drives an event-type picker screen. It acts as the LocationView that EventTypeModel reports to,
 * keeps the full loaded list, and builds a new EventTypeAdapter on each refresh or search. The
 * expected order is restoreState, to get the area and any earlier selection, then initPresenter,
 * which shows the cached list at once; onEventTypesLoaded later replaces it with the network
 * result. A tapped or automatically chosen type goes to the ContentView through onData.
 */
package ui.eventtype;

import android.os.Bundle;
import android.view.View;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.EventType;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.view2.ContentView;
import app.view2.LocationView;

import java.util.ArrayList;

import app.util.LanguageManager;

import strings.StringDecoder;

public class EventTypePresenter implements LocationView {

    private final ContentView view;
    private final EventTypeRepository model;
    private CompanyArea companyArea;
    private EventType selectedType;
    private EventTypeAdapter adapter;
    /**
     * The full, unfiltered list that searches filter. It may become null if the model or callback
     * supplies null, which refreshList handles.
     */
    private ArrayList<EventType> eventTypes = new ArrayList<>();

    public EventTypePresenter(ContentView view) {
        this.view = view;
        // The model is created here and given this presenter as its view, so its asynchronous
        // results come back to onEventTypesLoaded and errorService.
        model = new EventTypeModel(view.getContext());
        model.setView(this);
    }

    private void showAdapter(ArrayList<EventType> eventTypes, EventType selected) {
        // A new adapter is created on every call. Row clicks go to onItemClick.
        adapter = new EventTypeAdapter(view.getActivity(), eventTypes,
                selected, this::onItemClick);
        view.getRecyclerView().setAdapter(adapter);
    }

    private void onItemClick(View view) {
        // The tag is the EventType that EventTypeAdapter.onBindViewHolder set on the row root.
        EventType type = (EventType) view.getTag();
        this.view.onData(type);
    }

    @Override
    public void restoreState(Bundle data) {
        if (data != null) {
            // Stays null if absent, and then initPresenter loads nothing.
            companyArea = (CompanyArea) data.getSerializable(StringDecoder.decode(-515279945618028L));
            if (data.containsKey(StringDecoder.decode(-515232700977772L))) {
                selectedType = (EventType) data.getSerializable(StringDecoder.decode(-515211226141292L));
            }
        }
    }

    @Override
    public void onSearch(String query, boolean emptyQuery) {
        // With an empty query and a single visible item, that item is chosen at once instead of
        // filtering. Without an adapter yet, the query filters the full list.
        if (adapter != null && adapter.getItemCount() == 1 && emptyQuery) {
            view.onData(adapter.getItems().get(0));
        } else {
            // Matches case-insensitively on a substring of the title, always filtering the full
            // list rather than the last result; "con" matches both "Concert" and "Conference".
            ArrayList<EventType> filteredTypes = new ArrayList<>();
            for (EventType type : eventTypes) {
                if (type.getTitle().toLowerCase().contains(query.toLowerCase())) {
                    filteredTypes.add(type);
                }
            }
            // The selection is passed on so its check mark survives filtering.
            showAdapter(filteredTypes, selectedType);
        }
    }

    @Override
    public void onEventTypesLoaded(ArrayList<EventType> types) {
        // Replaces the cached list shown by initPresenter.
        eventTypes = types;
        refreshList();
    }

    public void refreshList() {
        if (eventTypes != null){
            if (selectedType != null) {
                boolean find = false;
                // Find if the selected type is on the list
                for (EventType type : eventTypes) {
                    if (type.getId().equals(selectedType.getId())) {
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    // A selected type missing from the list is inserted at the front so it stays
                    // visible and checked. The id check above keeps it from being added twice, and
                    // the list is changed in place.
                    eventTypes.add(0, selectedType);
                }
            }
            // An empty list shows a message instead of an adapter, with the flag true; a non-empty
            // list shows the adapter and a message with the flag false.
            if (eventTypes.isEmpty()) {
                view.showMessage(LanguageManager.getString(StringDecoder.decode(-515138211697260L)), true);
            } else {
                showAdapter(eventTypes, selectedType);
                view.showMessage(
                        LanguageManager.getString(StringDecoder.decode(-518359437169260L)),
                        false);
            }
        } else {
            view.showMessage(
                    LanguageManager.getString(StringDecoder.decode(-518316487496300L)),
                    true);
        }
    }

    @Override
    public void initPresenter() {
        view.showToast(
                LanguageManager.getString(StringDecoder.decode(-518239178084972L)));
        // Turns refreshing off straight after the toast, before any data is loaded.
        view.setRefreshing(false);
        // Without an area restored nothing is fetched, and the list stays as it is.
        if (companyArea != null) {
            // Shows the cached list right away; the network result arrives later through
            // onEventTypesLoaded.
            eventTypes = model.fetchEventTypes(companyArea.getId());
            refreshList();
        }
    }

    @Override
    public void errorService(HappyException happyException) {
        view.errorService(happyException);
    }

}
