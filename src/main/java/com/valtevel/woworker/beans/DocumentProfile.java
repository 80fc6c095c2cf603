/*
 * Describes a profile document read from JSON, whose int type is compared with the TYPE_ constants
 * and whose private and external flags go through AppUtils.isFirstType. No SerializedName is
 * declared for securityPin, and setSecurityPin sets it. Setters for container, file name and type
 * let code build instances without JSON.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import com.valtevel.woworker.utils.AppUtils;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Modelo que contiene los documentos de tipo profile que se usarán como contenedor y archivo.
 */

public class DocumentProfile implements Serializable {

    /**
     * Values for type. The default 0 equals TYPE_CONTAINER, and isTypeAllDocuments tests for -1.
     */
    public static final int TYPE_CONTAINER = 0;
    public static final int TYPE_FILE = 1;
    public static final int TYPE_ALL_FILE = -1;

    @SerializedName("container")
    private String container = StringDecoder.decode(-159252926583404L);

    @SerializedName("file_name")
    private String fileName = StringDecoder.decode(-159257221550700L);

    @SerializedName("type")
    private int type = 0;

    /**
     * The JSON key private is a Java keyword, so the field takes another name and SerializedName
     * maps it.
     */
    @SerializedName("private")
    private int privateAccess = 0;

    @SerializedName("datetime")
    private String dateTime = StringDecoder.decode(-159244336648812L);

    @SerializedName("external")
    private int external = 0;


    /**
     * Has no SerializedName, so Gson would match a key named securityPin. Otherwise the decoded
     * default stays until setSecurityPin replaces it.
     */
    private String securityPin = StringDecoder.decode(-159248631616108L);

    public DocumentProfile() {

    }

    public String getContainer() {
        return container;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSecurityPin() {
        return securityPin;
    }

    public int getType() {
        return type;
    }

    public boolean isExternal() {
        return AppUtils.isFirstType(external);
    }

    public boolean isPrivateAccess() {
        return AppUtils.isFirstType(privateAccess);
    }

    public boolean isTypeAllDocuments() {
        return type == TYPE_ALL_FILE;
    }

    public void setContainer(String container) {
        this.container = container;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSecurityPin(String securityPin) {
        this.securityPin = securityPin;
    }

    public void setType(int type) {
        this.type = type;
    }
}
