/*
 * Connects the block-user view to BlockUserModel. load shows whatever the model has cached right
 * away, and fresh data arrives later through onDataLoaded. showData picks between the empty
 * message and the list, creating the adapter once and refilling it after that. The tapped row's
 * coworker tag decides which block options the view offers.
 */
package com.valtevel.woworker.ui.settings.block_user;

import android.view.View;

import app.model.ActionResult;

import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.utils.exceptions.HappyException;

class BlockUserPresenter implements BlockUserCallback {

	private final BlockUserView view;
	private final BlockUserDataSource model;
	private BlockUserAdapter adapter;
	private ActionResult result;

	/**
	 * Constructor method.
	 * @param view The view to work with.
	 */
	public BlockUserPresenter(final BlockUserView view) {
		this.view = view;

		model = new BlockUserModel(view.getContext());
		// The model reports back through this presenter, so the callback is set before any load.
		model.setCallback(this);
	}

	private void onItemClicked(final View view) {
		final Coworker coworker = (Coworker) view.getTag();

		if (coworker != null) {
			// Type 1 rules out silencing and type 2 rules out blocking; for example, a coworker of
			// type 2 gets canSilence true and canBlock false.
			final boolean canSilence = coworker.getBlockType() != 1;
			final boolean canBlock = coworker.getBlockType() != 2;
			this.view.showBlockOptions(coworker.getId(), coworker.getCompleteName(), view, canSilence, canBlock);
		}
	}

	private void showData() {

		if (result.getCoworkers().isEmpty()) {
			view.showEmptyMessage();
		} else {
			this.view.showList();

			// Created once; later results refill the same adapter instead of replacing it.
			if (this.adapter == null) {
				this.adapter = new BlockUserAdapter(view.getContext(), result.getCoworkers(), this::onItemClicked);
			} else {
				adapter.setData(result.getCoworkers());
			}

			this.view.showAdapter(adapter);
		}
	}

	@Override
	public void onDataLoaded(ActionResult result) {
		this.result = result;
		showData();
	}

	@Override
	public void load() {
		this.result = model.loadData();

		if (this.result != null) {
			showData();
		}
	}

	@Override
	public void reload() {
		// The returned cached result is ignored; only changed data arriving through onDataLoaded
		// updates the screen.
		model.loadData();
	}

	@Override
	public void errorService(HappyException exception) {
		view.errorService(exception);
	}

	@Override
	public void finishLoading() {
		view.finishLoading();
	}

	@Override
	public void startLoading(final String message, final boolean cancellable) {
		// The cancellable flag is not passed on.
		view.showToast(message);
	}
}
