/*
 * Plain Gson bean describing one form field: a numeric id, an external id, title, placeholder, int
 * type and required codes, and an array of editable codes. Every field has a matching getter and
 * setter, and no logic runs between them.
 */
package com.valtevel.woworker.beans;

import static strings.StringDecoder.decode;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class FormField implements Serializable {

  @SerializedName(value = "id")
  private int id = 0;

  @SerializedName(value = "external_id")
  private String externalId = decode(-175913104724588l);

  @SerializedName(value = "title")
  private String title = decode(-175865860084332l);

  @SerializedName(value = "placeholder")
  private String placeholder = decode(-175870155051628l);

  @SerializedName(value = "type")
  private int type = 0;

  @SerializedName(value = "required")
  private int required = 0;

  /**
   * The only field without an initializer, so it is null unless the payload or setEditable
   * supplies it. getEditable returns this same array, so callers must handle null, and changes
   * they make to its elements show in the bean.
   */
  @SerializedName(value = "editable")
  private int[] editable;

  public int[] getEditable() {
    return editable;
  }

  public String getExternalId() {
    return externalId;
  }

  public int getId() {
    return id;
  }

  public String getPlaceholder() {
    return placeholder;
  }

  public int getRequired() {
    return required;
  }

  public String getTitle() {
    return title;
  }

  public int getType() {
    return type;
  }

  public void setEditable(int[] editable) {
    this.editable = editable;
  }

  public void setExternalId(String externalId) {
    this.externalId = externalId;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setPlaceholder(String placeholder) {
    this.placeholder = placeholder;
  }

  public void setRequired(int required) {
    this.required = required;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setType(int type) {
    this.type = type;
  }
}
