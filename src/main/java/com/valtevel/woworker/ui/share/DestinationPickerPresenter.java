/*
 * Runs a two-level destination picker for content shared into the app. The constructor reads the
 * launching intent, loads destinations from a DestinationProvider and passes them to the screen
 * through a single DestinationAdapter. handleIntent must run before that first load, because it
 * sets listType and singleMode, which choose the list that is fetched. A click on a row opens a
 * group's second level, opens notification settings or a wall, or reports the pick to the screen.
 * listLevel is shared by the click handler and canGoBack, so back from the second level restores
 * the first-level list instead of leaving.
 */
package com.valtevel.woworker.ui.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Destination;

import java.util.ArrayList;

import app.chat.compose.DestinationAdapter;

import app.util.LanguageManager;

import dialogs.DialogUtils;

import strings.StringDecoder;

public class DestinationPickerPresenter implements ShareState {
    private final ShareScreen view;
    private final DestinationSource model;
    private DestinationAdapter adapter;
    /**
     * Top-level list, kept so canGoBack can show it again after a group was opened; second-level
     * lists go straight to the adapter.
     */
    ArrayList<Destination> destinations = new ArrayList<>();

    /**
     * When true, every click opens notification settings for the area, whatever level is showing.
     */
    boolean singleMode = false;
    /**
     * Set in handleIntent: 2 for one MIME prefix and for the chat-share extra, 0 for the other
     * handled cases, and left at 0 when nothing matches.
     */
    private int listType = 0;
    private int listLevel = 1;

    boolean pickOnly;

    public DestinationPickerPresenter(ShareScreen activity, Intent intent) {
        this.view = activity;
        this.model = new DestinationProvider(activity.getActivity());

        // Without user data the presenter stops here: the intent is not read and destinations
        // stays the empty list it started as.
        if (model.getUserData() == null) {
            activity.showErrorDialog();
            return;
        }

        handleIntent(intent);

        if (singleMode) {
            destinations = model.getDestinations(listType, false);
        } else {
            destinations = model.getDestinations(listType, true);
        }

        // An empty result shows the loading indicator, and no adapter is created yet, so a later
        // showList call builds it.
        if (destinations.size() > 0) {
           showList(destinations);
        } else {
            activity.showLoading(true);
        }
    }

    /**
     * Builds the adapter and attaches it to the screen only on the first call; later calls only
     * swap in new data and the current level.
     */
    private void showList(ArrayList<Destination> destinations) {
        if (adapter == null) {
            adapter = new DestinationAdapter(view.getContext(), destinations, model.getUserData(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each row carries its Destination as the view tag, which this cast relies on.
                    Destination destination = (Destination) view.getTag();

                    if (singleMode) {
                        DestinationPickerPresenter.this.view.openNotificationSettings(destination.getCompanyArea().getId());
                    } else if (listLevel == 1) {
                        // Groups open a second level; individual areas and the special -2 area are picked directly
                        if (!destination.getCompanyArea().isIndividual() && !destination.getCompanyArea().getId().equals(String.valueOf(-2))) {
                            listLevel = 2;
                            DestinationPickerPresenter.this.view.setActionBarTitle(destination.getCompanyArea().getName());
                            // getCategoryDestinations is called once for the size test and again
                            // for the data. When it is empty, the title and level 2 stay set while
                            // loading shows.
                            if (model.getCategoryDestinations(listType, destination).size() > 0) {
                                adapter.setData(model.getCategoryDestinations(listType, destination), listLevel);
                            } else {
                                DestinationPickerPresenter.this.view.showLoading(true);
                            }
                        } else if (pickOnly) {
                            DestinationPickerPresenter.this.view.openWall(destination);
                        } else {
                            DestinationPickerPresenter.this.view.onDestinationPicked(destination);
                        }
                    } else if (pickOnly) {
                            DestinationPickerPresenter.this.view.openWall(destination);
                    } else {
                        DestinationPickerPresenter.this.view.onDestinationPicked(destination);
                    }
                }
            }, listLevel);
            view.setAdapter(adapter);
        } else {
            adapter.setData(destinations, listLevel);
        }
    }

    /**
     * The three flags are read first, so they hold even when neither share action matches. Within
     * each action the first matching prefix wins, so the order of the startsWith tests matters.
     */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        pickOnly = intent.getBooleanExtra(StringDecoder.decode(-502425108501100L), false);

        String type = intent.getStringExtra(StringDecoder.decode(-502317734318700L));

        singleMode = intent.getBooleanExtra(StringDecoder.decode(-502279079613036L), false);

        if (StringDecoder.decode(-502145935626860L).equals(action) && type != null) {
            if (StringDecoder.decode(-502038561444460L).equals(type)) {
                listType = 0;
                view.handleTextShare(intent);
            } else if (type.startsWith(StringDecoder.decode(-502017086607980L))) {
                listType = 0;
                view.handleUriShare(intent);
            } else if (type.startsWith(StringDecoder.decode(-501995611771500L))) {
                listType = 0;
                view.handleUriSharePreview(intent);
            } else if (type.startsWith(StringDecoder.decode(-501956957065836L))) {
                listType = 2;
                view.handleExtrasUri(intent);
            } else if (type.startsWith(StringDecoder.decode(-505173887570540L))) {
                listType = 0;
                view.handleTextAndTitle(intent);
            }
        } else if (StringDecoder.decode(-505148117766764L).equals(action) && type != null) {
            if (type.startsWith(StringDecoder.decode(-504959139205740L))) {
                    listType = 0;
                    view.handleFilesShare(intent);
            } else if (type.startsWith(StringDecoder.decode(-504920484500076L))) {
                // This type sets no list type and calls no handler; the dialog's click listener
                // finishes the activity.
                DialogUtils.showButtonDialog((BaseActivity) view.getActivity(),
                        LanguageManager.getString(StringDecoder.decode(-504950549271148L)),
                        LanguageManager.getString(StringDecoder.decode(-504916189532780L)),
                        LanguageManager.getString(StringDecoder.decode(-504761570710124L)),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                view.getActivity().finish();
                            }
                        });
            }
        } else if (intent.hasExtra(StringDecoder.decode(-504722916004460L))) {
            listType = 2;
            view.handleMsgChatShare(intent);
        }
    }

    @Override
    public boolean canGoBack() {
        if (listLevel == 1) {
            return true;
        } else {
            // Back from the second level returns to the first one instead of leaving
            listLevel = 1;
            // Reuses the stored top-level list, so nothing is reloaded. The adapter already
            // exists, because level 2 is reached only through its click listener.
            showList(this.destinations);
            view.setActionBarTitle(LanguageManager.getString(StringDecoder.decode(-504688556266092L)));
            return false;
        }
    }

    @Override
    public boolean isChatEnabled() {
        return this.singleMode;
    }
}
