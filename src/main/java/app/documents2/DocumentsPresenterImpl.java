/*
 * Carries out the documents screen's server requests and its local JSON cache. The request methods
 * read the current UserSession and do nothing without one. Otherwise they build a JSON body
 * holding the session id, the app version code and a stored setting, may ask the listener to show
 * a loading message, and start a service call with this object as its callback. Every callback
 * ends the loading state before passing the outcome to the DocumentsListener, and each one is
 * dropped when no listener is set. fetchDocuments and fetchProfile read responses cached in
 * AppDatabase, onDocumentsLoaded and cacheProfile write them, and fetchProfile falls back to a
 * network request when the cache gives no profile id.
 */
package app.documents2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.beans.DocumentProfile;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import tasks.CopyService;
import tasks.ProfilesService;
import tasks.ShareService;

import app.model.UserProfile;
import app.model.UserSession;

import services.MoveService;
import services.ServiceCall;

import java.util.ArrayList;

import app.data.ApiResponse;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import strings.StringDecoder;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;

public class DocumentsPresenterImpl implements DocumentsPresenter, ServiceCall.ServiceCallback, MoveService.MoveCallback, ShareService.ShareCallback, CopyService.CopyCallback, ProfilesService.ProfilesCallback {

    private static final String TAG = StringDecoder.decode(-311801575002732L);
    private final Context context;
    private final AppDatabase storage;
    private DocumentsListener listener;
    /**
     * Holds the raw cached string that the last fetchDocuments call read for a folder; it is
     * assigned nowhere else.
     */
    private String lastResponse;

    /**
     * These values are compared with the requestType passed to onMoveResult: 0 is a move, 1 a copy
     * and 2 a delete.
     */
    private final int moveRequest = 0;
    private final int copyRequest = 1;
    private final int deleteRequest = 2;

    public DocumentsPresenterImpl(Context context) {
        this.context = context;
        this.storage = AppDatabase.getInstance(context);
    }

    @Override
    public void onShareResult(Bundle result) {
        if (listener != null) {
            listener.finishLoading();
            // The shared document and the success flag are read back from the service's result
            // Bundle and passed on unchanged.
            DocumentProfile doc = (DocumentProfile) result.getSerializable(StringDecoder.decode(-312046388138604L));
            boolean success = result.getBoolean(StringDecoder.decode(-311964783759980L));
            listener.onDocumentShared(doc, success);
        }
    }

    @Override
    public void loadProfiles() {
        UserSession session = getUserData();
        if (session != null) {
            String request = JsonBodyBuilder.buildLoadProfilesBody(session.getSessionId(), AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (listener != null) {
                listener.startLoading(LanguageManager.getString(StringDecoder.decode(-312080747876972L)), false);
            }
            ProfilesService.load(request, this);
        }
    }

    @Override
    public void saveDocument(String parentId, String name, DocumentProfile content, boolean isCloud, boolean isFolder) {
        UserSession session = getUserData();
        if (session != null) {
            String request = JsonBodyBuilder.buildSaveDocumentBody(session.getSessionId(), parentId, name, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (listener != null) {
                // Folders and files get different loading messages, each looked up through
                // LanguageManager from a decoded key.
                String message = isFolder ? LanguageManager.getString(StringDecoder.decode(-311608301474412L)) : LanguageManager.getString(StringDecoder.decode(-311522402128492L));
                listener.startLoading(message, false);
            }
            CopyService.copy(request, content, context, isCloud, isFolder, this);
        }
    }

    @Override
    public ArrayList<DocumentProfile> fetchDocuments(String folderId) {
        // Starts as an empty list and stays empty when there is no session, no cached entry, or
        // the cached JSON fails to parse, so callers get an empty list in those cases rather than
        // null from here.
        ArrayList<DocumentProfile> data = new ArrayList<>();
        UserSession session = getUserData();
        if (session != null) {
            // The cache key combines the folder id and the user id, so each user's folders are
            // stored under separate entries.
            String key = TextBuilder.documentsKey(folderId, session.getId());
            lastResponse = storage.getValue(key);
            if (lastResponse != null) {
                try {
                    data = JsonResponseParser.parseDocumentProfiles(lastResponse);
                } catch (HappyException e) {
                    // A parse failure is only logged; the screen sees an empty folder instead of
                    // an error.
                    Logger.error(StringDecoder.decode(-311393553109612L), StringDecoder.decode(-311208869515884L), e);
                }
            }
        }
        return data;
    }

    @Override
    public UserProfile fetchProfile() {
        UserSession session = getUserData();
        if (session == null) {
            return null;
        }
        String userInfo = storage.getValue(TextBuilder.profileKey(session.getId()));
        // If parsing throws, this freshly built UserProfile is what the id check below examines.
        UserProfile profile = new UserProfile();
        try {
            profile = JsonResponseParser.parseUserProfile(userInfo);
        } catch (HappyException e) {
            Logger.error(StringDecoder.decode(-311170214810220L), StringDecoder.decode(-312153762321004L), e);
        }
        // No usable cached profile: request it from the server
        if (profile == null || TextUtils.isEmpty(profile.getId())) {
            if (listener != null) {
                listener.startLoading(LanguageManager.getString(StringDecoder.decode(-312115107615340L)), false);
            }
            String request = JsonBodyBuilder.buildFetchUserBody(session.getId(), session.getSessionId(), AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            // The request runs asynchronously, and its reply arrives through this object's
            // callbacks. Meanwhile this method still returns the profile it already holds, which
            // may be null or lack an id.
            ServiceCall.execute(request, this);
        }
        return profile;
    }

    @Override
    public void onCopyResult(DocumentProfile document, boolean success) {
        if (listener != null) {
            listener.finishLoading();
            listener.onDocumentLoaded(document, success);
        }
    }

    @Override
    public void moveDocument(String documentId, String targetId, DocumentProfile data, boolean isFolder) {
        UserSession session = getUserData();
        if (session != null) {
            // The body carries a decoded constant between the document id and the target id, along
            // with the usual session, version and setting fields.
            String request = JsonBodyBuilder.buildFiveBody(session.getSessionId(), documentId, StringDecoder.decode(-311479452455532L), targetId, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (listener != null) {
                listener.startLoading(LanguageManager.getString(StringDecoder.decode(-311500927292012L)), false);
            }
            Bundle extras = new Bundle();
            // The folder flag and the document travel with the request in a Bundle rather than in
            // the JSON body.
            extras.putBoolean(StringDecoder.decode(-311466567553644L), isFolder);
            extras.putSerializable(StringDecoder.decode(-311423617880684L), data);
            MoveService.move(request, extras, this);
        }
    }

    @Override
    public void cacheProfile(String response) {
        UserSession session = getUserData();
        if (session != null) {
            // Overwrites the same per-user entry that fetchProfile reads, so the next fetchProfile
            // call parses this response.
            storage.saveValue(TextBuilder.profileKey(session.getId()), response);
        }
    }

    @Override
    public void failureCall(HappyException error) {
        if (listener != null) {
            listener.finishLoading();
            listener.errorService(error);
        }
    }

    @Override
    public void shareDocument(String folderId, String userId, boolean isFolder, DocumentProfile data) {
        UserSession session = getUserData();
        if (session != null) {
            String request = JsonBodyBuilder.buildShareBody(session.getSessionId(), folderId, userId, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            // Folder shares start without a loading message, but onShareResult still calls
            // finishLoading when the reply arrives.
            if (listener != null && !isFolder) {
                listener.startLoading(LanguageManager.getString(StringDecoder.decode(-311672725983852L)), false);
            }
            Bundle extras = new Bundle();
            extras.putSerializable(StringDecoder.decode(-311638366245484L), data);
            ShareService.share(request, extras, this);
        }
    }

    @Override
    public void onMoveResult(int requestType, Bundle result) {
        if (listener != null) {
            listener.finishLoading();
            // A move reports success unconditionally; copy and delete both map to
            // onCopyOrDeleteResult, with deleted true only for delete.
            if (requestType == moveRequest) {
                DocumentProfile doc = (DocumentProfile) result.getSerializable(StringDecoder.decode(-311891769315948L));
                listener.onDocumentMoved(doc, true, true);
            } else if(requestType == copyRequest) {
                listener.onCopyOrDeleteResult((DocumentProfile) result.getSerializable(StringDecoder.decode(-311878884414060L)), false);
            } else if(requestType == deleteRequest) {
                listener.onCopyOrDeleteResult((DocumentProfile) result.getSerializable(StringDecoder.decode(-311848819642988L)), true);
            }
        }
    }

    @Override
    public void onUserProfileResult(UserProfile profile, String response) {
        if (listener != null) {
            listener.finishLoading();
            // Only a non-null profile with status 1 counts as loaded. A null profile or any other
            // status is reported as a ConnectionServiceException.
            if (profile != null && profile.getStatus() == 1) {
                listener.onUserDataLoaded(profile, response);
            } else {
                listener.errorService(new ConnectionServiceException());
            }
        }
    }

    @Override
    public void onDocumentsLoaded(ArrayList<DocumentProfile> files, Bundle loadData, String response) {
        if (listener != null) {
            listener.finishLoading();
            // An empty result ends the loading state but calls neither showDocuments nor the
            // cache, so the previously cached folder contents stay as they were.
            if (files.size() > 0) {
                DocumentProfile folder = (DocumentProfile) loadData.getSerializable(StringDecoder.decode(-311921834087020L));
                UserSession session = getUserData();
                listener.showDocuments(folder, files);
                if (folder != null && session != null) {
                    // The key is built from folder.getContainer() and the user id, the same form
                    // fetchDocuments builds from its folder id, so the response saved here is what
                    // a later fetchDocuments reads.
                    String key = TextBuilder.documentsKey(folder.getContainer(), session.getId());
                    storage.saveValue(key, response);
                }
            }
        }
    }

    @Override
    public void onEmptyResponse(ApiResponse response) {
        if (listener != null) {
            listener.finishLoading();
            listener.onProfileEmpty();
        }
    }

    @Override
    public UserSession getUserData() {
        // The session is looked up on every call rather than stored, and a null result makes every
        // request method a no-op.
        return UserSession.getInstance(context);
    }

    @Override
    public void setListener(DocumentsListener listener) {
        // Passing null is allowed; every callback checks the listener before using it.
        this.listener = listener;
    }
}
