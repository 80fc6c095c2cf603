/*
 * Holds a currency id and symbol read from JSON by Gson, each starting from a StringDecoder
 * default that remains when the JSON omits the key.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class CurrencyExpense implements Serializable {

    @SerializedName("id")
    private String id = StringDecoder.decode(-159291581289068L);

    @SerializedName("symbol")
    private String symbol = StringDecoder.decode(-159278696387180L);

    public String getId() {
        return id;
    }

    public String getSymbol() {
        return symbol;
    }
}
