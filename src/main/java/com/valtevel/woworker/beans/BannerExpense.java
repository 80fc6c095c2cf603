/*
 * A text message with an integer severity, read from JSON; severity is 0 when the reply omits it.
 */
package com.valtevel.woworker.beans;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;
import strings.StringDecoder;

public class BannerExpense implements Serializable {

    @SerializedName("text")
    private String text = StringDecoder.decode(-158750415409772L);

    @SerializedName("severity")
    private int severity = 0;

    public int getSeverity() {
        return severity;
    }

    public String getText() {
        return text;
    }

}
