/*
 * Data for a profile card read from JSON: name, image URL, style, code type, a white-text flag, a
 * list of ProfileCardContent items, a visibility flag for those contents and a timestamp value.
 * Flags stay raw ints and are returned unchanged, so callers decide what each number means.
 */
package com.valtevel.woworker.beans;

import static strings.StringDecoder.decode;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ProfileCard implements Serializable {

    @SerializedName(value = "name")
    private String name = decode(-173121375982188L);

    @SerializedName(value = "image_url")
    private String imageUrl = decode(-173108491080300L);

    @SerializedName(value = "style")
    private int style = 0;

    @SerializedName(value = "code_type")
    private int codeType = 0;

    @SerializedName(value = "white_text")
    private int whiteText = 0;

    @SerializedName(value = "code_contents")
    private ArrayList<ProfileCardContent> codeContents = new ArrayList<>();

    @SerializedName(value = "code_content_visible")
    private int codeContentVisible = 0;

    @SerializedName(value = "timestamp")
    private int timestamp = 0;

    /**
     * Returns the raw int timestamp, not a boolean, despite the method name. Callers must
     * interpret the number themselves.
     */
    public int hasTimestamp() {
        return timestamp;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getStyle() {
        return style;
    }

    public int getCodeType() {
        return codeType;
    }

    public int getWhiteText() {
        return whiteText;
    }

    /**
     * Replaces a null list with a new empty one and keeps it, so the caller receives the list this
     * card holds.
     */
    public ArrayList<ProfileCardContent> getCodeContents() {
        if (codeContents == null)
            codeContents = new ArrayList<>();
        return codeContents;
    }

    public int getCodeContentVisible() {
        return codeContentVisible;
    }
}
