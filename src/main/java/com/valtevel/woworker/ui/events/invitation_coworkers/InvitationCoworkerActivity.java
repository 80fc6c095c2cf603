package com.valtevel.woworker.ui.events.invitation_coworkers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.databinding.ActivityInvitationCoworkerBinding;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.coworkers.CoworkerAdapter;
import app.coworkers2.CoworkerListPresenter;
import app.coworkers2.CoworkerSearchView;
import members.MemberChangeListener;
import strings.StringDecoder;

/**
 * The coworkers of an event: with the event filled in on the create-event screen it picks the
 * guests and sends the event with them; with an existing event it lists and invites its guests.
 * The presenter reads the mode from the extras. On success the screen closes with RESULT_OK.
 */
public class InvitationCoworkerActivity extends BaseActivity implements CoworkerSearchView {

    private ActivityInvitationCoworkerBinding binding;
    private CoworkerListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityInvitationCoworkerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        presenter = new CoworkerListPresenter(this);

        binding.searchInput.addTextChangedListener(presenter.getSearchWatcher());
        binding.searchInput.setListener(presenter.getClearListener());
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after the presenter's.
        binding.searchInput.setOnEditorActionListener((v, actionId, event) -> {
            presenter.onEditorAction(v, actionId);
            return false;
        });
        // The send button hands the presenter the coworkers chosen so far.
        binding.sendButton.setOnClickListener(v -> presenter.onCoworkerListLoaded(getSelectedCoworkers()));

        // State is restored before setupView, because the presenter reads its mode from the
        // extras.
        presenter.restoreState(getIntent().getExtras());
        presenter.setupView();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setTitle(String text) {
        ActionBar actionBar = getSupportActionBar();
        // The action bar is null when the theme provides none; the title is then dropped.
        if (actionBar != null) {
            actionBar.setTitle(text);
        }
    }

    @Override
    public void setSubtitle(String text) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(text);
        }
    }

    @Override
    public void setSearchVisible(boolean visible) {
        binding.searchInput.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAdapter(CoworkerAdapter adapter) {
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void setFilterSource(MemberChangeListener listener, String hint) {
        binding.memberList.setChangeStatus(listener);
        binding.searchInput.setHint(hint);
    }

    @Override
    public TextViewCF getSearchField() {
        return binding.emptyView;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return binding.recyclerView;
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        binding.emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The event needs guests and none is chosen yet.
     */
    @Override
    public void showEmptyResults() {
        binding.memberList.setEmptyVisible(true);
    }

    @Override
    public void onCoworkerAdded(Coworker coworker) {
        binding.memberList.addMember(coworker);
        // Adding a coworker hides the empty hint that showEmptyResults set.
        binding.memberList.setEmptyVisible(false);
    }

    /**
     * In selection mode a tap changes that coworker's invitation at once.
     */
    @Override
    public void onCoworkerClicked(Coworker coworker) {
        presenter.loadCoworkerStory(coworker);
    }

    @Override
    public ArrayList<Coworker> getSelectedCoworkers() {
        // The member list view holds the chosen coworkers; no other copy is kept here.
        return binding.memberList.getList();
    }

    /**
     * The event went out with its guests: its story goes back, which the create-event screen hands
     * on with 129 to the page that reads it.
     */
    @Override
    public void showStory(Story story) {
        Intent data = new Intent();
        data.putExtra(StringDecoder.decode(-476642419823212L), story);
        // RESULT_OK comes with the story; showEmpty sends RESULT_OK with no data.
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The guests were invited to the existing event.
     */
    @Override
    public void showEmpty() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showToast(String message) {
        // The message shows as the text of a modal progress dialog rather than a toast;
        // finishLoading closes it.
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public void errorService(HappyException error) {
        handleException(error);
    }
}
