/*
 * Presents a fragment's list of company areas. It sits between a view interface and a model that
 * loads, caches and requests areas, and it gets the model's callbacks through the CompanyAreasView
 * interface it implements. Area data arrives through onDataCached, onAreaReturned and
 * setAutoRefresh. filterAreas filters it by filterType and search text, and refreshList pushes the
 * result into an adapter it creates on first use. Three flags coordinate the steps: reloadPending
 * lets one data callback skip a list rebuild, selectedAreaId holds an area to open once data
 * arrives, and clickLocked blocks repeated taps until a result or error comes back. restoreState
 * must run before start so the action menu is built from the saved filter type.
 */
package app.areas;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.MeetingRoom;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.AreaResponse;
import app.model.UserSession;
import app.util.LanguageManager;
import app.areas2.CompanyAreaAdapter;
import app.widgets.AreaItems;
import strings.StringDecoder;
import com.hlab.fabrevealmenu.model.CategoryFilterItem;

import java.util.ArrayList;

public class AreaPresenter
        implements CompanyAreasView {

    /**
     * Session read from the model once, at construction. When it is null, showActionMenu hides the
     * action button.
     */
    private final UserSession userData;
    private final CompanyAreasFragmentView view;
    private final CompanyAreasPresenterContract model;
    /**
     * Latest area data from the model. It may be null until a callback fills it, which is why
     * reads go through getAreaData.
     */
    private AreaResponse areaData;
    /**
     * Created on the first refreshList. Until then, onSearchTextChanged does nothing.
     */
    private CompanyAreaAdapter adapter;
    /**
     * Set by onCoworkerSelected and cleared when an area opens or a group is requested. While it
     * is set, showError asks for confirmation instead of reporting the error, and refreshAreas
     * looks for this coworker's area.
     */
    private Coworker coworker;
    /**
     * When false, the next onDataCached skips refreshList because openArea or onAreaReturned has
     * just refreshed it. onDataCached always sets it back to true.
     */
    private boolean reloadPending = true;
    /**
     * Area to open after the next onDataCached. A non-empty value triggers openAreaById, which
     * overwrites it first.
     */
    private String selectedAreaId = StringDecoder.decode(-263053696193132L);
    /**
     * Compared with "-8" and "-5". With any other value, including null before restoreState,
     * filterAreas returns an empty list.
     */
    private String filterType;
    /**
     * Set by onItemClick and cleared in selectArea, errorService, showError and showMeetingRoom,
     * so only one tap is handled at a time.
     */
    private boolean clickLocked = false;

    /**
     * Attaches itself to the model before reading user data, so the model's callbacks reach this
     * presenter.
     */
    public AreaPresenter(CompanyAreasFragmentView view) {
        this.view = view;
        this.model = new CompanyAreasPresenter(view.getActivity());
        this.model.attachView(this);
        this.userData = this.model.getUserData();
    }

    @Override
    public void start() {
        this.view.setupLayoutManager();
        this.view.setupSearchBar();
        showActionMenu();
    }

    /**
     * The area is added and the list rebuilt at once. When the area comes from search, only its id
     * is stored, and the next onDataCached opens it.
     */
    @Override
    public void openArea(CompanyArea area, boolean fromSearch) {
        this.reloadPending = false;
        getAreaData().addArea(area);
        refreshList();
        if (fromSearch) {
            selectedAreaId = area.getId();
        } else if (area != null) {
            selectArea(area);
        }
    }

    /**
     * Availability is copied from the stored copy first so the wall opens with current data.
     * Filter type "-8" forces the messages view.
     */
    private void selectArea(CompanyArea area) {
        syncAvailability(area);
        boolean forceShowMessages = String.valueOf(-8).equals(filterType);
        view.openWall(area, forceShowMessages);
        clickLocked = false;
    }

    /**
     * Linear search by id, and the first match wins. With no match the area keeps its own
     * availability.
     */
    private void syncAvailability(CompanyArea area) {
        for (CompanyArea item : getAreaData().getAreas()) {
            if (area.getId().equals(item.getId())) {
                area.setUserAvailability(item.getUserAvailability());
                break;
            }
        }
    }

    @Override
    public void errorService(HappyException error) {
        clickLocked = false;
        this.view.errorService(error);
    }

    /**
     * Filters the full stored list rather than the adapter's current rows, so widening the query
     * brings hidden areas back. When exactly one area matches, it is opened at once through
     * handleAreaSelection.
     */
    @Override
    public void onSearchTextChanged(String searchText, boolean isClosing) {
        if (adapter != null) {
            ArrayList<CompanyArea> items = filterAreas(getAreaData().getAreas(), searchText);
            adapter.replaceAreas(items);
            if (items.size() == 1)
                handleAreaSelection(items.get(0));
            showEmptyState(items);
        }
    }


    @Override
    public void finishLoading() { view.finishLoading();}

    @Override
    public void onGroupLeft() {
        setAutoRefresh(false);
    }

    /**
     * Chooses between four messages by filter type and whether the search text is empty. Only
     * filter "-8" with a query gets a tappable message, coloured over its whole length, that
     * starts a conversation with the query text. Every other case keeps icon 0.
     */
    private void showEmptyState(ArrayList<CompanyArea> areas) {
        if (areas.size() == 0) {
            SpannableString message;
            View.OnClickListener onClickListener = null;
            String query = this.view.getSearchText();
            int icon = 0;
            if (String.valueOf(-8).equals(filterType)) {
                if (TextUtils.isEmpty(query)) {
                    message = new SpannableString(LanguageManager.getString(StringDecoder.decode(-263758070829676L)));
                } else {
                    message = new SpannableString(AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-263654991614572L)), query));
                    message.setSpan(new ForegroundColorSpan(AppUtils.primaryColor), 0, message.length(), 0);
                    onClickListener = v -> openAreaLink(query, v);
                }
                icon = R.drawable.wow_icon_empty_state_msg;
            } else {
                if (TextUtils.isEmpty(query)) {
                    message = new SpannableString(LanguageManager.getString(StringDecoder.decode(-263556207366764L)));
                } else {
                    message = new SpannableString(LanguageManager.getString(StringDecoder.decode(-263474602988140L)));
                }
                hideFilterBar();
            }
            view.showEmptyMessage(message, icon, onClickListener);
        } else {
            view.showContent();
        }
    }

    private void openAreaLink(String link, View view) {
        this.view.openCreateConversation(link);
    }

    /**
     * Asks the model for area page 8 only while the view reports no empty view.
     */
    private void hideFilterBar() {
        if(!view.hasEmptyView())
            this.model.requestAreaPage(8);
    }

    @Override
    public void onActionClicked() { this.view.openCreateConversation(StringDecoder.decode(-263470308020844L)); }


    @Override
    public void onAreaFound(CompanyArea area) {
        selectArea(area);
    }

    /**
     * Matching is a lowercase substring test on AppUtils.removeAccents output, and an empty search
     * keeps every area. Under "-8" every matching area is kept. Under "-5" only non-individual
     * ones are kept.
     */
    private ArrayList<CompanyArea> filterAreas(ArrayList<CompanyArea> areas, String searchText) {
        ArrayList<CompanyArea> items = new ArrayList<>();
        if(!String.valueOf(-8).equals(filterType)) {
            for (CompanyArea area : areas)
                if (TextUtils.isEmpty(searchText) || AppUtils.removeAccents(area.getName()).toLowerCase().contains(AppUtils.removeAccents(searchText).toLowerCase())) {
                    if (String.valueOf(-5).equals(filterType) && !area.isIndividual())
                        items.add(area);
                    else if (String.valueOf(-8).equals(filterType) && area.isIndividual())
                        items.add(area);
                }
        } else {
            for (CompanyArea area : areas)
                if (TextUtils.isEmpty(searchText) || AppUtils.removeAccents(area.getName()).toLowerCase().contains(AppUtils.removeAccents(searchText).toLowerCase())) {
                    items.add(area);
                }
        }
        return items;
    }

    /**
     * The pending id is replaced before lookup so onDataCached does not open it again. If the
     * session does not hold the area, the model asks the server and opens it through onAreaOpened.
     */
    private void openAreaById(String id) {
        selectedAreaId = StringDecoder.decode(-263444538217068L);
        CompanyArea area = model.findArea(id);
        if(area != null) {
            // Clearing the coworker here stops a later showError from showing the coworker
            // confirmation dialog.
            coworker = null;
            selectArea(area);
        }
    }

    /**
     * Expects the tapped view's tag to be a CompanyArea. The lock stays on until the selection
     * completes or an error arrives.
     */
    private void onItemClick(View view) {
        if (!clickLocked) {
            clickLocked = true;
            CompanyArea area = (CompanyArea)view.getTag();
            handleAreaSelection(area);
        }
    }

    /**
     * Meeting rooms go to the model as a conversation request. Under "-8", other areas are
     * resolved by id through the model instead of using the tapped copy.
     */
    private void handleAreaSelection(CompanyArea area) {
        if(area.isMeetingRoom()) {
            this.model.requestCreateConversation(area.getId());
        } else {
            if (String.valueOf(-8).equals(filterType)) {
                openAreaById(area.getId());
            } else {
                selectArea(area);
            }
        }
    }

    private void onItemAction(View view) {
        CompanyArea area = (CompanyArea)view.getTag();
        this.view.showAreaMenu(area);
    }

    private void onEmptyAction(View view) {
        this.view.openJoinGroup();
    }

    /**
     * Filters with a fixed search text and shows the progress view only above 10 areas: 11 areas
     * show it, 10 hide it.
     */
    private void refreshList() {
        ArrayList<CompanyArea> areas = filterAreas(getAreaData().getAreas(), StringDecoder.decode(-263805315469932L));
        if (this.adapter != null) {
            adapter.replaceAreas(areas);
        } else {
            adapter = new CompanyAreaAdapter(view.getContext(), userData, areas, false,
                    v -> onItemClick(v),
                    v -> onItemAction(v));
            view.setAdapter(adapter);
        }
        showEmptyState(areas);
        view.setProgressVisible(areas.size() > 10);
    }

    @Override
    public void showMessage(String text) {
        this.view.showToast(text);
    }

    @Override
    public void restoreState(Bundle savedState) {
        // A null bundle leaves filterType unchanged, and a missing key yields the decoded default.
        if(savedState != null) {
            filterType = savedState.getString(StringDecoder.decode(-263057991160428L), StringDecoder.decode(-263023631422060L));
        }
    }

    @Override
    public void joinArea(CompanyArea area) {
        this.model.requestJoinArea(area);
    }

    @Override
    public void onCoworkerSelected(Coworker coworker) {
        // Forces the next onDataCached to rebuild the list.
        reloadPending = true;
        this.coworker = coworker;
    }

    @Override
    public void showError(HappyException error) {
        // With a coworker pending, the error becomes a prompt naming that coworker. Both paths
        // unlock clicks.
        if (coworker != null)
            this.view.showConfirmDialog(coworker.getCompleteName());
        else
            errorService(error);
        clickLocked = false;
    }

    @Override
    public void onDataCached(AreaResponse data) {
        this.areaData = data;
        // The flag is read before it is reset, and the pending area is opened only after the list
        // has been rebuilt.
        if (reloadPending) {
            refreshList();
        }
        reloadPending = true;
        if (!TextUtils.isEmpty(selectedAreaId)) {
            openAreaById(selectedAreaId);
        }
    }

    @Override
    public void onAreaReturned(CompanyArea area) {
        this.reloadPending = false;
        getAreaData().updateArea(area);
        refreshList();
    }

    @Override
    public void refreshAreas() {
        // Acts only while a coworker is pending, since selectCoworkerArea dereferences it.
        if (coworker != null) {
            selectCoworkerArea(getAreaData());
        }
    }

    private void selectCoworkerArea(AreaResponse areaResponse) {
        // If no area's user id matches the coworker, or the response is null, this fixed id is
        // passed to openAreaById.
        String areaId = StringDecoder.decode(-263466013053548L);
        if (areaResponse != null) {
            for (int i = 0; i < areaResponse.getAreas().size(); i++) {
                if (areaResponse.getAreas().get(i).getUserId().equals(coworker.getId())) {
                    areaId = areaResponse.getAreas().get(i).getId();
                    break;
                }
            }
        }
        openAreaById(areaId);
    }

    @Override
    public boolean isNotificationForList(String id) {
        // For example, id "5" counts only under "-5". Ids "4", "5" and "21" count under "-8".
        // Every other pair returns false.
        boolean isPrivateChat = String.valueOf(5).equals(id) && String.valueOf(-5).equals(filterType);
        boolean isGroup = (String.valueOf(4).equals(id) || String.valueOf(5).equals(id) || String.valueOf(21).equals(id))
                && String.valueOf(-8).equals(filterType);
        return isGroup || isPrivateChat;
    }

    @Override
    public void onAreaOpened(CompanyArea area) {
        coworker = null;
        selectArea(area);
    }

    @Override
    public void onConfirmed() {
        // Needs a pending coworker. It sends a one-element member list and clears the coworker
        // afterwards.
        ArrayList<String> coworkers = new ArrayList<>();
        coworkers.add(coworker.getId());
        model.requestCreateGroup(coworkers);
        coworker = null;
    }

    @Override
    public void showAreas(ArrayList<CompanyArea> areas) {
        ArrayList<AreaItems.AreaItem> items = new ArrayList<>();
        // Takes at most the first 8 areas, so 12 areas give 8 items.
        for (int i = 0; i < areas.size() && i < 8; i++) {
            CompanyArea area = areas.get(i);
            items.add(new AreaItems.AreaItem(area.getIcon(), area.getNumberPublications(),
                    area.isRecommendedGroup()));
        }
        view.showItemsView(items, view -> onEmptyAction(view));
    }

    @Override
    public void setAutoRefresh(boolean forceLoad) {
        if (String.valueOf(-8).equals(filterType)) {
            areaData = model.loadCachedMeetingRooms();
        } else {
            areaData = model.loadCachedData();
        }
        if (forceLoad)
            refreshList();
        view.markForReload();

    }

    @Override
    public void onMenuItemSelected(CategoryFilterItem item) {
        if (String.valueOf(-8).equals(filterType)) {
            if (item.getId() == 0) {
                view.openSelectorMeetingRoom();
            } else if (item.getId() == 1) {
                onActionClicked();
            }
        } else {
            if (item.getId() == 0) {
                view.openJoinGroup();
            } else if (item.getId() == 1) {
                view.openAddMembers();
            }
        }
    }

    @Override
    public void showMeetingRoom(MeetingRoom meetingRoom) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringDecoder.decode(-263457423118956L), meetingRoom);
        view.openRoomChat(bundle);
        clickLocked = false;
    }

    private void showActionMenu() {
        // A quarantined value of 1 hides the button. Under "-8" there are three outcomes: hidden
        // when interactive is off, a two-item menu when some area has a type-17 category, or
        // otherwise a single action button. Other filters always get item 0, plus item 1 when
        // either personal group creation setting is on.
        if (userData != null && userData.getConfig().getQuarantined() != 1) {
            if (String.valueOf(-8).equals(filterType)) {
                if (!userData.getConfig().isInteractiveEnabled()) {
                    view.hideActionButton();
                } else if (hasInteractiveAreas()) {
                    ArrayList<CategoryFilterItem> items = new ArrayList<>();
                    items.add(new CategoryFilterItem(0, LanguageManager.getString(StringDecoder.decode(-263010746520172L)), 0, 0));
                    items.add(new CategoryFilterItem(1, LanguageManager.getString(StringDecoder.decode(-262911962272364L)), 0, 0));
                    view.setFabMenu(items);
                } else {
                    view.setupActionButton();
                }
            } else {
                ArrayList<CategoryFilterItem> items = new ArrayList<>();
                items.add(new CategoryFilterItem(0, LanguageManager.getString(StringDecoder.decode(-262795998155372L)), 0, 0));
                if(userData.getConfig().isCreatePersonalGroupEnabled() || userData.getConfig().isCreatePrivatePersonalGroupEnabled()) {
                    items.add(new CategoryFilterItem(1, LanguageManager.getString(StringDecoder.decode(-263818200371820L)), 0, 0));
                }
                view.setFabMenu(items);
            }
        } else {
            view.hideActionButton();
        }
    }

    private boolean hasInteractiveAreas() {
        UserSession userSession = model.getUserData();
        return userSession !=null && hasCategoryType17(userSession.getCompany().getAreas());
    }

    /**
     * Depth-first over nested areas. The loop conditions stop both loops at the first category of
     * type 17.
     */
    private boolean hasCategoryType17(ArrayList<CompanyArea> areas) {
        boolean hasType17 = false;
        for (int i = 0; i < areas.size() && !hasType17; i++) {
            CompanyArea area = areas.get(i);
            for (int o = 0; o < area.getCategories().size() && !hasType17; o++) {
                if(area.getCategories().get(o).getType() == 17)
                    hasType17 = true;
            }
            if (!hasType17 && !area.getAreas().isEmpty()) {
                hasType17 = hasCategoryType17(area.getAreas());
            }
        }
        return hasType17;
    }

    private AreaResponse getAreaData() {
        // Supplies an empty response so callers never see null. setAutoRefresh can still replace
        // it with whatever the model returns.
        if (areaData == null) {
            areaData = new AreaResponse();
        }
        return areaData;
    }
}
