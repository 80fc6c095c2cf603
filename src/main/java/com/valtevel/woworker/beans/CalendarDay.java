/*
 * One calendar entry read from JSON, with start and end dates, status, colour, title, approval
 * details and ids, plus a free Object slot for data attached in code. Days sort by their date
 * string through compareTo. After parsing, only the date, start and end dates, colour, info, type,
 * request flag and attached object can be changed.
 */
package com.valtevel.woworker.beans;

import android.text.TextUtils;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;
import strings.StringDecoder;

public class CalendarDay implements Serializable, Comparable<CalendarDay> {

    @SerializedName("start_date")
    private String startDate = StringDecoder.decode(-158552846914156L);

    @SerializedName("end_date")
    private String endDate = StringDecoder.decode(-158539962012268L);

    /**
     * Plain booleans here and in isRequest, unlike the int flags of other beans, so the JSON has
     * to send true or false rather than 0 or 1.
     */
    @SerializedName("half_day")
    private boolean halfDay = false;

    @SerializedName("status")
    private int status = 0;

    @SerializedName("status_desc")
    private String statusDesc = StringDecoder.decode(-158544256979564L);

    @SerializedName("color")
    private String color = StringDecoder.decode(-158565731816044L);

    @SerializedName("title")
    private String title = StringDecoder.decode(-158570026783340L);

    @SerializedName("name")
    private String name = StringDecoder.decode(-158557141881452L);

    @SerializedName("comment")
    private String comment = StringDecoder.decode(-158561436848748L);

    @SerializedName("is_request")
    private boolean isRequest = false;

    @SerializedName("date")
    private String date = StringDecoder.decode(-158514192208492L);

    @SerializedName("info")
    private String info = StringDecoder.decode(-158518487175788L);

    @SerializedName("type")
    private int type = 0;

    @SerializedName("approval_date")
    private String approvalDate = StringDecoder.decode(-158505602273900L);

    @SerializedName("reviser_name")
    private String reviserName = StringDecoder.decode(-158509897241196L);

    @SerializedName("guid")
    private String guid = StringDecoder.decode(-158531372077676L);

    @SerializedName("id_ticketcategory")
    private String idTicketCategory = StringDecoder.decode(-158535667044972L);

    private Object object;

    /**
     * Orders by the date field only; startDate, endDate and the other fields play no part.
     */
    @Override
    public int compareTo(CalendarDay o) {
        // Days with a null or empty date sort after all dated days and count as equal to each
        // other, which keeps the ordering consistent over a mix of dated and undated days.
        if (!TextUtils.isEmpty(getDate()) && !TextUtils.isEmpty(o.getDate())) {
            // String.compareTo compares character by character, so "9" sorts after "10". The order
            // follows time only when all dates share one fixed-width format.
            return getDate().compareTo(o.getDate());
        } else {
            // At least one side is empty here. Boolean.compare(false, true) gives -1 when only
            // this day has a date, 1 when only the other has one, and 0 when neither does.
            return Boolean.compare(TextUtils.isEmpty(getDate()), TextUtils.isEmpty(o.getDate()));
        }
    }

    public String getApprovalDate() {
        return approvalDate;
    }

    public String getColor() {
        return color;
    }

    public String getComment() {
        return comment;
    }

    public String getDate() {
        return date;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getGuid() {
        return guid;
    }

    public String getIdTicketCategory() {
        return idTicketCategory;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public Object getObject() {
        return object;
    }

    public String getReviserName() {
        return reviserName;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isHalfDay() {
        return halfDay;
    }

    public boolean isRequest() {
        return isRequest;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setRequest(boolean request) {
        isRequest = request;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setType(int type) {
        this.type = type;
    }

}
