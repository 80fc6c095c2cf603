/*
 * Gson-mapped settlement total: the amount in one currency and that currency, read-only, with 0.0
 * and null when the server omits them.
 */
package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Total amount of a settlement in one currency.
 */
public class Amounts implements Serializable {
    @SerializedName("total_currency")
    private double totalCurrency;
    @SerializedName("currency")
    private CurrencyExpense currency;

    public double getTotalCurrency() {
        return totalCurrency;
    }

    public CurrencyExpense getCurrency() {
        return currency;
    }
}
