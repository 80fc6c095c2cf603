package com.valtevel.woworker.beans;

import static strings.StringDecoder.decode;

import java.io.Serializable;

/**
 * Has no SerializedName annotations, so JSON mapping, if any, relies on the field names value_id and title as
 * written.
 */
public class FormValue implements Serializable {

  private String value_id = decode(-174680449110636l);

  private String title = decode(-174684744077932l);

  public String getTitle() {
    return title;
  }

  public String getValue_id() {
    return value_id;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setValue_id(String value_id) {
    this.value_id = value_id;
  }
}
