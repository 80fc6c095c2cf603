/*
 * Holds a help text and a group's id, name and image, read from JSON through Gson key names. The
 * fields have no access modifier, so code in this package can write them, while other code can
 * only read them through the getters.
 */
package com.valtevel.woworker.beans;

import static strings.StringDecoder.decode;

import com.google.gson.annotations.SerializedName;

public class PostError {

    @SerializedName(value = "help_text")
    String helpText = decode(-172554440299116L);

    @SerializedName(value = "group_id")
    String groupId = decode(-172541555397228L);

    @SerializedName(value = "group_name")
    String groupName = decode(-172545850364524L);

    @SerializedName(value = "group_image")
    String groupImage = decode(-172498605724268L);

    public String getHelpText() {
        return helpText;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupImage() {
        return groupImage;
    }
}
