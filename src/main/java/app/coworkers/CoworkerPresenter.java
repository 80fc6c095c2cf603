/*
 * Connects a CoworkerListView to a CoworkerModelImpl and to a CoworkerListPresenter that holds the
 * member list and its search. Construction reads the CompanyArea from the arguments, registers
 * itself with the model for callbacks, and routes row taps to onCoworkerClicked. When the area is
 * personal and the viewer is its admin, a tap opens an action menu, and onActionSelected maps the
 * chosen label back to a model request or to the profile; in every other case the tap opens the
 * profile. Model callbacks land here and are forwarded to the view or to the list.
 */
package app.coworkers;

import android.os.Bundle;
import android.view.View;

import app.model.UserProfile;
import app.model.UserSession;
import strings.StringDecoder;
import app.util.LanguageManager;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;
import java.util.List;

public class CoworkerPresenter implements AlertsController {

    private final CoworkerModel model;
    private final CoworkerListView view;
    private CompanyArea area;
    private CoworkerListPresenter listAdapter;

    public CoworkerPresenter( CoworkerListView view, Bundle arguments) {
        this.view = view;

        this.model = new CoworkerModelImpl(view.getContext());
        this.model.setPresenter(this);

        UserSession user = model.getUserData();

        // The area and the list are set up only when a session exists; without one both stay null,
        // so the other methods depend on a session existing at construction.
        if (user != null) {
            readArguments(arguments);

            listAdapter = new CoworkerListPresenter(view.getActivity(), view.getRecyclerView(), user, 0);
            // The last argument is a fixed prefix followed by the area id.
            listAdapter.setupProfileListFlagged(view.getEmptyView(), this::onCoworkerClicked, area.getId(), area.isPersonal(), StringDecoder.decode(-328380148765292L) + area.getId());
        }
    }

    private void onCoworkerClicked(View v) {
        // The tapped view's tag must hold the Coworker for that row.
        final Coworker item = (Coworker) v.getTag();
        if(area.isPersonal() && area.isAdmin()) {
            // The menu has 3 entries for members who are neither admin nor guest, and 2 otherwise,
            // because the middle entry is left out.
            List<String> items = new ArrayList<>();
            items.add(LanguageManager.getString(StringDecoder.decode(-340234258502252L)));
            if(!item.isAdmin() && !item.isGuest()) {
                items.add(LanguageManager.getString(StringDecoder.decode(-340191308829292L)));
            }
            items.add(LanguageManager.getString(StringDecoder.decode(-340152654123628L)));
            view.showMemberActions(item, items);
        } else {
            view.openProfile(item);
        }
    }

    @Override
    public void refresh() {
        UserProfile company = model.getCompany();
        // A stored company with status 1 only recomputes the compare button; anything else
        // requests fresh data, and its response updates the button through updateFabVisibility.
        if (company != null && company.getStatus() == 1) {
            updateFabVisibility(company);
        } else {
            model.requestCoworkers();
        }
    }

    @Override
    public void onMembersAdded(ArrayList<Coworker> selectedUsers) {
        // Local list edits reload with both flags false, while reloadList passes true for both.
        listAdapter.appendCoworkers(selectedUsers);
        listAdapter.reloadPage(false, false);
    }

    @Override
    public void onCoworkerUpdated(Coworker coworker) {
        listAdapter.removeCoworker(coworker);
        listAdapter.reloadPage(false, false);
    }

    @Override
    public void onActionSelected(Object action, Coworker item) {

        // Actions are matched by localized label text, and a label that matches none of the three
        // does nothing.
        if(action.equals(LanguageManager.getString(StringDecoder.decode(-328320019223148L)))) {
            model.requestUpdateCoworker(area.getId(), item.getId(), item);
        } else if(action.equals(LanguageManager.getString(StringDecoder.decode(-328242709811820L)))) {
            model.requestPersonalInfo(area.getId(), item.getId());
        } else if(action.equals(LanguageManager.getString(StringDecoder.decode(-328238414844524L)))) {
            view.openProfile(item);
        }
    }

    @Override
    public void updateFabVisibility(UserProfile company) {
        // The compare button shows only when labor is enabled and the area is neither include-all
        // nor personal.
        if(company.isLaborEnable() && !area.isIncludeAll() && !area.isPersonal()) {
            view.setFabVisible(true);
        } else {
            view.setFabVisible(false);
        }
    }

    @Override
    public boolean canOpenProfile() {
        UserSession user = model.getUserData();
        // Returns false when there is no session.
        return user != null && user.getConfig().isProfileEnabled();
    }

    private void readArguments( Bundle arguments) {
        area = (CompanyArea) arguments.getSerializable(StringDecoder.decode(-328350083994220L));
    }

    @Override
    public void reloadList() {
        // Recargar listado
        listAdapter.reloadPage(true, true);
    }

    @Override
    public void errorService(HappyException hme) {
        view.errorService(hme);
    }

    @Override
    public void search(String query, boolean byUser) {
        listAdapter.setQuery(query, byUser);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void startLoading(String message, boolean cancelable) {
        // The view shows the message in its loading dialog.
        view.showToast(message);
    }

    @Override
    public boolean canManageGroup() {
        // The same condition that opens the action menu in onCoworkerClicked.
        return area.isPersonal() && area.isAdmin();
    }

    @Override
    public CompanyArea getArea() {
        return area;
    }
}
