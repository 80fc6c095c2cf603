package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A skill on a user's profile with the coworkers who validated it.
 */
public class Competence implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    /**
     * The server sends 1 when the current user validated the skill; any other value, or a missing
     * field, reads as not validated.
     */
    @SerializedName("validated")
    private int validated;

    /**
     * Starts empty, so the list is not null when the JSON has no validations key.
     */
    @SerializedName("validations")
    private ArrayList<Coworker> validations = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * True when the current user has validated this skill.
     */
    public boolean isValidated() {
        return validated == 1;
    }

    public ArrayList<Coworker> getValidations() {
        return validations;
    }
}
