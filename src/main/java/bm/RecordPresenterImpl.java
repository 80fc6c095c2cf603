package bm;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.beans.Record;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ContentCard;
import app.model.UserSession;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;
import remote.ProfileFetcher;
import strings.StringDecoder;

/**
 * Shows a wiki record: the record comes in the extras (from the record list) or only its id (from
 * a link); its content is fetched on every refresh and shown as HTML with its title.
 */
public class RecordPresenterImpl implements RecordPresenter, ProfileFetcher.ProfileCallback {

    private final RecordView view;
    /**
     * Null until restoreState finds an id. While it is null or empty, refresh does nothing.
     */
    private String recordId;

    public RecordPresenterImpl(RecordView view) {
        this.view = view;
    }

    /**
     * The record list passes the Record under its key; a shared link passes only the id.
     */
    @Override
    public void restoreState(Bundle extras) {
        // The web view is set up even when the extras are null.
        view.setupWebView();
        if (extras != null) {
            // A Record in the extras takes precedence. The plain id key is read only when no
            // Record is there.
            Record record = (Record) extras.getSerializable(StringDecoder.decode(-436656274297452L));
            if (record != null) {
                recordId = record.getId();
                // The title is shown at once. The fetched record replaces it when it arrives.
                view.setTitle(record.getTitle());
            } else {
                recordId = extras.getString(StringDecoder.decode(-365102119146092L));
            }
        }
    }

    /**
     * Without a session or a record id nothing is requested.
     */
    @Override
    public void refresh() {
        UserSession session = UserSession.getInstance(view.getContext());
        // An empty id counts as missing, the same as null.
        if (session != null && !TextUtils.isEmpty(recordId)) {
            view.showLoadingMessage(LanguageManager.getString(StringDecoder.decode(-437541037560428L)));
            String body = JsonBodyBuilder.buildTripleBody(session.getSessionId(), recordId,
                    AppHelper.getVersionCode(view.getContext()), AppHelper.getStoredSetting(view.getContext()));
            // The answer comes back to this presenter through onRecordLoaded or failureCall.
            ProfileFetcher.fetchProfile(body, new Bundle(), this);
        }
    }

    @Override
    public void openUrl(String url) {
        // The link leaves the app and goes to whatever activity handles ACTION_VIEW for it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        view.getActivity().startActivity(intent);
    }

    @Override
    public void onRecordLoaded(ContentCard record, Bundle extras, String body) {
        // A null record only ends the loading state. The title and content shown so far stay.
        if (record != null) {
            view.setTitle(record.getTitle());
            view.loadHtml(record.getContent());
        }
        view.finishLoading();
    }

    @Override
    public void failureCall(HappyException e) {
        // Loading ends before the error is shown, just as it ends on success.
        view.finishLoading();
        view.errorService(e);
    }

    String getRecordId() {
        return recordId;
    }
}
