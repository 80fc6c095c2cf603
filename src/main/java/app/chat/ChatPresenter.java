/*
 * Connects a chat screen to the app's network, storage and upload helpers. Methods the view calls
 * (sending, editing, deleting or retrying messages, loading history, favourites, drafts and
 * uploads) read the current UserSession. They build a request string with RequestBuilder from the
 * session id, version code and stored setting, and hand it to a sender with this presenter as
 * listener. The callbacks then update the view held in the view field, which setView assigns and
 * most callbacks check for null. Drafts, last-message guids, cached chat pages and settings live
 * in AppDatabase under keys built by TextBuilder, and one upload batch is tracked in imTotal,
 * imCont and progress, which uploadAttachments resets.
 */
package app.chat;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import app.areas.AreaFinder;
import cards.ContactCard;
import app.areas.AreaListener;
import app.data.ApiResponse;
import app.data.SecurePrefs;
import app.documentary.DocumentCallbacks;
import app.media.ServiceCallback;
import app.upload.ServiceResponse;
import app.media.ServiceSender;
import app.model.ArticlePreview;
import app.model.AvailabilityResult;
import model.ChatStateEvent;
import app.model.ListResponse;
import app.model.UserSession;
import app.network.ActionRequest;
import app.network.ChatRequestSender;
import app.network.MessageSender;
import app.network.Notifier;
import network.RequestClient;
import app.network.SendRequest;
import app.requests.BatchRequest;
import app.requests.DocumentListRequest;
import app.requests.EventRequest;
import app.services.RequestExecutor;
import com.happydonia.exoplayer.models.AutoplayStatus;
import app.storage.UploadTask;
import app.storage2.AppDatabase;
import app.storage2.MessageQueue;
import app.storage2.TextBuilder;
import strings.StringDecoder;
import app.util.AppHelper;
import app.util.DocumentDownloader;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;
import app.util.RequestBuilder;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Contact;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Draft;
import com.valtevel.woworker.beans.ImageSize;
import com.valtevel.woworker.beans.MsgChat;
import com.valtevel.woworker.beans.UserAvailability;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;
import com.valtevel.woworker.utils.exceptions.ServiceBadResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * One instance is passed as the listener to every request and upload helper, so replies are told
 * apart by which interface method is called, not by any tag.
 */
public class ChatPresenter implements ChatCallbacks, RequestClient.RequestCallback, MessageSender.MessageSenderCallback, MessageSender.MessageSenderListener, ServiceCallback, UploadTask.UploadListener, BatchRequest.BatchListener, ActionRequest.ActionListener, AreaListener, RequestExecutor.RequestListener, DocumentCallbacks, SendRequest.SendListener, EventRequest.EventListener, DocumentListRequest.DocumentListListener {

    private static final String tag = StringDecoder.decode(-462636531470956L);
    /**
     * Used for the database, the session lookup, content resolver queries, version info and stored
     * settings.
     */
    protected final Activity activity;
    /**
     * Shared database instance from the constructor; drafts, guids, cached pages, settings and the
     * pending upload queue all go through it.
     */
    protected final AppDatabase storage;
    protected ChatView view;// connector to the view

    //To count images selected
    private int imTotal = 0;
    /**
     * Counts files in the current batch whose reply had a non-empty file name; onUploadSuccess
     * compares it with imTotal to detect the last file.
     */
    private int imCont = 0;

    /**
     * Sum of the shares of files that reached 100 percent; onUploadProgress uses it as the base of
     * the running value and adds each finished file's share.
     */
    private float progress = 0;

    /**
     * The view is not set here, so callbacks that arrive before setView find it null and, where
     * guarded, do nothing.
     */
    public ChatPresenter(Activity activity) {
        this.activity = activity;
        storage = AppDatabase.getInstance(activity);
    }

    @Override
    public void setView(ChatView view) {
        this.view = view;
    }

    /**
     * Reads the value saveLastMessageGuid writes; both build the key from areaId alone, so the
     * pair round-trips only for the same area.
     */
    @Override
    public String getLastMessageGuid(String areaId) {
        return storage.getValue(TextBuilder.composeCacheKey(areaId));
    }

    @Override
    public void saveLastMessageGuid(String areaId, String guid) {
        storage.saveValue(TextBuilder.composeCacheKey(areaId), guid);
    }

    @Override
    public void onDocumentUpdated(Document document) {

    }

    @Override
    public void onDocumentSelected(Document document) {

    }

    @Override
    public AutoplayStatus getChatSettings() {
        // Default settings string used when there is no session; with a session, the stored
        // per-user value replaces it without any check on what storage returns.
        String data = StringDecoder.decode(-463139042644588L);

        UserSession userData = getUserData();
        if (userData != null) {
            data = storage.getValue(TextBuilder.composeSettingsKey(userData.getId()));
        }

        return AppUtils.parseAutoplayState(data);
    }

    @Override
    public void onMessageSent(Bundle data) {
        // The message comes back from the request bundle; only its sent flag is set and the input
        // reset, and the message view is not redrawn here.
        MsgChat msg = (MsgChat) data.getSerializable(StringDecoder.decode(-462194149839468L));
        if (msg != null && view != null) {
            msg.setSended(true);
            view.resetInput();
        }
    }

    @Override
    public void onMessageSendFailed(Bundle data) {
        // The sent flag is cleared and error() called before updateMessage, so the view redraws
        // the message in its failed state.
        MsgChat msg = (MsgChat) data.getSerializable(StringDecoder.decode(-461970811540076L));
        if (msg != null && view != null) {
            msg.setSended(false);
            msg.error();
            view.updateMessage(msg);
        }
    }

    @Override
    public void onMessageAcknowledged(Bundle data) {
        // An acknowledged message clears both the sent and error flags, and its view is removed
        // rather than updated.
        MsgChat msg = (MsgChat) data.getSerializable(StringDecoder.decode(-462018056180332L));
        if (msg != null && view != null) {
            msg.setSended(true);
            msg.setHasError(false);
            view.removeMessageView(msg);
        }
    }

    @Override
    public void onMessageRemoveFailed(Bundle data) {
        // A replacement message being present marks the old one as pending removal. Either way the
        // old message is flagged as failed and queued again.
        MsgChat newMsg = (MsgChat) data.getSerializable(StringDecoder.decode(-462112545460844L));
        MsgChat oldMsg = (MsgChat) data.getSerializable(StringDecoder.decode(-462099660558956L));
        // Like the other message callbacks, this one checks view for null.
        if (oldMsg != null && view != null) {
            if (newMsg != null)
                oldMsg.setPendingRemove(true);
            oldMsg.setSended(false);
            oldMsg.error();
            view.requeueMessage(oldMsg);
        }
    }

    @Override
    public ArticlePreview getArticlePreview(String url) {
        // Only the cached JSON is read and no request is made; a parse failure is logged and
        // returns null, so callers must handle a null preview.
        String json = storage.getValue(TextBuilder.composeProfileKey(url));
        ArticlePreview preview;

        try {
            preview = JsonResponseParser.parseArticlePreview(json);
        } catch (HappyException e) {
            Logger.error(StringDecoder.decode(-463383855780460L), StringDecoder.decode(-463310841336428L), e);
            preview = null;
        }

        return preview;
    }

    @Override
    public UserSession getUserData() {
        // Session for this activity; every request method here does nothing when it is null.
        return UserSession.getInstance(activity);
    }

    @Override
    public void onChatRead(AvailabilityResult data, String body) {
        // the first item's type is the availability shown
        if (!data.getItems().isEmpty()) {
            int statusType = data.getItems().get(0).getType();
            // A type of 0 is skipped, so only a non-zero availability reaches the view.
            if (statusType != 0 && view != null)
                view.showAvailability(statusType);
        }
    }

    @Override
    public void onFavouriteRemoved(ApiResponse resp, Bundle data) {
        if (view != null) {
            // The position put into the request bundle is read back to tell the view which item to
            // toggle, and the loading started by the request is ended.
            view.toggleFavourite(data.getInt(StringDecoder.decode(-462718135849580L)));
            view.finishLoading();
        }
    }

    @Override
    public void onFavouriteAdded(ApiResponse resp, Bundle data) {
        if (view != null) {
            view.toggleFavourite(data.getInt(StringDecoder.decode(-462782560359020L)));
            view.finishLoading();
        }
    }

    @Override
    public void onResultLoaded(ChatStateEvent result) {
        if (view != null) {
            view.showVideoCallState(result);
        }
    }

    @Override
    public void failureCall(HappyException msg) {

        if (view != null) {
            // The error is shown and loading ended together, so a failed request that started the
            // indicator does not leave it running.
            view.errorService(msg);
            view.finishLoading();
        }

    }

    @Override
    public void openUserArea(String userId) {
        UserSession userData = getUserData();
        if (userData != null && view != null) {
            AreaFinder service = new AreaFinder(view.getActivity(), userData, this);
            // The lookup returns the area directly; when none is found nothing is shown.
            CompanyArea item = service.find(userId, true, false, false, 1555, true);
            if (item != null) {
                view.showAreaOptions(item, false, true, false);
            }

        }

    }

    @Override
    public void updateDraft(Draft draft, String areaId, String categoryId) {
        UserSession userData = getUserData();
        if (userData != null) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            // The draft is stored as Gson JSON text, which findDraft reads back with Gson into the
            // same Draft class.
            String json = gson.toJson(draft);
            // Drafts are keyed by user, area and category, and findDraft and deleteDraft build
            // the same key.
            storage.saveValue(TextBuilder.composeDraftKey(userData.getId(), areaId, categoryId), json);
        }
    }

    @Override
    public String resolveName(String packages, String password) {
        // Default returned without a session; with one, the built request string itself becomes
        // the result and nothing is sent.
        String result = StringDecoder.decode(-463164812448364L);
        UserSession userData = getUserData();
        if (userData != null) {
            String sessionId = userData.getSessionId();
            String url = RequestBuilder.buildNameRequest(sessionId, packages, password, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
            result = url;
        }

        return result;
    }

    @Override
    public Draft findDraft(String areaId, String categoryId) {
        Draft item = null;
        UserSession userData = getUserData();
        if (userData != null) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            String json = storage.getValue(TextBuilder.composeDraftKey(userData.getId(), areaId, categoryId));
            // Gson returns null for null or empty JSON, so a missing draft yields null just as the
            // no-session case does.
            item = gson.fromJson(json, Draft.class);
        }

        return item;
    }

    @Override
    public void deleteDraft(String areaId, String categoryId) {
        UserSession userData = getUserData();
        if (userData != null) {
            // Removes the key updateDraft writes for the same user, area and category; nothing
            // happens without a session.
            storage.deleteValue(TextBuilder.composeDraftKey(userData.getId(), areaId, categoryId));
        }
    }

    @Override
    public void removeFavourite(String guid, int type, int position) {
        UserSession userData = getUserData();
        if (userData != null) {
            String sessionId = userData.getSessionId();
            String url = RequestBuilder.buildIntPairBody(sessionId, guid, type, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
            if (view != null) {
                // Loading starts before the request is sent; the favourite callbacks end it with
                // finishLoading.
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-463048848331372L)), false);
            }

            Bundle data = new Bundle();
            // The position travels in the bundle so the reply callback can toggle that
            // message.
            data.putInt(StringDecoder.decode(-463001603691116L), position);
            EventRequest.send(url, data, this);
        }
    }

    @Override
    public void onSent() {
        if (view != null) {
            // Hides the progress dialog rather than calling finishLoading, unlike the favourite
            // and area callbacks.
            view.hideProgressDialog();
        }
    }

    @Override
    public void onAreaLoaded(CompanyArea item) {
        if (view != null) {
            if (item != null) {// Only show the items that exist
                view.showArea(item);
            }

            // finishLoading runs even when the item is null, so a missing area still ends the
            // indicator.
            view.finishLoading();
        }
    }

    @Override
    public void onAreaSelected(CompanyArea area, boolean loadChat, boolean fromLink, boolean showProgress) {
        if (view != null) {
            view.showAreaOptions(area, fromLink, loadChat, showProgress);
        }
    }

    @Override
    public void markChatRead(String areaId) {
        UserSession userData = getUserData();
        if (userData != null) {
            String sessionId = userData.getSessionId();
            // The action string comes from StringDecoder; only the session and the area id vary
            // between calls.
            String url = RequestBuilder.buildActionRequest(sessionId, areaId, StringDecoder.decode(-463216352055916L), AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
            ActionRequest.send(url, this);
        }
    }

    @Override
    public void shareText(String value) {
        UserSession userData = getUserData();

        if (userData != null) {
            String sessionId = userData.getSessionId();
            String url = RequestBuilder.buildShareRequest(sessionId, value, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
            SendRequest.send(url, this);
        }
    }

    @Override
    public void downloadDocument(Document document) {
        new DocumentDownloader(view.getActivity(), document, this, 100).startDownload();
    }

    @Override
    public void openLink(String data) {

        UserSession userData = getUserData();
        if (userData != null && view != null) {
            // The link is wrapped in a one-element list because the full-body builder takes a list
            // of urls; the other arguments are the constants shown.
            ArrayList<String> url = new ArrayList<>();
            url.add(data);
            String sessionId = userData.getSessionId();
            String result = RequestBuilder.buildFullBody(sessionId, false, 1, StringDecoder.decode(-463207762121324L), null, StringDecoder.decode(-463212057088620L), url, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
            if (view != null) {
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-463233531925100L)), false);
            }
            // This presenter is passed as the RequestListener for the reply.
            RequestExecutor.execute(result, this);
        }
    }

    @Override
    public void clearInput() {
        // Only stores true in secure preferences under a StringDecoder key; no view method is
        // called.
        SecurePrefs.putBoolean(activity, StringDecoder.decode(-451357947351660L), true);
    }

    @Override
    public void onCoworkerSelected(CompanyArea area, boolean showProgress, Coworker coworker) {

    }

    @Override
    public Contact findContactByUri(Uri value) {
        ContentResolver cr = activity.getContentResolver();
        // All columns of the picked URI are queried and only the first row is read; a null or
        // empty cursor returns null.
        Cursor cursor = cr.query(value, null, null, null, null);
        Contact contact = null;
        if (cursor != null && cursor.moveToFirst()) {
            int nameIndex = cursor.getColumnIndex(StringDecoder.decode(-463469755126380L));
            int phoneIndex = cursor.getColumnIndex(StringDecoder.decode(-462344473694828L));
            contact = new Contact();
            contact.setName(cursor.getString(nameIndex));
            contact.setPhone(cursor.getString(phoneIndex));
            cursor.close();
        }

        return contact;
    }

    /**
     * Shows the text through Notifier with a null second argument; sendToGroups posts its call to
     * the main looper.
     */
    private static void showMessage(String text) {
        Notifier.show(text, null);
    }

    @Override
    public void onMessage(String msg) {
        // The plain text is wrapped in a HappyException so it goes through the view's usual error
        // display.
        view.errorService(new HappyException(msg));
    }

    @Override
    public void uploadAttachments(ArrayList<String> paths) {
        UserSession userData = getUserData();
        if (userData != null) {
            // Counters restart for each batch: imCont and progress return to zero and imTotal
            // becomes the path count, so success and progress callbacks measure against this batch
            // only.
            imCont = 0;
            imTotal = 0;
            imTotal = paths.size();
            progress = 0;
            view.skipNextReload();
            ArrayList<String> cats = new ArrayList<>();
            ArrayList<Uri> uriResource = new ArrayList<>();

            for (int i = 0; i < imTotal; i++) {
                // Every uri gets the same category string, keeping cats and uriResource the same
                // length and index-aligned.
                cats.add(StringDecoder.decode(-463255006761580L));
                Uri uri = Uri.parse(paths.get(i));
                uriResource.add(uri);
            }

            String type = StringDecoder.decode(-463242121859692L);

            ServiceSender svc = new ServiceSender(activity, userData.getSessionId(), AppHelper.getVersionCode(activity), this);
            // One ServiceSender sends the whole list, with this presenter as its ServiceCallback.
            svc.send(uriResource, type, cats, null, false);
        }
    }

    @Override
    public void onUploadSuccess(ServiceResponse next) {
        if (view != null) {
            // A reply counts only if it has a result with a non-empty file name.
            if (next.getResult() != null && next.getResult().getFileName().length() != 0) {
                view.addUploadedImage(next);
                // imCont is incremented only on a good response, so a failed file keeps the count
                // below imTotal and sendImageMessage is not reached in that batch.
                if (imTotal == ++imCont) {
                    // With three paths, imTotal is 3; the third good reply raises imCont to 3 and
                    // sends one message for all the images.
                    view.sendImageMessage();
                }
            } else {
                view.errorService(new ServiceBadResponseException(LanguageManager.getString(StringDecoder.decode(-461940746769004L))));
            }
        }
    }

    @Override
    public void onUploadFinished(ServiceResponse value) {
        // Same validity test as onUploadSuccess; after it the reply type picks video or file
        // handling, and any other type sends nothing.
        if (value.getResult() == null || value.getResult().getFileName().length() == 0) {
            view.errorService(new ServiceBadResponseException(LanguageManager.getString(StringDecoder.decode(-461846257488492L))));
        } else if (value.getType().equals(StringDecoder.decode(-462885639574124L))) {
            Uri uri = value.getResult().getUri();
            // Width and height stay 0 when the size is null, so a video message is still sent.
            Size size = AppHelper.getVideoSize(activity, uri);
            int height = 0;
            int width = 0;
            if (size != null) {
                width = size.getWidth();
                height = size.getHeight();
            }

            ImageSize videoSize = new ImageSize(value.getResult().getFileName(), height, width);

            view.sendVideoMessage(videoSize);
        } else if (value.getType().equals(StringDecoder.decode(-462859869770348L))) {
            // The name shown comes from the local document URI, while the second argument is the
            // server file name; if no DocumentFile is made, nothing is sent.
            androidx.documentfile.provider.DocumentFile file = androidx.documentfile.provider.DocumentFile.fromSingleUri(activity, value.getResult().getUri());
            if (file != null) {
                view.sendFileMessage(file.getName(), value.getResult().getFileName());
            }
        }
    }

    @Override
    public void onUploadProgress(long value) {
        // Running value is the base from finished files plus this file's share scaled by its
        // percent; with imTotal 2, value 50 and progress 0 it gives 0 + 25 × 0.5 = 12.5.
        float scale = progress + (value / (float) imTotal) * (value / 100f);
        view.showUploadProgress(scale);
        // Only at exactly 100 is the file's share, 100 / imTotal (50 with two files) before
        // formatting and replacement, added to progress; once progress rounds up to 100 or more
        // the view refreshes.
        if (value == 100L) {
            DecimalFormat df = new DecimalFormat(StringDecoder.decode(-462812625130092L));
            String format = df.format(value / (float) imTotal);
            format = format.replace(StringDecoder.decode(-462765380489836L), StringDecoder.decode(-462791150293612L));
            progress += Float.parseFloat(format);
            if (Math.ceil(progress) >= 100) {
                view.refreshUsersRead();
            }
        }
    }

    @Override
    public ContactCard readContactCard(ArrayList<Uri> paths) {
        ContactCard builder;

        ContentResolver cr = activity.getContentResolver();
        StringBuffer strBuff = new StringBuffer();
        InputStream is = null;
        try {
            is = cr.openInputStream(paths.get(0));
            if (is != null) {
                int ch;
                Reader reader = new InputStreamReader(is, StandardCharsets.UTF_8);
                while ((ch = reader.read()) != -1) {
                    strBuff.append((char) ch);
                }
            }
        } catch (IOException e) {
            Logger.error(StringDecoder.decode(-463856302183020L), StringDecoder.decode(-463783287738988L), e);
        } finally {
            // The stream is closed in finally whether or not reading failed, and errors from close
            // are ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }

        String contentCharSequence = new String(strBuff);
        builder = ContactCard.parse(contentCharSequence);

        return builder;
    }

    @Override
    public void sendToGroups(String areaId, ArrayList<String> guids) {
        UserSession userData = getUserData();

        if (userData != null) {
            // The built request string is posted to the main looper and shown through showMessage,
            // so this can be called from any thread.
            String url = RequestBuilder.buildSendRequest(userData.getSessionId(), areaId, guids, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> showMessage(url));
        }
    }

    @Override
    public void uploadFile(Uri media, String args) {
        UserSession userData = getUserData();
        if (userData != null) {
            String sessionId = userData.getSessionId();
            UploadTask task = new UploadTask(activity, this, sessionId, AppHelper.getVersionCode(activity));
            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // waiting in the default serial queue; the third argument is null.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, media, args, null);
        }
    }

    @Override
    public void addFavourite(String guid, int type, String groupId, int position) {
        UserSession userData = getUserData();
        if (userData != null) {
            String sessionId = userData.getSessionId();
            // Same flow as removeFavourite, but with an optional group id and DocumentListRequest
            // as the sender.
            String url = RequestBuilder.buildOptionalBody(sessionId, guid, type, groupId, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
            if (view != null) {
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-463169107415660L)), false);
            }

            Bundle data = new Bundle();
            // position rides along in the bundle under its own key for the reply callback.
            data.putInt(StringDecoder.decode(-463130452709996L), position);
            DocumentListRequest.send(url, data, this);
        }
    }

    @Override
    public void selectRecipients(ArrayList<String> recipients) {
        UserSession userData = getUserData();

        if (userData != null) {
            String url = RequestBuilder.buildRecipientsRequest(userData.getSessionId(), recipients, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
            // No loading indicator is started; this presenter is the BatchListener for the reply.
            BatchRequest.send(url, this);
        }
    }

    @Override
    public ListResponse loadChatHistory(String areaId, int start, int offset, boolean showLoading) {
        ListResponse result = null;
        UserSession userData = getUserData();

        if (userData != null) {
            // The cached page is returned at once; a parse failure gives an empty ListResponse
            // instead of null, so result is null only without a session.
            String cacheKey = TextBuilder.composeListKey(areaId, userData.getId());

            String data = storage.getValue(cacheKey);
            try {
                result = JsonResponseParser.parseChatMessages(data);
            } catch (HappyException e) {
                Logger.error(StringDecoder.decode(-462988718789228L), StringDecoder.decode(-462915704345196L), e);
                result = new ListResponse();
            }

            String sessionId = userData.getSessionId();
            String url = RequestBuilder.buildPageRequest(sessionId, areaId, 0, offset, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));

            // The loading indicator appears only when nothing is cached and showLoading is set.
            // Otherwise the cached items are shown at once and the network reply refreshes them
            // later.
            if (result.getItems().isEmpty() && view != null && showLoading)
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-463942201528940L)), false);

            // the cached value travels with the request so the response can be compared with it
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(-463907841790572L), data);
            bundle.putString(StringDecoder.decode(-463916431725164L), areaId);
            bundle.putString(StringDecoder.decode(-463890661921388L), userData.getId());

            // This presenter receives the reply as RequestClient.RequestCallback.
            RequestClient.execute(url, bundle, this);
        }

        // The returned value is the cached page, not the network result.
        return result;
    }

    @Override
    public void editMessage(MsgChat message) {
        UserSession userData = getUserData();
        if (userData != null) {

            String sessionId = userData.getSessionId();

            // The message goes into the bundle under two keys, so a callback reading either key
            // finds it; false is the flag deleteMessage passes as true.
            String url = RequestBuilder.buildMessageRequest(sessionId, message, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));

            Bundle data = new Bundle();
            data.putSerializable(StringDecoder.decode(-463641553818220L), message);
            data.putSerializable(StringDecoder.decode(-463559949439596L), message);
            ChatRequestSender.send(url, data, false, this);
        }
    }

    @Override
    public void sendMessage(MsgChat item) {
        UserSession userData = getUserData();

        if (userData != null) {
            String url = RequestBuilder.buildMessageRequest(userData.getSessionId(), item, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
            Bundle data = new Bundle();
            data.putSerializable(StringDecoder.decode(-463547064537708L), item);
            // Boolean.TRUE here against Boolean.FALSE in retryMessage is the only difference in
            // how the two call MessageSender, besides the extra key retry adds for deleted
            // messages.
            MessageSender.send(url, data, Boolean.TRUE, this);
        }
    }

    @Override
    public void deleteMessage(MsgChat msg) {
        UserSession userData = getUserData();
        if (userData != null) {
            String url = RequestBuilder.buildMessageRequest(userData.getSessionId(), msg, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
            Bundle data = new Bundle();
            data.putSerializable(StringDecoder.decode(-463499819897452L), msg);
            // Built with the same request builder as send and edit; the true flag sets this call
            // apart from editMessage's false.
            ChatRequestSender.send(url, data, true, this);
        }
    }

    @Override
    public void retryMessage(MsgChat item) {
        UserSession userData = getUserData();

        if (userData != null) {
            String url = RequestBuilder.buildMessageRequest(userData.getSessionId(), item, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
            Bundle data = new Bundle();
            // A deleted message goes in under one more key than a plain resend, so the reply's
            // bundle shows which kind it was.
            if (item.isDeleted()) {
                data.putSerializable(StringDecoder.decode(-463701683360364L), item);
            }
            data.putSerializable(StringDecoder.decode(-463654438720108L), item);
            MessageSender.send(url, data, Boolean.FALSE, this);
        }
    }

    @Override
    public MessageQueue getPendingUploads() {
        // The pending queue is stored as the database's config object, and setPendingUploads
        // writes it back.
        return storage.loadConfig();
    }

    @Override
    public void setPendingUploads(MessageQueue data) {
        storage.saveConfig(data);
    }

    @Override
    public void cancelUploads() {
    }

    @Override
    public void onListResponse(ListResponse response, Bundle data, String value) {
        if (view != null) {
            // The reply is compared with the cached JSON sent in the bundle; when they match,
            // nothing is saved or redrawn.
            if (!value.equals(data.getString(StringDecoder.decode(-462245689447020L)))) {
                if (response != null) {
                    // The cache key is rebuilt from the same area id and user id that
                    // loadChatHistory used, so the write lands on the entry that was read.
                    storage.saveValue(TextBuilder.composeListKey(data.getString(StringDecoder.decode(-462219919643244L)), data.getString(StringDecoder.decode(-462228509577836L))), value);

                    view.showChatPage(response);
                }
            }

            // Loading ends whether or not anything changed, which matches the startLoading shown
            // in loadChatHistory for an empty cache.
            view.finishLoading();
        }
    }

}
