/*
 * Feeds HTTP status codes to StatusChecker.checkStatus and checks which HappyException subclass,
 * if any, each code throws.
 */
package app.http;

import com.valtevel.woworker.utils.exceptions.AuthorizationException;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import com.valtevel.woworker.utils.exceptions.NotAssignedException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StatusCheckerTest {

    /**
     * Returns null when checkStatus returns normally and the thrown HappyException's class
     * otherwise; any other exception fails the test.
     */
    private static Class<?> failureOf(int statusCode) {
        try {
            StatusChecker.checkStatus(statusCode);
            return null;
        } catch (HappyException e) {
            return e.getClass();
        }
    }

    @Test
    public void onlyOkPassesAndEachFailureHasItsException() {
        assertEquals(null, failureOf(200));
        assertEquals(AuthorizationException.class, failureOf(401));
        assertEquals(NotAssignedException.class, failureOf(406));
        // 204 is a success code in HTTP, yet only 200 passes here: 204 and 500 both map to
        // ConnectionServiceException.
        assertEquals(ConnectionServiceException.class, failureOf(204));
        assertEquals(ConnectionServiceException.class, failureOf(500));
    }
}
