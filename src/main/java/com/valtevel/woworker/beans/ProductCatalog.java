/*
 * A catalogue product read from JSON: id, image, title, description, instructions, date, status,
 * value and a nested ProductCatalogCategory. Only getters exist, so instances are filled by
 * deserialization alone.
 */
package com.valtevel.woworker.beans;

import static strings.StringDecoder.decode;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ProductCatalog implements Serializable {

    public static final String KEY = decode(-161000978272876L);

    @SerializedName(value = "id") private int id = 0;
    @SerializedName(value = "image") private String image = decode(-160979503436396L);
    @SerializedName(value = "title") private String title = decode(-160983798403692L);
    @SerializedName(value = "description") private String description = decode(-161005273240172L);
    @SerializedName(value = "instructions") private String instructions = decode(-161009568207468L);
    @SerializedName(value = "date") private String date = decode(-160996683305580L);
    /**
     * Starts at -1 rather than 0, so a product whose JSON has no "status" key reports -1.
     */
    @SerializedName(value = "status") private int status = -1;
    @SerializedName(value = "value") private int value = 0;
    /**
     * Begins as a new ProductCatalogCategory, so a missing key still yields an object. An explicit
     * JSON null, however, leaves this field null, and getProductCatalogCategory returns the field
     * with no fallback.
     */
    @SerializedName(value = "product_category") private ProductCatalogCategory productCatalogCategory = new ProductCatalogCategory();

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getInstructions() {
        return instructions;
    }

    public int getValue() {
        return value;
    }

    public int getStatus() {
        return status;
    }

    public ProductCatalogCategory getProductCatalogCategory() {
        return productCatalogCategory;
    }
}
