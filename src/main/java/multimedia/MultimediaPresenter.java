/*
 * Loads pages of multimedia documents for one area and feeds them to MultimediaAdapter, inserting
 * a date header wherever the day changes. The constructor reads the area from the intent, shows
 * any cached response at once, then asks the repository for page 0. Results come back through
 * onLoaded and go through the same bindResults path. The page counter is shared state:
 * loadNextPage advances it before requesting, and bindResults passes it to the adapter so the
 * footer knows whether more pages remain. Clicking a document builds an intent for its destination
 * type and hands it to the view.
 */
package multimedia;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Multimedia;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.model.LocationResponse;
import app.model.UserSession;

import java.util.ArrayList;

import app.util.DateUtils;
import app.util.JsonResponseParser;
import app.util.LanguageManager;

import navigation.IntentFactory;
import mediabase.MultimediaPresenterContract;
import mediabase.MultimediaRepository;

public class MultimediaPresenter implements MultimediaPresenterContract {

    private final MultimediaView view;
    private final MultimediaRepository repository;

    /**
     * Created on the first non-empty response; later responses go through appendPage.
     */
    private MultimediaAdapter adapter;

    private String areaId;
    private int sourceType;
    private CompanyArea companyArea;

    private int page = 0;
    private final int pageSize = 51;

    /**
     * Set to true only while the constructor binds cached data and makes its first request;
     * bindResults reads it to tell that binding apart from a live one.
     */
    private boolean loading;

    public MultimediaPresenter(MultimediaView view, Intent intent) {
        this.view = view;

        repository = new MultimediaRepository(view.getContext());
        repository.setCallback(this);

        readIntentExtras(intent);

        // Show cached results first, then request the page from the service
        String cachedData = repository.getCachedResponse(areaId);

        if (cachedData != null) {
            loading = true;
            try {
                LocationResponse response = JsonResponseParser.parseMultimediaPage(cachedData);
                bindResults(response);
            } catch (HappyException e) {
                e.printStackTrace();
            }
        }

        // Also runs after a cache hit, so page 0 is always requested again; fetchPage receives
        // loading as true in that case and as false when there was no cache.
        requestMultimedia(areaId, page, pageSize);

        loading = false;
    }

    private Multimedia createHeader(String s) {
        Multimedia h = new Multimedia();
        h.setDate(s);
        h.setHeader(true);
        return h;
    }


    /**
     * Builds the display list: a header goes before the first item and before each item whose
     * reformatted date differs from the previous item's. For items dated day 1, day 1, day 2, the
     * result is header, item, item, header, item. The header keeps the item's original date
     * string, and the adapter formats it when binding.
     */
    private void bindResults(LocationResponse response) {

        ArrayList<Multimedia> items = new ArrayList<>();
        for (int idx = 0; idx < response.getItems().size(); ++idx) {

            Multimedia item = response.getItems().get(idx);

            if (idx == 0) {
                items.add(createHeader(item.getDate()));
            } else {

                Multimedia lastItem = response.getItems().get(idx - 1);

                String lastDate = lastItem.getDate();
                lastDate = DateUtils.reformatDate(lastDate, StringDecoder.decode(-353862189732460L), StringDecoder.decode(-353771995419244L));

                String itemDate = item.getDate();
                itemDate = DateUtils.reformatDate(itemDate, StringDecoder.decode(-353720455811692L), StringDecoder.decode(-353647441367660L));

                if (DateUtils.datesDiffer(lastDate, itemDate)) {
                    items.add(createHeader(item.getDate()));
                }
            }
            items.add(item);
        }


        if (response.getItems().isEmpty()) {
            view.showEmpty(LanguageManager.getString(StringDecoder.decode(-353595901760108L)));
        }else {
            view.showList();

            if (this.adapter == null) {
                this.adapter = new MultimediaAdapter(view.getActivity(), items, response.getItems(), this.page, response.getTotalPages(), v -> onItemClick(v), v -> onLoadMoreClick(v));
                LinearLayoutManager manager = new LinearLayoutManager(view.getActivity());

                view.getRecyclerView().setLayoutManager(manager);
                view.getRecyclerView().setAdapter(adapter);
            } else {
                // page == 0 tells the adapter to replace its rows, so a fresh first page
                // overwrites the cached one instead of being added after it.
                adapter.appendPage(items, response.getItems(), this.page, response.getTotalPages(), this.page == 0);
            }
        }

        // items is empty only when the response is, so the next page is asked for while
        // later pages exist; not for the cached page, as the constructor asks for it afresh.
        if (!loading && items.size() == 0 && (this.page + 1) < response.getTotalPages())
        {
            this.loadNextPage();
        }
    }

    /**
     * With the marker extra present, the area id is a fixed value and sourceType is 0. Otherwise
     * the area comes from the serialized CompanyArea extra, which must then be present, and
     * sourceType is 1.
     */
    private void readIntentExtras(Intent intent) {

        if (intent.hasExtra(StringDecoder.decode(-353922319274604L))) {
            this.areaId = StringDecoder.decode(-353853599797868L);
            this.sourceType = 0;
        } else {
            this.companyArea = (CompanyArea) intent.getSerializableExtra(StringDecoder.decode(-353840714895980L));
            this.areaId = companyArea.getId();
            this.sourceType = 1;
        }
    }

    @Override
    public void start() {
        // companyArea is set only for sourceType 1, so only the else branch reads its name for the
        // toolbar title.
        if (sourceType == 0) {
            view.setupToolbar(sourceType, LanguageManager.getString(StringDecoder.decode(-352028238697068L)));
        } else {
            String title = LanguageManager.getString(StringDecoder.decode(-351985289024108L)) + StringDecoder.decode(-351976699089516L) + companyArea.getName();
            view.setupToolbar(sourceType, title);
        }
    }

    private void onItemClick(View v) {
        // The adapter stores each row's Multimedia in the row view's tag during binding, and it is
        // read back here.
        Multimedia multimedia = (Multimedia) v.getTag();
        openDestination(multimedia);
    }

    private void openDestination(Multimedia multimedia) {

        IntentFactory factory = new IntentFactory(view.getContext());

        // The destination type, as a string, selects the intent; the switch below adds the extras
        // each type needs, and default covers any other type.
        Intent destinationIntent = factory.createIntent(String.valueOf(multimedia.getDestinationType()));

        destinationIntent.putExtra(StringDecoder.decode(-352371836080748L), String.valueOf(multimedia.getDestinationId()));

        UserSession user = repository.getUserData();
        if (user != null) {
            destinationIntent.putExtra(StringDecoder.decode(-352333181375084L), user.getId());
        }

        switch (multimedia.getDestinationType()) {
            case 0:
                destinationIntent.putExtra(StringDecoder.decode(-352298821636716L), String.valueOf(1));
                break;
            case 1:
                destinationIntent.putExtra(StringDecoder.decode(-352268756865644L), String.valueOf(8));
                destinationIntent.putExtra(StringDecoder.decode(-352290231702124L), 1);
                break;
            case 2:
                destinationIntent.putExtra(StringDecoder.decode(-352242987061868L), String.valueOf(2));
                break;
            case 3:
                destinationIntent.putExtra(StringDecoder.decode(-352195742421612L), String.valueOf(9));
                destinationIntent.putExtra(StringDecoder.decode(-352165677650540L), multimedia.getDestinationId());
                destinationIntent.putExtra(StringDecoder.decode(-352127022944876L), String.valueOf(multimedia.getAreaId()));
                break;
            case 4:
                destinationIntent.putExtra(StringDecoder.decode(-352105548108396L), String.valueOf(4));
                break;
            default:
                destinationIntent.putExtra(StringDecoder.decode(-352058303468140L), String.valueOf(0));
                break;
        }

        view.openIntent(destinationIntent);
    }

    private void onLoadMoreClick(View v) {
        loadNextPage();
    }

    /**
     * The page is advanced before the request, so when the response arrives bindResults hands the
     * new page number to the adapter's footer check.
     */
    private void loadNextPage() {
        this.page++;
        requestMultimedia(areaId, page, pageSize);
    }

    @Override
    public void onLoaded(LocationResponse response) {
        bindResults(response);
    }

    @Override
    public void errorService(HappyException e) {
        view.errorService(e);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    /**
     * Callers pass the area id read from the intent as the first argument, and the current loading
     * flag is passed to fetchPage with it.
     */
    public void requestMultimedia(String userId, int page, int pageSize) {
        this.repository.fetchPage(this.loading, userId, page, pageSize, true);
    }

    @Override
    public void startLoading(String message, boolean loadCache) {
        view.showLoadingMessage(message);
    }
}
