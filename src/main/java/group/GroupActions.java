/*
 * Backend actions for creating a group; setView registers the GroupCallbacks that receive upload,
 * creation and error results.
 */
package group;

import android.net.Uri;

import com.valtevel.woworker.beans.DataRemoveFiles;

import app.model.UserSession;

import java.util.ArrayList;

public interface GroupActions {

    void setView(GroupCallbacks callbacks);

    void uploadFile(Uri uri);

    void createGroup(String name, String description, ArrayList<String> idList, boolean isPrivate, String avatar);


    void removeFiles(DataRemoveFiles files);

    UserSession getUserData();
}
