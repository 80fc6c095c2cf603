/*
 * Holds a cost center that Gson reads from JSON: string id, name, code and currency name with
 * StringDecoder defaults, plus lists of expense categories and countries. Both list getters
 * replace a null list with an empty one and keep it, so callers can iterate without null checks.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class CostCenter implements Serializable {

    @SerializedName("id")
    private String id = StringDecoder.decode(-171545122984556L);

    @SerializedName("name")
    private String name = StringDecoder.decode(-171549417951852L);

    @SerializedName("code")
    private String code = StringDecoder.decode(-172601684939372L);

    @SerializedName("currency_name")
    private String currencyName = StringDecoder.decode(-172605979906668L);

    @SerializedName("categories")
    private ArrayList<CategoryExpense> categories = new ArrayList<>();

    @SerializedName("countries")
    private ArrayList<Country> countries = new ArrayList<>();

    /**
     * Gson may set this list to null when the JSON has an explicit null. The replacement is
     * stored, so repeated calls return the same list.
     */
    public ArrayList<CategoryExpense> getCategories() {
        if(categories == null) {
            categories = new ArrayList<>();
        }
        return categories;
    }

    public ArrayList<Country> getCountries() {
        if(countries == null) {
            countries = new ArrayList<>();
        }
        return countries;
    }

    public String getCode() {
        return code;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
