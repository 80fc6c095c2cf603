/*
 * Holds one legal text that a user answers: title, body, question wording for both answers, a
 * linked document and the response date. Gson fills it from the JSON keys in the annotations, and
 * the mandatory and accepted flags travel as ints that are read back as booleans through
 * AppUtils.isFirstType. Only accepted can change after parsing, through setAccepted, so a caller
 * records an answer by writing that int.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import com.valtevel.woworker.utils.AppUtils;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Legal implements Serializable
{
    @SerializedName("id")
    private String id = StringDecoder.decode(-171643907232364L);
    @SerializedName("title")
    private String title = StringDecoder.decode(-171631022330476L);
    @SerializedName("text")
    private String text = StringDecoder.decode(-171635317297772L);
    @SerializedName("question")
    private String question = StringDecoder.decode(-171656792134252L);
    @SerializedName("question_negative")
    private String questionNegative = StringDecoder.decode(-171661087101548L);
    /**
     * Read only through isMandatory, and 0 when the key is absent.
     */
    @SerializedName("mandatory")
    private int mandatory = 0;
    @SerializedName("response_date")
    private String responseDate = StringDecoder.decode(-171648202199660L);
    @SerializedName("accepted")
    private int accepted = 0;
    @SerializedName("document_title")
    private String documentTitle = StringDecoder.decode(-171652497166956L);
    @SerializedName("document_url")
    private String documentUrl = StringDecoder.decode(-171605252526700L);

    public String getDocumentTitle()
    {
        return documentTitle;
    }

    public String getDocumentUrl()
    {
        return documentUrl;
    }

    public String getId()
    {
        return id;
    }

    public String getQuestion()
    {
        return question;
    }

    public String getQuestionNegative()
    {
        return questionNegative;
    }

    public String getResponseDate()
    {
        return responseDate;
    }

    public String getText()
    {
        return text;
    }

    public String getTitle()
    {
        return title;
    }

    public boolean isAccepted()
    {
        return AppUtils.isFirstType(accepted);
    }

    public boolean isMandatory()
    {
        return AppUtils.isFirstType(mandatory);
    }

    /**
     * Takes the raw int while isAccepted interprets it, so the value written must be one that
     * isFirstType classifies the intended way.
     */
    public void setAccepted(int accepted)
    {
        this.accepted = accepted;
    }
}
