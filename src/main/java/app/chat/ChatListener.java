/*
 * Callbacks that ChatManager uses to hand a chat screen parsed chat messages, announcements, group
 * messages and connection changes. ChatManager also reads getGroupId to decide whether an incoming
 * area id is a new group.
 */
package app.chat;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.MsgChat;

import app.model.ArticlePreview;

public interface ChatListener {
    void openSearch(String text);

    /**
     * ChatManager reads the result to decide whether to raise a NEW_CHAT_MESSAGE event. Only the
     * answer of the last non-null listener counts.
     */
    boolean onChatMessage(MsgChat msgChat, boolean replacable);

    boolean onAnnouncement(MsgChat msgChat);

    Fragment getFragment();

    void onGroupMessage(MsgChat msgChat);

    void onMessageUpdated(MsgChat msgChat);

    void onConnectionChanged(boolean connected);

    void onCoworkerClicked(Coworker requestedCoworker, View view);

    void resendMessage(MsgChat msgChat);

    ArticlePreview getArticlePreview(String url);

    String getGroupId();

    void onLinkClicked(String url);

    void showMessageOptions(Activity activity, View view, MsgChat msgChat, boolean b);
}
