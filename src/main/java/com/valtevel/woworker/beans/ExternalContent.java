/*
 * Describes a piece of external content with a name, icon and url. Each item can nest further
 * ExternalContent items in sections, forming a tree. Int flags from JSON become booleans through
 * AppUtils.isFirstType. The priority and sections getters replace a null left by the payload with
 * a fallback and store it in the field. Setters exist only for id, name, icon, url and scroll.
 */
package com.valtevel.woworker.beans;

import static strings.StringDecoder.decode;

import java.io.Serializable;
import java.util.ArrayList;

import com.valtevel.woworker.utils.AppUtils;

import com.google.gson.annotations.SerializedName;

public class ExternalContent implements Serializable {

  @SerializedName(value = "id")
  private String id = decode(-171609547493996l);

  @SerializedName(value = "name")
  private String name = decode(-171596662592108l);

  @SerializedName(value = "icon")
  private String icon = decode(-171600957559404l);

  @SerializedName(value = "url")
  private String url = decode(-171622432395884l);

  /**
   * Self-referencing list whose depth depends only on the payload; each nested item applies the
   * same getter fallbacks.
   */
  @SerializedName(value = "sections")
  private ArrayList<ExternalContent> sections = new ArrayList<>();

  @SerializedName(value = "priority")
  private String priority = decode(-171626727363180l);

  /**
   * Unlike the other int fields, it defaults to 1 when the key is absent.
   */
  @SerializedName(value = "scroll")
  private int scroll = 1;

  @SerializedName(value = "fullscreen_position")
  private int fullscreenPosition = 0;

  @SerializedName(value = "open_in_browser")
  private int openInBrowser = 0;

  @SerializedName(value = "allow_rotation")
  private int allowRotation = 0;

  public String getPriority() {
    // A JSON null overwrites the initial value, so the getter substitutes a decoded default and
    // stores it; later reads return that stored string.
    if (priority == null) {
      priority = decode(-171618137428588l);
    }

    return priority;
  }

  public ArrayList<ExternalContent> getSections() {
    if (sections == null) {
      sections = new ArrayList<>();
    }

    return sections;
  }

  public int getFullscreenPosition() {
    return fullscreenPosition;
  }

  public String getIcon() {
    return icon;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public int getScroll() {
    return scroll;
  }

  public String getUrl() {
    return url;
  }

  public boolean isAllowRotation() {
    return AppUtils.isFirstType(allowRotation);
  }

  public boolean isOpenInBrowser() {
    return AppUtils.isFirstType(openInBrowser);
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setScroll(int scroll) {
    this.scroll = scroll;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
