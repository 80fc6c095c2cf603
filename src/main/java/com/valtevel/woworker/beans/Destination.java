package com.valtevel.woworker.beans;

import java.io.Serializable;

/**
 * Where a post or a shared item goes: an area, a category of it, or a titled section of the
 * destination list (name only).
 */
public class Destination implements Serializable {

    /**
     * Each constructor sets just one of these three and leaves the others null. The setters can
     * fill in a second one, and nothing here stops that.
     */
    private String name;
    private CompanyArea companyArea;
    private Category category;

    /**
     * Leaves all three null.
     */
    public Destination() {
    }

    public Destination(String name) {
        this.name = name;
    }

    public Destination(CompanyArea companyArea) {
        this.companyArea = companyArea;
    }

    public Destination(Category category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public CompanyArea getCompanyArea() {
        return companyArea;
    }

    public void setCompanyArea(CompanyArea companyArea) {
        this.companyArea = companyArea;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }
}
