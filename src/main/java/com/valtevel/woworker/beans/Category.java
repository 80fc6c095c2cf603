/*
 * A content category read from JSON. It holds display data, int flags read as booleans through
 * AppUtils.isFirstType, an interaction mode, and links for a mailbox or an external provider.
 * Getters and setters expose the fields, and getExternalId and getHelpMsg replace null with a
 * StringDecoder default. isDistinct compares two categories over a fixed subset of fields.
 */
package com.valtevel.woworker.beans;

import com.valtevel.woworker.utils.AppUtils;

import java.io.Serializable;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;
import strings.StringDecoder;

public class Category implements Serializable {

    public static final String KEY = StringDecoder.decode(-175135715644012L);

    /**
     * The four interaction modes held in interactiveEnabled; isInteractiveEnabled,
     * isCommentsEnabled and isReactionsEnabled decide from these values.
     */
    public static final int NO_INTERACTION = 0; //0

    public static final int ALL_INTERACTION = 1; //1

    public static final int ONLY_REACTION = 2; //2

    public static final int ONLY_COMMENT = 3; //3

    @SerializedName("id")
    private String id = StringDecoder.decode(-175221614989932L);

    @SerializedName("name")
    private String name = StringDecoder.decode(-175225909957228L);

    @SerializedName("image")
    private String image = StringDecoder.decode(-175178665316972L);

    @SerializedName("interactive_enabled")
    private int interactiveEnabled = 0;

    @SerializedName("help_msg")
    private String helpMsg = StringDecoder.decode(-175182960284268L);

    @SerializedName("type")
    private int type = 0;

    @SerializedName("gallery")
    private int gallery = 0;

    @SerializedName("global")
    private boolean global = false;

    /**
     * JSON key and field name are both isAlone, and setAlone can also set it in code.
     */
    @SerializedName("isAlone")
    private boolean isAlone = false;

    @SerializedName("create_enabled")
    private int createEnabled = 0;

    /**
     * -1 is the value left when the JSON has no create_restriction; unlike most int fields here it
     * does not start at 0.
     */
    @SerializedName("create_restriction")
    private int createRestriction = -1;

    @SerializedName("category_informative")
    private int categoryInformative = 0;

    /**
     * Starts at 2 rather than 0 when the JSON omits anonymity_type.
     */
    @SerializedName("anonymity_type")
    private int anonymityType = 2;

    @SerializedName("url")
    private String url = StringDecoder.decode(-175170075382380L);

    @SerializedName("fullscreen_position")
    private int fullscreenPosition = 0;

    @SerializedName("parent_id")
    private String parentId = StringDecoder.decode(-175174370349676L);

    @SerializedName("provider_icon")
    private String providerIcon = StringDecoder.decode(-175195845186156L);

    @SerializedName("external_id")
    private String externalId = StringDecoder.decode(-175200140153452L);

    @SerializedName("open_in_browser")
    private int openInBrowser = 0;

    @SerializedName("allow_rotation")
    private int allowRotation = 0;

    @SerializedName("mailbox_target")
    private String mailboxTarget = StringDecoder.decode(-175187255251564L);

    @SerializedName("mailbox_procedure")
    private String mailboxProcedure = StringDecoder.decode(-175191550218860L);

    /**
     * Stores the default back into the field on a null read, so later calls see a non-null value
     * until setExternalId(null).
     */
    public String getExternalId() {
        if (externalId == null) {
            externalId = StringDecoder.decode(-175148600545900L);
        }
        return externalId;
    }

    /**
     * Returns true when the other category is null, or differs in id, name, image, url or any of
     * eight int or boolean fields, stopping at the first difference. helpMsg, isAlone,
     * fullscreenPosition, parentId, providerIcon, externalId, openInBrowser, allowRotation and the
     * two mailbox fields are not compared, so two categories that differ only there count as not
     * distinct.
     */
    public boolean isDistinct(Category category) {
        if (category != null) {
            if (!Objects.equals(id, category.getId())) {
                return true;
            }
            if (!Objects.equals(name, category.getName())) {
                return true;
            }
            if (!Objects.equals(image, category.getImage())) {
                return true;
            }
            if (interactiveEnabled != category.getInteractiveEnabled()) {
                return true;
            }
            if (type != category.getType()) {
                return true;
            }
            if (gallery != category.getGallery()) {
                return true;
            }
            if (global != category.isGlobal()) {
                return true;
            }
            if (createEnabled != category.getCreateEnabled()) {
                return true;
            }
            if (createRestriction != category.getCreateRestriction()) {
                return true;
            }
            if (categoryInformative != category.getCategoryInformative()) {
                return true;
            }
            if (anonymityType != category.getAnonymityType()) {
                return true;
            }
            // Objects.equals treats two null urls as equal, so that pair alone does not make the
            // categories distinct.
            return !Objects.equals(url, category.getUrl());
        }
        return true;
    }

    public int getAnonymityType() {
        return anonymityType;
    }

    public int getCategoryInformative() {
        return categoryInformative;
    }

    public int getCreateEnabled() {
        return createEnabled;
    }

    public int getCreateRestriction() {
        return createRestriction;
    }

    public int getFullscreenPosition() {
        return fullscreenPosition;
    }

    public int getGallery() {
        return gallery;
    }

    /**
     * Unlike getExternalId, the null fallback is not stored, and the field stays null.
     */
    public String getHelpMsg() {
        return (helpMsg == null) ?
                StringDecoder.decode(-175144305578604L)
                : helpMsg;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getInteractiveEnabled() {
        return interactiveEnabled;
    }

    public String getMailboxProcedure() {
        return mailboxProcedure;
    }

    public String getMailboxTarget() {
        return mailboxTarget;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public String getProviderIcon() {
        return providerIcon;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAllowRotation() {
        return AppUtils.isFirstType(allowRotation);
    }

    public boolean isAlone() {
        return isAlone;
    }

    /**
     * Example: mode 1 or 3 gives true, while 2 or 0 gives false. A value outside 0 to 3 gives
     * false here but true from isInteractiveEnabled.
     */
    public boolean isCommentsEnabled() {
        return interactiveEnabled == Category.ALL_INTERACTION || interactiveEnabled == Category.ONLY_COMMENT;
    }

    public boolean isCreateEnabled() {
        return AppUtils.isFirstType(createEnabled);
    }

    public boolean isGlobal() {
        return global;
    }

    /**
     * True for any value other than 0, including values outside the four constants.
     */
    public boolean isInteractiveEnabled() {
        return interactiveEnabled != Category.NO_INTERACTION;
    }

    public boolean isOpenInBrowser() {
        return AppUtils.isFirstType(openInBrowser);
    }

    /**
     * Mode 1 or 2 gives true; 3 and 0 give false.
     */
    public boolean isReactionsEnabled() {
        return interactiveEnabled == Category.ALL_INTERACTION || interactiveEnabled == Category.ONLY_REACTION;
    }

    public void setAlone(boolean alone) {
        isAlone = alone;
    }

    public void setAnonymityType(int anonymityType) {
        this.anonymityType = anonymityType;
    }

    public void setCreateEnabled(int createEnabled) {
        this.createEnabled = createEnabled;
    }

    public void setCreateRestriction(int createRestriction) {
        this.createRestriction = createRestriction;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setGallery(int gallery) {
        this.gallery = gallery;
    }

    public void setGlobal(boolean global) {
        this.global = global;
    }

    public void setHelpMsg(String helpMsg) {
        this.helpMsg = helpMsg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInteractiveEnabled(int interactiveEnabled) {
        this.interactiveEnabled = interactiveEnabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
