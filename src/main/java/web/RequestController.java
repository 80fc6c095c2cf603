/*
 * Resolves placeholder links embedded in a LinkedText and hands the finished text to a
 * ResponseCallback. applyUserTokens fills in values known locally. request then picks the first
 * link that contains a marker and turns it into an endpoint loaded through CallbackBridge. The
 * server result replaces that link and request runs again, repeating until the extracted endpoint
 * is empty. At that point any leftover links are filled from the user profile, or the text is
 * returned as it stands if no links remain. A ProgressDialog is shown during network steps and
 * hidden when the chain ends.
 */
package web;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import callback.ResponseCallback;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.UserInfo;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import java.util.ArrayList;

import app.model.FuncValueResponse;
import app.model.UserProfile;
import app.model.UserSession;

import app.webdownload.ResourceLinkResolver.LinkedText;

import app.util.Logger;
import app.util.StringUtils;

public class RequestController {

    protected static final String BASE_TEXT_FIRST = StringDecoder.decode(-558414302171756L);
    protected static final String BASE_TEXT_SECOND = StringDecoder.decode(-558405712237164L);
    protected static final String BASE_TEXT_THIRD = StringDecoder.decode(-558362762564204L);
    protected static final String BASE_TEXT_FOURTH = StringDecoder.decode(-558379942433388L);
    private static final String UNUSED_TEXT_FIRST = StringDecoder.decode(-558328402825836L);
    private static final String UNUSED_TEXT_SECOND = StringDecoder.decode(-558332697793132L);
    private static final String UNUSED_TEXT_THIRD = StringDecoder.decode(-558302633022060L);
    private static final String UNUSED_TEXT_FOURTH = StringDecoder.decode(-558268273283692L);
    private static final String UNUSED_TEXT_FIFTH = StringDecoder.decode(-558233913545324L);
    private static final String UNUSED_TEXT_SIXTH = StringDecoder.decode(-558203848774252L);
    private static final String UNUSED_TEXT_SEVENTH = StringDecoder.decode(-558143719232108L);
    /**
     * Must be an Activity for hideDialog and a BaseActivity for onError, since both cast it.
     */
    protected final Context context;
    private final CallbackBridge presenter;
    private final String userEmail;
    private final String userToken;
    private final UserSession session;
    /**
     * Created lazily by showDialog and reused for every later request.
     */
    private ProgressDialog progressDialog;

    public RequestController(Context context, String userEmail, String userToken, UserSession userSession) {
        this.userEmail = userEmail;
        this.userToken = userToken;
        session = userSession;
        this.context = context;
        presenter = new CallbackBridge(context);
        // Registers this controller with the bridge before any request can run, because every
        // bridge method calls back into it.
        presenter.setPresenter(this);
    }

    /**
     * An empty endpoint means no server link is left: the text is returned if no links remain,
     * otherwise the profile is fetched. A non-empty endpoint is rewritten by a single replacement
     * and then loaded from the server.
     */
    protected void dispatchRequest(LinkedText linkedText, ResponseCallback responseCallback, String endpoint) {
        if (endpoint.isEmpty()) {
            if (linkedText.getLinks().isEmpty()) {
                hideDialog();
                responseCallback.onResponse(linkedText.getText());
            } else {
                // Remaining links are resolved from the user's profile data
                presenter.requestPageById(session, linkedText, responseCallback);
            }
        } else {
            endpoint = endpoint.replace(StringDecoder.decode(-557589668450924L), StringDecoder.decode(-557529538908780L));
            presenter.requestPage(session, endpoint, linkedText, responseCallback);
        }
    }

    public void hideDialog() {
        if (progressDialog != null) {
            // Dismissing a dialog whose activity is already destroyed is skipped, so a late
            // network callback does nothing here.
            if (!((Activity) context).isDestroyed()) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }

    }

    /**
     * Entry point for each round; it is also re-entered from removeMatchingItem after every server
     * result.
     */
    public void request(LinkedText linkedText, ResponseCallback responseCallback) {
        dispatchRequest(linkedText, responseCallback, extractFirstUrl(linkedText));
    }

    /**
     * Replaces the links that map to local user data: email, token, user id, session id
     * and full name. Each key is accepted in either tag form. Matched links are dropped from the
     * link list, and unmatched links stay for later server or profile resolution. The LinkedText
     * passed in is changed in place and also returned.
     */
    public LinkedText applyUserTokens(LinkedText linkedText) {
        String text = linkedText.getText();
        ArrayList<String> remainingLinks = new ArrayList<>();
        // Each link is added and then removed again if it matches one of the five keys in either
        // tag form. String.replace substitutes every occurrence of that link in the text. If a
        // value is null, the replace fails inside replaceInString, so the text keeps the link but
        // the link is still dropped from the list.
        for (String link : linkedText.getLinks()) {
            remainingLinks.add(link);
            if (wrapWithSecondTag(StringDecoder.decode(-557946150736492L)).equals(link) ||
                wrapWithFirstTag(StringDecoder.decode(-557967625572972L)).equals(link)) {
                final String string = userEmail;
                text = replaceInString(text, link, string);
                remainingLinks.remove(link);
            }
            if (wrapWithSecondTag(StringDecoder.decode(-557903201063532L)).equals(link) ||
                wrapWithFirstTag(StringDecoder.decode(-557873136292460L)).equals(link)) {
                final String string = userToken;
                text = replaceInString(text, link, string);
                remainingLinks.remove(link);
            }
            if (wrapWithSecondTag(StringDecoder.decode(-557860251390572L)).equals(link) ||
                wrapWithFirstTag(StringDecoder.decode(-557825891652204L)).equals(link)) {
                final String string = session.getId();
                text = replaceInString(text, link, string);
                remainingLinks.remove(link);
            }
            if (wrapWithSecondTag(StringDecoder.decode(-557791531913836L)).equals(link) ||
                wrapWithFirstTag(StringDecoder.decode(-557757172175468L)).equals(link)) {
                final String string = session.getSessionId();
                text = replaceInString(text, link, string);
                remainingLinks.remove(link);
            }
            if (wrapWithSecondTag(StringDecoder.decode(-557722812437100L)).equals(link) ||
                wrapWithFirstTag(StringDecoder.decode(-557675567796844L)).equals(link)) {
                final String string = session.getFullName();
                text = replaceInString(text, link, string);
                remainingLinks.remove(link);
            }
        }

        linkedText.setText(text);
        linkedText.setLinks(remainingLinks);
        return linkedText;
    }

    /**
     * Only the first link containing the match is replaced. The break also stops the for-each
     * before it would iterate a list that was just modified. The next request then picks up the
     * next server link.
     */
    public void removeMatchingItem(FuncValueResponse response, String match, LinkedText linkedText, ResponseCallback responseCallback) {
        for (String link : linkedText.getLinks()) {
            if (link.contains(match)) {
                String text = linkedText.getText();
                ArrayList<String> links = linkedText.getLinks();
                String replaced = replaceInString(text, link, response.getFuncValue());
                links.remove(link);
                linkedText.setLinks(links);
                linkedText.setText(replaced);
                break;
            }
        }
        request(linkedText, responseCallback);
    }

    public void onUserInfoLoaded(UserProfile profile, LinkedText linkedText, ResponseCallback responseCallback) {
        ArrayList<UserInfo> userInfoList = profile.getUserInfoList();
        String text = linkedText.getText();
        // Every remaining link is compared with every profile key in both tag forms. Links without
        // a matching key stay in the text as they are.
        for (String link : linkedText.getLinks()) {

            for (UserInfo infoItem : userInfoList) {
                if (wrapWithSecondTag(infoItem.getKey()).equals(link) ||
                    wrapWithFirstTag(infoItem.getKey()).equals(link)) {
                    text = replaceInString(text, link, infoItem.getValue());
                }
            }
        }
        responseCallback.onResponse(text);
    }

    /**
     * A failing replace, such as a null replacement, is logged and leaves the text unchanged
     * instead of stopping the chain.
     */
    protected String replaceInString(String text, String original, String replacement) {
        try {
            text = text.replace(original, replacement);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(-557465114399340L), StringDecoder.decode(-558457251844716L), e);
        }
        return text;
    }

    /**
     * Returns the first link containing the marker, after four replacements applied in order. If
     * no link contains it, a fixed default value is returned, which dispatchRequest then tests
     * with isEmpty.
     */
    protected String extractFirstUrl(LinkedText linkedText) {
        String extractedUrl = StringDecoder.decode(-557679862764140L);

        for (String link : linkedText.getLinks()) {
            if (link.contains(StringDecoder.decode(-557684157731436L))) {
                extractedUrl = link.replace(StringDecoder.decode(-557658387927660L), StringDecoder.decode(-557649797993068L))
                        .replace(StringDecoder.decode(-557602553352812L), StringDecoder.decode(-557593963418220L))
                        .replace(StringDecoder.decode(-557598258385516L), StringDecoder.decode(-557615438254700L))
                        .replace(StringDecoder.decode(-557568193614444L), StringDecoder.decode(-557585373483628L));
                break;
            }
        }
        return extractedUrl;
    }

    public void showDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        // The isShowing check keeps repeated calls during chained requests from re-showing the
        // dialog. Making it non-cancelable keeps it up until hideDialog runs.
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(StringUtils.getString(StringDecoder.decode(-558422892106348L)));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public void onError(HappyException e) {
        ((BaseActivity) context).handleException(e);
    }

    /**
     * The two wrappers build the two accepted tag forms around a key, and each comparison checks
     * both.
     */
    protected String wrapWithFirstTag(String text) {
        return StringDecoder.decode(-557499474137708L) + text + StringDecoder.decode(-557516654006892L);
    }

    protected String wrapWithSecondTag(String text) {
        return StringDecoder.decode(-557551013745260L) + text + StringDecoder.decode(-557542423810668L);
    }

    public String passThrough(String url) {
        return url;
    }

}
