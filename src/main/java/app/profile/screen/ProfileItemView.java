/*
 * Describes what a profile row can show and do: bind its avatar, image, label, toggle, badge,
 * availability icon, summary and status card, and open galleries, the image editor and the
 * attachment picker. ProfileItemHolder implements it. getActivity and getContext let the logic
 * bound to a row reach its host, and requestPageLoad asks for the next page.
 */
package app.profile.screen;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.valtevel.woworker.beans.MultimediaFile;

import app.model.UserProfile;
import app.model.UserSession;

import java.util.ArrayList;

public interface ProfileItemView {
    void bindAvatar(String avatar, boolean editable);

    void bindImage(String content, boolean isPicture, boolean isAlbum);

    void openGallery(ArrayList<MultimediaFile> gallery);

    void bindActionButton(String sender, boolean isPrivate);

    void setContainerVisible(boolean visible);

    void bindToggle(boolean visible, boolean on);

    void bindSummary(UserProfile sender, UserSession session);

    void bindStatusCard(UserProfile sender, UserSession session);

    void bindBadge(boolean visible);

    void requestPageLoad();

    Activity getActivity();

    Context getContext();

    void bindAvailability(boolean hasAvailability, int status);

    void bindLabel(String label, boolean isPicker);

    void finishLoading();

    void openAvatarGallery(ArrayList<MultimediaFile> gallery);

    void openImageEditor(Uri photoUri, int screenWidth, int screenRatio, boolean withMask);

    void showErrorMessage(String message);

    void setSubtitle(String name);

    void showToast(String s);

    void pickAttachment();
}
