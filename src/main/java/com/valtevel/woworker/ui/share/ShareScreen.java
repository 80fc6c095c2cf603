/*
 * Callbacks the share presenter uses on its screen. The handle methods take the incoming Intent
 * and build the content to share; the rest show the destination list, loading state and errors,
 * and route to the chosen destination or to notification settings.
 */
package com.valtevel.woworker.ui.share;

import android.content.Intent;

import com.valtevel.woworker.beans.Destination;

import app.chat.compose.DestinationAdapter;
import app.base.ContextView;

interface ShareScreen extends ContextView {
    void handleUriShare(Intent intent);
    void handleFilesShare(Intent intent);
    void handleMsgChatShare(Intent intent);
    void onDestinationPicked(Destination destination);
    void openNotificationSettings(String folderCard);
    void handleExtrasUri(Intent intent);
    void setAdapter(DestinationAdapter adapter);
    void handleTextShare(Intent intent);
    void setActionBarTitle(String title);

    void openWall(Destination destination);

    void showErrorDialog();

    void handleTextAndTitle(Intent intent);
    void showLoading(boolean loading);

    void handleUriSharePreview(Intent intent);
}
