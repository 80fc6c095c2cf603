/*
 * Operations the create-expense presenter needs from its screen: reading the name field and the
 * picked file, showing attachment state, opening a gallery or camera, and closing.
 */
package expense.create;

import android.net.Uri;
import android.widget.EditText;

import app.base.ContextView;

import com.valtevel.woworker.utils.exceptions.HappyException;

public interface ExpenseCreateScreen extends ContextView {

    void showNoAttachment();

    EditText getNameField();

    void showAttachment(String url, String filename);

    void errorService(HappyException error);

    Uri getFileUri();

    void finishScreen();

    void openGallery();

    void openCamera();
}
