/*
 * A user's answer as mapped to and from JSON, with an id, a value and optional free text, all
 * three settable after creation.
 */
package com.valtevel.woworker.beans;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;
import strings.StringDecoder;

public class Answer implements Serializable {

    @SerializedName("id")
    private String id = StringDecoder.decode(-164020340281964L);

    @SerializedName("value")
    private String value = StringDecoder.decode(-164024635249260L);

    @SerializedName("free_text")
    private String freeText = StringDecoder.decode(-163977390609004L);

    /**
     * A null freeText, for example after setFreeText(null), is replaced by a StringDecoder default
     * on read, so callers never get null here while the field itself stays null.
     */
    public String getFreeText() {
        return (freeText == null) ?
                StringDecoder.decode(-163981685576300L)
                : freeText;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setFreeText(String freeText) {
        this.freeText = freeText;
    }
}
