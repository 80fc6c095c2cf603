/*
 * Wraps a file URL together with an optional type, an optional Document and a downloadable flag.
 * It is Serializable but carries no JSON annotations. Identity is the URL: equals compares URLs
 * null-safely and hashCode follows it, so hash-based collections hold one entry per URL. getType
 * lower-cases the type or falls back to a decoded default, and isCanEmail defers to the Document.
 */
package com.valtevel.woworker.beans;

import android.text.TextUtils;

import strings.StringDecoder;

import java.io.Serializable;

public class MultimediaFile implements Serializable {

    public static final String KEY = StringDecoder.decode(-161245791408748L);

    /**
     * url and downloadable are final and set by every constructor. type and document can stay
     * null, as with the (url, downloadable) constructor.
     */
    private final String url;
    private String type;
    private final boolean downloadable;
    private Document document;

    public MultimediaFile(String url, String type, boolean downloadable) {
        this.document = null;
        this.url = url;
        this.type = type;
        this.downloadable = downloadable;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        // Uses instanceof, so a subclass instance with the same URL is also equal. Two files whose
        // URLs are both null are equal.
        if (obj != null && obj instanceof MultimediaFile) {
            String url1 = this.url;
            String url2 = ((MultimediaFile) obj).getUrl();
            result = url1 == null ? url2 == null : url1.equals(url2);
        }
        return result;
    }


    public String getType() {
        // A null or empty type yields the decoded default; otherwise the type is lower-cased, so
        // "PDF" becomes "pdf".
        String extensionFile = StringDecoder.decode(-161224316572268L);

        if (!TextUtils.isEmpty(type)) {
            extensionFile = type.toLowerCase();
        }

        return extensionFile;
    }

    public boolean isCanEmail() {
        // Without a Document the answer is false.
        if (document != null) {
            return document.isCanEmail();
        }
        return false;
    }

    public MultimediaFile(String url, boolean downloadable) {
        this.document = null;
        this.url = url;
        this.downloadable = downloadable;
    }

    public MultimediaFile(String url, String type, Document document, boolean downloadable) {
        this.url = url;
        this.type = type;
        this.downloadable = downloadable;
        this.document = document;
    }

    public Document getDocument() {
        return document;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Hash of the URL, consistent with equals, so equal files land in the same hash bucket and
     * hash-based lookups find them by URL.
     */
    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }

    public boolean isDownloadable() {
        return downloadable;
    }
}
