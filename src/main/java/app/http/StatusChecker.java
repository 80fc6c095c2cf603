/*
 * Maps an HTTP status code to an exception: 200 returns quietly, 401 and 406 each raise their own
 * exception, and any other code raises ConnectionServiceException.
 */
package app.http;

import com.valtevel.woworker.utils.exceptions.AuthorizationException;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.NotAssignedException;

import java.net.HttpURLConnection;

public class StatusChecker {

    protected static void checkStatus(int statusCode) throws AuthorizationException, ConnectionServiceException, NotAssignedException {
        switch (statusCode) {
            case HttpURLConnection.HTTP_OK:
                break;
            default:
                if (statusCode == 401) {
                    throw new AuthorizationException();
                } else if (statusCode == 406) {
                    throw new NotAssignedException();
                }
                // Reached for every code other than 200, 401 and 406, for example 500 or 204.
                throw new ConnectionServiceException();
        }
    }
}
