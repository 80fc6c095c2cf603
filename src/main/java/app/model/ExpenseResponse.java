/*
 * Maps the expenses key of a reply onto a list of Expense, next to the inherited response status.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import com.valtevel.woworker.beans.Expense;

import java.util.ArrayList;

import app.data.ApiResponse;

/**
 * The user's expenses.
 */
public class ExpenseResponse extends ApiResponse {

    @SerializedName("expenses")
    private ArrayList<Expense> expenses = new ArrayList<>();

    public ArrayList<Expense> getExpenses() {
        return expenses;
    }
}
