/*
 * An expense category read from JSON, with id, name and icon, a special flag read through
 * AppUtils.isFirstType, and a unit amount with its unit name.
 */
package com.valtevel.woworker.beans;

import com.valtevel.woworker.utils.AppUtils;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;
import strings.StringDecoder;

public class CategoryExpense implements Serializable {

    @SerializedName("id")
    private String id = StringDecoder.decode(-161275856179820L);

    @SerializedName("name")
    private String name = StringDecoder.decode(-161228611539564L);

    @SerializedName("icon")
    private String icon = StringDecoder.decode(-161232906506860L);

    @SerializedName("special")
    private int special = 0;

    /**
     * The JSON key unit_amount lands in a field named conversionToCurrency and is read through
     * getConversionToCurrency, so both names refer to one value; it is 0 when the key is missing.
     */
    @SerializedName("unit_amount")
    private double conversionToCurrency = 0;

    @SerializedName("unit_name")
    private String unitName = StringDecoder.decode(-161220021604972L);

    public double getConversionToCurrency() {
        return conversionToCurrency;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUnitName() {
        return unitName;
    }

    public boolean isSpecial() {
        return AppUtils.isFirstType(special);
    }

}
