/*
 * Builds JSON request bodies from the stored user session, starts each service request with this
 * object as the callback, and turns every callback into calls on the attached view. A request is
 * sent only when a user session exists; otherwise nothing happens, not even the progress message.
 * Document requests put the document and a type or pin into a Bundle that the service hands back,
 * so the presenter keeps no per-request fields. Callbacks do nothing while no view is attached, so
 * attachView must run before any request whose result should reach the screen.
 */
package app.signature;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import app.data.ApiResponse;
import app.storage2.AppDatabase;
import documents.DocumentRequestService;
import downloads.DocumentDownloadService;
import model.RequestResponse;
import model.TypeTicketResponse;
import app.model.UserProfile;
import app.model.UserSession;
import signatures.SignaturesService;
import app.storage.DownloadStorage;
import strings.StringDecoder;
import tickets.FilteredTicketsService;
import tickets.TicketTypesService;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;

import com.valtevel.woworker.beans.DocumentTicket;
import com.valtevel.woworker.utils.exceptions.HappyException;
import com.valtevel.woworker.utils.exceptions.WriteDocumentException;

import java.io.IOException;

public class TicketsPresenterImpl
  implements
    TicketsPresenter,
    TicketTypesService.Callback,
    DocumentRequestService.Callback,
    DocumentDownloadService.Callback,
    SignaturesService.Callback,
    FilteredTicketsService.Callback {

  /**
   * Used for the database, the session, the version code and the stored setting, and for file
   * saving.
   */
  private final Context context;
  /**
   * Despite its name this is the AppDatabase, read for the user's stored profile JSON by user id.
   */
  private final AppDatabase session;
  /**
   * Null until attachView; every callback checks it before use.
   */
  private TicketsView view;

  public TicketsPresenterImpl(Context context) {
    this.context = context;
    session = AppDatabase.getInstance(context);
  }

  @Override
  public void onSignsLoaded(TypeTicketResponse responseTypeTicket) {
    if (view != null) {
      view.finishLoading();
      view.showTicketTypes(responseTypeTicket);
    }
  }

  @Override
  public void onDownloadError(Bundle data, HappyException ex) {
    if (view != null) {
      view.finishLoading();

      // These keys must match those that requestDocumentDownload uses when it fills the bundle;
      // the type was stored as a Serializable, so it is read back that way and cast to String.
      DocumentTicket document = (DocumentTicket) data.getSerializable(StringDecoder.decode(-302786438648428L));
      String documentType = (String) data.getSerializable(StringDecoder.decode(-302773553746540L));

      // Without a document in the bundle, only the loading state is cleared; the exception itself
      // is never shown.
      if (document != null) {
        view.onSignatureAccepted(document, documentType);
      }
    }
  }

  @Override
  public void onLoadError(HappyException ex) {
    if (view != null) {
      view.finishLoading();
      view.showLoadError();
    }
  }

  @Override
  public UserSession getUserData() {
    return UserSession.getInstance(context);
  }

  @Override
  public void attachView(TicketsView view) {
    this.view = view;
  }

  @Override
  public boolean isAllowed() {
    // Returns the enabled flag of the user's stored profile; no user, or stored data that fails to
    // parse, gives false.
    UserSession user = getUserData();
    if (user != null) {
      String data
        = session.getTextValue(user.getId());
      try {
        return JsonResponseParser.parseProfileSettings(data).isEnabled();
      } catch (HappyException e) {
      }
    }
    return false;
  }

  @Override
  public UserProfile getTicketList() {
    // Same lookup as isAllowed but returns the whole parsed profile, or null when there is no user
    // or parsing fails.
    UserSession user = getUserData();
    if (user != null) {
      String data
        = session.getTextValue(user.getId());
      try {
        return JsonResponseParser.parseProfileSettings(data);
      } catch (HappyException e) {
      }
      return null;
    }
    return null;
  }

  @Override
  public void failureCall(HappyException ex) {
    // Shared error path: clears loading and passes the exception to the view; onDownloadSuccess
    // also uses it when saving fails.
    if (view != null) {
      view.finishLoading();
      view.errorService(ex);
    }
  }

  @Override
  public void requestSignatures() {
    UserSession user = getUserData();
    if (user != null) {
      // Each request body carries the session id, the app's version code and a stored setting.
      String json = JsonBodyBuilder.buildSignaturesBody(
        user.getSessionId(), AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));

      if (view != null) {
        view.showProgress(LanguageManager.getString(StringDecoder.decode(-299814321279596L)));
      }

      // Sent even with no view attached; the callback's null check then drops the result.
      SignaturesService.request(json, this);
    }
  }

  @Override
  public void requestFilteredTickets(String statusType) {
    UserSession user = getUserData();
    if (user != null) {
      String json = JsonBodyBuilder.buildFilteredTicketsBody(
        user.getSessionId(), statusType, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));

      if (view != null) {
        view.showProgress(LanguageManager.getString(StringDecoder.decode(-299848681017964L)));
      }

      FilteredTicketsService.request(json, this);
    }
  }

  @Override
  public void onUserVerified(Bundle data) {
    if (view != null) {
      view.finishLoading();
      // Rebuilds the document, a type string and a flag from the bundle the service handed back.
      view.onDocumentReady(
        (DocumentTicket) data.getSerializable(StringDecoder.decode(-299779961541228L)),
        data.getString(StringDecoder.decode(-299698357162604L)),
        data.getBoolean(StringDecoder.decode(-299719831999084L)));
    }
  }

  @Override
  public void onRequestError(ApiResponse response) {
    if (view != null) {
      view.finishLoading();
      // Any request error leads to the change-PIN screen; the response itself is not read.
      view.openChangePin();
    }
  }

  @Override
  public void onRequestSuccess(RequestResponse requestResponse) {
    if (view != null) {
      view.finishLoading();
      // The response is not used; the view is only asked to requestTypes.
      view.requestTypes();
    }
  }

  @Override
  public void requestTypes() {
    UserSession user = getUserData();
    if (user != null) {
      String json = JsonBodyBuilder.buildTicketTypesBody(
        user.getSessionId(),
        AppHelper.getVersionCode(context),
        AppHelper.getStoredSetting(context));

      if (view != null) {
        view.showProgress(LanguageManager.getString(StringDecoder.decode(-300097789121132L)));
      }

      TicketTypesService.request(json, this);
    }
  }

  @Override
  public void requestDocumentSignature(String signatureType, DocumentTicket document, String securityPin) {
    UserSession user = getUserData();
    if (user != null) {
      // The document and pin are not put in the body; they ride in the bundle only, while
      // signatureType is sent.
      String json = JsonBodyBuilder.buildDocumentRequestBody(
        user.getSessionId(), StringDecoder.decode(-300063429382764L), StringDecoder.decode(-300050544480876L),
        signatureType, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));

      if (view != null) {
        view.showProgress(LanguageManager.getString(StringDecoder.decode(-300054839448172L)));
      }

      Bundle data = new Bundle();
      // The document and pin travel in the bundle and come back in onUserVerified.
      data.putSerializable(StringDecoder.decode(-300020479709804L), document);
      data.putSerializable(StringDecoder.decode(-299938875331180L), securityPin);

      DocumentRequestService.request(json, data, this);
    }
  }

  @Override
  public void requestDocumentDownload(String downloadType, DocumentTicket document) {
    UserSession user = getUserData();
    if (user != null) {
      // Needs a non-null document with a non-null url, since the url is parsed into a Uri; its pin
      // and the constant 1 also go into the body.
      String json = JsonBodyBuilder.buildDocumentDownloadBody(
        user.getSessionId(), downloadType, Uri.parse(document.getUrl()),
        document.getSecurityPin(), 1, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));

      if (view != null) {
        view.showProgress(LanguageManager.getString(StringDecoder.decode(-299960350167660L)));
      }

      Bundle data = new Bundle();
      data.putSerializable(StringDecoder.decode(-299874450821740L), document);
      data.putSerializable(StringDecoder.decode(-299827206181484L), downloadType);

      DocumentDownloadService.request(json, data, this);
    }
  }

  @Override
  public void onDownloadSuccess(byte[] fileContent, Bundle data) {
    if (view != null) {
      DocumentTicket document
        = (DocumentTicket) data.getSerializable(StringDecoder.decode(-299676882326124L));
      String documentType = (String) data.getSerializable(StringDecoder.decode(-302893812830828L));

      if (document != null) {
        // Saves the bytes under the document's name; on IOException a message containing the file
        // name is sent through failureCall, which clears loading and reports the error.
        try {
          new DownloadStorage(context).saveToDocuments(fileContent, document.getName());
        } catch (IOException e) {
          String fileName = document.getName();
          String errorMessage = LanguageManager.getString(StringDecoder.decode(-302915287667308L))
            + fileName + StringDecoder.decode(-302795028583020L);
          failureCall(new WriteDocumentException(errorMessage));
        }

        view.onDocumentSaved(document, documentType);
      }

      // Loading is cleared last, after the save and the view update; a bundle without a document
      // skips both and only clears loading.
      view.finishLoading();
    }
  }
}
