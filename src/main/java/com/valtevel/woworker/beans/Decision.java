/*
 * Holds an operator code, a value, a date value and a destination id read from JSON by Gson. Only
 * getters exist, so the fields change only through deserialization.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Decision implements Serializable {

    /**
     * Codes for operator. The field defaults to 0, which equals OP_EQUALS when the JSON omits it.
     */
    public static final int OP_EQUALS = 0;
    public static final int OP_GREATER = 1;
    public static final int OP_LESS = 2;
    public static final int OP_NO_CONDITION = 3;

    /**
     * Decoded once when the class loads and shared by all instances.
     */
    public static final String DESTINATION_PATH_MAIN = StringDecoder.decode(-175118535774828L);
    public static final String DESTINATION_END = StringDecoder.decode(-175079881069164L);

    @SerializedName("value")
    private String value = StringDecoder.decode(-175105650872940L);

    @SerializedName("value_date")
    private String valueDate = StringDecoder.decode(-175127125709420L);

    @SerializedName("destination_id")
    private String destinationId = StringDecoder.decode(-175131420676716L);

    @SerializedName("operator")
    private int operator = 0;


    public String getDestinationId() {
        return destinationId;
    }

    public int getOperator() {
        return operator;
    }

    public String getValue() {
        return value;
    }

    public String getValueDate() {
        return valueDate;
    }
}
