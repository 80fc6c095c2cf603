/*
 * Handles the first step of creating a group: the user searches coworkers, gathers them in a
 * member list and confirms with an add button. onCreate builds the presenter and sets up the
 * toolbar, then hands the launch extras to restoreState and calls initView. After that the
 * presenter calls back into the screen's init and show/hide methods, and onResume reapplies the
 * filter each time. Member-list changes arrive through MemberChangeListener. Confirming is handed
 * to the presenter, and the two exits it can call are finishWithMembers, which returns result 111
 * with the members, and openGroupDetail, which opens the detail screen and forwards its result
 * code 1702 as RESULT_OK.
 */
package com.valtevel.woworker.ui.personal_groups.create_group.add_member;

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

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.ui.personal_groups.create_group.detail.CreateGroupDetailActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import databinding.ActivityCreateBinding;

import dialogs.DialogUtils;

import app.coworker.CoworkerListPresenter;
import app.coworker.CoworkerListView;
import app.coworker.CoworkerListScreen;

import app.util.LanguageManager;

import members.MemberChangeListener;

import strings.StringDecoder;

public class CreateGroupAddMembersActivity extends BaseActivity implements CoworkerListScreen, MemberChangeListener {

    // Binding -----------------------

    private ActivityCreateBinding binding;

	// Presenter ---------------------------
    private CoworkerListView presenter;

	// Implements Activity -----------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		binding = ActivityCreateBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		presenter = new CoworkerListPresenter(this);

		// setupToolbar runs before initView, so the action bar title is already set when the
		// presenter's init callbacks arrive.
		setupToolbar();

        if (getIntent() != null) {
            // getExtras can be null for an intent without extras; restoreState receives it
            // unchanged.
            presenter.restoreState(getIntent().getExtras());
        }
        presenter.initView();

        hideSoftKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        // reloadFilter is called on every resume, including the return from the group detail
        // screen when that screen did not answer 1702.
        presenter.reloadFilter();
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		finish();
		return super.onOptionsItemSelected(item);
	}

	// Implements CoworkerListScreen ---------------------

    @Override
    public Context getContext() {
        return CreateGroupAddMembersActivity.this;
    }

    @Override
    public Activity getActivity() {
        return CreateGroupAddMembersActivity.this;
    }

    @Override
    public void setupLayoutManager() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void initToolbar() {
        // The button starts hidden and becomes visible only through showAddButton, for example
        // when a member is selected.
        binding.addButton.setText(StringDecoder.decode(-259669261963884L));
        binding.addButton.setVisibility(View.GONE);
        binding.addButton.setColorButton(AppUtils.primaryColor);
        binding.addButton.setClickListener(CreateGroupAddMembersActivity.this::onAddButtonClick);
        // When the presenter has a query, the button text set above is replaced by a translated
        // label.
        if (presenter.hasQuery()) {
            binding.addButton.setText(LanguageManager.getString(StringDecoder.decode(-259639197192812L)));
        }
    }

    @Override
    public void initLayout() {
        // Registers this activity for the member list's change callbacks, which are handled
        // further down.
        binding.memberList.setChangeStatus(this);
    }

    @Override
    public void hideAddButton() {
        binding.addButton.setVisibility(View.GONE);
    }

    @Override
    public void showAddButton() {
        binding.addButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void initSearch() {
        binding.searchInput.setOnEditorActionListener(
                (v, actionId, event) -> onEditorAction(v, actionId, event));
        binding.searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field passes its own empty text to setFilter. Lengths 1 and 2 are
                // skipped, so "ab" does nothing and "abc" filters.
                if (s.length() == 0 || s.length() >= 3) {
                    presenter.setFilter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        binding.searchInput.setListener(CreateGroupAddMembersActivity.this::submitSearch);
    }

    @Override
    public void selectCoworker(Coworker coworker) {
        // The selection is kept in the member list view, not in this activity;
        // getSelectedCoworkers and both exits read it back from there.
        binding.memberList.addMember(coworker);
    }

    @Override
    public ArrayList<Coworker> getSelectedCoworkers() {
        return binding.memberList.getList();
    }

    // Binding ----------------------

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

    // Implements CoworkerListScreen ---------------------------

    @Override
    public void errorService(HappyException exception) {
        handleException(exception);
    }

    @Override
    public void showToast(String message) {
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void finishWithMembers() {
        Intent output = new Intent();
        Bundle bundle = new Bundle();
        // The list is stored as a Serializable, so the receiver has to read it with
        // getSerializable under the same key.
        bundle.putSerializable(StringDecoder.decode(-260523960455788L), binding.memberList.getList());
        output.putExtras(bundle);
        // 111 is a custom result code rather than RESULT_OK, so the caller has to check for that
        // exact value.
        setResult(111, output);
        finish();
    }

    @Override
    public void openGroupDetail() {
        Intent intent = new Intent(getApplicationContext(), CreateGroupDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable(StringDecoder.decode(-260554025226860L), binding.memberList.getList());
        intent.putExtras(bundle);
        // The inherited activityLauncher hands the detail screen's result to onAddMembersResult
        // instead of onActivityResult.
        activityLauncher.launch(intent, this::onAddMembersResult);
    }

    @Override
    public void showGuestWarning() {
        DialogUtils.showDialog(this,
                LanguageManager.getString(StringDecoder.decode(-259656377061996L)),
                LanguageManager.getString(StringDecoder.decode(-259622017323628L)));
    }

    /**
     * The add button shows once a member is picked and hides when none is left.
     */
    @Override
    public void onMemberSelected(Coworker coworker) {
        showAddButton();
    }

    @Override
    public void onMemberDeselected(Coworker coworker) {
    }

    @Override
    public void onMembersCleared() {
        hideAddButton();
    }

    @Override
    public void onSelectionCleared() {
    }

    /**
     * These three text callbacks do nothing; the search field is served by the separate watcher
     * added in initSearch.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    // Private -----------------------------

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String query = v.getText().toString();
            presenter.searchCoworkers(query);
        }
        // Returning false lets the TextView still run its default handling for the search action.
        return false;
    }

    // The group detail screen answers 1702 when the group was created
    private void onAddMembersResult(ActivityResult result) {
        // Any other code, such as a back press on the detail screen, leaves this screen open with
        // its member list intact.
        if (result.getResultCode() == 1702) {
            // The detail screen's data is passed on as received, but the code changes from 1702 to
            // RESULT_OK for this activity's caller.
            setResult(Activity.RESULT_OK, result.getData());
            finish();
        }
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(LanguageManager.getString(StringDecoder.decode(-259729391506028L)));

            Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (upArrow != null) {
                upArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(upArrow);
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void onAddButtonClick(@SuppressWarnings("unused") View v) {
        // A click only calls presenter.confirm; the view argument is not used.
        presenter.confirm();
    }

    private void submitSearch() {
        // Submitting sends a fixed query to searchCoworkers rather than the field's text, unlike
        // the keyboard search action.
        presenter.searchCoworkers(StringDecoder.decode(-260489600717420L));
    }
}
