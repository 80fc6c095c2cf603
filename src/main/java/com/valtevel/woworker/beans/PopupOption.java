package com.valtevel.woworker.beans;

import java.io.Serializable;

import popupoption.PopupOptionType;

/**
 * An entry of a popup menu as shown: its type, title, icon (a drawable id as text), an icon
 * address that replaces it when present, and the colour; the icon size its callers give is not
 * used.
 */
public class PopupOption implements Serializable {

    private final PopupOptionType type;
    /**
     * Title is the only field that can change after creation, through setTitle; the others are
     * final.
     */
    private String title;
    private final String icon;
    private final String iconUrl;
    private final int color;

    public PopupOption(PopupOptionType type, String title, String icon, String iconUrl, int color) {
        // The short form passes 0 as the icon size and moves iconUrl to the last argument.
        this(type, title, icon, color, 0, iconUrl);
    }

    public PopupOption(PopupOptionType type, String title, String icon, int color, int iconSize, String iconUrl) {
        this.type = type;
        this.title = title;
        this.icon = icon;
        this.iconUrl = iconUrl;
        this.color = color;
    }

    public PopupOptionType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getColor() {
        return color;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
