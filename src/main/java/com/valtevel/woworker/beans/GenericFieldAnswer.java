/*
 * Holds one answer to a GenericField: the field and option ids it refers to, a count, a text
 * value, file details, a badge and a validation message. data and originalField have no
 * SerializedName; they link the answer to an AnswerData object and to the field it answers, and
 * only setters assign them. The argument constructors cover an option-style answer and a file
 * answer with a url.
 */
package com.valtevel.woworker.beans;

import static strings.StringDecoder.decode;

import java.io.Serializable;

import forms.AnswerData;

import com.google.gson.annotations.SerializedName;

public class GenericFieldAnswer implements Serializable {

  /**
   * Decoded once when the class loads; nothing in this class reads it.
   */
  public static final String KEY = decode(-158643041227372l);

  /**
   * fieldId and optionId have no initializer, so they stay null unless a constructor, setter or
   * the payload sets them.
   */
  @SerializedName(value = "field_id")
  private String fieldId;

  @SerializedName(value = "option_id")
  private String optionId;

  @SerializedName(value = "count")
  private int count = 0;

  @SerializedName(value = "value")
  private String value = decode(-158716055671404l);

  @SerializedName(value = "filename")
  private String filename = decode(-158737530507884l);

  @SerializedName(value = "alias")
  private String alias = decode(-158741825475180l);

  @SerializedName(value = "url")
  private String url = decode(-158733235540588l);

  @SerializedName(value = "badge")
  private GenericFormBadge badge;

  @SerializedName(value = "validation_api_msg")
  private String validationApiMsg = decode(-158728940573292l);

  /**
   * Both of these fields have no SerializedName, and no constructor assigns either one.
   */
  private AnswerData data;

  /**
   * Holds the very GenericField passed to setOriginalField, so edits to that field show through
   * this reference.
   */
  private GenericField originalField;

  public GenericFieldAnswer() {
  }

  /**
   * Of the defaults assigned first, value and filename are overwritten at once from the arguments,
   * while alias, validationApiMsg and url keep them.
   */
  public GenericFieldAnswer(String fieldId, String optionId, int count, String value, String filename) {
    this.value = decode(-158685990900332l);
    this.filename = decode(-158690285867628l);
    this.alias = decode(-158677400965740l);
    this.validationApiMsg = decode(-158681695933036l);
    this.url = decode(-158703170769516l);
    this.fieldId = fieldId;
    this.optionId = optionId;
    this.count = count;
    this.value = value;
    this.filename = filename;
  }

  /**
   * File answer that takes its url from urlFileStr. optionId stays null and count stays 0.
   */
  public GenericFieldAnswer(String fieldId, String value, String filename, String urlFileStr) {
    this.value = decode(-158707465736812l);
    this.filename = decode(-158694580834924l);
    this.alias = decode(-158698875802220l);
    this.validationApiMsg = decode(-158651631161964l);
    // result unused; url is taken from the parameter below
    decode(-158655926129260l);
    this.fieldId = fieldId;
    this.value = value;
    this.filename = filename;
    this.url = urlFileStr;
  }

  public String getAlias() {
    return alias;
  }

  public GenericFormBadge getBadge() {
    return badge;
  }

  public int getCount() {
    return count;
  }

  public AnswerData getData() {
    return data;
  }

  public String getFieldId() {
    return fieldId;
  }

  public String getFilename() {
    return filename;
  }

  public String getOptionId() {
    return optionId;
  }

  public GenericField getOriginalField() {
    return originalField;
  }

  public String getUrl() {
    return url;
  }

  public String getValidationApiMsg() {
    return validationApiMsg;
  }

  public String getValue() {
    return value;
  }

  public void setAlias(String alias) {
    this.alias = alias;
  }

  public void setBadge(GenericFormBadge badge) {
    this.badge = badge;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setData(AnswerData data) {
    this.data = data;
  }

  public void setFieldId(String fieldId) {
    this.fieldId = fieldId;
  }

  public void setFilename(String filename) {
    this.filename = filename;
  }

  public void setOptionId(String optionId) {
    this.optionId = optionId;
  }

  public void setOriginalField(GenericField originalField) {
    this.originalField = originalField;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
