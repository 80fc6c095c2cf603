/*
 * Loads a category's documents for the signed-in session in two steps. loadDocument returns the
 * locally stored JSON, parsed, and in the same call sends a network request carrying that stored
 * JSON and the ids in an extras bundle. When the request answers, onResponse compares the returned
 * string with a value read back from that bundle and, only when they differ, passes the response
 * to the presenter and saves the string under a key built from the other bundle values.
 * setPresenter must be called before loading, or messages, results and errors are dropped.
 */
package app.documentary;

import android.content.Context;
import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.DocumentsResponse;
import app.model.UserSession;
import app.network.DocumentsRequest;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import strings.StringDecoder;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;

class DocumentLoader implements DocumentSource, DocumentsRequest.Callback {

	private static final String TAG = StringDecoder.decode(-416594482057836L);

	private CategoryPresenter presenter;
	/**
	 * Local store that supplies the stored documents JSON and keeps new payloads.
	 */
	private final AppDatabase client;

	public DocumentLoader(Context context) {
		this.context = context;
		client = AppDatabase.getInstance(context);
	}

	/**
	 * Returns null and sends nothing when there is no session. A parse failure is only logged, and
	 * the request is still sent so the screen can fill in once the server answers.
	 */
	@Override
	public DocumentsResponse loadDocument(String id, String token) {

		UserSession userData = getUserData();
		DocumentsResponse output = null;
		if (userData != null) {
			String userId = userData.getId();
			String json = client.getTextSetting(id, userId, token);
			try {
				output = JsonResponseParser.parseDocuments(json);
			} catch (HappyException e) {
				String tag = StringDecoder.decode(-416130625589868L);
				String message = StringDecoder.decode(-416018956440172L);
				Logger.logError(tag, message, e);
			}
			String sessionId = userData.getSessionId();
			String version = AppHelper.getVersionCode(context);
			String setting = AppHelper.getStoredSetting(context);
			String body = JsonBodyBuilder.buildDocumentBody(sessionId, id, token, version, setting);
			// The loading dialog appears only when nothing was stored, so a list shown from stored
			// data refreshes quietly.
			if (presenter != null && json == null) {
				String message = StringDecoder.decode(-415928762126956L);
				String loadingMessage = LanguageManager.getString(message);
				presenter.startLoading(loadingMessage, false);
			}
			// This bundle returns with the response in onResponse, where its strings drive the
			// comparison and build the save key.
			Bundle data = new Bundle();
			String header = StringDecoder.decode(-415894402388588L);
			data.putString(header, json);
			data.putString(StringDecoder.decode(-415868632584812L), userData.getId());
			data.putString(StringDecoder.decode(-415834272846444L), id);
			data.putString(StringDecoder.decode(-415817092977260L), token);
			DocumentsRequest.send(body, data, DocumentLoader.this);
		}
		return output;
	}

	@Override
	public void failureCall(HappyException e) {
		if (presenter != null) {
			presenter.errorService(e);
			presenter.finishLoading();
		}
	}

	@Override
	public void onResponse(DocumentsResponse response, Bundle data, String type) {
		boolean valid = presenter != null;
		if (valid) {
			String header_key = StringDecoder.decode(-415701128860268L);
			String read = data.getString(header_key, StringDecoder.decode(-415709718794860L));
			if (!type.equals(read)) {
				presenter.onDocumentsReceived(response);
				String category = data.getString(StringDecoder.decode(-415662474154604L));
				String root = data.getString(StringDecoder.decode(-415645294285420L));
				String content = data.getString(StringDecoder.decode(-416628841796204L));
				String composed = TextBuilder.documentsCacheKey(category, root, content);
				client.saveValue(composed, type);
			}
			presenter.finishLoading();
		}
	}

	@Override
	public void setPresenter(CategoryPresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * Used for the session lookup and for the version code and setting sent with each request.
	 */
	private final Context context;

	@Override
	public UserSession getUserData() {
		return UserSession.getInstance(context);
	}
}
