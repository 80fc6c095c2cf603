/*
 * Sends search and default-page requests for the search screen and passes the replies to the
 * presenter. A search reply arrives as filters in onFiltersLoaded and a page reply as options in
 * onOptionsLoaded, while failures come to failureCall. Each of these callbacks ends with
 * finishLoading. Nothing is reported until setView has been called.
 */
package app.search2;

import android.content.Context;
import android.text.TextUtils;

import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.model.HomeFeed;
import app.model.SearchResponse;
import app.model.UserSession;

import app.network.DataRequester;
import app.network.RequestSender;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import app.storage2.AppDatabase;

public class SearchInteractor implements SearchDataSource, RequestSender.Callback, DataRequester.Callback {

    private final Context context;
    private SearchPresenter presenter;
    private final AppDatabase storage;

    public SearchInteractor(Context context) {
        this.context = context;
        this.storage = AppDatabase.getInstance(context);
    }

    @Override
    public void setView(SearchPresenter view) {
        this.presenter = view;
    }

    /**
     * Solicita al servicio web los resultados de búsqueda del texto <strong>text</strong>
     * en el área <strong>areaId</strong>.
     *
     * @param text   cadena a buscar.
     * @param areaId id del área en la que se busca.
     * @param page   página solicitada.
     */
    @Override
    public void requestSearch(String text, String areaId, int page) {
        // An empty query sends nothing and shows no message.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        UserSession user = getUserData();

        if (user == null) {
            return;
        }

        // Accents are removed from the marked segments before the text goes into the request body.
        text = replaceSegments(text);

        // The user's stored counter value is sent with the query, the page, the app version code
        // and a stored setting.
        String counter = storage.getCounterValue(user.getId());
        String body = JsonBodyBuilder.buildSearchRequest(user.getSessionId(),
                areaId, text, counter, page, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));

        if (presenter != null) {
            presenter.showMessage(LanguageManager.getString(StringDecoder.decode(-357061940367980L)));
        }

        DataRequester.send(body, this);
    }

    /**
     * Finds each segment that starts at a marker string and runs up to the next delimiter string,
     * or to the end of the text. Every occurrence of that segment is replaced with a copy that has
     * no accents. For example, with a marker at 4 and a delimiter at 10, characters 4 to 9 are
     * cleaned and the scan resumes from 10.
     */
    private String replaceSegments(String text) {
        int indexEnd = 0;
        String segmentAnterior;
        String segmentActual;

        // indexEnd carries the scan position forward, so each pass looks for the next marker after
        // the last segment.
        while (text.indexOf(StringDecoder.decode(-357018990695020L), indexEnd) != -1) {
            int indexInit = text.indexOf(StringDecoder.decode(-356976041022060L), indexEnd);
            indexEnd = text.indexOf(StringDecoder.decode(-356967451087468L), indexInit);
            if (indexEnd == -1) {
                indexEnd = text.length();
            }
            segmentAnterior = text.substring(indexInit, indexEnd);
            segmentActual = AppUtils.removeAccents(segmentAnterior);
            text = text.replace(segmentAnterior, segmentActual);
        }

        return text;
    }

    @Override
    public void requestPage(String areaId, int page) {
        UserSession user = getUserData();

        if (user == null) {
            return;
        }

        String body = JsonBodyBuilder.buildSearchPageBody(user.getSessionId(),
                areaId, page, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));

        if (presenter != null) {
            presenter.showMessage(LanguageManager.getString(StringDecoder.decode(-357070530302572L)));
        }

        RequestSender.send(body, true, this);

    }

    @Override
    public void failureCall(HappyException exception) {
        // The error goes to the screen and the loading state is cleared, so the dialog does not
        // stay open after a failure.
        if (presenter != null) {
            presenter.errorService(exception);
            presenter.finishLoading();
        }
    }

    @Override
    public void onFiltersLoaded(SearchResponse filters) {
        if (presenter != null) {
            presenter.setFilters(filters);
            presenter.finishLoading();
        }
    }

    @Override
    public void onOptionsLoaded(HomeFeed options) {
        if (presenter != null) {
            presenter.setOptions(options);
            presenter.finishLoading();
        }
    }

    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }

}
