/*
 * Loads the blocked-users list by showing cached data first and then asking the network. loadData
 * parses the JSON last stored for the current user and returns it at once, then sends a request
 * whose args carry the user id and that stored JSON. onSuccess stores and forwards a response only
 * when its text differs from the stored JSON, and failureCall forwards errors. Both tell the
 * callback that loading finished, and both do nothing when no callback is set.
 */
package com.valtevel.woworker.ui.settings.block_user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.model.ActionResult;
import app.model.UserSession;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;

import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import network.RequestSender;

class BlockUserModel implements BlockUserDataSource, RequestSender.Callback {

	private static final String logTag = StringDecoder.decode(-252067169849964L);

	private final Context context;
	private final AppDatabase storage;
	private BlockUserCallback callback;

	/**
	 * Constructor method.
	 *
	 * @param context The current context.
	 */
	public BlockUserModel(final Context context) {
		this.context = context;
		this.storage = AppDatabase.getInstance(context);
	}

	@Override
	public void setCallback(final BlockUserCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(final ActionResult result, final Bundle args, final String message) {

		if (callback != null) {
			// The id and the earlier JSON come back from the args that loadData attached to the
			// request.
			final String id = args.getString(StringDecoder.decode(-252161659130476L));
			final String previousJson = args.getString(StringDecoder.decode(-252127299392108L));

			// Unchanged text means the cached list shown by load() is still current, so storage
			// and the presenter are left alone; finishLoading still runs to close any dialog.
			if (result != null && !message.equals(previousJson)) {
				storage.saveValue(TextBuilder.blockedUsersKey(id), message);
				callback.onDataLoaded(result);
			}

			callback.finishLoading();
		}
	}

	@Override
	public ActionResult loadData() {
		final UserSession user = getCurrentUser();
		// Starts as an empty result, which is what gets returned when there is no user or the
		// cache cannot be parsed.
		ActionResult actionResult = new ActionResult();

		if (user != null) {

			// Cached response for this user, written by onSuccess under the same key.
			final String previousJson = storage.getValue(TextBuilder.blockedUsersKey(user.getId()));

			try {
				actionResult = JsonResponseParser.parseActionResult(previousJson);
			} catch (HappyException error) {
				// A parse failure is only logged, and the request below is still sent.
				Logger.error(StringDecoder.decode(-240303254426220L), StringDecoder.decode(-252277623247468L), error);
			}

			final String json = JsonBodyBuilder.buildBlockedUsersBody(
					user.getSessionId(),
					AppHelper.getVersionCode(context),
					AppHelper.getStoredSetting(context));

			// The loading dialog appears only when nothing is cached, since otherwise there is
			// already data to show.
			if (callback != null && TextUtils.isEmpty(previousJson)) {
				callback.startLoading(LanguageManager.getString(StringDecoder.decode(-252256148410988L)), false);
			}

			final Bundle args = new Bundle();
			args.putString(StringDecoder.decode(-252221788672620L), user.getId());
			args.putString(StringDecoder.decode(-252187428934252L), previousJson);
			RequestSender.send(json, args, this);
		}

		// The returned value holds only cached data; a fresh result reaches the callback through
		// onSuccess.
		return actionResult;
	}

	@Override
	public void failureCall(HappyException exception) {
		if (callback != null) {
			callback.errorService(exception);
			callback.finishLoading();
		}
	}

	public UserSession getCurrentUser() {
		return UserSession.getInstance(context);
	}
}
