/*
 * Gson-mapped profile field of a user, with display text, an icon, flags, an order, a parent group
 * and document links. Integer flags from JSON are exposed as booleans through
 * AppUtils.isFirstType. getValueInfo formats date-like values by type through DateUtils. The class
 * is Serializable, and its parent is a Serializable type as well, so the whole object can be
 * written with Java serialization.
 */
package com.valtevel.woworker.beans;

import strings.StringDecoder;

import java.io.Serializable;

import app.util.DateUtils;

import com.google.gson.annotations.SerializedName;

import com.valtevel.woworker.utils.AppUtils;

public class UserInfo implements Serializable {

    public static final String KEY = StringDecoder.decode(-172571620168300L);

    @SerializedName("user_info_id")
    private int userInfoId = 0;
    public int getUserInfoId() {return userInfoId;}

    @SerializedName("type")
    private int type = 0;
    public int getType() {return type;}

    @SerializedName("title")
    private String title = StringDecoder.decode(-172593095004780L);
    public String getTitle() {return title;}

    @SerializedName("value")
    private String value = StringDecoder.decode(-172597389972076L);
    public String getValue() {return value;}

    @SerializedName("icon")
    private String icon = StringDecoder.decode(-172618864808556L);
    public String getIcon() {return icon;}

    @SerializedName("key")
    private String key = StringDecoder.decode(-172623159775852L);
    public String getKey() {return key;}

    @SerializedName("visible_to_user")
    private int visibleToUser = 0;
    public boolean isVisibleToUser() {return AppUtils.isFirstType(visibleToUser);}

    @SerializedName("editable_by_user")
    private int editableByUser = 0;
    public boolean isEditableByUser() {return AppUtils.isFirstType(editableByUser);}


    @SerializedName("order")
    private int order = 0;
    public int getOrder() {return order;}

    @SerializedName("parent")
    private UserInfoParent parent = new UserInfoParent();
    public UserInfoParent getParent() {return parent;}

    /**
     * -1 means the JSON did not send this field. The first isHiddenEditable call then copies
     * editableByUser into it, and later calls use that stored value.
     */
    @SerializedName("hidden_editable")
    private int hiddenEditable = -1;
    public boolean isHiddenEditable() {
        if(hiddenEditable == -1) {
            hiddenEditable = editableByUser;
        }
        return AppUtils.isFirstType(hiddenEditable);
    }

    @SerializedName("hidden")
    private int hidden = 0;
    public boolean isHidden() {return AppUtils.isFirstType(hidden);}

    @SerializedName("max_count")
    private int maxCount = 0;
    public int getMaxCount() {return maxCount;}
    @SerializedName("document_url")
    private String document_url = StringDecoder.decode(-172610274873964L);
    public String getDocument_url() {return document_url;}

    @SerializedName("document_id")
    private String document_id = StringDecoder.decode(-172614569841260L);
    public String getDocument_id() {return document_id;}

    @SerializedName("url")
    private String url = StringDecoder.decode(-172567325201004L);
    public String getUrl() {return url;}

    @SerializedName("id_type_user_info")
    private int idTypeUserInfo = 0;
    public int getIdTypeUserInfo() {return idTypeUserInfo;}

    @SerializedName("verified")
    private int verified = 0;
    public boolean isVerified() {return AppUtils.isFirstType(verified);}
    /**
     * Stores 1 or 0, which the is* getters read back through AppUtils.isFirstType.
     */
    public void setVerified(boolean verified) {
        if (verified) {
            this.verified = 1;
        } else {
            this.verified = 0;
        }
    }

    @SerializedName("verifiable")
    private int verifiable = 0;
    public boolean isVerifiable() {return AppUtils.isFirstType(verifiable);}


    /**
     * Types 10 and 15 format the value with DateUtils.formatDayMonth mode 1, and type 11 with mode
     * 2. Every other type returns the raw value unchanged; for example, type 3 gives back value as
     * stored.
     */
    public String getValueInfo() {

        if (type == 10) {
            return DateUtils.formatDayMonth(value, 1);

        } else if (type == 11) {
            return DateUtils.formatDayMonth(value, 2);

        } else if (type == 15) {
            return DateUtils.formatDayMonth(value, 1);
        } else  {
            return value;
        }


    }

}
