/*
 * Callbacks a popup screen gives its presenter: show a list of options, a confirmation dialog or a
 * service error, or open the report screen with a screenshot.
 */
package app.popup;

import android.content.DialogInterface;
import android.net.Uri;

import app.base.ContextView;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

public interface PopupView extends ContextView{
    void showOptions(ArrayList<Object> items, boolean oneTap);
    void showDialog(String title, String message, DialogInterface.OnClickListener handler);
    void errorService(HappyException exception);
    void openAddTicket(Uri capture);
}
