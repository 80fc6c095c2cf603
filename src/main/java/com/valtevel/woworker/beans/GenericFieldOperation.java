/*
 * Describes one calculation over form fields: an operator code from the constants below, an
 * optional constant, and the ids of the fields it combines.
 */
package com.valtevel.woworker.beans;

import static strings.StringDecoder.decode;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class GenericFieldOperation implements Serializable {

  public static final String KEY = decode(-164110534595180l);

  /**
   * Codes compared against operator. SUM is 0, which is also operator's value when the key is
   * absent.
   */
  public final static int SUM = 0;
  public final static int SUBTRACTION = 1;
  public final static int MULTIPLICATION = 2;
  public final static int DIVISION = 3;
  public final static int DIFFERENCE_DAYS = 4;
  public final static int DIFFERENCE_HOURS = 5;

  @SerializedName(value = "operator")
  private int operator = 0;

  /**
   * Boxed Float, so null means no constant was given, which is distinct from a constant of 0.
   */
  @SerializedName(value = "constant")
  private Float constant;

  @SerializedName(value = "fields")
  private ArrayList<String> fields = new ArrayList<>();

  public Float getConstant() {
    return constant;
  }

  public ArrayList<String> getFields() {
    return fields;
  }

  public int getOperator() {
    return operator;
  }

  public void setConstant(Float constant) {
    this.constant = constant;
  }

  public void setFields(ArrayList<String> fields) {
    this.fields = fields;
  }

  public void setOperator(int operator) {
    this.operator = operator;
  }
}
