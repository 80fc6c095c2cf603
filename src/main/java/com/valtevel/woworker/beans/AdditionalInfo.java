/*
 * Holds a url together with a document name and document url, set only through the constructor and
 * read back through getters, since the class has no setters.
 */
package com.valtevel.woworker.beans;

import java.io.Serializable;

import strings.StringDecoder;

public class AdditionalInfo implements Serializable {

    private String url = StringDecoder.decode(-172064814027372L);

    private String documentName = StringDecoder.decode(-172017569387116L);

    /**
     * Unlike the other two fields this one has no initial value, but the constructor sets all
     * three.
     */
    private String documentUrl;

    public AdditionalInfo(String url, String documentName, String documentUrl) {
        StringDecoder.decode(-172021864354412L);
        this.url = url;
        this.documentName = documentName;
        this.documentUrl = documentUrl;
    }

    public String getDocumentName() {
        return documentName;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public String getUrl() {
        return url;
    }

}
