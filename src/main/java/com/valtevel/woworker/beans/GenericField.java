/*
 * Models one field of a generic form: identity and display text, an int type, min and max bounds,
 * a date range, price, validation rule and message, and nested options, attributes, files,
 * operations and answer values. Gson fills it through the no-arg constructor. Code builds it
 * through overloaded constructors: three of them first reset every field to its default and then
 * copy in their arguments, and the other four delegate to one of those three. getName and
 * getDescription swap text that starts with a marker for a LanguageManager lookup.
 */
package com.valtevel.woworker.beans;

import android.text.TextUtils;

import static strings.StringDecoder.decode;

import java.io.Serializable;
import java.util.ArrayList;

import app.util.LanguageManager;

import com.google.gson.annotations.SerializedName;

public class GenericField implements Serializable {

  public static final String KEY = decode(-172193663046252l);

  @SerializedName(value = "id")
  private String id = decode(-172451361084012l);

  @SerializedName(value = "name")
  private String name = decode(-172438476182124l);

  /**
   * -1 marks an unset type, min or max when the key is absent. The six- and seven-argument
   * constructors pass 0 for type instead.
   */
  @SerializedName(value = "type")
  private int type = -1;

  @SerializedName(value = "min")
  private int min = -1;

  @SerializedName(value = "max")
  private int max = -1;

  @SerializedName(value = "confidential")
  private int confidential = 0;

  @SerializedName(value = "conditional")
  private int conditional = 0;

  /**
   * Has no initializer, so it is null when the payload omits it, and getShowConditional returns
   * that null.
   */
  @SerializedName(value = "show_conditional")
  private String showConditional;

  @SerializedName(value = "price")
  private String price = decode(-172442771149420l);

  @SerializedName(value = "operations")
  private ArrayList<GenericFieldOperation> operations = new ArrayList<>();

  @SerializedName(value = "placeholder")
  private String placeholder = decode(-172395526509164l);

  @SerializedName(value = "validation")
  private String validation = decode(-172399821476460l);

  @SerializedName(value = "validation_msg")
  private String validationMsg = decode(-172386936574572l);

  @SerializedName(value = "description")
  private String description = decode(-172391231541868l);

  @SerializedName(value = "image")
  private String image = decode(-172412706378348l);

  @SerializedName(value = "start_date")
  private String startDate = decode(-172417001345644l);

  @SerializedName(value = "finish_date")
  private String finishDate = decode(-172404116443756l);

  /**
   * Options are themselves GenericField instances, so a choice can carry its own values, options
   * and attributes.
   */
  @SerializedName(value = "options")
  private ArrayList<GenericField> options = new ArrayList<>();

  @SerializedName(value = "attributes")
  private ArrayList<TypeTicket> attributes = new ArrayList<>();

  @SerializedName(value = "files")
  private ArrayList<DocumentTicket> files = new ArrayList<>();

  @SerializedName(value = "values")
  private ArrayList<GenericFieldAnswer> values = new ArrayList<>();

  @SerializedName(value = "link")
  private String link = decode(-172408411411052l);

  @SerializedName(value = "sign_status")
  private int signStatus = 0;

  @SerializedName(value = "barcode_type")
  private int barcodeType = 0;

  /**
   * These three fields have no SerializedName. isEditable starts true, so a field stays editable
   * unless a constructor or setEditable says otherwise.
   */
  private boolean isSelected = false;

  private boolean isEditable = true;

  private int color = 0;

  public GenericField() {
  }

  /**
   * Example: new GenericField("7", "Size", 1, 5, s, f) reaches the image-and-dates constructor
   * with type 0, min 1, max 5, dates s and f, decoded constants for description and image, and
   * empty options and attributes.
   */
  public GenericField(String id, String name, int min, int max, String startDate, String finishDate) {
    this(id, name, 0, min, max, decode(-172228022784620l), decode(-172215137882732l), startDate, finishDate, null,
        null);
  }

  /**
   * Same route as the six-argument form, but passes options through; a null there still leaves an
   * empty list.
   */
  public GenericField(String id, String name, int min, int max, String startDate, String finishDate,
                      ArrayList<GenericField> options) {
    this(id, name, 0, min, max, decode(-172219432850028l), decode(-172240907686508l), startDate, finishDate, options,
        null);
  }

  /**
   * Builds an answerable field from identity, type, bounds and editability, and adopts the
   * caller's options and values lists when they are non-null.
   */
  public GenericField(String id, String name, int type, int min, int max, boolean isEditable,
                      ArrayList<GenericFieldAnswer> values, ArrayList<GenericField> options) {

    // The field initializers have already run before this body. These assignments reset every
    // field again, and the arguments below then overwrite most of them.
    this.id = decode(-172361166770796l);
    this.name = decode(-172365461738092l);
    this.type = -1;
    this.min = -1;
    this.max = -1;
    this.confidential = 0;
    this.conditional = 0;
    this.price = decode(-172352576836204l);
    this.operations = new ArrayList<>();
    this.placeholder = decode(-172356871803500l);
    this.validation = decode(-172378346639980l);
    this.validationMsg = decode(-172382641607276l);
    this.description = decode(-172369756705388l);
    this.image = decode(-172374051672684l);
    this.startDate = decode(-172326807032428l);
    this.finishDate = decode(-172331101999724l);
    this.options = new ArrayList<>();
    this.attributes = new ArrayList<>();
    this.files = new ArrayList<>();
    this.values = new ArrayList<>();
    this.link = decode(-172318217097836l);
    this.signStatus = 0;
    this.barcodeType = 0;
    this.isSelected = false;
    this.color = 0;

    this.id = id;
    this.name = name;
    this.type = type;
    this.min = min;
    this.max = max;
    this.isEditable = isEditable;

    // Stores the caller's list itself, so later changes made through either reference are shared.
    // A null argument keeps the fresh empty list.
    if (options != null) {
      this.options = options;
    }

    if (values != null) {
      this.values = values;
    }
  }

  /**
   * Display constructor that also takes a color. description and placeholder are stored even when
   * null, while options and attributes fall back to empty lists.
   */
  public GenericField(String id, String name, int type, int min, int max, String description, String placeholder,
                      int color,
                      ArrayList<GenericField> options, ArrayList<TypeTicket> attributes) {

    this.id = decode(-172322512065132l);
    this.name = decode(-172343986901612l);
    this.type = -1;
    this.min = -1;
    this.max = -1;
    this.confidential = 0;
    this.conditional = 0;
    this.price = decode(-172348281868908l);
    this.operations = new ArrayList<>();
    this.placeholder = decode(-172335396967020l);
    this.validation = decode(-172339691934316l);
    this.validationMsg = decode(-172292447294060l);
    this.description = decode(-172296742261356l);
    this.image = decode(-172283857359468l);
    this.startDate = decode(-172288152326764l);
    this.finishDate = decode(-172309627163244l);
    this.options = new ArrayList<>();
    this.attributes = new ArrayList<>();
    this.files = new ArrayList<>();
    this.values = new ArrayList<>();
    this.link = decode(-172313922130540l);
    this.signStatus = 0;
    this.barcodeType = 0;
    this.isSelected = false;
    this.isEditable = true;

    this.id = id;
    this.name = name;
    this.type = type;
    this.min = min;
    this.max = max;
    this.description = description;
    this.placeholder = placeholder;
    this.color = color;

    if (options != null) {
      this.options = options;
    }

    if (attributes != null) {
      this.attributes = attributes;
    }
  }

  /**
   * Constructor carrying image and a date range; the six- and seven-argument constructors delegate
   * here.
   */
  public GenericField(String id, String name, int type, int min, int max, String description, String image,
                      String startDate, String finishDate,
                      ArrayList<GenericField> options, ArrayList<TypeTicket> attributes) {

    this.id = decode(-172301037228652l);
    this.name = decode(-172305332195948l);
    this.type = -1;
    this.min = -1;
    this.max = -1;
    this.confidential = 0;
    this.conditional = 0;
    this.price = decode(-172258087555692l);
    this.operations = new ArrayList<>();
    this.placeholder = decode(-172262382522988l);
    this.validation = decode(-172249497621100l);
    this.validationMsg = decode(-172253792588396l);
    this.description = decode(-172275267424876l);
    this.image = decode(-172279562392172l);
    this.startDate = decode(-172266677490284l);
    this.finishDate = decode(-172270972457580l);
    this.options = new ArrayList<>();
    this.attributes = new ArrayList<>();
    this.files = new ArrayList<>();
    this.values = new ArrayList<>();
    this.link = decode(-172223727817324l);
    this.signStatus = 0;
    this.barcodeType = 0;
    this.isSelected = false;
    this.isEditable = true;
    this.color = 0;

    this.id = id;
    this.name = name;
    this.type = type;
    this.min = min;
    this.max = max;
    this.description = description;
    this.image = image;
    this.startDate = startDate;
    this.finishDate = finishDate;

    if (options != null) {
      this.options = options;
    }

    if (attributes != null) {
      this.attributes = attributes;
    }
  }

  public GenericField(String id, String name, int type, int min, int max, String description, String placeholder,
                      ArrayList<GenericFieldAnswer> values) {

    // Delegates with color 0 and no options or attributes. It then swaps in values only when
    // non-null, otherwise keeping the delegate's empty list.
    this(id, name, type, min, max, description, placeholder, 0, null, null);

    if (values != null) {
      this.values = values;
    }
  }

  public GenericField(String id, String name, int type, int min, int max, String description, String placeholder,
                      ArrayList<GenericFieldAnswer> values, ArrayList<GenericField> options) {

    // Same as the previous constructor, except that options are passed to the delegate and kept
    // when non-null.
    this(id, name, type, min, max, description, placeholder, 0, options, null);

    if (values != null) {
      this.values = values;
    }
  }

  public ArrayList<TypeTicket> getAttributes() {
    if (attributes == null) {
      attributes = new ArrayList<>();
    }

    return attributes;
  }

  public int getBarcodeType() {
    return barcodeType;
  }

  public int getColor() {
    return color;
  }

  public int getConditional() {
    return conditional;
  }

  public int getConfidential() {
    return confidential;
  }

  public String getDescription() {
    String description = this.description;
    // Text that starts with the decoded marker is treated as a key: its first character is dropped
    // and the rest is looked up through LanguageManager.getString. Any other text, including null
    // or empty, is returned unchanged. The stored field is never modified.
    if (!TextUtils.isEmpty(description) && description.startsWith(decode(-172236612719212l))) {
      description = LanguageManager.getString(description.substring(1));
    }

    return description;
  }

  /**
   * Unlike getAttributes, getOptions and getValues, this returns the field as is, so it can be
   * null after setFiles(null) or a JSON null; getOperations behaves the same way.
   */
  public ArrayList<DocumentTicket> getFiles() {
    return files;
  }

  public String getFinishDate() {
    return finishDate;
  }

  public String getId() {
    return id;
  }

  public String getImage() {
    return image;
  }

  public String getLink() {
    return link;
  }

  public int getMax() {
    return max;
  }

  public int getMin() {
    return min;
  }

  public String getName() {
    String name = this.name;
    // Same key lookup as getDescription, with its own decoded marker.
    if (!TextUtils.isEmpty(name) && name.startsWith(decode(-172245202653804l))) {
      name = LanguageManager.getString(name.substring(1));
    }

    return name;
  }

  public ArrayList<GenericFieldOperation> getOperations() {
    return operations;
  }

  public ArrayList<GenericField> getOptions() {
    if (options == null) {
      options = new ArrayList<>();
    }

    return options;
  }

  public String getPlaceholder() {
    return placeholder;
  }

  public String getPrice() {
    return price;
  }

  public String getShowConditional() {
    return showConditional;
  }

  public int getSignStatus() {
    return signStatus;
  }

  public String getStartDate() {
    return startDate;
  }

  public int getType() {
    return type;
  }

  public String getValidation() {
    return validation;
  }

  public String getValidationMsg() {
    return validationMsg;
  }

  public ArrayList<GenericFieldAnswer> getValues() {
    if (values == null) {
      values = new ArrayList<>();
    }

    return values;
  }

  public boolean isEditable() {
    return isEditable;
  }

  public boolean isSelected() {
    return isSelected;
  }

  public void setAttributes(ArrayList<TypeTicket> attributes) {
    this.attributes = attributes;
  }

  public void setBarcodeType(int barcodeType) {
    this.barcodeType = barcodeType;
  }

  public void setConditional(int conditional) {
    this.conditional = conditional;
  }

  public void setConfidential(int confidential) {
    this.confidential = confidential;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setEditable(boolean editable) {
    isEditable = editable;
  }

  public void setFiles(ArrayList<DocumentTicket> files) {
    this.files = files;
  }

  public void setFinishDate(String finishDate) {
    this.finishDate = finishDate;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public void setMax(int max) {
    this.max = max;
  }

  public void setMin(int min) {
    this.min = min;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOperations(ArrayList<GenericFieldOperation> operations) {
    this.operations = operations;
  }

  /**
   * Accepts null; getOptions later replaces that null with an empty list.
   */
  public void setOptions(ArrayList<GenericField> options) {
    this.options = options;
  }

  public void setPlaceholder(String placeholder) {
    this.placeholder = placeholder;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public void setSelected(boolean selected) {
    isSelected = selected;
  }

  public void setSignStatus(int signStatus) {
    this.signStatus = signStatus;
  }

  public void setStartDate(String startDate) {
    this.startDate = startDate;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setValidation(String validation) {
    this.validation = validation;
  }

  public void setValidationMsg(String validationMsg) {
    this.validationMsg = validationMsg;
  }

  public void setValues(ArrayList<GenericFieldAnswer> values) {
    this.values = values;
  }
}
