/*
 * Performs the startup steps for StartupPresenter and relays their results through the
 * StartupCallback given to setCallback. It starts the token request, the session check and a
 * background DataSyncTask. It stores the experiments payload and login flags through
 * InternalStorage and SecurePrefs. Every forward is skipped while no callback is set. A failed
 * user-data check is reported as a default ModeInfo, so the presenter takes the same path as for a
 * plain result.
 */
package app.startup;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.valtevel.woworker.beans.ServerExperiments;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.api.SessionValidator;
import app.api.TicketGridAdapter;

import app.session.SessionCleaner;

import app.data.SecurePrefs;
import app.model.ModeInfo;
import app.model.UserSession;
import app.storage.InternalStorage;
import app.storage2.AppDatabase;
import app.util.DataSyncTask;

public class StartupModel implements StartupModelContract, DataSyncTask.SyncListener, TicketGridAdapter.Callback, SessionValidator.Listener {

	private static final String PREF_KEY = StringDecoder.decode(-341234985882220L);

	private final Context context;
	private final AppDatabase database;

	private StartupCallback callback;

	public StartupModel(Context context) {
		this.context = context;
		this.database = AppDatabase.getInstance(context);
	}

	@Override
	public void onExperimentsLoaded(byte[] bytes) {
		// The bytes are written to internal storage first, and only then is ServerExperiments
		// reset with the context.
		InternalStorage storage = new InternalStorage(context);
		storage.writeFile(bytes, StringDecoder.decode(-342519181103724L), StringDecoder.decode(-342523476071020L));
		ServerExperiments.resetInstance(context);
	}

	@Override
	public void onUserDataChecked(ModeInfo modeInfo) {
		if (callback != null) {
			callback.onUserDataChecked(modeInfo);
		}
	}

	@Override
	public void onUserDataFailed(HappyException he) {
		// The exception is dropped and a default-constructed ModeInfo is sent instead, so startup
		// continues as if the check returned no special mode.
		ModeInfo modeInfo = new ModeInfo();
		if (callback != null) {
			callback.onUserDataChecked(modeInfo);
		}
	}

	@Override
	public void onProgress(int progress) {
		if (callback != null) {
			callback.onProgress(progress);
		}
	}

	@Override
	public void onFinished() {
		// The flag is stored before onSessionReady fires, so anything that callback triggers
		// already sees it set.
		SecurePrefs.putBoolean(context, StringDecoder.decode(-341320885228140L), true);
		if (callback != null) {
			callback.onSessionReady();
		}
	}

	@Override
	public void clearSession() {
		new SessionCleaner(context.getApplicationContext()).clear(null, false);
	}

	@Override
	public void requestToken() {
		// The token is a fixed decoded constant. If it is empty, the load is skipped and
		// onUserDataChecked fires at once, synchronously, with a default ModeInfo.
		final String token = StringDecoder.decode(-342699569730156L);
		if (!TextUtils.isEmpty(token)) {
			TicketGridAdapter.load(this);
		} else {
			ModeInfo modeInfo = new ModeInfo();
			if (callback != null) {
				callback.onUserDataChecked(modeInfo);
			}
		}
	}

	@Override
	public void fetchServerExperiments() {
		// Uses the thread pool executor, so the sync runs in parallel instead of waiting on
		// AsyncTask's serial default executor. This object receives its progress and finish
		// callbacks.
		new DataSyncTask().executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, this);
	}

	@Override
	public boolean isSessionActive() {
		return SecurePrefs.getBoolean(context.getApplicationContext(), StringDecoder.decode(-342536360972908L));
	}

	@Override
	public void checkSession() {
		SessionValidator.validate(this);
	}

	@Override
	public void markNotLoggedIn() {
		SecurePrefs.putBoolean(context, StringDecoder.decode(-342712454632044L), false);
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public UserSession getUserData() {
		return UserSession.getInstance(context);
	}

	@Override
	public void failureCall(HappyException he) {
	}

	@Override
	public void setCallback(StartupCallback callback) {
		this.callback = callback;
	}
}
