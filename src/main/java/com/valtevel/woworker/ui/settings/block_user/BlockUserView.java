/*
 * Screen contract the presenter drives: list or empty message, the adapter, a block-options popup
 * for a tapped user, service errors, and a context.
 */
package com.valtevel.woworker.ui.settings.block_user;

import android.view.View;

import app.base.ContextView;

import com.valtevel.woworker.utils.exceptions.HappyException;

interface BlockUserView extends ContextView {
	void showList();
	void showBlockOptions(final String userId, final String username, final View view, final boolean canSilence, final boolean canBlock);
	void errorService(final HappyException exception);

	void showEmptyMessage();

	void showAdapter(final BlockUserAdapter adapter);
}
