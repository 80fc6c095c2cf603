/*
 * Events a group presenter handles: user actions such as submit, attach and remove, plus the
 * results that GroupPresenter reports back.
 */
package group;

import android.os.Bundle;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.utils.exceptions.HappyException;

public interface GroupCallbacks {

    /**
     * CreateGroupPresenter treats this argument as a stored image id, not a path.
     */
    void attachFile(String path);

    void submitGroup();

    void onImageUploaded(String imageId, String url);

    void showMessage(String message);

    void restoreState(Bundle savedInstanceState);

    void initView();

    void onAreaCreated(CompanyArea companyArea);

    void errorService(HappyException e);

    void finishLoading();

    boolean hasGuest();

    void removeCoworker(Coworker coworker);

    void removeImage();

}
