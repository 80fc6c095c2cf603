/*
 * Turns JSON response bodies from a remote service into model objects, with one static method per
 * response shape. Most methods follow the same path. parseJson builds a JSONObject, or null for
 * null or malformed text. checkStatus reads the status fields and either returns true, returns
 * false when there is no status, or throws one of three exceptions. The wanted payload is then
 * taken out as text and handed to Gson with a TypeToken, and applyStatus copies the top-level
 * status and message onto ApiResponse results. Every key and log text comes from
 * StringDecoder.decode. Errors after the status check are logged through Logger and replaced by a
 * default value, not rethrown.
 */
package app.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valtevel.woworker.beans.AccessToken;
import com.valtevel.woworker.beans.ActionTicket;
import com.valtevel.woworker.beans.Comment;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.DaysCounter;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.DocumentProfile;
import com.valtevel.woworker.beans.EventType;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.GroupContentHome;
import com.valtevel.woworker.beans.Hashtag;
import com.valtevel.woworker.beans.Interval;
import com.valtevel.woworker.beans.Legal;
import com.valtevel.woworker.beans.LegalHistory;
import com.valtevel.woworker.beans.LocationEvent;
import com.valtevel.woworker.beans.MeetingRoom;
import com.valtevel.woworker.beans.MsgChat;
import com.valtevel.woworker.beans.NotificationSetting;
import com.valtevel.woworker.beans.PostponeSurveyInfo;
import com.valtevel.woworker.beans.ProfileFrame;
import com.valtevel.woworker.beans.PromotionalContent;
import com.valtevel.woworker.beans.Reaction;
import com.valtevel.woworker.beans.Skill;
import com.valtevel.woworker.beans.Status;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.beans.UserInfo;
import com.valtevel.woworker.beans.UserPeriodComplete;
import com.valtevel.woworker.beans.WorkingHoursConfig;
import com.valtevel.woworker.utils.exceptions.AuthorizationException;
import com.valtevel.woworker.utils.exceptions.ServiceBadResponseException;
import com.valtevel.woworker.utils.exceptions.VersionRequirementException;

import strings.StringDecoder;

import app.data.ApiResponse;
import notifications.NotificationData;
import app.service.ServiceTicketsHolder;
import app.model.ActionResult;
import app.model.AppSettingsResponse;
import app.model.AppStartupData;
import app.model.AreaResponse;
import app.model.ArticlePreview;
import app.model.AwardsResponse;
import app.model.ChatConfig;
import app.model.ClientConfig;
import app.model.ClientSettings;
import app.model.CoinCatalog;
import app.model.CompareData;
import app.model.CompetenceResponse;
import app.model.ContentCard;
import app.model.CostCentersResponse;
import app.model.DaysCountersResponse;
import app.model.DocumentsResponse;
import app.model.ExpenseResponse;
import app.model.ExpensesSettings;
import app.model.FileAttachment;
import app.model.FuncValueResponse;
import app.model.GenericFieldsResponse;
import app.model.GroupContentResponse;
import app.model.GroupResponse;
import app.model.HashtagsResponse;
import app.model.HomeFeed;
import app.model.InfoListResponse;
import app.model.InvitationResponse;
import app.model.InvitationStatusResponse;
import app.model.ItemListResponse;
import app.model.ListResponse;
import app.model.LocationResponse;
import app.model.MainUserInfoResponse;
import app.model.ModeInfo;
import app.model.NotificationSettingsResponse;
import app.model.OptionsHolder;
import app.model.OrganizationInfo;
import app.model.PostDetail;
import app.model.PostponeResponse;
import app.model.ProfileFrameResponse;
import app.model.ProfileInfo;
import app.model.PromotionalContentHolder;
import app.model.ReactionsResponse;
import app.model.RecordGroup;
import app.model.ReviewerPeriodList;
import app.model.RoomList;
import app.model.SearchResponse;
import app.model.SettlementDetailResponse;
import app.model.SettlementListResponse;
import app.model.SettlementResponse;
import app.model.SettlementsResponse;
import app.model.Survey;
import app.model.SurveyListResponse;
import app.model.TicketListResponse;
import app.model.TicketsPage;
import app.model.CommentPage;
import app.model.FormData;
import app.model.ProcessData;
import app.model.TicketResponse;
import app.model.TicketTypesHolder;
import app.model.TypesResponse;
import app.model.UserData;
import app.model.UserInfoPage;
import app.model.UserPeriodResponse;
import app.model.UserProfile;
import app.model.UserSession;
import app.model.VacationsResponse;
import app.model.VersionResponse;
import app.model.WorkingHourResponse;
import app.model.WorkingHours;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no mutable state: the only field is a constant log tag, and each deserialising method
 * builds its own Gson and TypeToken, so calls do not affect one another. Callers must know which
 * of three result rules a method follows. Some start from a fresh default object yet can still
 * return null when Gson yields null. Some start from null. List methods start from an empty list.
 */
public class JsonResponseParser {

  /**
   *  Constants
   */
  private final static String logTag      = StringDecoder.decode(-144731642155628L);

  /**
   * Make a MainUserInfoResponse object from json string
   * @param jsonString
   * @return MainUserInfoResponse
   * @throws AuthorizationException
   * @throws ServiceBadResponseException
   */
  public static MainUserInfoResponse parseSettings(String jsonString)
          throws AuthorizationException, ServiceBadResponseException
          , VersionRequirementException {
    // parseJson yields null for null or malformed text, and checkStatus treats null as having no
    // status and returns false, so the method then returns null without throwing.
    JSONObject jsonObject = parseJson(jsonString);

    // Starts as null, so null means no usable status, while a failed deserialisation below gives
    // an empty object instead; callers can tell the two cases apart.
    MainUserInfoResponse response = null;
    if (JsonResponseParser.checkStatus(jsonObject)) {
      // getStringField returns the data field as text, because org.json's getString on Android
      // turns a nested object into its JSON form. It returns null when the field is absent, and
      // Gson returns null for null text, so response can be null even after a passed status check.
      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-138692918137452L));
      try {
        Type type = new TypeToken<MainUserInfoResponse>() {}.getType();
        final Gson gson = new Gson();
        response = gson.fromJson(dataString, type);
        // applyStatus skips a null response, so an absent data field causes no exception here and
        // null is returned.
        JsonResponseParser.applyStatus(jsonObject, response);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-138645673497196L), StringDecoder.decode(-138632788595308L), e);
        // Any exception from Gson or from copying the status is logged and replaced by an empty
        // response, whose status and message stay at whatever defaults MainUserInfoResponse has.
        response = new MainUserInfoResponse();
      }
    }
    return response;
  }

  /**
   * Parse user skills and return an array list of skills
   * @param jsonString
   * @return
   * @throws AuthorizationException
   * @throws ServiceBadResponseException
   */
  public static ArrayList<Skill> parseSkills(String jsonString)
          throws AuthorizationException, ServiceBadResponseException
          , VersionRequirementException {
    // Null or malformed input makes checkStatus return false, and the empty list created below is
    // returned untouched.
    JSONObject jsonObject = parseJson(jsonString);

    // This empty list is the result when there is no status, and also when getJSONArray throws
    // because the field is absent or is not an array.
    ArrayList<Skill> skills = new ArrayList<Skill>();
    if (JsonResponseParser.checkStatus(jsonObject)) {
      Type type = new TypeToken<ArrayList<Skill>>() {}.getType();

      try {
        final Gson gson = new Gson();
        // The array is turned back into text with toString so Gson can bind it through the list
        // TypeToken; an empty JSON array gives an empty list, not null.
        skills = gson.fromJson(
                jsonObject.getJSONArray(StringDecoder.decode(-140071602639468L)).toString(),
                type);
      } catch (JSONException e) {
        // This catch covers only JSONException, which is what the array lookup throws; the list
        // keeps its empty value in that case.
        Logger.error(StringDecoder.decode(-140041537868396L), StringDecoder.decode(-139977113358956L), e);
      }
    }
    return skills;
  }

  /**
   *  Parse a ProfileInfo object from a JSON
   *
   * @param source
   * @return
   * @throws AuthorizationException
   * @throws ServiceBadResponseException
   */
  public static ProfileInfo parseProfileInfo(String source)
          throws AuthorizationException, ServiceBadResponseException
          , VersionRequirementException {
    // Null or malformed source makes checkStatus return false, so the empty ProfileInfo below is
    // returned.
    JSONObject jobj = parseJson(source);
    // The default survives only when the status check fails or Gson throws. When the data field is
    // absent, Gson returns null for the null text and that null replaces it, so callers can
    // receive null from this method.
    ProfileInfo data = new ProfileInfo();
    if (JsonResponseParser.checkStatus(jobj)) {
      String dataString = JsonResponseParser.getStringField(jobj, StringDecoder.decode(-146711622079084L));
      Type type = new TypeToken<ProfileInfo>() {
      }.getType();
      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        // Sets status and message from the top level of the body; a null result from Gson passes
        // through applyStatus unchanged.
        JsonResponseParser.applyStatus(jobj, data);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-146681557308012L), StringDecoder.decode(-146582773060204L), e);
      }
    }
    return data;
  }

  /**
   * Reads a top-level array under the decoded key and maps each element to a Status. Null input, a
   * body without status, an absent or non-array field, or any Gson error all leave the empty list
   * created below.
   */
  public static ArrayList<Status> parseStatuses(String jsonString)
          throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jsonObject = parseJson(jsonString);

    ArrayList<Status> statuses = new ArrayList<Status>();
    if (JsonResponseParser.checkStatus(jsonObject)) {
      Type type = new TypeToken<ArrayList<Status>>() {}.getType();

      try {
        final Gson gson = new Gson();
        statuses = gson.fromJson(
                jsonObject.getJSONArray(StringDecoder.decode(-136923391611500L)).toString(),
                type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-140174681854572L), StringDecoder.decode(-140093077475948L), e);
      }
    }
    return statuses;

  }

  /**
   * Parse a InvitationResponse object from a JSON
   * @param jsonString
   * @return
   * @throws AuthorizationException
   * @throws ServiceBadResponseException
   * @throws VersionRequirementException
   */
  public static InvitationResponse parseConfigInfo(String jsonString)
          throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    // Reads an InvitationResponse from the data field and then copies the top-level status and
    // message onto it.
    JSONObject jsonObject = parseJson(jsonString);

    // Kept when the status check returns false or deserialisation throws. An absent data field
    // makes Gson return null, which replaces this default and is returned.
    InvitationResponse data = new InvitationResponse();

    if (JsonResponseParser.checkStatus(jsonObject)) {
      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-132972021699180L));
      Type type = new TypeToken<InvitationResponse>() {}.getType();
      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        JsonResponseParser.applyStatus(jsonObject, data);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-132924777058924L), StringDecoder.decode(-132843172680300L), e);
      }
    }
    return data;
  }

  /**
   * Binds the whole text as a flat map from string keys to string values, with no parseJson or
   * checkStatus step. Null or empty text gives null, and a Gson exception for malformed text is
   * not caught here, so it reaches the caller.
   */
  public static HashMap<String, String> parseStringMap(String jsonString) {
    Type listType = new TypeToken<HashMap<String, String>>() {}.getType();
    final Gson gson = new Gson();
    return gson.fromJson(jsonString, listType);
  }

  /**
   * Reads a string array nested one level down: an object under the first decoded key, then an
   * array inside that object.
   */
  public static ArrayList<String> parseStringList(String jsonString)
          throws AuthorizationException, ServiceBadResponseException
          , VersionRequirementException {
    // A null result here makes checkStatus return false, so the empty list is returned.
    JSONObject jobj = parseJson(jsonString);
    ArrayList<String> list = new ArrayList();
    if (JsonResponseParser.checkStatus(jobj)) {
      try {
        Type listType = new TypeToken<ArrayList<String>>() {}.getType();
        final Gson gson = new Gson();
        // If either level is missing or of the wrong type, getJSONObject or getJSONArray throws
        // inside the try; the error is logged and the empty list remains the result.
        list = gson.fromJson(
                jobj.getJSONObject(StringDecoder.decode(-135132390249068L))
                    .getJSONArray(StringDecoder.decode(-135102325477996L)).toString(),
                listType);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-135016426132076L), StringDecoder.decode(-134986361361004L), e);
      }
    }
    return list;
  }

  /**
   * Binds the whole response body, not a data field, so the fields of UserInfoPage map onto the
   * top-level keys of the body.
   */
  public static UserInfoPage parseUserCard(String jsonString)
          throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    UserInfoPage data = new UserInfoPage();
    if (JsonResponseParser.checkStatus(jsonObject)) {
      Type type = new TypeToken<UserInfoPage>() {}.getType();
      try {
        final Gson gson = new Gson();
        // Gson reads jsonString itself rather than the parsed object, so the text is read twice;
        // if this throws, the empty UserInfoPage created above is returned.
        data = gson.fromJson(jsonString, type);
        // Overwrites whatever status and message Gson bound from the body with the values
        // getIntField and getStringField read, so an absent status field becomes -1 on the result.
        JsonResponseParser.applyStatus(jsonObject, data);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-135518937305708L), StringDecoder.decode(-135506052403820L), e);
      }
    }
    return data;
  }

  /**
   * Maps a top-level array under the decoded key to EventType objects. Any failure after the
   * status check is logged and the empty list is returned.
   */
  public static ArrayList<EventType> parseEventTypes(String jsonString)
          throws AuthorizationException, ServiceBadResponseException
          , VersionRequirementException {
    JSONObject jsonObject = parseJson(jsonString);

    ArrayList<EventType> eventTypes = new ArrayList<EventType>();
    if (JsonResponseParser.checkStatus(jsonObject)) {
      Type type = new TypeToken<ArrayList<EventType>>() {}.getType();

      try {
        final Gson gson = new Gson();
        eventTypes = gson.fromJson(
                jsonObject.getJSONArray(StringDecoder.decode(-133861079929452L)).toString(),
                type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-133831015158380L), StringDecoder.decode(-133732230910572L), e);
      }
    }
    return eventTypes;
  }

  /**
   * Returns the string under the decoded key, or the decoded default when there is no status or
   * when getString throws because the key is absent.
   */
  public static String parseMessage(String jsonString)
          throws AuthorizationException, ServiceBadResponseException
          , VersionRequirementException {
    JSONObject data = parseJson(jsonString);

    // The catch below leaves this value in place, so callers get the same default for an absent
    // key as for a body with no status.
    String result = StringDecoder.decode(-135415858090604L);

    if (JsonResponseParser.checkStatus(data)) {
      try {
        // org.json's getString on Android coerces numbers and booleans to text; for example, a
        // value of 5 comes back as "5", so the field need not be a JSON string.
        result = data.getString(StringDecoder.decode(-135420153057900L));
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-135407268156012L), StringDecoder.decode(-135325663777388L), e);
      }
    }

    return result;
  }

  /**
   * Reads a CostCentersResponse from the data field. The top-level status and message are not
   * copied onto it.
   */
  public static CostCentersResponse parseCostCenters(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    CostCentersResponse data = new CostCentersResponse();

    if (JsonResponseParser.checkStatus(jsonObject)) {

      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-144336505164396L));

      Type type = new TypeToken<CostCentersResponse>() {}.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        // Gson returns null for the null text that an absent data field produces; this guard keeps
        // the result non-null whenever the status check passes.
        if (data == null) {
          data = new CostCentersResponse();
        }
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-144254900785772L), StringDecoder.decode(-144242015883884L), e);
      }
    }

    return data;
  }

  /**
   * Wraps a top-level array of TypeTicket in a holder and copies the top-level status and message
   * onto the holder.
   */
  public static TicketTypesHolder parseTicketTypes(String jsonString)
          throws AuthorizationException, ServiceBadResponseException
          , VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    // Used as is when the array lookup or Gson fails, so the holder still receives a list and the
    // caller sees the status with no types.
    ArrayList<TypeTicket> list = new ArrayList<TypeTicket>();
    TicketTypesHolder typesHolder = new TicketTypesHolder();

    if (JsonResponseParser.checkStatus(jsonObject)) {
      Type type = new TypeToken<ArrayList<TypeTicket>>() {}.getType();

      try {
        final Gson gson = new Gson();
        list = gson.fromJson(
                jsonObject.getJSONArray(StringDecoder.decode(-132688553857644L)).toString(),
                type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-132606949479020L), StringDecoder.decode(-132594064577132L), e);
      }

      // Placed after the try, so it runs on both the success and the failure path.
      typesHolder.setTypes(list);
      JsonResponseParser.applyStatus(jsonObject, typesHolder);
    }
    return typesHolder;
  }

  /**
   * Binds the whole body into DocumentsResponse rather than one data field, and does not copy the
   * status afterwards. A Gson failure leaves the empty default.
   */
  public static DocumentsResponse parseDocuments(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    DocumentsResponse data = new DocumentsResponse();

    if (JsonResponseParser.checkStatus(jsonObject)) {


      Type type = new TypeToken<DocumentsResponse>() {}.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(jsonString, type);
        if (data == null) {
          data = new DocumentsResponse();
        }
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-144439584379500L), StringDecoder.decode(-144375159870060L), e);
      }
    }

    return data;
  }

  /**
   * Reads a WorkingHourResponse from the data field. The null guard turns an absent field into an
   * empty response, and the status is not copied.
   */
  public static WorkingHourResponse parseWorkingHourCards(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    WorkingHourResponse data = new WorkingHourResponse();

    if (JsonResponseParser.checkStatus(jsonObject)) {

      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-144864786141804L));

      Type type = new TypeToken<WorkingHourResponse>() {}.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        if (data == null) {
          data = new WorkingHourResponse();
        }
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-144834721370732L), StringDecoder.decode(-144770296861292L), e);
      }
    }

    return data;
  }

  /**
   * Reads ExpensesSettings from the data field. It follows the same rules as
   * parseWorkingHourCards: a null guard for an absent field, no status copy, and an empty default
   * after any error.
   */
  public static ExpensesSettings parseExpensesSettings(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    ExpensesSettings data = new ExpensesSettings();

    if (JsonResponseParser.checkStatus(jsonObject)) {

      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-141424517337708L));

      Type type = new TypeToken<ExpensesSettings>() {}.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        if (data == null) {
          data = new ExpensesSettings();
        }
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-141377272697452L), StringDecoder.decode(-141295668318828L), e);
      }
    }

    return data;
  }

  /**
   * Needs no status field: the raw text is bound directly into a ServiceTicketsHolder and does not
   * pass through parseJson or checkStatus.
   */
  public static ServiceTicketsHolder parseSearchResult(String jsonString) {

    ServiceTicketsHolder data = new ServiceTicketsHolder();

    // TextUtils.isEmpty is true for both null and the empty string, so both return the empty
    // holder without calling Gson.
    if(!TextUtils.isEmpty(jsonString)) {
      Type type = new TypeToken<ServiceTicketsHolder>() {}.getType();

      try {
        final Gson gson = new Gson();
        // A Gson exception here is caught and logged, and the empty holder created above is
        // returned.
        data = gson.fromJson(jsonString, type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-147617860178540L), StringDecoder.decode(-147553435669100L), e);
      }
    }

    return data;
  }

  /**
   * Reads a ModeInfo from the data field. A null guard replaces an absent field with an empty
   * object, and the status is not copied.
   */
  public static ModeInfo parseModeInfo(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    ModeInfo data = new ModeInfo();

    if (JsonResponseParser.checkStatus(jsonObject)) {

      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-144572728365676L));

      Type type = new TypeToken<ModeInfo>() {}.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        if (data == null) {
          data = new ModeInfo();
        }
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-144542663594604L), StringDecoder.decode(-144478239085164L), e);
      }
    }
    return data;
  }

  /**
   * Reads a FileAttachment from the data field. After a successful parse, the status and message
   * are copied and the attachment is marked disabled.
   */
  public static FileAttachment parseFileAttachment(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jsonObject = parseJson(jsonString);

    // Returned unchanged, and not disabled, when the status check fails or Gson throws. An absent
    // data field instead makes Gson return null, and that null is returned.
    FileAttachment fileAttachment = new FileAttachment();

    if (JsonResponseParser.checkStatus(jsonObject)) {

      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-147751004164716L));

      Type type = new TypeToken<FileAttachment>() {}.getType();

      try {
        final Gson gson = new Gson();
        fileAttachment = gson.fromJson(dataString, type);
        // Guards both calls, because setEnabled on a null result would throw, while applyStatus
        // alone would accept a null.
        if (fileAttachment != null) {
          JsonResponseParser.applyStatus(jsonObject, fileAttachment);
          // Each attachment parsed on this path starts with enabled set to false, whatever the
          // payload held.
          fileAttachment.setEnabled(false);
        }
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-147720939393644L), StringDecoder.decode(-147656514884204L), e);
      }
    }

    return fileAttachment;
  }

  /**
   * Reads a SettlementsResponse from the data field. The null guard covers an absent field, and
   * the top-level status is not copied.
   */
  public static SettlementsResponse parseSettlementsResponse(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    SettlementsResponse data = new SettlementsResponse();

    if (JsonResponseParser.checkStatus(jsonObject)) {

      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-145015109997164L));

      Type type = new TypeToken<SettlementsResponse>() {}.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        if (data == null) {
          data = new SettlementsResponse();
        }
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-144967865356908L), StringDecoder.decode(-144954980455020L), e);
      }
    }

    return data;
  }

  /**
   * Starts from null and stays null unless the data field parses. An absent data field also gives
   * null, because Gson returns null for null text.
   */
  public static ArticlePreview parseArticlePreview(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    ArticlePreview data = null;

    if (JsonResponseParser.checkStatus(jsonObject)) {

      try {
        // Inside the try, unlike most siblings, but getStringField catches its own JSONException,
        // so moving it changes nothing.
        String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-147209838285420L));
        Type type = new TypeToken<ArticlePreview>() {
        }.getType();
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        JsonResponseParser.applyStatus(jsonObject, data);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-147179773514348L), StringDecoder.decode(-147149708743276L), e);
      }
    }

    return data;
  }

  /**
   * Returns null when there is no status or when the data field is absent; only an exception
   * during deserialisation produces the non-null failure object below.
   */
  public static ClientConfig parseClientConfig (String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    ClientConfig data = null;

    if (JsonResponseParser.checkStatus(jsonObject)) {

      try {
        String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-136382225732204L));
        Type type = new TypeToken<ClientConfig>() {
        }.getType();
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        JsonResponseParser.applyStatus(jsonObject, data);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-136369340830316L), StringDecoder.decode(-137387248079468L), e);
        // Builds an explicit failure result: status 0 and a message from StringUtils.orDefault
        // applied to a decoded text. A caller checking the status then sees a failure, not null.
        data = new ClientConfig();
        data.setStatus(0);
        data.setMsg(StringUtils.orDefault(StringDecoder.decode(-137365773242988L)));
      }

    }

    return data;
  }

  /**
   * Reads an OptionsHolder from the data field. The null guard replaces an absent field with an
   * empty holder, and the status is not copied.
   */
  public static OptionsHolder parseOptions(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    OptionsHolder data = new OptionsHolder();

    if (JsonResponseParser.checkStatus(jsonObject)) {

      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-148395249259116L));

      Type type = new TypeToken<OptionsHolder>() {}.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        if (data == null) {
          data = new OptionsHolder();
        }
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-148365184488044L), StringDecoder.decode(-148266400240236L), e);
      }
    }

    return data;
  }

  /**
   * Reads a FuncValueResponse from the data field. The null guard gives an empty response for an
   * absent field, and errors leave the default.
   */
  public static FuncValueResponse parseFuncValue(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jsonObject = parseJson(jsonString);

    FuncValueResponse data = new FuncValueResponse();

    if (JsonResponseParser.checkStatus(jsonObject)) {

      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-142627108180588L));

      Type type = new TypeToken<FuncValueResponse>() {}.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        if (data == null) {
          data = new FuncValueResponse();
        }
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-142579863540332L), StringDecoder.decode(-142498259161708L), e);
      }
    }

    return data;
  }

  /**
   * Maps a top-level array under the decoded key to UserInfo objects. Every failure after a passed
   * status check returns the empty list.
   */
  public static ArrayList<UserInfo> parseUsers(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    ArrayList<UserInfo> list = new ArrayList<UserInfo>();
    if (JsonResponseParser.checkStatus(jsonObject)) {
      Type type = new TypeToken<ArrayList<UserInfo>>() {}.getType();
      try {
        final Gson gson = new Gson();
        list = gson.fromJson(
                jsonObject.getJSONArray(StringDecoder.decode(-139109529965164L)).toString(),
                type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-133581907055212L), StringDecoder.decode(-133517482545772L), e);
      }
    }
    return list;
  }

  /**
   * Reads GenericFieldsResponse from the data field and copies the status. There is no null guard,
   * so an absent data field makes the method return null instead of the default.
   */
  public static GenericFieldsResponse parseGenericFields(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    GenericFieldsResponse data = new GenericFieldsResponse();

    if (JsonResponseParser.checkStatus(jsonObject)) {
      try {
        String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-132503870263916L));
        Type type = new TypeToken<GenericFieldsResponse>() {
        }.getType();
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        JsonResponseParser.applyStatus(jsonObject, data);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-135772340376172L), StringDecoder.decode(-135742275605100L), e);
      }
    }
    return data;
  }

  /**
   * Binds the object under the decoded key. getJSONObject throws when the key is absent or not an
   * object, which leaves the empty UserSession. The top-level status is not copied onto it.
   */
  public static UserSession parseUserSession(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);
    UserSession data = new UserSession();
    if (JsonResponseParser.checkStatus(jsonObject)) {
      try {
        Type type = new TypeToken<UserSession>() {
        }.getType();
        final Gson gson = new Gson();
        data = gson.fromJson(jsonObject.getJSONObject(StringDecoder.decode(-146075966919276L)).toString(), type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-146045902148204L), StringDecoder.decode(-146015837377132L), e);
      }
    }
    return data;
  }

  /**
   * Wraps a top-level array of Hashtag in a HashtagsResponse, then copies the top-level status and
   * message onto the wrapper.
   */
  public static HashtagsResponse parseHashtags(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jsonObject = parseJson(jsonString);
    HashtagsResponse data = new HashtagsResponse();
    ArrayList<Hashtag> list = new ArrayList<Hashtag>();
    if (JsonResponseParser.checkStatus(jsonObject)) {
      Type type = new TypeToken<ArrayList<Hashtag>>() {
      }.getType();
      try {
        final Gson gson = new Gson();
        list = gson.fromJson(
                jsonObject.getJSONArray(StringDecoder.decode(-133294144246380L)).toString(),
                type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-133264079475308L), StringDecoder.decode(-133234014704236L), e);
      }
      // Runs on both paths, so after a failed parse the response still carries the status, with an
      // empty hashtag list.
      data.setHashtags(list);
      JsonResponseParser.applyStatus(jsonObject, data);
    }
    return data;
  }

  /**
   * Reads a UserPeriodComplete from the data field and copies the status. An absent data field
   * gives a null result, which replaces the default.
   */
  public static UserPeriodComplete parseUserPeriod(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jsonObject = parseJson(jsonString);
    UserPeriodComplete data = new UserPeriodComplete();
    if (JsonResponseParser.checkStatus(jsonObject)) {
      try {
        String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-146295010251372L));
        Type type = new TypeToken<UserPeriodComplete>() {
        }.getType();
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        JsonResponseParser.applyStatus(jsonObject, data);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-147312917500524L), StringDecoder.decode(-147300032598636L), e);
      }
    }
    return data;
  }

  /**
   * Reads a VersionResponse from the data field. The null guard gives an empty response when the
   * field is absent, and the status is not copied.
   */
  public static VersionResponse parseVersion(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    VersionResponse data = new VersionResponse();

    if (JsonResponseParser.checkStatus(jsonObject)) {

      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-141806769427052L));

      Type type = new TypeToken<VersionResponse>() {}.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        if (data == null) {
          data = new VersionResponse();
        }
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-141776704655980L), StringDecoder.decode(-141712280146540L), e);
      }
    }

    return data;
  }

  /**
   * Reads a SettlementResponse from the data field and copies the status. Without a null guard, an
   * absent field makes the method return null.
   */
  public static SettlementResponse parseSettlement(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jsonObject = parseJson(jsonString);
    SettlementResponse data = new SettlementResponse();
    if (JsonResponseParser.checkStatus(jsonObject)) {
      try {
        String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-146428154237548L));
        Type type = new TypeToken<SettlementResponse>() {
        }.getType();
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        JsonResponseParser.applyStatus(jsonObject, data);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-146398089466476L), StringDecoder.decode(-146333664957036L), e);
      }
    }
    return data;
  }

  /**
   * Reads an array nested under an object, as parseStringList does, and binds its elements to
   * Interval. A missing level throws inside the try, and the empty list is returned.
   */
  public static ArrayList<Interval> parseIntervals(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jsonObject = parseJson(jsonString);

    ArrayList<Interval> list = new ArrayList<Interval>();
    if (JsonResponseParser.checkStatus(jsonObject)) {
      try {
        Type listType = new TypeToken<ArrayList<Interval>>() {}.getType();
        final Gson gson = new Gson();
        list = gson.fromJson(
                jsonObject.getJSONObject(StringDecoder.decode(-145521916138092L))
                    .getJSONArray(StringDecoder.decode(-145509031236204L)).toString(),
                listType);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-145466081563244L), StringDecoder.decode(-145384477184620L), e);
      }
    }
    return list;
  }

  /**
   * Binds the whole body into ProfileFrameResponse, then overwrites status and message from the
   * top-level fields.
   */
  public static ProfileFrameResponse parseProfileFrameResponse(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jsonObject = parseJson(jsonString);
    ProfileFrameResponse data = new ProfileFrameResponse();
    if (JsonResponseParser.checkStatus(jsonObject)) {
      Type type = new TypeToken<ProfileFrameResponse>() {}.getType();
      try {
        final Gson gson = new Gson();
        data = gson.fromJson(jsonString, type);
        JsonResponseParser.applyStatus(jsonObject, data);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-135304188940908L), StringDecoder.decode(-136322096190060L), e);
      }
    }
    return data;
  }

  /**
   * Parse a string to a JSONObject
   * @param jsonString
   * @return JSONObject
   */
  private static JSONObject parseJson(String jsonString) {
    // Returns null for null text and for text that is not a JSON object; a top-level array also
    // fails here. Every caller relies on checkStatus treating that null as having no status.
    try {
      if(jsonString != null){
        return new JSONObject(jsonString);
      }
    } catch (JSONException e) {
      Logger.error(StringDecoder.decode(-138375090557548L), StringDecoder.decode(-138310666048108L), e);
    }
    return null;
  }

  /**
   * Reads a ContentCard from the data field and copies the status. An absent data field yields
   * null instead of the empty default.
   */
  public static ContentCard parseContentCard(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jsonObject = parseJson(jsonString);
    ContentCard data = new ContentCard();
    if (JsonResponseParser.checkStatus(jsonObject)) {
      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-134281986724460L));
      Type type = new TypeToken<ContentCard>() {
      }.getType();
      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        JsonResponseParser.applyStatus(jsonObject, data);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-134251921953388L), StringDecoder.decode(-134187497443948L), e);
      }
    }
    return data;
  }
  /**
   * Parse a legal object from json response
   * @param jsonString
   * @return
   * @throws AuthorizationException
   * @throws ServiceBadResponseException
   * @throws VersionRequirementException
   */
  public static Legal parseLegal(String jsonString)
          throws AuthorizationException, ServiceBadResponseException
          , VersionRequirementException {
    // Starts from null and binds the object under the decoded key. A missing or non-object field
    // throws inside the try and leaves null, and the top-level status is not copied.
    JSONObject jsonObject = parseJson(jsonString);

    Legal data = null;

    if (JsonResponseParser.checkStatus(jsonObject)) {
      Type type = new TypeToken<Legal>() {}.getType();
      try {
        final Gson gson = new Gson();
        data = gson.fromJson(
                jsonObject.getJSONObject(StringDecoder.decode(-132160272880236L)).toString(),
                type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-132130208109164L), StringDecoder.decode(-132100143338092L), e);
      }
    }
    return data;
  }
  /**
   * Parser a list of fields Answers from json response
   * @param jsonString
   * @return
   * @throws AuthorizationException
   * @throws ServiceBadResponseException
   * @throws VersionRequirementException
   */
  public static ArrayList<GenericFieldAnswer> parseFieldAnswers(String jsonString)
          throws AuthorizationException, ServiceBadResponseException
          , VersionRequirementException {
    // Maps a top-level array under the decoded key to GenericFieldAnswer objects; the empty list
    // is returned on any failure after the status check.
    JSONObject jsonObject = parseJson(jsonString);
    ArrayList<GenericFieldAnswer> list = new ArrayList<GenericFieldAnswer>();

    if (JsonResponseParser.checkStatus(jsonObject)) {
      Type type = new TypeToken<ArrayList<GenericFieldAnswer>>() {}.getType();
      try {
        final Gson gson = new Gson();
        list = gson.fromJson(
                jsonObject.getJSONArray(StringDecoder.decode(-135669261161068L)).toString(),
                type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-135622016520812L), StringDecoder.decode(-135609131618924L), e);
      }
    }
    return list;
  }

  public static ArrayList<LegalHistory> parseLegalHistory(String jsonString)
          throws AuthorizationException, ServiceBadResponseException
          , VersionRequirementException {
    // Maps a top-level array under the decoded key to LegalHistory entries, with the same
    // empty-list rule as the other list readers.
    JSONObject jsonObject = parseJson(jsonString);

    ArrayList<LegalHistory> list = new ArrayList<LegalHistory>();
    if (JsonResponseParser.checkStatus(jsonObject)) {
      Type type = new TypeToken<ArrayList<LegalHistory>>() {}.getType();
      try {
        final Gson gson = new Gson();
        list = gson.fromJson(
                jsonObject.getJSONArray(StringDecoder.decode(-132344956473964L)).toString(),
                type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-132263352095340L), StringDecoder.decode(-132250467193452L), e);
      }
    }
    return list;
  }

  /**
   * Reads a SettlementDetailResponse from the data field. The null guard covers an absent field,
   * and the status is not copied.
   */
  public static SettlementDetailResponse parseSettlementDetail(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    SettlementDetailResponse data = new SettlementDetailResponse();

    if (JsonResponseParser.checkStatus(jsonObject)) {

      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-140990725640812L));

      Type type = new TypeToken<SettlementDetailResponse>() {}.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        if (data == null) {
          data = new SettlementDetailResponse();
        }
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-140960660869740L), StringDecoder.decode(-140930596098668L), e);
      }
    }

    return data;
  }

  public static AreaResponse parseCompanyAreas(String jsonString)
          throws AuthorizationException, ServiceBadResponseException
          , VersionRequirementException {
    // The two later assignments of a fresh AreaResponse give the same empty object, so data is
    // always an empty AreaResponse before setAreas fills it.
    AreaResponse data = new AreaResponse();
    ArrayList<CompanyArea> companyAreas = new ArrayList<CompanyArea>();
    JSONObject jsonObject = parseJson(jsonString);
    if (JsonResponseParser.checkStatus(jsonObject)) {
      data = new AreaResponse();
      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-134110188032620L));
      try {
        Type type = new TypeToken<ArrayList<CompanyArea>>() {}.getType();
        final Gson gson = new Gson();
        // A Gson exception leaves companyAreas as the empty list, while an absent data field makes
        // Gson return null, and that null is then passed to setAreas.
        companyAreas = gson.fromJson(dataString, type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-134080123261548L), StringDecoder.decode(-134015698752108L), e);
        data = new AreaResponse();
      }
      // Runs after the try, so the list and the top-level status are set on both the success and
      // the failure path.
      data.setAreas(companyAreas);
      JsonResponseParser.applyStatus(jsonObject, data);
    }
    return data;
  }

  /**
   * Expects a top-level JSON array, not an object, and skips checkStatus. For example, with an
   * array of two objects only index 0 is read. An empty array, or text that is not an array,
   * leaves the decoded default.
   */
  public static String parseFirstField(String jsonString) {

    String result = StringDecoder.decode(-149138278601324L);

    try {
      JSONArray jsonArray = new JSONArray(jsonString);

      if (jsonArray.length() > 0) {

        JSONObject jsonObject = (JSONObject) jsonArray.get(0);
        // getString throws JSONException when element 0 lacks the key; that is caught below and
        // the default is returned.
        result = jsonObject.getString(StringDecoder.decode(-149125393699436L));
      }
    } catch (JSONException e) {
      Logger.error(StringDecoder.decode(-149056674222700L), StringDecoder.decode(-149043789320812L), e);
    }

    return result;
  }

  /**
   * Reads an AreaResponse from the data field and copies the status. There is no null guard, so an
   * absent field returns null.
   */
  public static AreaResponse parseAreaResponse(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jsonObject = parseJson(jsonString);
    AreaResponse data = new AreaResponse();
    if (JsonResponseParser.checkStatus(jsonObject)) {
      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-139392997806700L));
      Type type = new TypeToken<AreaResponse>() {
      }.getType();
      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        JsonResponseParser.applyStatus(jsonObject, data);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-139362933035628L), StringDecoder.decode(-139264148787820L), e);
      }
    }
    return data;
  }

  /**
   * Reads a SurveyListResponse from the data field. The null guard gives an empty response for an
   * absent field, and the status is not copied.
   */
  public static SurveyListResponse parseSurveyList(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    SurveyListResponse data = new SurveyListResponse();

    if (JsonResponseParser.checkStatus(jsonObject)) {

      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-142863331381868L));

      Type type = new TypeToken<SurveyListResponse>() {}.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        if (data == null) {
          data = new SurveyListResponse();
        }
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-142833266610796L), StringDecoder.decode(-142734482362988L), e);
      }
    }

    return data;
  }

  /**
   * Maps a top-level array under the decoded key to LocationEvent objects, and falls back to the
   * empty list on any error.
   */
  public static ArrayList<LocationEvent> parseLocationEvents(String jsonString)
          throws AuthorizationException, ServiceBadResponseException
          , VersionRequirementException {
    JSONObject jsonObject = parseJson(jsonString);

    ArrayList<LocationEvent> list = new ArrayList<LocationEvent>();
    if (JsonResponseParser.checkStatus(jsonObject)) {
      Type type = new TypeToken<ArrayList<LocationEvent>>() {}.getType();
      try {
        final Gson gson = new Gson();
        list = gson.fromJson(
                jsonObject.getJSONArray(StringDecoder.decode(-133977044046444L)).toString(),
                type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-133964159144556L), StringDecoder.decode(-133882554765932L), e);
      }
    }
    return list;
  }
  /**
   * Parse a list of Story from json response
   * @param jsonString
   * @return
   * @throws AuthorizationException
   * @throws ServiceBadResponseException
   * @throws VersionRequirementException
   */
  public static ArrayList<Story> parseStories(String jsonString)
          throws AuthorizationException, ServiceBadResponseException
          , VersionRequirementException {
    // Null or malformed input, or a body without status, returns the empty list created below.
    JSONObject jsonObject = parseJson(jsonString);

    // Replaced only when the array parses, so an absent key or a Gson error leaves this empty list
    // as the result.
    ArrayList<Story> list = new ArrayList<Story>();
    if (JsonResponseParser.checkStatus(jsonObject)) {
      Type type = new TypeToken<ArrayList<Story>>() {}.getType();
      try {
        final Gson gson = new Gson();
        list = gson.fromJson(
                jsonObject.getJSONArray(StringDecoder.decode(-133727935943276L)).toString(),
                type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-133680691303020L), StringDecoder.decode(-133599086924396L), e);
      }
    }
    return list;
  }

  /**
   * Starts from null; a non-null result has had loadAreaCategories run on it and the top-level
   * status copied.
   */
  public static UserData parseUserData(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    UserData data = null;

    if (JsonResponseParser.checkStatus(jsonObject)) {

      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-136833197298284L));

      Type type = new TypeToken<UserData>() {}.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-136803132527212L), StringDecoder.decode(-136773067756140L), e);
      }

      // Sits outside the try, so anything loadAreaCategories throws is not caught here. It runs
      // before applyStatus, so the status is not yet set on data while it runs.
      if (null != data) {
        data.loadAreaCategories();
        JsonResponseParser.applyStatus(jsonObject, data);
      }
    }

    return data;
  }

  /**
   * Reads a top-level array of GroupContentHome into an ItemListResponse. It sets status and
   * message directly through getIntField and getStringField instead of applyStatus.
   */
  public static ItemListResponse parseGroupContents(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jsonObject = parseJson(jsonString);
    ItemListResponse data = new ItemListResponse();
    if (JsonResponseParser.checkStatus(jsonObject)) {
      Type type = new TypeToken<ArrayList<GroupContentHome>>() {
      }.getType();
      ArrayList<GroupContentHome> groupContents = new ArrayList<GroupContentHome>();
      try {
        final Gson gson = new Gson();
        groupContents = gson.fromJson(
                jsonObject.getJSONArray(StringDecoder.decode(-132027128894060L)).toString(),
                type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-131979884253804L), StringDecoder.decode(-131966999351916L), e);
      }
      // Runs after the try, so after a failed array parse the caller gets an empty item list that
      // still carries the response status.
      data.setItems(groupContents);
      data.setStatus(getIntField(jsonObject, StringDecoder.decode(-132976316666476L)));
      data.setMsg(getStringField(jsonObject, StringDecoder.decode(-132954841829996L)));
    }
    return data;
  }

  /**
   * Reads an OrganizationInfo from the data field; the null guard gives an empty object for an
   * absent field, and the status is not copied.
   */
  public static OrganizationInfo parseOrganizationInfo(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jsonObject = parseJson(jsonString);

    OrganizationInfo data = new OrganizationInfo();

    if (JsonResponseParser.checkStatus(jsonObject)) {

      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-142296395698796L));

      Type type = new TypeToken<OrganizationInfo>() {}.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        if (data == null) {
          data = new OrganizationInfo();
        }
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-142266330927724L), StringDecoder.decode(-142236266156652L), e);
      }
    }

    return data;
  }

  /**
   * Reads a TicketListResponse from the data field and copies the status on both the success and
   * the failure path.
   */
  public static TicketListResponse parseTicketList(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    TicketListResponse data = new TicketListResponse();

    if (JsonResponseParser.checkStatus(jsonObject)) {
      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-147411701748332L));
      Type type = new TypeToken<TicketListResponse>() {
      }.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        // When the data field is absent, Gson returns null, applyStatus ignores it, and null is
        // returned in place of the empty default.
        JsonResponseParser.applyStatus(jsonObject, data);

      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-147398816846444L), StringDecoder.decode(-148416724095596L), e);
        // data still holds the empty default here because the failed assignment never happened, so
        // the caller gets an empty response carrying the top-level status.
        JsonResponseParser.applyStatus(jsonObject, data);
      }
    }

    return data;
  }

  /**
   * One page of tickets, read like the ticket list: the data field holds the page.
   */
  public static TicketsPage parseTicketsPage(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    // Uses the same key and log texts as parseTicketList, and the same handling: the status is
    // applied on both paths, and an absent data field returns null.
    JSONObject jsonObject = parseJson(jsonString);

    TicketsPage data = new TicketsPage();

    if (JsonResponseParser.checkStatus(jsonObject)) {
      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-147411701748332L));
      Type type = new TypeToken<TicketsPage>() {
      }.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        JsonResponseParser.applyStatus(jsonObject, data);

      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-147398816846444L), StringDecoder.decode(-148416724095596L), e);
        JsonResponseParser.applyStatus(jsonObject, data);
      }
    }

    return data;
  }

  /**
   * The processes of the user, read like the ticket list: the data field holds them.
   */
  public static FormData parseFormData(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    // Same key, handling and null case as parseTicketsPage, binding to FormData. After a Gson
    // error the empty FormData is returned with the top-level status.
    JSONObject jsonObject = parseJson(jsonString);

    FormData data = new FormData();

    if (JsonResponseParser.checkStatus(jsonObject)) {
      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-147411701748332L));
      Type type = new TypeToken<FormData>() {
      }.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        JsonResponseParser.applyStatus(jsonObject, data);

      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-147398816846444L), StringDecoder.decode(-148416724095596L), e);
        JsonResponseParser.applyStatus(jsonObject, data);
      }
    }

    return data;
  }

  /**
   * One process, read like the ticket list: the data field holds it.
   */
  public static ProcessData parseProcessData(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    // Same key, handling and null case as parseTicketsPage, binding to ProcessData. The status is
    // applied in the catch as well, so a failed parse still reports it.
    JSONObject jsonObject = parseJson(jsonString);

    ProcessData data = new ProcessData();

    if (JsonResponseParser.checkStatus(jsonObject)) {
      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-147411701748332L));
      Type type = new TypeToken<ProcessData>() {
      }.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        JsonResponseParser.applyStatus(jsonObject, data);

      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-147398816846444L), StringDecoder.decode(-148416724095596L), e);
        JsonResponseParser.applyStatus(jsonObject, data);
      }
    }

    return data;
  }

  /**
   * Reads an ExpenseResponse from the data field and copies the status only on success. An absent
   * field returns null, and an error returns the empty default without status.
   */
  public static ExpenseResponse parseExpenses(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    ExpenseResponse data = new ExpenseResponse();

    if (JsonResponseParser.checkStatus(jsonObject)) {

      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-136300621353580L));

      Type type = new TypeToken<ExpenseResponse>() {}.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        JsonResponseParser.applyStatus(jsonObject, data);

      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-136270556582508L), StringDecoder.decode(-136171772334700L), e);
      }
    }

    return data;
  }

  /**
   * Reads a HomeFeed from the data field; the null guard replaces an absent field with an empty
   * feed, and the status is not copied.
   */
  public static HomeFeed parseHomeFeed(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    HomeFeed data = new HomeFeed();

    if (JsonResponseParser.checkStatus(jsonObject)) {

      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-142163251712620L));

      Type type = new TypeToken<HomeFeed>() {}.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        if (data == null) {
          data = new HomeFeed();
        }
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-142116007072364L), StringDecoder.decode(-142103122170476L), e);
      }
    }

    return data;
  }

  /**
   * Reads a GroupContentResponse from the data field. An absent field gives an empty response
   * through the null guard, and errors keep the default.
   */
  public static GroupContentResponse parseGroupData(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    GroupContentResponse data = new GroupContentResponse();

    if (JsonResponseParser.checkStatus(jsonObject)) {

      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-147978637431404L));

      Type type = new TypeToken<GroupContentResponse>() {}.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        if (data == null) {
          data = new GroupContentResponse();
        }
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-147897033052780L), StringDecoder.decode(-142386590012012L), e);
      }
    }

    return data;
  }

  /**
   * Starts from null and binds an object two levels down. Either level missing or of the wrong
   * type throws inside the try, and null is returned without status.
   */
  public static WorkingHoursConfig parseWorkingHoursConfig(String jsonString)
          throws AuthorizationException, ServiceBadResponseException
          , VersionRequirementException {
    JSONObject jsonObject = parseJson(jsonString);
    WorkingHoursConfig data = null;
    if (JsonResponseParser.checkStatus(jsonObject)) {
      Type type = new TypeToken<WorkingHoursConfig>() {}.getType();
      try {
        final Gson gson = new Gson();
        data = gson.fromJson(
                jsonObject.getJSONObject(StringDecoder.decode(-146793226457708L))
                    .getJSONObject(StringDecoder.decode(-145680829928044L)).toString(),
                type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-145624995353196L), StringDecoder.decode(-145560570843756L), e);
      }
    }
    return data;
  }

  /**
   * Starts from null; an absent data field or a Gson error both leave null. The status is copied
   * only when a token was parsed.
   */
  public static AccessToken parseAccessToken(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    AccessToken token = null;

    if (JsonResponseParser.checkStatus(jsonObject)) {

      try {
        String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-145942822933100L));
        Type type = new TypeToken<AccessToken>() {
        }.getType();
        final Gson gson = new Gson();
        token = gson.fromJson(dataString, type);
        JsonResponseParser.applyStatus(jsonObject, token);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-145895578292844L), StringDecoder.decode(-145882693390956L), e);
      }
    }
    return token;
  }

  /**
   * Reads a MeetingRoom from the data field; the null guard gives an empty room for an absent
   * field, and the status is not copied.
   */
  public static MeetingRoom parseMeetingRoom(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    MeetingRoom data = new MeetingRoom();

    if (JsonResponseParser.checkStatus(jsonObject)) {
      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-148111781417580L));
      Type type = new TypeToken<MeetingRoom>() {
      }.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        if (data == null) {
          data = new MeetingRoom();
        }
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-148081716646508L), StringDecoder.decode(-148017292137068L), e);
      }
    }

    return data;
  }

  /**
   * Starts from null and binds the object under the decoded key. A missing or non-object field
   * throws, so null is returned, and the status is applied only after a successful bind.
   */
  public static WorkingHours parseWorkingHoursState(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jobj = parseJson(jsonString);
    WorkingHours data = null;
    if (JsonResponseParser.checkStatus(jobj)) {
      Type type = new TypeToken<WorkingHours>() {}.getType();
      try {
        final Gson gson = new Gson();
        data = gson.fromJson(jobj.getJSONObject(StringDecoder.decode(-147076694299244L)).toString(), type);
        JsonResponseParser.applyStatus(jobj, data);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-147029449658988L), StringDecoder.decode(-147016564757100L), e);
      }
    }
    return data;
  }

  /**
   * Reads AppSettingsResponse from the data field and copies the status. Without a null guard, an
   * absent field returns null instead of the default.
   */
  public static AppSettingsResponse parseAppSettings(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jobj = parseJson(jsonString);
    AppSettingsResponse data = new AppSettingsResponse();

    if (JsonResponseParser.checkStatus(jobj)) {
      String dataString = JsonResponseParser.getStringField(jobj, StringDecoder.decode(-135849649787500L));
      Type type = new TypeToken<AppSettingsResponse>() {}.getType();
      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        JsonResponseParser.applyStatus(jobj, data);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-134668533781100L), StringDecoder.decode(-134655648879212L), e);
      }
    }
    return data;
  }

  /**
   * Reads a RoomList from the data field. The null guard covers an absent field, and errors leave
   * the empty default.
   */
  public static RoomList parseRoomList(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    RoomList data = new RoomList();

    if (JsonResponseParser.checkStatus(jsonObject)) {
      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-148262105272940L));
      Type type = new TypeToken<RoomList>() {}.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        if (data == null) {
          data = new RoomList();
        }
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-148214860632684L), StringDecoder.decode(-148133256254060L), e);
      }
    }

    return data;
  }

  /**
   * Starts from null and binds the object under the decoded key. A missing object throws, leaving
   * null, and the status is copied only after a successful bind.
   */
  public static UserProfile parseUserProfile(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jsonObject = parseJson(jsonString);
    UserProfile data = null;
    if (JsonResponseParser.checkStatus(jsonObject)) {
      Type type = new TypeToken<UserProfile>() {}.getType();
      try {
        final Gson gson = new Gson();
        data = gson.fromJson(
                jsonObject.getJSONObject(StringDecoder.decode(-146926370443884L)).toString(),
                type);
        JsonResponseParser.applyStatus(jsonObject, data);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-146896305672812L), StringDecoder.decode(-146831881163372L), e);
      }
    }
    return data;
  }

  /**
   * Starts from null; applyStatus runs after the try, but with a null comment it does nothing, so
   * a failed or absent payload returns null.
   */
  public static Comment parseComment(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    Comment comment = null;

    if (JsonResponseParser.checkStatus(jsonObject)) {
      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-140436674859628L));
      Type type = new TypeToken<Comment>() {
      }.getType();
      try {
        final Gson gson = new Gson();

        comment = gson.fromJson(dataString, type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-140423789957740L), StringDecoder.decode(-140342185579116L), e);
      }
      JsonResponseParser.applyStatus(jsonObject, comment);
    }
    return comment;
  }

  /**
   * Binds raw text into MsgChat with no status step. Null or empty text gives null, and a Gson
   * exception is caught and also returns null.
   */
  public static MsgChat parseChatMessage(String jsonString) {

    MsgChat data = null;
    Type type = new TypeToken<MsgChat>() {}.getType();

    try {
      final Gson gson = new Gson();
      data = gson.fromJson(jsonString, type);
    } catch (Exception e) {
      Logger.error(StringDecoder.decode(-147854083379820L), StringDecoder.decode(-147841198477932L), e);
    }

    return data;
  }

  /**
   * Reads a VacationsResponse from the data field; the null guard gives an empty response for an
   * absent field, and the status is not copied.
   */
  public static VacationsResponse parseVacations(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    VacationsResponse data = new VacationsResponse();

    if (JsonResponseParser.checkStatus(jsonObject)) {
      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-141879783871084L));
      Type type = new TypeToken<VacationsResponse>() {}.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        if (data == null) {
          data = new VacationsResponse();
        }
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-141866898969196L), StringDecoder.decode(-142884806218348L), e);
      }
    }

    return data;
  }

  /**
   * Uses the same key and log texts as parseCommentPage, but starts from null and applies the
   * status after the try, so failures return null.
   */
  public static PostDetail parsePostDetail(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jsonObject = parseJson(jsonString);
    PostDetail data = null;
    if (JsonResponseParser.checkStatus(jsonObject)) {
      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-139938458653292L));
      Type type = new TypeToken<PostDetail>() {}.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-139856854274668L), StringDecoder.decode(-139843969372780L), e);
      }
      JsonResponseParser.applyStatus(jsonObject, data);
    }
    return data;
  }

  /**
   * Reads a CommentPage from the data field and copies the status. An absent field returns null,
   * and a Gson error returns the empty default.
   */
  public static CommentPage parseCommentPage(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jsonObject = parseJson(jsonString);
    CommentPage data = new CommentPage();
    if (JsonResponseParser.checkStatus(jsonObject)) {
      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-139938458653292L));
      Type type = new TypeToken<CommentPage>() {}.getType();
      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        JsonResponseParser.applyStatus(jsonObject, data);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-139856854274668L), StringDecoder.decode(-139843969372780L), e);
      }
    }
    return data;
  }

  /**
   * Reads the data field into a LocationResponse and copies the status. An absent field returns
   * null, and errors keep the empty default.
   */
  public static LocationResponse parseMultimediaPage(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    LocationResponse data = new LocationResponse();

    if (JsonResponseParser.checkStatus(jsonObject)) {
      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-134732958290540L));
      Type type = new TypeToken<LocationResponse>() {
      }.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        JsonResponseParser.applyStatus(jsonObject, data);

      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-134720073388652L), StringDecoder.decode(-146733096915564L), e);
      }
    }

    return data;
  }

  /**
   * Get an integer field, -1 when it is missing
   * @param jsonObject
   * @param field
   * @return
   */
  private static int getIntField(JSONObject jsonObject, String field) {
    // -1 stands both for an absent field and for a value getInt cannot read. org.json's getInt
    // also accepts numeric strings and truncates decimals; for example, "3" gives 3 and 1.9 gives
    // 1.
    int result = -1;
    try {
      if (jsonObject.has(field)) {
        result = jsonObject.getInt(field);
      }
    } catch (JSONException e) {
      Logger.error(StringDecoder.decode(-137481737359980L), StringDecoder.decode(-138516824478316L), e);
    }
    return result;
  }

  /**
   *  Parse a Story object from json response
   * @param jsonString
   * @return
   * @throws AuthorizationException
   * @throws ServiceBadResponseException
   * @throws VersionRequirementException
   */
  public static Story parseStory(String jsonString)
          throws AuthorizationException, ServiceBadResponseException
          , VersionRequirementException {
    // Starts from null; an absent data field or a Gson error both return null, and the top-level
    // status is never copied onto the Story.
    JSONObject jsonObject = parseJson(jsonString);
    Story story = null;
    if (JsonResponseParser.checkStatus(jsonObject)) {
      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-138997860815468L));
      try {
        Type type = new TypeToken<Story>() {}.getType();
        final Gson gson = new Gson();

        story = gson.fromJson(dataString, type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-138967796044396L), StringDecoder.decode(-138937731273324L), e);
      }
    }
    return story;
  }

  public static ArrayList<Story> parseStoryList(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    // Binds a top-level array under the decoded key. The null guard and the catch both leave an
    // empty list, so the method never returns null once checkStatus has run without throwing.
    JSONObject jsonObject = parseJson(jsonString);
    ArrayList<Story> data = new ArrayList<Story>();

    if (JsonResponseParser.checkStatus(jsonObject)) {
      Type type = new TypeToken<ArrayList<Story>>() {}.getType();
      try {
        final Gson gson = new Gson();
        data = gson.fromJson(
                jsonObject.getJSONArray(StringDecoder.decode(-149271422587500L)).toString(),
                type);
        if (data == null) {
          data = new ArrayList<Story>();
        }
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-149241357816428L), StringDecoder.decode(-149211293045356L), e);
      }
    }

    return data;
  }
  /**
   *  Get an string field, null when it is missing
   * @param jsonObject
   * @param field
   * @return
   */
  private static String getStringField(JSONObject jsonObject, String field) {
    // Returns null for an absent field. org.json's getString on Android returns the JSON text of a
    // nested object or array, which is what lets most parse methods pass the result straight to
    // Gson.
    String result = null;
    try {
      if (jsonObject.has(field)) {
        result = jsonObject.getString(field);
      }
    } catch (JSONException e) {
      Logger.error(StringDecoder.decode(-138478169772652L), StringDecoder.decode(-138413745263212L), e);
    }
    return result;
  }

  /**
   * jobj.get returns the raw value under the key and throws JSONException when the key is absent;
   * that is caught, leaving the empty ListResponse. For a nested object, toString gives its JSON
   * text for Gson.
   */
  public static ListResponse parseChatMessages(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jobj = parseJson(jsonString);
    ListResponse data = new ListResponse();
    if (JsonResponseParser.checkStatus(jobj)) {

      Type type = new TypeToken<ListResponse>() {}.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(jobj.get(StringDecoder.decode(-139508961923692L)).toString(), type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-139496077021804L), StringDecoder.decode(-139414472643180L), e);
      }
    }

    return data;
  }

  /**
   * Binds raw text into a list of NotificationData with no status step and no catch. Null or empty
   * text returns null, and malformed text throws to the caller.
   */
  public static ArrayList<NotificationData> parseItemList(String jsonString) {
    Type type = new TypeToken<ArrayList<NotificationData>>() {}.getType();
    final Gson gson = new Gson();
    return gson.fromJson(jsonString, type);
  }

  /**
   * Overwrites status and message on a response with the top-level values: an absent status
   * becomes -1 and an absent message becomes null. A null response is skipped, so callers can pass
   * Gson results without checking them.
   */
  private static void applyStatus(JSONObject jsonObject, ApiResponse response) {
    if (response != null) {
      response.setStatus(JsonResponseParser.getIntField(jsonObject, StringDecoder.decode(-138272011342444L)));
      response.setMsg(JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-138233356636780L)));
    }
  }

  /**
   * Starts from null; null is returned when there is no status, the object is missing, or
   * deserialisation fails.
   */
  public static PromotionalContentHolder parsePromotionalContent(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jobj = parseJson(jsonString);
    PromotionalContentHolder data = null;

    if (JsonResponseParser.checkStatus(jobj)) {
      Type type = new TypeToken<PromotionalContentHolder>() {}.getType();
      try {
        // Registers PromotionalContent.ContentDeserializer, so each PromotionalContent inside the
        // holder is built by that deserializer rather than by Gson's default reflection.
        final Gson gson = new GsonBuilder().registerTypeAdapter(PromotionalContent.class, new PromotionalContent.ContentDeserializer()).create();
        data = gson.fromJson(jobj.getJSONObject(StringDecoder.decode(-137172499714668L)).toString(), type);
        JsonResponseParser.applyStatus(jobj, data);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-137159614812780L), StringDecoder.decode(-137078010434156L), e);
      }
    }

    return data;
  }

  /**
   * Reads a top-level array of NotificationSetting and sets it on the response. The top-level
   * status is not copied.
   */
  public static NotificationSettingsResponse parseNotificationSettings(String jsonString)
          throws AuthorizationException, ServiceBadResponseException
          , VersionRequirementException {
    JSONObject jsonObject = parseJson(jsonString);
    NotificationSettingsResponse data = new NotificationSettingsResponse();
    ArrayList<NotificationSetting> configurations = new ArrayList<NotificationSetting>();
    if (JsonResponseParser.checkStatus(jsonObject)) {
      Type type = new TypeToken<ArrayList<NotificationSetting>>() {}.getType();
      try {
        final Gson gson = new Gson();
        configurations = gson.fromJson(
                jsonObject.getJSONArray(StringDecoder.decode(-133478827840108L)).toString(),
                type);
      } catch (JSONException e) {
        Logger.error(StringDecoder.decode(-133397223461484L), StringDecoder.decode(-133384338559596L), e);
      }
      data.setSettings(configurations);
    }
    return data;
  }

  /**
   * Needs no status field and never throws. It returns true only when the decoded key holds text
   * starting with the decoded prefix; null, malformed text or an absent field give false.
   */
  public static boolean isAuthorized(String jsonString) {
    JSONObject jsonObject = parseJson(jsonString);
    if(jsonObject != null){
      String type = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-137730845463148L));
      if(type != null && type.startsWith(StringDecoder.decode(-137683600822892L))){
        return true;
      }
    }
    return false;
  }

  /**
   * Binds the object under the decoded key, then sets status and message directly from the top
   * level.
   */
  public static AppStartupData parseAppStartupData(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jobj = parseJson(jsonString);

    AppStartupData data = new AppStartupData();

    if (JsonResponseParser.checkStatus(jobj)) {

      Type type = new TypeToken<AppStartupData>() {
      }.getType();
      try {
        final Gson gson = new Gson();
        data = gson.fromJson(jobj.getJSONObject(StringDecoder.decode(-140320710742636L)).toString(), type);
        // Sits inside the try after the bind, so when the object is missing the empty default is
        // returned without status.
        data.setStatus(getIntField(jobj, StringDecoder.decode(-140290645971564L)));
        data.setMsg(getStringField(jobj, StringDecoder.decode(-140251991265900L)));

      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-140200451658348L), StringDecoder.decode(-139088055128684L), e);
      }
    }

    return data;
  }

  /**
   * Parses the text as a JSONArray first, with no status step. Text that is not an array throws
   * JSONException, which is caught, and the empty list is returned.
   */
  public static ArrayList<PostponeSurveyInfo> parsePostponeSurveys(String jsonString) {

    ArrayList<PostponeSurveyInfo> list = new ArrayList<PostponeSurveyInfo>();

    Type type = new TypeToken<ArrayList<PostponeSurveyInfo>>() {}.getType();

    try {
      final Gson gson = new Gson();
      // The JSONArray round trip re-emits the array as JSON text for Gson; null text also ends in
      // the catch and leaves the empty list.
      list = gson.fromJson(new JSONArray(jsonString).toString(), type);
    } catch (Exception e) {
      Logger.error(StringDecoder.decode(-147514780963436L), StringDecoder.decode(-147450356453996L), e);
    }

    return list;
  }
  /**
   * Check the status of the json: true when the response was fine, false when
   * there is no status, otherwise throws the matching exception
   * @param jsonObject
   * @throws VersionRequirementException
   */
  private static boolean checkStatus(JSONObject jsonObject)
          throws AuthorizationException, ServiceBadResponseException
          , VersionRequirementException {
    // Null input or a body without the status key returns false. This is the only non-throwing
    // negative outcome, and callers then keep their defaults.
    if(jsonObject != null && jsonObject.has(StringDecoder.decode(-137709370626668L))){
      int status = JsonResponseParser.getIntField(jsonObject, StringDecoder.decode(-137653536051820L));
      // Only exactly 1 counts as success; any other value, or a value getIntField cannot read
      // (which reads as -1), leads to one of the exceptions below.
      if(status == 1){
        return true;
      } else {

        // -2 in this field throws VersionRequirementException before any other check. An absent
        // field reads as -1, which does not trigger it.
        int specialStt = JsonResponseParser.getIntField(jsonObject, StringDecoder.decode(-137614881346156L));
        if(specialStt == -2){
          throw new VersionRequirementException();
        }

        status = JsonResponseParser.getIntField(jsonObject, StringDecoder.decode(-137593406509676L));
        // 0 here throws ServiceBadResponseException carrying the decoded message field, or null
        // when that field is absent.
        if(status == 0){
          String msg = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-137554751804012L));
          throw new ServiceBadResponseException(msg);
        }
        status = JsonResponseParser.getIntField(jsonObject, StringDecoder.decode(-137571931673196L));
        // -1 throws AuthorizationException. getIntField also returns -1 for an absent or
        // unreadable field, so a body whose field here is missing ends in AuthorizationException,
        // not the generic error.
        if(status == -1){
          String msg = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-137516097098348L));
          throw new AuthorizationException(msg);
        } else {
          //error
          String msg = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-137533276967532L));
          // Any remaining value, for example 3, ends here as ServiceBadResponseException with the
          // message field.
          throw new ServiceBadResponseException(msg);
        }
      }
    }
    return false;
  }

  /**
   * Reads an InfoListResponse from the data field. The null guard covers an absent field, and the
   * status is not copied.
   */
  public static InfoListResponse parseUserInfoList(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jobj = parseJson(jsonString);
    InfoListResponse data = new InfoListResponse();
    if (JsonResponseParser.checkStatus(jobj)) {

      String dataString = JsonResponseParser.getStringField(jobj, StringDecoder.decode(-141557661323884L));

      Type type = new TypeToken<InfoListResponse>() {}.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        if (data == null) {
          data = new InfoListResponse();
        }
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-141527596552812L), StringDecoder.decode(-141428812305004L), e);
      }
    }
    return data;
  }

  /**
   * Reads a string one level down, inside the object under the first decoded key. The decoded
   * default is returned when there is no status or when either lookup throws.
   */
  public static String parseNestedString(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jobj = parseJson(jsonString);
    String value = StringDecoder.decode(-149473286050412L);
    if (JsonResponseParser.checkStatus(jobj)) {
      try {
        value = jobj.getJSONObject(StringDecoder.decode(-149494760886892L)).getString(StringDecoder.decode(-149464696115820L));
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-149374501802604L), StringDecoder.decode(-149361616900716L), e);
      }
    }
    return value;
  }

  /**
   * Follows two nested objects and then an array, binding it to Coworker. Any missing level throws
   * inside the try, and the empty list is returned.
   */
  public static ArrayList<Coworker> parseCoworkers(String jsonString)
          throws AuthorizationException, ServiceBadResponseException
          , VersionRequirementException {

    JSONObject jobj = parseJson(jsonString);
    ArrayList<Coworker> list = new ArrayList<Coworker>();
    if (JsonResponseParser.checkStatus(jobj)) {
      Type type = new TypeToken<ArrayList<Coworker>>() {}.getType();
      try {
        final Gson gson = new Gson();
        JSONObject tmpObj = jobj.getJSONObject(StringDecoder.decode(-142476784325228L))
                .getJSONObject(StringDecoder.decode(-142446719554156L));

        list = gson.fromJson(tmpObj.getJSONArray(StringDecoder.decode(-142420949750380L)).toString(), type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-141278488449644L), StringDecoder.decode(-141214063940204L), e);
      }
    }
    return list;
  }

  /**
   * Maps a top-level array under the decoded key to DocumentProfile; the empty list is returned
   * after any failure.
   */
  public static ArrayList<DocumentProfile> parseDocumentProfiles(String jsonString)
          throws AuthorizationException, ServiceBadResponseException
          , VersionRequirementException {
    JSONObject jsonObject = parseJson(jsonString);
    ArrayList<DocumentProfile> documentProfiles = new ArrayList<DocumentProfile>();
    if (JsonResponseParser.checkStatus(jsonObject)) {
      Type type = new TypeToken<ArrayList<DocumentProfile>>() {
      }.getType();
      try {
        final Gson gson = new Gson();
        documentProfiles = gson.fromJson(
                jsonObject.getJSONArray(StringDecoder.decode(-134432310579820L)).toString(),
                type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-134385065939564L), StringDecoder.decode(-134372181037676L), e);
      }
    }
    return documentProfiles;
  }

  /**
   * Reads an AwardsResponse from the data field and copies the status. An absent field returns
   * null, and a Gson error returns the empty default.
   */
  public static AwardsResponse parseAwards(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    AwardsResponse data = new AwardsResponse();

    if (JsonResponseParser.checkStatus(jsonObject)) {
      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-148863400694380L));

      Type type = new TypeToken<AwardsResponse>() {}.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        JsonResponseParser.applyStatus(jsonObject, data);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-148816156054124L), StringDecoder.decode(-148803271152236L), e);
      }
    }
    return data;
  }

  /**
   * Reads an array inside the object under the first decoded key. The null guard and the catch
   * both leave an empty list, never null.
   */
  public static ArrayList<ProfileFrame> parseProfileFrames(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jobj = parseJson(jsonString);
    ArrayList<ProfileFrame> list = new ArrayList<ProfileFrame>();
    if (JsonResponseParser.checkStatus(jobj)) {
      Type type = new TypeToken<ArrayList<ProfileFrame>>() {
      }.getType();
      try {
        final Gson gson = new Gson();
        list = gson.fromJson(
                jobj.getJSONObject(StringDecoder.decode(-145363002348140L)).getJSONArray(StringDecoder.decode(-145332937577068L)).toString(),
                type);
        if (list == null) {
          list = new ArrayList<ProfileFrame>();
        }
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-145294282871404L), StringDecoder.decode(-145212678492780L), e);
      }
    }
    return list;
  }

  /**
   * Binds the whole body into ApiResponse, then sets status and message again from the top-level
   * fields with getIntField and getStringField.
   */
  public static ApiResponse parseStatusResponse(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jobj = parseJson(jsonString);
    ApiResponse data = new ApiResponse();
    if (JsonResponseParser.checkStatus(jobj)) {

      Type type = new TypeToken<ApiResponse>() {}.getType();

      try {
        final Gson gson = new Gson();
        // jobj.toString re-emits the object parseJson already accepted, so Gson reads a JSON
        // object here rather than null text.
        data = gson.fromJson(jobj.toString(), type);
        data.setStatus(getIntField(jobj, StringDecoder.decode(-136549729456748L)));
        data.setMsg(getStringField(jobj, StringDecoder.decode(-136528254620268L)));
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-136545434489452L), StringDecoder.decode(-136446650241644L), e);
        // On failure, marks the default object with status 0 and a message from
        // StringUtils.orDefault, so callers see an explicit failure.
        data.setStatus(0);
        data.setMsg(StringUtils.orDefault(StringDecoder.decode(-136442355274348L)));
      }

    }
    return data;
  }

  /**
   * Returns 0 when there is no status, when the field is absent, or when its text is not an
   * object. It returns -1 when the inner integer field is absent, and otherwise that inner
   * integer.
   */
  public static int parseIntStatus(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jobj = parseJson(jsonString);
    int status = 0;
    if (JsonResponseParser.checkStatus(jobj)) {
      try {
        String statusStr = JsonResponseParser.getStringField(jobj, StringDecoder.decode(-148579932852844L));
        if (statusStr != null) {
          // The field's text is parsed again as an object; org.json's getString gives the JSON
          // text of a nested object, so this works whether the payload nested it or sent it as a
          // string.
          JSONObject statusObj = new JSONObject(statusStr);
          status = getIntField(statusObj, StringDecoder.decode(-148567047950956L));
        }
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-148476853637740L), StringDecoder.decode(-149511940756076L), e);
      }
    }
    return status;
  }

  /**
   * Returns a non-null ActionResult whenever checkStatus returns true, with status and message
   * taken from the top level of the body.
   */
  public static ActionResult parseActionResult(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    ActionResult data = new ActionResult();

    if (JsonResponseParser.checkStatus(jsonObject)) {
      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-145792499077740L));
      Type type = new TypeToken<ActionResult>() {
      }.getType();
      try {
        final Gson gson = new Gson();
        // A Gson exception leaves data as the default object, and the catch writes status and
        // message on it.
        data = gson.fromJson(dataString, type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-145762434306668L), StringDecoder.decode(-145698009797228L), e);
        data.setStatus(getIntField(jsonObject, StringDecoder.decode(-148957889974892L)));
        data.setMsg(getStringField(jsonObject, StringDecoder.decode(-148919235269228L)));
      }
      // Covers an absent data field, for which Gson returns null.
      if (data == null) {
        data = new ActionResult();
      }
      // Runs on every path after the status check, so the top-level status and message always end
      // up on the result.
      data.setStatus(getIntField(jsonObject, StringDecoder.decode(-148936415138412L)));
      data.setMsg(getStringField(jsonObject, StringDecoder.decode(-148914940301932L)));
    }
    return data;
  }

  /**
   * Reads a UserProfile from the data field and copies the status. An absent field returns null,
   * and a Gson error returns the empty default.
   */
  public static UserProfile parseProfileSettings(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jsonObject = parseJson(jsonString);
    UserProfile data = new UserProfile();
    if (JsonResponseParser.checkStatus(jsonObject)) {
      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-137305643700844L));
      Type type = new TypeToken<UserProfile>() {}.getType();
      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        JsonResponseParser.applyStatus(jsonObject, data);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-137275578929772L), StringDecoder.decode(-137211154420332L), e);
      }
    }
    return data;
  }

  /**
   * Reads a CoinCatalog from the data field and copies the status. An absent data field gives
   * null, which is returned in place of the default.
   */
  public static CoinCatalog parseCoinCatalog(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jobj = parseJson(jsonString);
    CoinCatalog catalog = new CoinCatalog();

    if (JsonResponseParser.checkStatus(jobj)) {
      String dataString = JsonResponseParser.getStringField(jobj, StringDecoder.decode(-148713076839020L));
      Type type = new TypeToken<CoinCatalog>() {}.getType();
      try {
        final Gson gson = new Gson();
        catalog = gson.fromJson(dataString, type);
        JsonResponseParser.applyStatus(jobj, catalog);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-148683012067948L), StringDecoder.decode(-148618587558508L), e);
      }
    }
    return catalog;
  }

  /**
   * Returns the decoded default when there is no status, or when the three-level lookup below
   * throws.
   */
  public static String parseStringField(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jobj = parseJson(jsonString);
    String value = StringDecoder.decode(-134913346916972L);
    if (JsonResponseParser.checkStatus(jobj)) {
      try {
        // The nested value is read as a string. Any missing level throws and
        // leaves the decoded default.
        value = jobj.getJSONObject(StringDecoder.decode(-134900462015084L))
                .getJSONObject(StringDecoder.decode(-134870397244012L))
                .getString(StringDecoder.decode(-134840332472940L));
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-134836037505644L), StringDecoder.decode(-134771612996204L), e);
      }
    }
    return value;
  }

  /**
   * Reads a CompetenceResponse from the data field. The null guard covers an absent field, and the
   * status is not copied.
   */
  public static CompetenceResponse parseCompetences(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jobj = parseJson(jsonString);

    CompetenceResponse data = new CompetenceResponse();

    if (JsonResponseParser.checkStatus(jobj)) {

      String dataString = JsonResponseParser.getStringField(jobj, StringDecoder.decode(-140857581654636L));

      Type type = new TypeToken<CompetenceResponse>() {}.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        if (data == null) {
          data = new CompetenceResponse();
        }
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-140810337014380L), StringDecoder.decode(-140797452112492L), e);
      }
    }

    return data;
  }

  /**
   * Maps a top-level array under the decoded key to Reaction objects, and keeps the empty list on
   * any failure.
   */
  public static ArrayList<Reaction> parseReactions(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jsonObject = parseJson(jsonString);

    ArrayList<Reaction> list = new ArrayList<Reaction>();

    if (JsonResponseParser.checkStatus(jsonObject)) {
      Type type = new TypeToken<ArrayList<Reaction>>() {}.getType();
      try {
        final Gson gson = new Gson();
        list = gson.fromJson(
                jsonObject.getJSONArray(StringDecoder.decode(-140720142701164L)).toString(),
                type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-140672898060908L), StringDecoder.decode(-140660013159020L), e);
      }
    }

    return list;
  }

  /**
   * Reads a GroupResponse from the data field. The null guard covers an absent field, and errors
   * leave the empty default without status.
   */
  public static GroupResponse parseGroup(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    GroupResponse data = new GroupResponse();

    if (JsonResponseParser.checkStatus(jsonObject)) {

      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-141673625440876L));

      Type type = new TypeToken<GroupResponse>() {}.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        if (data == null) {
          data = new GroupResponse();
        }
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-141660740538988L), StringDecoder.decode(-141579136160364L), e);
      }
    }

    return data;
  }

  /**
   * Reads a TicketResponse from the data field. The null guard covers an absent field, and the
   * status is not copied.
   */
  public static TicketResponse parseTicket(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jsonObject = parseJson(jsonString);

    TicketResponse data = new TicketResponse();

    if (JsonResponseParser.checkStatus(jsonObject)) {
      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-142012927857260L));
      Type type = new TypeToken<TicketResponse>() {}.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        if (data == null) {
          data = new TicketResponse();
        }
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-141982863086188L), StringDecoder.decode(-141918438576748L), e);
      }
    }

    return data;
  }

  /**
   * Two-step read: the data field is parsed again as an object, and an inner field of it is bound
   * to ClientSettings. The status is copied from the outer body.
   */
  public static ClientSettings parseClientSettings(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jobj = parseJson(jsonString);

    ClientSettings data = null;

    if (JsonResponseParser.checkStatus(jobj)) {
      // jobjdata is null when the data field is absent or not an object; getStringField then fails
      // on it inside the try below, the error is caught, and null is returned.
      final JSONObject jobjdata = parseJson(JsonResponseParser.getStringField(jobj, StringDecoder.decode(-138864716829292L)));
      try {
        String dataString = JsonResponseParser.getStringField(jobjdata, StringDecoder.decode(-138817472189036L));
        Type type = new TypeToken<ClientSettings>() {
        }.getType();
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        JsonResponseParser.applyStatus(jobj, data);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-138795997352556L), StringDecoder.decode(-138765932581484L), e);
      }
    }
    return data;
  }

  /**
   * Starts from null; null is returned when there is no status, the data field is absent, or Gson
   * throws.
   */
  public static ReactionsResponse parseReactionsResponse(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jobj = parseJson(jsonString);
    ReactionsResponse data = null;
    if (JsonResponseParser.checkStatus(jobj)) {
      String dataString = JsonResponseParser.getStringField(jobj, StringDecoder.decode(-138117392519788L));
      Type type = new TypeToken<ReactionsResponse>() {}.getType();
      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        JsonResponseParser.applyStatus(jobj, data);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-138035788141164L), StringDecoder.decode(-138022903239276L), e);
      }
    }
    return data;
  }

  /**
   * Returns null, not an empty list, when there is no status or when the object, the array or Gson
   * fails; callers must check for null.
   */
  public static ArrayList<ActionTicket> parseActionTickets(String jsonString)
          throws AuthorizationException, ServiceBadResponseException
          , VersionRequirementException {

    final JSONObject base = parseJson(jsonString);
    if(JsonResponseParser.checkStatus(base)){
      Type type = new TypeToken<ArrayList<ActionTicket>>() {}.getType();
      try {
        final Gson gson = new Gson();
        return gson.fromJson(
                base.getJSONObject(StringDecoder.decode(-136167477367404L)).getJSONArray(StringDecoder.decode(-136120232727148L)).toString(),
                type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-136085872988780L), StringDecoder.decode(-136004268610156L), e);
      }
    }
    return null;
  }

  public static ReactionsResponse parseDataFortyEight(String jsonString)
          throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jobj = parseJson(jsonString);
    // Same contract as parseReactionsResponse: null unless the payload parses.
    ReactionsResponse data = null;
    if (JsonResponseParser.checkStatus(jobj)) {
      // Reads a different decoded key from parseReactionsResponse, but into the same
      // ReactionsResponse type and with the same failure handling.
      String dataString = JsonResponseParser.getStringField(jobj, StringDecoder.decode(-136700053312108L));
      Type type = new TypeToken<ReactionsResponse>() {
      }.getType();
      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        JsonResponseParser.applyStatus(jobj, data);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-136652808671852L), StringDecoder.decode(-136639923769964L), e);
      }
    }
    return data;
  }

  /**
   * The list is declared with Object elements but bound with a CompanyArea TypeToken, so at
   * runtime its elements are CompanyArea objects that callers must cast.
   */
  public static ArrayList<Object> parseCompanyAreaList(String jsonString)
          throws AuthorizationException, ServiceBadResponseException
          , VersionRequirementException {
    JSONObject jsonObject = parseJson(jsonString);
    ArrayList<Object> list = new ArrayList<Object>();
    if (JsonResponseParser.checkStatus(jsonObject)) {
      try {
        Type type = new TypeToken<ArrayList<CompanyArea>>() {}.getType();
        final Gson gson = new Gson();
        list = gson.fromJson(
                jsonObject.getJSONArray(StringDecoder.decode(-134565454565996L)).toString(),
                type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-134535389794924L), StringDecoder.decode(-134505325023852L), e);
      }
    }
    return list;
  }

  /**
   * Reads a Survey from the data field. Unlike most siblings, it also copies status and message
   * when the body has no status field.
   */
  public static Survey parseSurvey(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jobj = parseJson(jsonString);
    Survey data = new Survey();
    if (JsonResponseParser.checkStatus(jobj)) {
      String dataString = JsonResponseParser.getStringField(jobj, StringDecoder.decode(-139753775059564L));
      Type type = new TypeToken<Survey>() {}.getType();
      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        JsonResponseParser.applyStatus(jobj, data);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-139723710288492L), StringDecoder.decode(-139693645517420L), e);
      }
    } else if (jobj != null) {
      JsonResponseParser.applyStatus(jobj, data);
    }
    return data;
  }

  /**
   * Reads CompareData from the data field and copies the status. An absent field returns null, and
   * errors keep the empty default.
   */
  public static CompareData parseCompareData(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jobj = parseJson(jsonString);
    CompareData data = new CompareData();
    if (JsonResponseParser.checkStatus(jobj)) {
      String dataString = JsonResponseParser.getStringField(jobj, StringDecoder.decode(-135982793773676L));
      Type type = new TypeToken<CompareData>() {}.getType();
      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        JsonResponseParser.applyStatus(jobj, data);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-135952729002604L), StringDecoder.decode(-135888304493164L), e);
      }
    }
    return data;
  }

  /**
   * Reads a RecordGroup from the data field and copies the status. An absent field returns null,
   * and errors keep the empty default.
   */
  public static RecordGroup parseRecordGroup(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jobj = parseJson(jsonString);

    RecordGroup chatConfig = new RecordGroup();
    if (JsonResponseParser.checkStatus(jobj)) {
      String dataString = JsonResponseParser.getStringField(jobj, StringDecoder.decode(-132821697843820L));
      try {
        Type type = new TypeToken<RecordGroup>() {
        }.getType();
        final Gson gson = new Gson();
        chatConfig = gson.fromJson(dataString, type);
        JsonResponseParser.applyStatus(jobj, chatConfig);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-132791633072748L), StringDecoder.decode(-132727208563308L), e);
      }
    }

    return chatConfig;
  }

  /**
   * Starts from null; a missing status, an absent data field, or a Gson error all return null.
   */
  public static ChatConfig parseChatConfig(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jobj = parseJson(jsonString);

    ChatConfig chatConfig = null;

    if (JsonResponseParser.checkStatus(jobj)) {
      final String dataString = JsonResponseParser.getStringField(jobj, StringDecoder.decode(-138250536505964L));

      try {
        final Type type = new TypeToken<ChatConfig>() {
        }.getType();
        final Gson gson = new Gson();
        chatConfig = gson.fromJson(dataString, type);
        JsonResponseParser.applyStatus(jobj, chatConfig);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-138220471734892L), StringDecoder.decode(-138156047225452L), e);
      }
    }
    return chatConfig;
  }

  /**
   * Returns null only for null or malformed input. Whenever the body parses and checkStatus does
   * not throw, the result is a UserPeriodResponse with the top-level status applied.
   */
  public static UserPeriodResponse parseUserPeriodResponse(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jobj = parseJson(jsonString);
    UserPeriodResponse data = null;
    if (JsonResponseParser.checkStatus(jobj)) {
      String dataString = JsonResponseParser.getStringField(jobj, StringDecoder.decode(-140569818845804L));
      Type type = new TypeToken<UserPeriodResponse>() {}.getType();
      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-140539754074732L), StringDecoder.decode(-140475329565292L), e);
      }
      // Covers both an absent data field and a Gson error, so the status can always be applied to
      // a real object.
      if (data == null) {
        data = new UserPeriodResponse();
      }
      JsonResponseParser.applyStatus(jobj, data);
    } else if (jobj != null) {
      data = new UserPeriodResponse();
      JsonResponseParser.applyStatus(jobj, data);
    }
    return data;
  }

  /**
   * Binds a top-level array under the decoded key to Coworker, unlike parseCoworkers, which reads
   * three levels down.
   */
  public static ArrayList<Coworker> parseCoworkerList(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jobj = parseJson(jsonString);
    ArrayList<Coworker> list = new ArrayList<Coworker>();
    if (JsonResponseParser.checkStatus(jobj)) {
      Type type = new TypeToken<ArrayList<Coworker>>() {
      }.getType();
      try {
        final Gson gson = new Gson();
        list = gson.fromJson(jobj.getJSONArray(StringDecoder.decode(-137056535597676L)).toString(), type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-137026470826604L), StringDecoder.decode(-136927686578796L), e);
      }
    }
    return list;
  }

  /**
   * Reads a PostponeResponse from the data field and copies the status. An absent field returns
   * null, and errors keep the empty default.
   */
  public static PostponeResponse parsePostponeResponse(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jsonObject = parseJson(jsonString);

    PostponeResponse data = new PostponeResponse();

    if (JsonResponseParser.checkStatus(jsonObject)) {
      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-146578478092908L));

      Type type = new TypeToken<PostponeResponse>() {}.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        JsonResponseParser.applyStatus(jsonObject, data);

      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-146531233452652L), StringDecoder.decode(-146449629074028L), e);
      }
    }

    return data;
  }

  /**
   * Starts from null; the status is never copied onto the CompanyArea, and any failure returns
   * null.
   */
  public static CompanyArea parseCompanyArea(String jsonString)
          throws AuthorizationException, ServiceBadResponseException
          , VersionRequirementException {
    JSONObject jsonObject = parseJson(jsonString);
    CompanyArea area = null;
    if (JsonResponseParser.checkStatus(jsonObject)) {
      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-139259853820524L));
      Type type = new TypeToken<CompanyArea>() {}.getType();
      try {
        final Gson gson = new Gson();
        area = gson.fromJson(dataString, type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-139212609180268L), StringDecoder.decode(-139131004801644L), e);
      }
    }
    return area;
  }

  /**
   * Returns null when there is no status or the data field is absent, but an empty
   * ReviewerPeriodList after a Gson or status-copy error.
   */
  public static ReviewerPeriodList parseReviewerPeriodList(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jsonObject = parseJson(jsonString);
    ReviewerPeriodList periodList = null;
    if (JsonResponseParser.checkStatus(jsonObject)) {
      String dataString = JsonResponseParser.getStringField(jsonObject, StringDecoder.decode(-138542594282092L));
      try {
        Type type = new TypeToken<ReviewerPeriodList>() {}.getType();
        final Gson gson = new Gson();
        periodList = gson.fromJson(dataString, type);
        JsonResponseParser.applyStatus(jsonObject, periodList);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-139612041138796L), StringDecoder.decode(-139547616629356L), e);
        periodList = new ReviewerPeriodList();
      }
    }
    return periodList;
  }

  /**
   * Reads a top-level array of DaysCounter into a response, then copies the top-level status on
   * both the success and the failure path.
   */
  public static DaysCountersResponse parseDaysCounters(String jsonString)
          throws AuthorizationException, ServiceBadResponseException
          , VersionRequirementException {
    JSONObject jsonObject = parseJson(jsonString);
    DaysCountersResponse response = new DaysCountersResponse();
    ArrayList<DaysCounter> list = new ArrayList<DaysCounter>();
    if (JsonResponseParser.checkStatus(jsonObject)) {

      Type type = new TypeToken<ArrayList<DaysCounter>>() {}.getType();

      try {
        final Gson gson = new Gson();
        list = gson.fromJson(
                jsonObject.getJSONArray(StringDecoder.decode(-133161000260204L)).toString(),
                type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-133113755619948L), StringDecoder.decode(-133100870718060L), e);
      }

      // Runs after the try, so a failed parse still produces a response with an empty list and the
      // top-level status.
      response.setDaysCounters(list);
      JsonResponseParser.applyStatus(jsonObject, response);
    }
    return response;
  }

  /**
   * Binds the whole body into a SearchResponse; the inline guard keeps the result non-null, and
   * the status is not copied.
   */
  public static SearchResponse parseWallSearch( String jsonString ) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jobj = parseJson( jsonString );
    SearchResponse response = new SearchResponse();
    if (JsonResponseParser.checkStatus( jobj )){
      Type type = new TypeToken<SearchResponse>(){}.getType();
      try{
        final Gson gson = new Gson();
        response = gson.fromJson( jsonString, type );
        if( response == null ) response = new SearchResponse();
      }catch(Exception e){
        Logger.error(StringDecoder.decode(-145118189212268L), StringDecoder.decode(-145088124441196L), e);
      }
    }
    return response;
  }

  /**
   * Binds the whole body into an InvitationStatusResponse; the null guard keeps the result
   * non-null, and errors keep the empty default.
   */
  public static InvitationStatusResponse parseInvitationStatus(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jobj = parseJson(jsonString);
    InvitationStatusResponse data = new InvitationStatusResponse();
    if (JsonResponseParser.checkStatus(jobj)) {

      Type type = new TypeToken<InvitationStatusResponse>() {
      }.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(jsonString, type);
        if (data == null) {
          data = new InvitationStatusResponse();
        }
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-142730187395692L), StringDecoder.decode(-142631403147884L), e);
      }
    }
    return data;
  }

  /**
   * Reads a TypesResponse from the data field. The null guard covers an absent field, and the
   * status is not copied.
   */
  public static TypesResponse parseTypesResponse(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {

    JSONObject jobj = parseJson(jsonString);

    TypesResponse data = new TypesResponse();

    if (JsonResponseParser.checkStatus(jobj)) {
      String dataString = JsonResponseParser.getStringField(jobj, StringDecoder.decode(-144151821570668L));
      Type type = new TypeToken<TypesResponse>() {}.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        if (data == null) {
          data = new TypesResponse();
        }
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-144121756799596L), StringDecoder.decode(-144091692028524L), e);
      }
    }

    return data;
  }

  /**
   * Starts from null and binds an object two levels down. Any missing level or Gson error returns
   * null, and the status is not copied.
   */
  public static Document parseDocument(String jsonString)
          throws AuthorizationException, ServiceBadResponseException
          , VersionRequirementException {
    JSONObject jsonObject = parseJson(jsonString);
    Document document = null;
    if (JsonResponseParser.checkStatus(jsonObject)) {
      Type type = new TypeToken<Document>() {}.getType();
      try {

        final Gson gson = new Gson();

        document = gson.fromJson(
                jsonObject.getJSONObject(StringDecoder.decode(-145191203656300L))
                    .getJSONObject(StringDecoder.decode(-145161138885228L))
                    .toString(),
                type);
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-146179046134380L), StringDecoder.decode(-146166161232492L), e);
      }
    }
    return document;
  }

  /**
   * Reads a SettlementListResponse from the data field. The null guard covers an absent field, and
   * errors leave the empty default.
   */
  public static SettlementListResponse parseSettlements(String jsonString) throws AuthorizationException, ServiceBadResponseException, VersionRequirementException {
    JSONObject jobj = parseJson(jsonString);
    SettlementListResponse data = new SettlementListResponse();
    if (JsonResponseParser.checkStatus(jobj)) {
      String dataString = JsonResponseParser.getStringField(jobj, StringDecoder.decode(-141175409234540L));
      Type type = new TypeToken<SettlementListResponse>() {}.getType();

      try {
        final Gson gson = new Gson();
        data = gson.fromJson(dataString, type);
        if (data == null) {
          data = new SettlementListResponse();
        }
      } catch (Exception e) {
        Logger.error(StringDecoder.decode(-141093804855916L), StringDecoder.decode(-141080919954028L), e);
      }
    }

    return data;
  }
}
