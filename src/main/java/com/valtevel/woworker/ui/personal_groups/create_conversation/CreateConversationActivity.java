/*
 * Lets the user search coworkers and pick one, then returns that coworker to the caller as the
 * activity result. onCreate builds the presenter, passes it the launch extras through restoreState
 * and starts it; only after that does it set up the toolbar. From then on the presenter drives the
 * screen through the CoworkerListView callbacks, such as setSearchText to wire the search field
 * and setupLayoutManager for the list. Search input goes back to presenter.filter: typing calls it
 * with false, while the keyboard search action and the field's own listener call it with true.
 */
package com.valtevel.woworker.ui.personal_groups.create_conversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.utils.AppUtils;

import ui.coworker.CoworkerListPresenter;
import ui.coworker.CoworkerListView;
import ui.coworker.PresenterContract;

import databinding.ActivityCreateBinding;

import app.util.LanguageManager;

import strings.StringDecoder;

/**
 * Create Conversation Activity
 */

public class CreateConversationActivity extends BaseActivity implements CoworkerListView {

	// Binding -----------------------

	private ActivityCreateBinding binding;

	// Variables -----------------------

	private PresenterContract presenter;

	// Implements Activity -----------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = ActivityCreateBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		// Presenter
		presenter = new CoworkerListPresenter(this);
		if (getIntent() != null) {
			// getExtras can be null for an intent without extras; restoreState receives that value
			// as it is.
			presenter.restoreState(getIntent().getExtras());
		}
		// start runs before setupToolbar, so any callback it makes during start happens before the
		// action bar is configured.
		presenter.start();

		setupToolbar();

		hideSoftKeyboard();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item, including the home arrow, closes the screen; the superclass still
		// receives the item afterwards.
		finish();
		return super.onOptionsItemSelected(item);
	}

	// Binding ------------------

	@Override
	public View getEmptyView() {
		return binding.emptyView;
	}

	@Override
	public RecyclerView getRecyclerView() {
		return binding.recyclerView;
	}

	@Override
	public void finishLoading() {
		hideProgressDialog();
	}

	// Implements Screen --------------------------

	@Override
	public Context getContext() {
		return CreateConversationActivity.this;
	}

	@Override
	public Activity getActivity() {
		return CreateConversationActivity.this;
	}

	// Implements CoworkerListView ----------------

	@Override
	public void resetMemberList() {
		// Turns loading off in the member list and hides the add button and empty state.
		binding.memberList.setLoading(false);
		binding.addButton.setVisibility(View.GONE);
		binding.memberList.setEmptyVisible(false);
	}

	@Override
	public void openCoworker(Coworker coworker) {
		Intent result = new Intent();
		// The caller reads the chosen coworker from this extra. RESULT_OK marks a pick, whereas
		// leaving through the menu keeps the activity's default cancelled result.
		result.putExtra(StringDecoder.decode(-263354343903852L), coworker);
		setResult(RESULT_OK, result);
		finish();
	}


	@Override
	public void showToast(String message) {
		// The message goes into the modal progress dialog, so finishLoading's hideProgressDialog
		// is what removes it.
		setLoadingMessage(message);
		showModalProgressDialog();
	}

	@Override
	public void setSearchText(String text) {
		AppUtils.tintEditTextDefault(binding.searchInput);
		// The text is set before the watcher is attached, so restoring the query here does not
		// itself trigger a filter call.
		binding.searchInput.setText(text);

		binding.searchInput.setOnEditorActionListener(
				(v, actionId, event) -> onEditorAction(v, actionId, event));
		binding.searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the field resets the filter with a fixed query. Lengths 1 and 2 are
				// skipped, so typing "a" and then "ab" does nothing, and "abc" filters.
				if (s.length() == 0) {
					presenter.filter(StringDecoder.decode(-263375818740332L), false);
				} else if (s.length() >= 3) {
					presenter.filter(s.toString(), false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		binding.searchInput.setListener(CreateConversationActivity.this::submitSearch);
	}

	// Private --------------------------

	private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String query = v.getText().toString();
			presenter.filter(query, true);
		}
		// Returning false lets the TextView still run its default handling for the action.
		return false;
	}

	private void setupToolbar() {
		setSupportActionBar(binding.toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(LanguageManager.getString(StringDecoder.decode(-263397293576812L)));

			Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
			if (upArrow != null) {
				upArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
				actionBar.setHomeAsUpIndicator(upArrow);
			}
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
		}
	}

	private void submitSearch() {
		// Submits a fixed query rather than the field's current text, unlike the keyboard search
		// action.
		presenter.filter(StringDecoder.decode(-262224767505004L), true);
	}

	@Override
	public void setupLayoutManager() {
		// A fresh vertical layout manager replaces any earlier one.
		binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
	}
}
