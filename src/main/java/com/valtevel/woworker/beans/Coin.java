/*
 * Gson-mapped award currency settings: singular and plural names, icon and help text. All are
 * read-only strings that stay null when the server omits them.
 */
package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The company's award currency: its name (singular and plural), icon and help text.
 */
public class Coin implements Serializable {

    @SerializedName("coin_name")
    private String coinName;

    @SerializedName("coin_name_plural")
    private String coinNamePlural;

    @SerializedName("coin_icon")
    private String coinIcon;

    @SerializedName("coin_info_text")
    private String coinInfoText;

    public String getCoinName() {
        return coinName;
    }

    public String getCoinNamePlural() {
        return coinNamePlural;
    }

    public String getCoinIcon() {
        return coinIcon;
    }

    public String getCoinInfoText() {
        return coinInfoText;
    }
}
