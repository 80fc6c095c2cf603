/*
 * Shows a searchable, expandable list of areas and their meeting rooms, and returns the room the
 * user picks to the calling screen. The activity is the passive view of a view–presenter pair.
 * onCreate builds the presenter and then calls start(), after which the presenter drives the
 * screen through calls such as setAdapter, expandGroups, confirmJoin and finishWithRoom. Search
 * actions, clearing, room taps and dialog confirmations are only forwarded to the presenter.
 * Loading and error callbacks map onto the base activity's progress dialog and exception handling.
 */
package com.valtevel.woworker.ui.personal_groups.selector_meeting_room;

import ai.MeetingRoomPresenter;
import ai.MeetingRoomView;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import bi.AreasAdapter;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.MeetingRoom;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.util.LanguageManager;

import dialogs.DialogUtils;

import ye.SelectorMeetingRoomBinding;

public class SelectorMeetingRoomActivity extends BaseActivity implements MeetingRoomView {

    private MeetingRoomPresenter presenter;
    private SelectorMeetingRoomBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SelectorMeetingRoomBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The presenter constructor calls getContext() on this view and creates the model, so the
        // binding must already be inflated but listeners need not exist yet.
        presenter = new SelectorMeetingRoomPresenter(this);
        setupToolbar();
        // start() registers the child click listener and the search listeners, then asks the model
        // to load areas. The list has no adapter, and so no rows, until those areas arrive.
        presenter.start();
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);

        ActionBar toolbar = getSupportActionBar();
        if (toolbar != null) {
            toolbar.setTitle(LanguageManager.getString(StringDecoder.decode(-247196676936300L)));
            // ResourcesCompat can return null here, so the icon is tinted and installed only when
            // it is found. SRC_ATOP recolours the icon's visible pixels with the primary colour
            // and keeps its transparency.
            Drawable home = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (home != null) {
                home.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                toolbar.setHomeAsUpIndicator(home);
            }
            toolbar.setDisplayShowHomeEnabled(true);
            toolbar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void setupListeners() {
        AppUtils.tintEditTextDefault(binding.search);
        binding.search.setOnEditorActionListener(this::onSearchEditorAction);
        binding.search.setListener(this::onClearSearch);
    }

    /**
     * Only the search action triggers filtering, and it passes pressEnter as true. Both branches
     * return false, so the event is never reported as consumed and the default editor-action
     * handling still runs.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String data = v.getText().toString();
            presenter.onSearchChanged(data, true);
            return false;
        }
        return false;
    }

    private void onClearSearch() {
        // Clearing sends a fixed decoded string with pressEnter false. The presenter stores that
        // string as the new search text and rebuilds the list from the loaded areas.
        presenter.onSearchChanged(StringDecoder.decode(-246981928571500L), false);
    }

    @Override
    public void expandGroups(int size) {
        // Expands groups 0 to size-1. The presenter passes the number of areas after filtering, so
        // every area shown is open after each refresh.
        for (int i = 0; i < size; i++) {
            binding.roomsList.expandGroup(i);
        }
    }

    @Override
    public void setAdapter(AreasAdapter adapter) {
        binding.roomsList.setAdapter(adapter);
    }

    @Override
    public void setChildClickListener() {
        binding.roomsList.setOnChildClickListener(this::onChildClicked);
    }

    /**
     * Returning false leaves the click unhandled from the list's point of view. The presenter
     * decides what a tap does.
     */
    private boolean onChildClicked(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        presenter.onChildSelected(groupPosition, childPosition);
        return false;
    }

    @Override
    public void confirmJoin(String message, MeetingRoom meetingRoom) {
        // Only the positive action gets a listener, which forwards the room to the presenter's
        // join request.
        DialogUtils.showConfirmDialog(
                getActivity(),
                StringDecoder.decode(-247054943015532L),
                message,
                LanguageManager.getString(StringDecoder.decode(-247076417852012L)),
                LanguageManager.getString(StringDecoder.decode(-247020583277164L)),
                (dialog, which) -> onJoinConfirmed(meetingRoom, dialog, which)
        );
    }

    private void onJoinConfirmed(MeetingRoom meetingRoom, DialogInterface dialog, int which) {
        presenter.onJoinRequested(meetingRoom);
    }

    @Override
    public void finishWithRoom(MeetingRoom meetingRoom) {
        // The room goes back to the caller under a bundle key with result code 156, so the caller
        // must check for that code to read it.
        Intent data = new Intent();
        Bundle bundle =new Bundle();
        bundle.putSerializable(StringDecoder.decode(-247136547394156L), meetingRoom);
        data.putExtras(bundle);
        setResult(156, data);
        finish();
    }

    @Override
    public void showLoadingMessage(String message) {
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void errorService(HappyException e) {
        handleException(e);
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    public SelectorMeetingRoomActivity getActivity() {
        return this;
    }

    /**
     * Returns the application context, so the model built from it does not hold the activity.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void showDialog(String title, String message) {
        DialogUtils.showMessageDialog(this, title, message);
    }
}
