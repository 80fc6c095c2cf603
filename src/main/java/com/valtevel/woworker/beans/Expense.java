/*
 * Holds one expense record as Gson maps it from JSON, linking it to nested beans for cost center,
 * settlement, user, category, currency and country. Gson builds it through the implicit no-arg
 * constructor, so each scalar field keeps its initial default when the payload omits that key. The
 * two manager flags arrive as ints and become booleans through AppUtils.isFirstType. The check
 * flag is changed only through setCheck.
 */
package com.valtevel.woworker.beans;

import com.valtevel.woworker.utils.AppUtils;

import static strings.StringDecoder.decode;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Serializable bean filled from JSON by the SerializedName field-name annotations. Its list getters never
 * return null: a list the payload left null is replaced on first read.
 */
public class Expense implements Serializable {

  /**
   * Decoded once when the class loads; nothing in this class reads it.
   */
  public static final String KEY = decode(-162487036957292l);

  @SerializedName(value = "id")
  private String id = decode(-162465562120812l);

  @SerializedName(value = "costcenter")
  private CostCenter costcenter;

  @SerializedName(value = "settlement")
  private Settlement settlement;

  @SerializedName(value = "user")
  private UserChat user;

  @SerializedName(value = "category")
  private CategoryExpense category;

  @SerializedName(value = "currency")
  private CurrencyExpense currency;

  @SerializedName(value = "country")
  private Country country;

  /**
   * The field name and the JSON key differ here, and the getter follows the field name; 0.0 stays
   * when the key is absent.
   */
  @SerializedName(value = "unit_amount")
  private double conversionCurrency = 0.0;

  @SerializedName(value = "total_currency")
  private double totalCurrency = 0.0;

  @SerializedName(value = "units")
  private String units = decode(-162469857088108l);

  @SerializedName(value = "date")
  private String date = decode(-162456972186220l);

  @SerializedName(value = "status")
  private int status = 0;

  /**
   * The JSON key images_sizes fills this list, which is read through getImages.
   */
  @SerializedName(value = "images_sizes")
  private ArrayList<ImageSize> images = new ArrayList<>();

  @SerializedName(value = "documents")
  private ArrayList<DocumentExpense> documents = new ArrayList<>();

  /**
   * Kept as a raw int with no int getter; isCostcenterManager() converts it through
   * AppUtils.isFirstType.
   */
  @SerializedName(value = "is_costcenter_manager")
  private int isCostcenterManager = 0;

  @SerializedName(value = "is_settlement_manager")
  private int isSettlementManager = 0;

  @SerializedName(value = "location")
  private String location = decode(-162461267153516l);

  @SerializedName(value = "observations")
  private String observations = decode(-162482741989996l);

  /**
   * Unlike the other lists, this one has no initializer. It stays null until getBanners runs, so
   * code that reads the field directly must handle null.
   */
  @SerializedName(value = "banners")
  private ArrayList<BannerExpense> banners;

  @SerializedName(value = "change_log")
  private ArrayList<ChangeLog> changeLogs = new ArrayList<>();

  @SerializedName(value = "actions")
  private ArrayList<String> actions = new ArrayList<>();

  /**
   * Has no SerializedName, so if Gson sees this field it uses the name check.
   */
  private boolean check = false;

  public ArrayList<String> getActions() {
    // The new list is stored in the field, so later calls return the same instance and anything
    // callers add to it stays in the bean.
    if (actions == null) {
      actions = new ArrayList<>();
    }

    return actions;
  }

  public ArrayList<BannerExpense> getBanners() {
    if (banners == null) {
      banners = new ArrayList<>();
    }
    return banners;
  }

  public ArrayList<ChangeLog> getChangeLogs() {
    if (changeLogs == null) {
      changeLogs = new ArrayList<>();
    }

    return changeLogs;
  }

  public ArrayList<DocumentExpense> getDocuments() {
    if (documents == null) {
      documents = new ArrayList<>();
    }

    return documents;
  }

  public ArrayList<ImageSize> getImages() {
    if (images == null) {
      images = new ArrayList<>();
    }

    return images;
  }

  public CategoryExpense getCategory() {
    return category;
  }

  public double getConversionCurrency() {
    return conversionCurrency;
  }

  public CostCenter getCostcenter() {
    return costcenter;
  }

  public Country getCountry() {
    return country;
  }

  public CurrencyExpense getCurrency() {
    return currency;
  }

  public String getDate() {
    return date;
  }

  public String getId() {
    return id;
  }

  public String getLocation() {
    return location;
  }

  public String getObservations() {
    return observations;
  }

  public Settlement getSettlement() {
    return settlement;
  }

  public int getStatus() {
    return status;
  }

  public double getTotalCurrency() {
    return totalCurrency;
  }

  public String getUnits() {
    return units;
  }

  public UserChat getUser() {
    return user;
  }

  public boolean isCheck() {
    return check;
  }

  /**
   * The result comes wholly from AppUtils.isFirstType applied to the raw int, including its
   * default of 0 when the key was absent.
   */
  public boolean isCostcenterManager() {
    return AppUtils.isFirstType(isCostcenterManager);
  }

  public boolean isSettlementManager() {
    return AppUtils.isFirstType(isSettlementManager);
  }

  public void setCheck(boolean check) {
    this.check = check;
  }
}
