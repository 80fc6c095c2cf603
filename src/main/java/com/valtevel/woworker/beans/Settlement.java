/*
 * Holds a settlement parsed from JSON. It keeps an id and name, a date range as strings, an
 * integer status, counts of approved, rejected and pending expenses, totals, banners, a change
 * log, a user, action names and a manager flag. The actions, banners and total getters turn a null
 * into a stored empty list, while getChangeLogs and getUser can return null.
 */
package com.valtevel.woworker.beans;

import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class Settlement implements Serializable{

    public static final String KEY = StringDecoder.decode(-164729009885804L);

    @SerializedName("id")
    private String id =  StringDecoder.decode(-164780549493356L);
    @SerializedName("name")
    private String name =  StringDecoder.decode(-164733304853100L);
    @SerializedName("date_from")
    private String dateFrom =  StringDecoder.decode(-164737599820396L);
    @SerializedName("date_to")
    private String dateTo =  StringDecoder.decode(-164724714918508L);
    @SerializedName("status")
    private int status = 0;
    @SerializedName("banners")
    private ArrayList<BannerExpense> banners = new ArrayList<>();
    @SerializedName("approved_expenses_count")
    private int approvedExpensesCount = 0;
    @SerializedName("rejected_expenses_count")
    private int rejectedExpensesCount = 0;
    @SerializedName("pending_expenses_count")
    private int pendingExpensesCount = 0;
    /**
     * Unlike the other lists, total has no initializer, so it is null until parsed or until
     * getTotal creates it.
     */
    @SerializedName("total")
    private ArrayList<Amounts> total;
    @SerializedName("is_settlement_manager")
    private int isSettlementManager = 0;
    @SerializedName("change_log")
    private ArrayList<ChangeLog> changeLogs = new ArrayList<>();
    /**
     * user has no default, so it is null whenever the payload lacks "user"; callers of getUser
     * must check for that.
     */
    @SerializedName("user")
    private UserChat user;
    @SerializedName("actions")
    private ArrayList<String> actions = new ArrayList<>();

    public ArrayList<String> getActions() {
        if(actions == null)
            actions = new ArrayList<>();

        return actions;
    }

    public ArrayList<BannerExpense> getBanners() {
        if(banners == null)
            banners = new ArrayList<>();

        return banners;
    }

    /**
     * Creates and stores an empty list when total was absent, so repeated calls return the same
     * list.
     */
    public ArrayList<Amounts> getTotal() {
        if(total == null)
            total = new ArrayList<>();
        return total;
    }

    public int getApprovedExpensesCount() {
        return approvedExpensesCount;
    }

    /**
     * No null repair here: a JSON null under "change_log" comes back as null.
     */
    public ArrayList<ChangeLog> getChangeLogs() {
        return changeLogs;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPendingExpensesCount() {
        return pendingExpensesCount;
    }

    public int getRejectedExpensesCount() {
        return rejectedExpensesCount;
    }

    public int getStatus() {
        return status;
    }

    public UserChat getUser() {
        return user;
    }

    /**
     * Turns the int flag into a boolean through AppUtils.isFirstType; a missing key leaves the int
     * at 0.
     */
    public boolean isSettlementManager() {
        return AppUtils.isFirstType(isSettlementManager);
    }

    public void setName(String name) {
        this.name = name;
    }
}
