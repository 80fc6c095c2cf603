/*
 * Pairs a port string with a numeric type read through Gson key names. protocol returns one
 * decoded name when the type is 1 and another for every other type, including 0 and negative
 * values.
 */
package com.valtevel.woworker.beans;

import static strings.StringDecoder.decode;

import com.google.gson.annotations.SerializedName;

public class PortChat {

    @SerializedName(value = "port")
    private String port;

    @SerializedName(value = "type")
    private int type;

    public PortChat(String port, int type) {
        this.port = port;
        this.type = type;
    }

    public String protocol() {
        if (1 == type)
            return decode(-174418456105580L);
        return decode(-174379801399916L);
    }

    public String getPort() {
        return port;
    }

    public int getType() {
        return type;
    }
}
