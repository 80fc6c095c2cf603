/*
 * Holds the ten values of one expense form in final fields. The constructor sets them once, and
 * there are no setters. Several values can be read through two getters. For example, getFilenames
 * and getImageUrls return the same list object, getUnits and getCurrency return the currency, and
 * getLocation and getMerchant return the merchant.
 */
package expense;

import com.valtevel.woworker.beans.DocumentItem;

import java.util.ArrayList;

/**
 * Values of the expense form. JsonBodyBuilder.buildExpenseBody sends them in the order the
 * constructor takes them, under its own getter names.
 */
public class ExpenseFormData {
    private final String costCenterId;
    private final String category;
    private final String date;
    private final ArrayList<String> imageUrls;
    private final ArrayList<DocumentItem> documents;
    private final String currency;
    private final double amount;
    private final String country;
    private final String merchant;
    private final String note;

    public ExpenseFormData(String costCenterId, String category, String date, ArrayList<String> imageUrls,
                           ArrayList<DocumentItem> documents, String currency, double amount, String country,
                           String merchant, String note) {
        this.costCenterId = costCenterId;
        this.category = category;
        this.date = date;
        // A null list becomes a new empty one, so getImageUrls, getFilenames and getDocuments
        // never return null. A list passed in is kept as the same object, so later changes made by
        // the caller show here.
        this.imageUrls = imageUrls != null ? imageUrls : new ArrayList<String>();
        this.documents = documents != null ? documents : new ArrayList<DocumentItem>();
        this.currency = currency;
        // amount is a primitive double, so it has no null state, and 0.0 is stored as given.
        this.amount = amount;
        this.country = country;
        this.merchant = merchant;
        this.note = note;
    }

    public String getTitle() {
        return costCenterId;
    }

    public String getNote() {
        return category;
    }

    public String getDate() {
        return date;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public ArrayList<DocumentItem> getDocuments() {
        return documents;
    }

    public String getCurrency() {
        return currency;
    }

    public double getAmount() {
        return amount;
    }

    public String getCategory() {
        return country;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getPaymentMethod() {
        return note;
    }

    public String getCostCenterId() {
        return costCenterId;
    }

    public String getCategoryId() {
        return category;
    }

    public ArrayList<String> getFilenames() {
        return imageUrls;
    }

    public String getUnits() {
        return currency;
    }

    public String getCountryId() {
        return country;
    }

    public String getLocation() {
        return merchant;
    }
}
