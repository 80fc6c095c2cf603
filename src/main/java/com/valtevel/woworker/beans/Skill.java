/*
 * Holds a skill parsed from JSON: id, name, an integer validated value and the coworkers listed
 * under "validations". Every field has a setter, so code can edit a parsed skill.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class Skill implements Serializable {

    /**
     * id and name have package access, so other classes in this package can change them without
     * going through the setters.
     */
    @SerializedName("id")
    String id =  StringDecoder.decode(-164686060212844L);

    @SerializedName("name")
    String name = StringDecoder.decode(-164673175310956L);

    @SerializedName("validated")
    private int validated = 0;

    @SerializedName("validations")
    private ArrayList<Coworker> validations = new ArrayList<>();

    /**
     * A null left by a JSON null or by setValidations(null) is replaced with a stored empty list.
     */
    public ArrayList<Coworker> getValidations() {
        if(validations == null)
            validations = new ArrayList<>();
        return validations;
    }

    public String getId(){
        return id;
    }

    public String getName(){
        return name;
    }

    public int getValidated(){
        return validated;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValidated(int validated) {
        this.validated = validated;
    }

    /**
     * Stores the caller's list itself, so later edits through either reference affect both.
     */
    public void setValidations(ArrayList<Coworker> validations) {
        this.validations = validations;
    }
}
