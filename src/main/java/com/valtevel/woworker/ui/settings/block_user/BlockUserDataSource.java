package com.valtevel.woworker.ui.settings.block_user;

import app.model.ActionResult;

/**
 * Gives the blocked and muted coworkers: the cached list at once, and the fresh one later through
 * the callback.
 */
interface BlockUserDataSource {
	void setCallback(final BlockUserCallback callback);

	/**
	 * Returns the cached list at once; the fresh one reaches the callback later.
	 */
	ActionResult loadData();
}
