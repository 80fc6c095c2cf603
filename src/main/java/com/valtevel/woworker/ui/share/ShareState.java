/*
 * Flags the share screen asks about: chat mode, and whether Back may leave.
 */
package com.valtevel.woworker.ui.share;

interface ShareState {
    boolean isChatEnabled();
    boolean canGoBack();
}
