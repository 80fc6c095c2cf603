/*
 * Gson-mapped, read-only record of an assignable ticket: its id, name and username. A missing id
 * reads as 0 and missing strings as null.
 */
package com.valtevel.woworker.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Ticket that can be assigned, with its user.
 */
public class AssignableTicket implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("username")
    private String username;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }
}
