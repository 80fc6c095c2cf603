/*
 * Hosts a list screen driven by one of two presenters, chosen from an integer extra of the
 * launching intent. The value 1, which is also the default when the extra is missing, picks
 * MultimediaPresenter, and any other value picks MediaPresenter. The activity is the view side of
 * that pair. The presenter is started on each resume and calls back into the methods below to set
 * the toolbar, fill the RecyclerView, switch between the list and an empty placeholder, show or
 * hide a modal progress dialog, report service errors and launch intents.
 */
package com.valtevel.woworker.ui.multimedia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.customviews.empty_view.EmptyView;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import databinding.ActivityExpenseDetailBinding;

import media.MediaPresenter;

import mediabase.MultimediaPresenterContract;
import multimedia.MultimediaPresenter;
import multimedia.MultimediaView;

import strings.StringDecoder;

/**
 * Pantalla de Multimedia
 */

public class MultimediaActivity extends BaseActivity implements MultimediaView {

	// Binding -----------------------

	private ActivityExpenseDetailBinding binding;

	// Presenter

	private MultimediaPresenterContract presenter;

	// Implements Activity -----------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = ActivityExpenseDetailBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		// Bundle
		int group = 1;
		if (getIntent() != null) {
			// The default of 1 keeps MultimediaPresenter when the extra is absent; for example, an
			// extra of 2 selects MediaPresenter.
			group = getIntent().getIntExtra(StringDecoder.decode(-352419080721004L), 1);
		}

		if (group == 1) {
			presenter = new MultimediaPresenter(this, getIntent());
		} else {
			presenter = new MediaPresenter(this, getIntent());
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// start is called on every resume, not only the first, so it runs again when the user
		// comes back from an intent opened through openIntent.
		presenter.start();
	}

	@Override
	public void setupToolbar(int toolbarColor, String title) {
		setSupportActionBar(binding.toolbar);

		// A color of 0 selects the title in the primary color; any other value takes the
		// back-arrow title, and the color itself is not used further.
		if (toolbarColor == 0) {
			setToolbarTitleColor(title, AppUtils.primaryColor);
		} else {
			setToolbarTitleWithBackArrow(title);
		}
	}

	@Override
	public void showEmpty(String emptyMessage) {
		// An empty view already in the root is reused, so repeated calls never add a second
		// placeholder.
		EmptyView emptyView = findEmptyView(binding.getRoot());

		if (emptyView == null) {
			emptyView = new EmptyView(getActivity());
			emptyView.setLayoutParams(
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
			// Index 1 inserts the placeholder as the root's second child.
			binding.getRoot().addView(emptyView, 1);
		}

		emptyView.setMessage(emptyMessage, R.drawable.wow_icon_empty_state_docs);

		// Hiding the list leaves its space to the match-parent placeholder; showList undoes both
		// steps.
		binding.recyclerView.setVisibility(View.GONE);
	}

	@Override
	public void showLoadingMessage(String message) {
		setLoadingMessage(message);
		showModalProgressDialog();
	}

	@Override
	public void showList() {
		removeEmptyView(binding.getRoot());
		binding.recyclerView.setVisibility(View.VISIBLE);
	}

	// Implements MultimediaView ---------------

	@Override
	public RecyclerView getRecyclerView() {
		return binding.recyclerView;
	}

	@Override
	public void errorService(HappyException exception) {
		handleException(exception);
	}

	@Override
	public void finishLoading() {
		hideProgressDialog();
	}

	@Override
	public Context getContext() {
		// Returns the application context rather than the activity; callers that need the activity
		// use getActivity.
		return getApplicationContext();
	}

	@Override
	public Activity getActivity() {
		return MultimediaActivity.this;
	}

	// Implements MultimediaView --------------------------

	@Override
	public void openIntent(Intent intent) {
		startActivity(intent);
	}
}
