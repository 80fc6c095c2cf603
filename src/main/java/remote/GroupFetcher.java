package remote;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import model.GroupData;

import app.network.ApiClient;
import app.network.RequestCallback;

import api.WikiApi;

import app.util.JsonResponseParser;

import service.BaseFetcher;
import service.ErrorCallback;

import http.CallRequest;
import http.HttpResponse;

/**
 * Posts a body to the wiki listing call and parses the reply as group data, passing extras and raw
 * body back.
 */
public class GroupFetcher extends BaseFetcher {

    public interface GroupCallback extends ErrorCallback {
        void onGroupLoaded(GroupData document, Bundle extras, String body);
    }

    public static void fetchGroup(String body,
                                    final Bundle extras,
                                    final GroupCallback listener) {
        WikiApi client = ApiClient.getClient().create(WikiApi.class);
        String json = ApiClient.createJsonBody(body);
        CallRequest<String> call = client.listWiki(json);
        call.enqueue(new RequestCallback() {

            @Override
            public void onSuccess(CallRequest<String> call,
                                  HttpResponse<String> response) {
                try {
                    // Checked first so an error reply is never parsed; any HappyException from the
                    // check or the parser goes to failureCall.
                    checkStatusCode(response.getCode());
                    String body = response.getBody();
                    GroupData group = JsonResponseParser.parseGroupData(body);
                    listener.onGroupLoaded(group, extras, body);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(CallRequest<String> call, Throwable exception) {
                // Transport failures of any kind become a ConnectionServiceException; the cause is
                // not passed on.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
