/*
 * Receives the result code and data Intent returned by a launched screen.
 */
package app.whatsup;

import android.content.Intent;

public interface ResultListener {

    void onResult(int resultCode, Intent data);

}
