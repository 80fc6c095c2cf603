package app.wiki.records;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.model.RecordGroup;
import app.model.UserSession;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;

import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import remote.FeedFetcher;

/**
 * Returns the cached page at once and starts a network fetch whose result comes back through
 * onWikiIndexLoaded or failureCall.
 */
public class RecordRepository implements RecordDataSource, FeedFetcher.FeedCallback {

    private RecordListPresenter presenter;
    private final Context context;
    private final AppDatabase prefs;

    public RecordRepository(Context context) {
        this.context = context;
        prefs = AppDatabase.getInstance(context);
    }

    @Override
    public RecordGroup fetchRecordPage(String folderId, int pageNumber, int pageSize) {
        // Decoded defaults are used when no session is available.
        String sessionToken = StringDecoder.decode(-437549627495020L);
        String currentUserId = StringDecoder.decode(-437553922462316L);
        UserSession session = getCurrentUser();
        if (session != null) {
            sessionToken = session.getSessionId();
            currentUserId = session.getId();
        }

        // Obtener información del storage
        RecordGroup feedGroup = new RecordGroup();
        // The cache key combines folder and user. Only one entry is kept per folder, holding the
        // first page.
        String savedFeed = prefs.getValue(TextBuilder.composeKey(folderId, currentUserId));
        if (!TextUtils.isEmpty(savedFeed)) {
            try {
                feedGroup = JsonResponseParser.parseRecordGroup(savedFeed);
            } catch (HappyException ignored) {
            }
        } else if (presenter != null) {
            presenter.showMessage(LanguageManager.getString(StringDecoder.decode(-437541037560428L)));
        }

        // Descargar información de internet
        String centralPackage = AppHelper.getStoredSetting(context);
        String versionCode = AppHelper.getVersionCode(context);
        String requestBody = JsonBodyBuilder.buildRecordPageBody(sessionToken, folderId, pageNumber, pageSize, versionCode, centralPackage);
        Bundle extras = new Bundle();
        extras.putString(StringDecoder.decode(-437506677822060L), currentUserId);
        // The cached JSON goes along with the request, so the response can be compared with it.
        extras.putString(StringDecoder.decode(-437472318083692L), savedFeed);
        extras.putString(StringDecoder.decode(-437446548279916L), folderId);
        extras.putInt(StringDecoder.decode(-437429368410732L), pageNumber);
        FeedFetcher.fetchFeed(requestBody, extras, this);

        return feedGroup;
    }

    @Override
    public void failureCall(HappyException e) {
        if (presenter != null) {
            presenter.errorService(e);
            presenter.finishLoading();
        }
    }

    @Override
    public void onWikiIndexLoaded(RecordGroup feedGroup, Bundle extras, String newFeedJson) {
        if (presenter != null) {
            // Comprobar si ya hay un registro guardado
            String savedFeedJson = extras.getString(StringDecoder.decode(-437382123770476L));
            // A response identical to the cache does not update the presenter, but loading is
            // still finished.
            if (!newFeedJson.equals(savedFeedJson)) {
                // Guardar el archivo descargado en el storage
                String folderId = extras.getString(StringDecoder.decode(-437390713705068L));
                String userId = extras.getString(StringDecoder.decode(-437304814359148L));
                int pageNumber = extras.getInt(StringDecoder.decode(-437270454620780L), 0);
                // Only the first page is kept in the single cache entry for this folder.
                if (pageNumber == 0) {
                    prefs.saveValue(TextBuilder.composeKey(folderId, userId), newFeedJson);
                }

                // Actualizar la información del presentador
                presenter.onPageLoaded(feedGroup, pageNumber);
            }

            // Desbloquear la vista
            presenter.finishLoading();
        }
    }

    @Override
    public void setPresenter(RecordListPresenter presenter) {
        this.presenter = presenter;
    }

    public UserSession getCurrentUser() {
        return UserSession.getInstance(context);
    }
}
