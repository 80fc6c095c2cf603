/*
 * Pairs a list of GenericFieldAnswer objects with an errors string; each starts from a default and
 * can be replaced through its setter.
 */
package com.valtevel.woworker.beans;

import static strings.StringDecoder.decode;

import java.io.Serializable;
import java.util.ArrayList;

public class GenericFormValidation implements Serializable {

  /**
   * The setter stores the given list itself, including null, and the getter returns it as stored.
   */
  private ArrayList<GenericFieldAnswer> genericFieldAnswers = new ArrayList<>();
  private String errors = decode(-175857270149740l);

  public String getErrors() {
    return errors;
  }

  public ArrayList<GenericFieldAnswer> getGenericFieldAnswers() {
    return genericFieldAnswers;
  }

  public void setErrors(String errors) {
    this.errors = errors;
  }

  public void setGenericFieldAnswers(ArrayList<GenericFieldAnswer> genericFieldAnswers) {
    this.genericFieldAnswers = genericFieldAnswers;
  }
}
