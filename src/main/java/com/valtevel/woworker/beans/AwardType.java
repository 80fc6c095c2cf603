/*
 * The kind of an award, nested in Award's JSON, with an int type code, a name and an image exposed
 * through getters only; type is 0 when the JSON omits it.
 */
package com.valtevel.woworker.beans;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;
import strings.StringDecoder;

public class AwardType implements Serializable {

    @SerializedName("type")
    private int type = 0;

    @SerializedName("name")
    private String name = StringDecoder.decode(-174654679306860L);

    @SerializedName("image")
    private String image = StringDecoder.decode(-174658974274156L);

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

}
