/*
 * Drives the search screen. start either loads a default page of options or runs the saved query
 * again. The replies come back as setOptions or setFilters, which turn them into matching lists of
 * titles and content maps for a results view. Filter results are also kept in a ResultSet, so
 * toggleViewMode can switch to a selector list and back. Requests use the saved area unless it is
 * missing or -7; then an area is picked from the user's company and page 1 is asked for instead of
 * page 0.
 */
package app.search2;

import android.os.Bundle;
import android.text.TextUtils;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import searchviews.SelectorView;
import app.results.ResultSet;
import searchviews.SearchResultsView;

import app.model.HomeFeed;
import app.model.SearchResponse;
import app.model.UserSession;

import app.util.LanguageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchPresenterImpl implements SearchPresenter {

    private final SearchDataSource model;
    private final SearchView view;
    private String areaId;
    private String query;
    private String lastQuery;
    private HomeFeed options;
    private SearchResponse filters;
    /**
     * viewMode starts at its default of 0, so the screen begins in gallery mode.
     */
    private final int galleryMode = 0;
    private final int listMode = 1;
    private int viewMode;
    private ResultSet resultSet;

    public SearchPresenterImpl(SearchView view) {
        this.view = view;

        this.model = new SearchInteractor(view.getContext());
        model.setView(this);
    }

    /**
     * Returns the first company area whose type matches a fixed value, otherwise the first area in
     * the list, otherwise a fixed id when the company has no areas. A missing session gives
     * another fixed id. For example, with three areas where only the third matches, the third's id
     * is returned; if none match, the first's is.
     */
    private String resolveAreaId() {
        String area = null;
        UserSession userSession = model.getUserData();

        if (userSession == null) {
            area = StringDecoder.decode(-359823604339308L);
            return area;
        }

        int index = 0;
        // The area == null check ends the loop at the first match.
        for (int i = 0; i < userSession.getCompany().getAreas().size() && area == null; i++) {
            CompanyArea companyArea = userSession.getCompany().getAreas().get(i);
            if (StringDecoder.decode(-359875143946860L).equals(companyArea.getType())) {
                area = companyArea.getId();
            }
        }

        if (area == null) {
            // index never changes from 0, so the first area is the fallback.
            if (userSession.getCompany().getAreas().size() > 0) {
                area = userSession.getCompany().getAreas().get(index).getId();
            } else {
                area = StringDecoder.decode(-359832194273900L);
            }
        }

        return area;
    }

    /**
     * Options have one section, under key 0, holding the wall; it matches the single title from
     * buildOptionKeys.
     */
    private HashMap<Integer, Object> buildOptionsMap() {
        HashMap<Integer, Object> map = new HashMap<>();
        map.put(0, options.getWall());
        return map;
    }

    /**
     * Adds a title for each non-empty filter in order 1 to 12, so the list lines up, position by
     * position, with the keys of buildResultMap. The twelfth title is used as it is and is not
     * looked up through LanguageManager.
     */
    private List<String> buildFilterKeys() {
        List<String> titles = new ArrayList<>();
        if (filters.getFilter1().size() > 0) {
            titles.add(LanguageManager.getString(StringDecoder.decode(-359815014404716L)));
        }
        if (filters.getFilter2().size() > 0) {
            titles.add(LanguageManager.getString(StringDecoder.decode(-359780654666348L)));
        }
        if (filters.getFilter3().size() > 0) {
            titles.add(LanguageManager.getString(StringDecoder.decode(-359681870418540L)));
        }
        if (filters.getFilter4().size() > 0) {
            titles.add(LanguageManager.getString(StringDecoder.decode(-359656100614764L)));
        }
        if (filters.getFilter5().size() > 0) {
            titles.add(LanguageManager.getString(StringDecoder.decode(-359638920745580L)));
        }
        if (filters.getFilter6().size() > 0) {
            titles.add(LanguageManager.getString(StringDecoder.decode(-359604561007212L)));
        }
        if (filters.getFilter7().size() > 0) {
            titles.add(LanguageManager.getString(StringDecoder.decode(-359544431465068L)));
        }
        if (filters.getFilter8().size() > 0) {
            titles.add(LanguageManager.getString(StringDecoder.decode(-360635353158252L)));
        }
        if (filters.getFilter9().size() > 0) {
            titles.add(LanguageManager.getString(StringDecoder.decode(-360579518583404L)));
        }
        if (filters.getFilter10().size() > 0) {
            titles.add(LanguageManager.getString(StringDecoder.decode(-360540863877740L)));
        }
        if (filters.getFilter11().size() > 0) {
            titles.add(LanguageManager.getString(StringDecoder.decode(-360523684008556L)));
        }
        if (filters.getFilter12().size() > 0) {
            titles.add(StringDecoder.decode(-360502209172076L));
        }

        return titles;
    }

    private List<String> buildOptionKeys() {
        List<String> titles = new ArrayList<>();
        titles.add(StringDecoder.decode(-359849374143084L));
        return titles;
    }

    /**
     * Needs resultSet, which is only set once filters have arrived.
     */
    private void openSelector() {
        viewMode = listMode;
        SelectorView optionsSelector = new SelectorView(view.getContext(), resultSet.getItems());
        view.showSelector(optionsSelector);
    }

    /**
     * Switches to gallery mode; empty results show the empty state, others replace it.
     */
    private void showResults(List<String> titles, HashMap<Integer, Object> resultMap) {
        viewMode = galleryMode;
        SearchResultsView results = new SearchResultsView(view.getContext(), titles, resultMap);
        if (results.isEmpty()) {
            view.showEmptyState();
        } else {
            view.hideEmptyState();
            view.showResultsView(results);
        }
    }

    /**
     * With a saved area, page 0 of that area is requested; otherwise page 1 of the resolved area.
     */
    private void requestDefaultPage() {
        String areaParam = areaId;
        int page = 0;

        // sin área o con -7 se usa el área resuelta a partir del usuario
        if (areaParam == null || areaParam.equals(String.valueOf(-7))) {
            areaParam = resolveAreaId();
            page = 1;
        }

        model.requestPage(areaParam, page);
    }

    private void requestQuerySearch() {
        String areaParam = areaId;
        int page = 0;

        // Same area rule as requestDefaultPage, but lastQuery is sent as the search text.
        if (String.valueOf(-7).equals(areaParam) || areaParam == null) {
            areaParam = resolveAreaId();
            page = 1;
        }

        model.requestSearch(lastQuery, areaParam, page);
    }

    @Override
    public String getTitle() {
        // Without a query the title is a single label; otherwise a label, a separator and the
        // query are joined.
        if (TextUtils.isEmpty(query)) {
            return LanguageManager.getString(StringDecoder.decode(-359926683554412L));
        }
        return LanguageManager.getString(StringDecoder.decode(-359888028848748L)) + StringDecoder.decode(-359879438914156L) + query;
    }

    @Override
    public void start() {
        view.setupSearchInput();
        if (TextUtils.isEmpty(lastQuery)) {
            // lastQuery gets a fixed value before the default page is requested instead of a
            // search.
            lastQuery = StringDecoder.decode(-359870848979564L);
            requestDefaultPage();
        } else {
            // A saved query is put back into the input field before it is searched again.
            view.setQueryText(lastQuery);
            requestQuerySearch();
        }
    }

    @Override
    public void restoreState(Bundle state) {
        if (state != null) {
            areaId = state.getString(StringDecoder.decode(-360042647671404L));
            // query falls back to a fixed default when it is absent, while a missing lastQuery
            // stays null and sends start down the default-page path.
            query = state.getString(StringDecoder.decode(-359995403031148L), StringDecoder.decode(-359986813096556L));
            lastQuery = state.getString(StringDecoder.decode(-359973928194668L));
        }
    }

    @Override
    public void setQuery(String query) {
        // Each new query replaces lastQuery and is searched at once, with the same area rule.
        lastQuery = query;
        requestQuerySearch();
    }

    @Override
    public void setOptions(HomeFeed holder) {
        options = holder;
        // A null reply is stored, but nothing is shown.
        if (options != null) {
            List<String> titles = buildOptionKeys();
            HashMap<Integer, Object> map = buildOptionsMap();
            showResults(titles, map);
        }
    }

    @Override
    public void toggleViewMode() {
        // From gallery it opens the selector list; from list it rebuilds titles and sections from
        // the stored filters, so filters must already be set.
        if (viewMode == galleryMode) {
            openSelector();
        } else {
            showResults(buildFilterKeys(), buildResultMap());
        }
        // Called after the switch, so the icon matches the new mode.
        updateViewIcon();
    }

    @Override
    public boolean hasResults() {
        return resultSet != null && !resultSet.getItems().isEmpty();
    }

    @Override
    public void setFilters(SearchResponse filters) {
        this.filters = filters;
        // The results are shown before resultSet is built, and onFiltersReady is called even when
        // filters is null.
        if (this.filters != null) {
            List<String> titles = buildFilterKeys();
            HashMap<Integer, Object> map = buildResultMap();
            showResults(titles, map);
            resultSet = new ResultSet(this.filters);
        }
        view.onFiltersReady();
    }

    @Override
    public void updateViewIcon() {
        int icon;
        // Gallery mode gets the gallery icon and list mode the list icon.
        if (viewMode == galleryMode) {
            icon = R.drawable.search_icon_gallery;
        } else {
            icon = R.drawable.search_icon_list;
        }

        view.setViewIcon(icon);
    }

    /**
     * Keys run from 0 without gaps over the non-empty filters only. For example, if only filters
     * 2, 5 and 9 have items, the map is {0: filter2, 1: filter5, 2: filter9}, and buildFilterKeys
     * gives three titles in the same order.
     */
    public HashMap<Integer, Object> buildResultMap() {
        HashMap<Integer, Object> map = new HashMap<>();
        int i = 0;
        if (filters.getFilter1().size() > 0) {
            map.put(i++, filters.getFilter1());
        }
        if (filters.getFilter2().size() > 0) {
            map.put(i++, filters.getFilter2());
        }
        if (filters.getFilter3().size() > 0) {
            map.put(i++, filters.getFilter3());
        }
        if (filters.getFilter4().size() > 0) {
            map.put(i++, filters.getFilter4());
        }
        if (filters.getFilter5().size() > 0) {
            map.put(i++, filters.getFilter5());
        }
        if (filters.getFilter6().size() > 0) {
            map.put(i++, filters.getFilter6());
        }
        if (filters.getFilter7().size() > 0) {
            map.put(i++, filters.getFilter7());
        }
        if (filters.getFilter8().size() > 0) {
            map.put(i++, filters.getFilter8());
        }
        if (filters.getFilter9().size() > 0) {
            map.put(i++, filters.getFilter9());
        }
        if (filters.getFilter10().size() > 0) {
            map.put(i++, filters.getFilter10());
        }
        if (filters.getFilter11().size() > 0) {
            map.put(i++, filters.getFilter11());
        }
        if (filters.getFilter12().size() > 0) {
            // The last possible entry, so the counter is not advanced.
            map.put(i, filters.getFilter12());
        }

        return map;
    }

    @Override
    public void showMessage(String message) {
        view.showToast(message);
    }

    @Override
    public void errorService(HappyException exception) {
        view.errorService(exception);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

}
