/*
 * Declares no members, so all of its behaviour comes from BaseChatFragment.
 */
package app.chat;

import app.ui.BaseChatFragment;

public class ChatPlaceholder extends BaseChatFragment {
}
