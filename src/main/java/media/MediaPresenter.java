/*
 * Drives a grid of area media by asking MultimediaRepository for pages and turning each reply into
 * thumbnails with date headers inserted between days. The constructor reads the intent, registers
 * itself as the repository's callback and requests page 0. Replies come back through onLoaded,
 * which builds the adapter once and after that only feeds it new data. The field page is shared
 * between loadNextPage, which advances it, and bindResults, which uses it to decide the empty
 * state.
 */
package media;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Multimedia;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.model.LocationResponse;
import app.util.DateUtils;
import app.util.LanguageManager;
import mediabase.MultimediaPresenterContract;
import mediabase.MultimediaRepository;
import multimedia.MultimediaView;
import strings.StringDecoder;
import ui.multimedia.MultimediaAdapter;

/**
 * Photos and videos of an area as a grid of thumbnails, three to a row, under day headers; a
 * thumbnail opens the full-screen gallery. It reads the same extras and pages as
 * multimedia.MultimediaPresenter, which lists the same items as rows.
 */
public class MediaPresenter implements MultimediaPresenterContract {

    private static final int COLUMNS = 3;

    private final MultimediaView view;
    private final MultimediaRepository repository;

    private MultimediaAdapter adapter;

    private String areaId;
    private int sourceType;
    private CompanyArea companyArea;

    /**
     * This holds the page that was last requested. bindResults reads it when the reply arrives, so
     * it must not change between a request and its reply.
     */
    private int page = 0;
    private final int pageSize = 51;

    public MediaPresenter(MultimediaView view, Intent intent) {
        this.view = view;

        repository = new MultimediaRepository(view.getContext());
        // The callback is set before any request, so the first reply already reaches this
        // presenter.
        repository.setCallback(this);

        // This must run before the first request, because it sets areaId.
        readIntentExtras(intent);

        requestMultimedia(areaId, page, pageSize);
    }

    private void readIntentExtras(Intent intent) {
        // When this extra is present, the area id is a fixed decoded value and sourceType is 0.
        // Otherwise the CompanyArea is read from the intent, and start() uses it for the title.
        if (intent.hasExtra(StringDecoder.decode(-353922319274604L))) {
            this.areaId = StringDecoder.decode(-353853599797868L);
            this.sourceType = 0;
        } else {
            this.companyArea = (CompanyArea) intent.getSerializableExtra(StringDecoder.decode(-353840714895980L));
            this.areaId = companyArea.getId();
            this.sourceType = 1;
        }
    }

    private Multimedia createHeader(String s) {
        Multimedia h = new Multimedia();
        h.setDate(s);
        h.setHeader(true);
        return h;
    }

    private void bindResults(LocationResponse response) {
        ArrayList<Multimedia> items = new ArrayList<>();
        // A header goes before the first item and before every item whose date differs from the
        // previous one. For example, dates d1, d1, d2 yield header, item, item, header, item.
        for (int idx = 0; idx < response.getItems().size(); ++idx) {
            Multimedia item = response.getItems().get(idx);
            if (idx == 0) {
                items.add(createHeader(item.getDate()));
            } else {
                // Both neighbouring dates are reformatted before datesDiffer compares them.
                String lastDate = DateUtils.reformatDate(response.getItems().get(idx - 1).getDate(), StringDecoder.decode(-353862189732460L), StringDecoder.decode(-353771995419244L));
                String itemDate = DateUtils.reformatDate(item.getDate(), StringDecoder.decode(-353720455811692L), StringDecoder.decode(-353647441367660L));
                if (DateUtils.datesDiffer(lastDate, itemDate)) {
                    items.add(createHeader(item.getDate()));
                }
            }
            items.add(item);
        }

        // The empty message is shown only when the first page is empty. An empty later page still
        // falls through to showList and an adapter update.
        if (response.getItems().isEmpty() && page == 0) {
            view.showEmpty(LanguageManager.getString(StringDecoder.decode(-353595901760108L)));
            return;
        }
        view.showList();

        if (adapter == null) {
            // The adapter gets both the list with headers and the raw items, plus the page and the
            // total page count. Its footer click loads the next page.
            adapter = new MultimediaAdapter(view.getActivity(), items, response.getItems(), page, response.getTotalPages(), v -> loadNextPage());
            final GridLayoutManager manager = new GridLayoutManager(view.getActivity(), COLUMNS);
            // Headers and the footer take a whole row; media cells one column each.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Only view type 2, the media cell, takes one of the 3 columns. Every other
                    // type spans COLUMNS and so fills a whole row.
                    return adapter.getItemViewType(position) == 2 ? 1 : COLUMNS;
                }
            });
            view.getRecyclerView().setLayoutManager(manager);
            view.getRecyclerView().setAdapter(adapter);
        } else {
            // The last argument is true only for page 0.
            adapter.setData(items, response.getItems(), page, response.getTotalPages(), page == 0);
        }
    }

    private void loadNextPage() {
        // The page is advanced before the request, so the reply is bound with the new page number.
        this.page++;
        requestMultimedia(areaId, page, pageSize);
    }

    private void requestMultimedia(String areaId, int page, int pageSize) {
        // With loading false the repository shows its loading message. With saveCache true it
        // stores the reply, but only when page is 0.
        repository.fetchPage(false, areaId, page, pageSize, true);
    }

    @Override
    public void start() {
        if (sourceType == 0) {
            view.setupToolbar(sourceType, LanguageManager.getString(StringDecoder.decode(-352028238697068L)));
        } else {
            // For an area source, the title joins a decoded label, a decoded separator and the
            // area's name.
            String title = LanguageManager.getString(StringDecoder.decode(-351985289024108L)) + StringDecoder.decode(-351976699089516L) + companyArea.getName();
            view.setupToolbar(sourceType, title);
        }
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

    @Override
    public void startLoading(String message, boolean loadCache) {
        // loadCache is ignored here; only the message is shown.
        view.showLoadingMessage(message);
    }
}
