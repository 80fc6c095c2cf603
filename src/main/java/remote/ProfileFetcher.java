package remote;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ContentCard;

import app.network.ApiClient;
import app.network.RequestCallback;

import api.WikiApi;

import app.util.JsonResponseParser;

import service.BaseFetcher;
import service.ErrorCallback;

import http.CallRequest;
import http.HttpResponse;

/**
 * Posts a body and parses the reply as a content card, returning it with the caller's extras and
 * the raw body.
 */
public class ProfileFetcher extends BaseFetcher {

    public interface ProfileCallback extends ErrorCallback {
        void onProfileLoaded(ContentCard document, Bundle extras, String body);
    }

    public static void fetchProfile(String body,
                                    final Bundle extras,
                                    final ProfileCallback listener) {
        WikiApi client = ApiClient.getClient().create(WikiApi.class);
        String json = ApiClient.createJsonBody(body);
        CallRequest<String> call = client.addWikiRecord(json);
        call.enqueue(new RequestCallback() {

            @Override
            public void onSuccess(CallRequest<String> call,
                                  HttpResponse<String> response) {
                try {
                    // A failing status code throws before parsing, so the listener gets
                    // failureCall and never onProfileLoaded.
                    checkStatusCode(response.getCode());
                    String body = response.getBody();
                    ContentCard profile = JsonResponseParser.parseContentCard(body);
                    listener.onProfileLoaded(profile, extras, body);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(CallRequest<String> call, Throwable exception) {
                // Every transport failure is reported as a connection error; the original
                // throwable is dropped.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
