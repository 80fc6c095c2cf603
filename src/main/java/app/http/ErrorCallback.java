/*
 * Single-method callback that is handed a HappyException.
 */
package app.http;

import com.valtevel.woworker.utils.exceptions.HappyException;

public interface ErrorCallback {
    void failureCall(HappyException e);
}
