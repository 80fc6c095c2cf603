/*
 * Holds a ticket document read from JSON, together with a security pin that no SerializedName
 * maps. The fields have no initializers: the constructors set filename and securityPin from
 * StringDecoder, and the other references stay null and the ints 0 until Gson or the setters fill
 * them. isDigitalSign passes its flag to AppUtils.isFirstType, while getConfidential returns the
 * raw int.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import com.valtevel.woworker.utils.AppUtils;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class DocumentTicket implements Serializable {

    @SerializedName("id_ticketdocument")
    private String idTicketDocument;
    @SerializedName("filename")
    private String filename;
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;
    @SerializedName("confidential")
    private int confidential;
    @SerializedName("digital_sign")
    private int digitalSign;
    private String securityPin;
    /**
     * Gson uses this no-argument constructor when it builds an instance, so these two defaults
     * apply when the JSON lacks filename.
     */
    public DocumentTicket(){
        super();
        filename = StringDecoder.decode(-175333284139628L);
        securityPin = StringDecoder.decode(-175337579106924L);
    }
    /**
     * The decoded filename set first is replaced by the argument, so filename ends up as the value
     * passed, null included; securityPin keeps its decoded value.
     */
    public DocumentTicket(String filename, String name, String url){
        super();
        this.filename = StringDecoder.decode(-175324694205036L);
        securityPin = StringDecoder.decode(-175328989172332L);
        this.filename=filename;
        this.name=name;
        this.url=url;
    }

    public int getConfidential() {
        return confidential;
    }

    public String getFilename() {
        return filename;
    }

    public String getIdTicketDocument() {
        return idTicketDocument;
    }

    public String getName() {
        return name;
    }

    public String getSecurityPin() {
        return securityPin;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDigitalSign() {
        return AppUtils.isFirstType(digitalSign);
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setIdTicketDocument(String idTicketDocument) {
        this.idTicketDocument = idTicketDocument;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSecurityPin(String securityPin) {
        this.securityPin = securityPin;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
