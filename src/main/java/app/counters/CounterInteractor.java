/*
 * Loads day counters for an area and category in two steps. It returns any copy found in local
 * storage at once and sends a request for fresh data, whose reply arrives in onCountersLoaded.
 * When that reply brings counters, its raw text is saved under a key built from area, category and
 * user id, and the counters are pushed to the presenter. The presenter is told about replies and
 * failures only after setView has given it one.
 */
package app.counters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.model.DaysCountersResponse;
import app.model.UserSession;

import app.network.BundleRequester;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;

import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

public class CounterInteractor implements CounterDataSource, BundleRequester.Callback {

    private final Context context;
    private CounterPresenter presenter;
    private final AppDatabase storage;
    private final static String TAG = StringDecoder.decode(-482925956977260L);

    public CounterInteractor(Context context) {
        this.context = context;
        this.storage = AppDatabase.getInstance(context);
    }

    /**
     * Lee la copia local de los contadores del área y la categoría indicadas
     * y solicita al servicio web su actualización.
     *
     * @param areaId     identificador del área.
     * @param categoryId identificador de la categoría.
     * @return {@link DaysCountersResponse} con los contadores de la copia local, o null si no la hay.
     */
    @Override
    public DaysCountersResponse loadCounters(String areaId, String categoryId) {
        DaysCountersResponse counterSet = null;
        UserSession user = getUserData();

        // With no session nothing is read or requested, and the caller gets null.
        if (user == null) {
            return counterSet;
        }

        // The key includes the user id, so each user on the device keeps a separate copy.
        String key = TextBuilder.areaCountersKey(areaId, categoryId, user.getId());

        String backup = storage.getValue(key);

        if (!TextUtils.isEmpty(backup)) {
            try {
                counterSet = JsonResponseParser.parseDaysCounters(backup);
            } catch (HappyException exception) {
                Logger.error(StringDecoder.decode(-480022559085164L), StringDecoder.decode(-479940954706540L), exception);
            }
        }

        String counter = storage.getCounterValue(user.getId());
        // The body carries the session id, the user's stored counter value, the user, area and
        // category ids, the app's version code and a stored setting.
        String body = JsonBodyBuilder.buildSevenFieldBody(user.getSessionId(), counter, user.getId(), areaId, categoryId,
                AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));

        // This bundle is handed to the requester along with the body; onCountersLoaded reads the
        // area, category and user ids from the bundle it receives to rebuild the storage key.
        Bundle args = new Bundle();
        args.putString(StringDecoder.decode(-483235194622572L), areaId);
        args.putString(StringDecoder.decode(-483175065080428L), categoryId);
        args.putString(StringDecoder.decode(-483157885211244L), user.getId());
        args.putString(StringDecoder.decode(-483123525472876L), backup);

        // The message is shown only when there is no local copy, because otherwise the caller gets
        // cached counters to display right away.
        if (presenter != null && TextUtils.isEmpty(backup)) {
            presenter.showMessage(LanguageManager.getString(StringDecoder.decode(-483097755669100L)));
        }

        BundleRequester.send(body, args, this);

        return counterSet;
    }

    @Override
    public void failureCall(HappyException exception) {
        if (presenter != null) {
            presenter.errorService(exception);
            presenter.finishLoading();
        }
    }

    @Override
    public void onCountersLoaded(DaysCountersResponse counters, Bundle bundle, String backup) {
        if (presenter != null) {
            // Counters are stored and shown only when the reply has them and its raw text differs
            // from the string read from the bundle.
            if (counters != null && !backup.equals(bundle.getString(StringDecoder.decode(-483063395930732L)))) {
                String areaId = bundle.getString(StringDecoder.decode(-483003266388588L));
                String categoryId = bundle.getString(StringDecoder.decode(-482977496584812L));
                String userId = bundle.getString(StringDecoder.decode(-482960316715628L));
                String key = TextBuilder.areaCountersKey(areaId, categoryId, userId);
                storage.saveValue(key, backup);

                presenter.setCounters(counters);
            }

            // Called whether or not anything was stored, so the spinner and dialog close after
            // every reply.
            presenter.finishLoading();
        }
    }

    @Override
    public void setView(CounterPresenter view) {
        this.presenter = view;
    }

    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }
}
