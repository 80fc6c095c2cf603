/*
 * Gson-mapped parent group of a UserInfo field, with id, name and order. It is Serializable
 * because UserInfo is Serializable and holds it as a field.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class UserInfoParent implements Serializable {

    @SerializedName("parent_id")
    private String parentId = StringDecoder.decode(-158724645605996L);
    public String getParentId() {return parentId;}

    @SerializedName("parent_name")
    private String parentName = StringDecoder.decode(-158711760704108L);
    public String getParentName() {return parentName;}

    @SerializedName("parent_order")
    private int parentOrder = 0;
    public int getParentOrder() {return parentOrder;}

}
