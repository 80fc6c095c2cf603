/*
 * Defines the upload operation and view registration; results go to the registered AddStoryView,
 * and the session comes from SessionHolder.
 */
package app.story.add;

import com.valtevel.woworker.beans.Coworker;

import java.util.ArrayList;

import app.base.SessionHolder;
import event.EventFormData;

public interface StoryUploadContract extends SessionHolder {
    void upload(String storyId, EventFormData data, boolean isEdit, ArrayList<Coworker> coworkersInvited, int idEventSelected);
    void setView(AddStoryView view);
}
