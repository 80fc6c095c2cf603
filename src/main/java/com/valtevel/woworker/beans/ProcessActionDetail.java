/*
 * Holds the detail of one process action, read from JSON through Gson key names. Its fields cover
 * several kinds of target: a post id, a URL, ticket guid, category and status fields, a survey id,
 * a name with image and icon, and a question title with its list of ActionQuestionProcess options.
 * Access is getters only. openDetail turns an int flag into a boolean with AppUtils.isFirstType,
 * and getQuestionOptionList always returns a non-null list.
 */
package com.valtevel.woworker.beans;

import static strings.StringDecoder.decode;

import com.valtevel.woworker.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ProcessActionDetail implements Serializable {

    @SerializedName(value = "post_id")
    private String postId = decode(-159201386975852L);

    @SerializedName(value = "url")
    private String url = decode(-159205681943148L);

    @SerializedName(value = "ticket_guid")
    private String ticketGuid = decode(-159192797041260L);

    @SerializedName(value = "ticket_category_id")
    private String ticketCategoryId = decode(-159197092008556L);

    /**
     * Stays 0 when the key is absent. The meaning of each status number is not given here.
     */
    @SerializedName(value = "ticket_status_id")
    private int ticketStatusId = 0;

    /**
     * The method openDetail shares this field's name, which Java allows because fields and methods
     * live in separate namespaces.
     */
    @SerializedName(value = "open_detail")
    private int openDetail = 0;

    @SerializedName(value = "survey_id")
    private String surveyId = decode(-159218566845036L);

    @SerializedName(value = "name")
    private String name = decode(-159222861812332L);

    @SerializedName(value = "image")
    private String image = decode(-159209976910444L);

    @SerializedName(value = "icon")
    private String icon = decode(-159214271877740L);

    @SerializedName(value = "question_title")
    private String questionTitle = decode(-159167027237484L);

    @SerializedName(value = "question_option_list")
    private ArrayList<ActionQuestionProcess> questionOptionList = new ArrayList<>();

    public String getPostId() {
        return postId;
    }

    /**
     * Returns what AppUtils.isFirstType says about the raw flag, not the int itself.
     */
    public boolean openDetail() {
        return AppUtils.isFirstType(openDetail);
    }

    public String getUrl() {
        return url;
    }

    public String getTicketGuid() {
        return ticketGuid;
    }

    public String getTicketCategoryId() {
        return ticketCategoryId;
    }

    public int getTicketStatusId() {
        return ticketStatusId;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getIcon() {
        return icon;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    /**
     * Replaces an explicit JSON null with a new empty list and keeps it, so callers can loop over
     * the result directly.
     */
    public ArrayList<ActionQuestionProcess> getQuestionOptionList() {
        if (questionOptionList == null)
            questionOptionList = new ArrayList<>();
        return questionOptionList;
    }
}
