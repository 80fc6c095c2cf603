/*
 * Resolves link fragments inside raw content. The content first goes through a ContentLoader built
 * from the cached token, cached user and session, and then the fragments between two pairs of
 * decoded start and end markers are collected. Content with no fragments, or whose fragments
 * applyUserTokens removes, goes straight to the callback; otherwise the callback is handed to the
 * loader's request. The first constructor reads the token and user from SecurePrefs under keys
 * ending in the session id, while the second takes them as given. LinkedText carries the text and
 * its link list between resolver and loader.
 */
package app.webdownload;

import android.content.Context;

import app.model.UserSession;

import app.data.SecurePrefs;

import web.RequestController;

import app.webcontent.ContentLoader;

import strings.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;

import callback.ResponseCallback;

public class ResourceLinkResolver {
    private static final String START_TAG_A = StringDecoder.decode(-127740751532652L);
    private static final String END_TAG_A = StringDecoder.decode(-127697801859692L);
    private static final String START_TAG_B = StringDecoder.decode(-127689211925100L);
    private static final String END_TAG_B = StringDecoder.decode(-127706391794284L);
    private final Context context;
    private final UserSession session;
    private String cachedToken;
    private String cachedUser;

    public ResourceLinkResolver(Context context) {
        this.context = context;
        session = UserSession.getInstance(context);
        // With no session the token and user stay null, and ContentLoader receives nulls for all
        // three.
        if (session != null) {
            cachedToken = SecurePrefs.getString(context, StringDecoder.decode(-127951204930156L) + session.getId());
            cachedUser = SecurePrefs.getString(context, StringDecoder.decode(-127908255257196L) + session.getId());
        }
    }

    public ResourceLinkResolver(Context context, String cachedToken, String cachedUser, UserSession userSession) {
        this.context = context;
        this.cachedToken = cachedToken;
        this.cachedUser = cachedUser;
        this.session = userSession;
    }

    /**
     * Runs two passes, one per marker pair, so all first-pair fragments come before the
     * second-pair ones. Each fragment spans from a start marker through the end of the next end
     * marker after it; a start with no later end adds nothing. The next search begins one marker
     * length past the current start, so with markers S and E, "xSaSbE" yields "SaSbE" and "SbE".
     */
    private ArrayList<String> extractLinks(String raw) {
        ArrayList<String> links = new ArrayList<>();
        int start = raw.indexOf(StringDecoder.decode(-127835240813164L));
        while (start != -1) {
            int end = raw.indexOf(StringDecoder.decode(-127826650878572L), start);
            // end is never below start here, so this rejects only a missing end marker (-1), or
            // one at index 0 when the start is also at 0.
            if (end > 0) {
                String link = raw.substring(start, end + StringDecoder.decode(-127852420682348L).length());
                links.add(link);
            }
            start = raw.indexOf(StringDecoder.decode(-127843830747756L), start + StringDecoder.decode(-127800881074796L).length());
        }

        start = raw.indexOf(StringDecoder.decode(-127792291140204L));
        while (start != -1) {
            int end = raw.indexOf(StringDecoder.decode(-127809471009388L), start);
            if (end > 0) {
                String link = raw.substring(start, end + StringDecoder.decode(-127757931401836L).length());
                links.add(link);
            }
            start = raw.indexOf(StringDecoder.decode(-127775111271020L), start + StringDecoder.decode(-127723571663468L).length());
        }
        return links;
    }

    public void resolveLinks(ResponseCallback requestResponse, String raw) {
        RequestController loader = new ContentLoader(context, cachedToken, cachedUser, session);
        // The loader may rewrite the content or return null; null is answered with a decoded
        // fallback string below.
        raw = loader.passThrough(raw);
        if (raw != null) {
            ArrayList<String> links = extractLinks(raw);
            if (links.isEmpty()) {
                requestResponse.onResponse(raw);
            } else {
                // applyUserTokens returns the LinkedText used from here on; an empty link list
                // means nothing is left to fetch.
                LinkedText linkedText = loader.applyUserTokens(new LinkedText(raw, links));
                if (linkedText.getLinks().isEmpty()) {
                    requestResponse.onResponse(linkedText.getText());
                } else {
                    // From here only the loader is given the callback; this method answers nothing
                    // itself.
                    loader.request(linkedText, requestResponse);
                }
            }
        } else {
            requestResponse.onResponse(StringDecoder.decode(-127830945845868L));
        }
    }

    /**
     * Holds the given list itself, not a copy, so changes made by either side are seen by both.
     */
    public static class LinkedText implements Serializable {
        private String text;
        private ArrayList<String> links;

        public LinkedText(String text, ArrayList<String> links) {
            this.text = text;
            this.links = links;
        }

        public ArrayList<String> getLinks() {
            return links;
        }

        public String getText() {
            return text;
        }

        public void setLinks(ArrayList<String> links) {
            this.links = links;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
