/*
 * Holds one message of a ticket level and has no setters after Gson parses it; getMessage turns
 * marked-up text into styled text.
 */
package com.valtevel.woworker.beans;

import android.text.Html;
import android.text.TextUtils;

import strings.StringDecoder;

import com.valtevel.woworker.utils.AppUtils;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class MessageTicket implements Serializable
{
    @SerializedName("id_ticketmessage")
    private int idTicketMessage = 0;
    @SerializedName("id_usuario")
    private int idUsuario = 0;
    @SerializedName("guid")
    private String guid = StringDecoder.decode(-174774938391148L);
    @SerializedName("message")
    private String message = StringDecoder.decode(-174779233358444L);
    @SerializedName("created_at")
    private String createdAt = StringDecoder.decode(-174731988718188L);
    @SerializedName("username")
    private String userName = StringDecoder.decode(-174736283685484L);

    /**
     * Returns the stored string untouched unless it is non-empty and contains one of three decoded
     * markers. In that case it runs AppUtils.normalizeText twice, the second pass on the first
     * pass's result, then Html.fromHtml, so the result is a Spanned rather than a String. A null
     * message passes the isEmpty check and comes back as null, and the contains calls are never
     * reached.
     */
    public CharSequence getMessage()
    {
        CharSequence message = this.message;

        if(!TextUtils.isEmpty(message) && (this.message.contains(StringDecoder.decode(-174723398783596L)) || this.message.contains(StringDecoder.decode(-174740578652780L)) || this.message.contains(StringDecoder.decode(-174689039045228L))))
        {
            message = AppUtils.normalizeText(this.message);
            message = AppUtils.normalizeText(message.toString());
            message = Html.fromHtml(message.toString());
        }
        return message;
    }

    public String getCreatedAt()
    {
        return createdAt;
    }

    public String getGuid()
    {
        return guid;
    }

    public int getIdTicketMessage()
    {
        return idTicketMessage;
    }

    public int getIdUsuario()
    {
        return idUsuario;
    }

    public String getUserName()
    {
        return userName;
    }


}
