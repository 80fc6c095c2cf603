/*
 * Lists the user's favourites in a searchable, expandable list where a row can be swiped to remove
 * it. It acts as the screen side of a presenter. onCreate builds FavouritesPresenter, and its
 * start calls back setupSearch and setupList and then begins loading. The presenter later pushes
 * the adapter, group expansion, the empty view and loading messages through the
 * FavouritesScreenView methods here. Taps and swipe actions go back to the presenter by group and
 * child position. The presenter answers through the open methods, which start detail screens with
 * activityLauncher and turn some result codes into dialogs.
 */
package com.valtevel.woworker.ui.favourites;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.customviews.empty_view.EmptyView;
import com.valtevel.woworker.ui.survey.SurveyActivity;
import com.valtevel.woworker.ui.wall.detail_post.DetailPostActivity;
import com.valtevel.woworker.ui.wall.documentary_area.detail_document.DetailDocumentActivity;
import com.valtevel.woworker.ui.wall.wall.WallActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.util.AppHelper;
import app.util.LanguageManager;

import dialogs.DialogUtils;

import favourites.FavouritesListAdapter;
import favourites.FavouritesScreenView;
import favourites.FavouritesView;

import swipemenu.SwipeMenu;
import swipemenu.SwipeMenuItem;

import swipelist.SwipeMenuCreator;

import databinding.ActivityFavouritesBinding;

public class FavouritesActivity extends BaseActivity implements FavouritesScreenView {
    private ActivityFavouritesBinding binding;
    private FavouritesView presenter;

    /**
     * Builds the only swipe action: a 90 dp wide button in the primary colour, titled with the
     * REMOVE string in white. The menu creator calls it for each row's menu.
     */
    private void addSwipeMenu(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
        deleteItem.setBackground(new ColorDrawable(AppUtils.primaryColor));
        deleteItem.setWidth(AppHelper.dpToPx(90));
        deleteItem.setTitle(LanguageManager.getString("REMOVE"));
        deleteItem.setTitleColor(Color.WHITE);
        deleteItem.setTitleSize(18);
        menu.addMenuItem(deleteItem);
    }

    /**
     * Runs a search only on the keyboard's search action. It returns false, so the event is
     * reported as not consumed.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String query = v.getText().toString();
            presenter.search(query);
        }
        return false;
    }

    /**
     * Turns the survey screen's result code into a dialog. Code 105 shows a completion dialog
     * using the title and message sent back in the result extras. Code 108 reports the survey as
     * already answered, and 1555 reports that the content could not load. Any other code shows
     * nothing.
     */
    private void handleSurveyResult(androidx.activity.result.ActivityResult activityResult) {
        if (activityResult.getResultCode() == 105){
            // A result with no data or no extras gives the empty string. A null from getString
            // also counts as empty below, so both cases fall back to the ANSWERS_SENT and
            // SURVEY_ANSWERED strings.
            String msgEnd = (activityResult.getData() != null && activityResult.getData().getExtras() != null)
                    ? activityResult.getData().getExtras().getString("msg_end")
                    : "";
            String titleEnd = (activityResult.getData() != null && activityResult.getData().getExtras() != null)
                    ? activityResult.getData().getExtras().getString("title_end")
                    : "";

            if (TextUtils.isEmpty(msgEnd))
                msgEnd = LanguageManager.getString("ANSWERS_SENT");

            if (TextUtils.isEmpty(titleEnd))
                titleEnd = LanguageManager.getString("SURVEY_ANSWERED");

            DialogUtils.showResultDialog(getActivity(), titleEnd, msgEnd, LanguageManager.getString("UNDERSTOOD"), AppUtils.primaryColor, null);

        } else if (activityResult.getResultCode() == 108) {
            DialogUtils.showInfoDialog(getActivity(), LanguageManager.getString("TITLE_SURVEY_ALREDY_DONE"), LanguageManager.getString("SURVEY_ALREADY_DONE"));
        } else if (activityResult.getResultCode() == 1555) {
            DialogUtils.showInfoDialog(getActivity(), LanguageManager.getString("INFO"), LanguageManager.getString("INFO_NO_LOAD"));
        }
    }

    /**
     * Used for the post, document and wall screens. Only result 1555 produces a dialog; every
     * other code is ignored.
     */
    private void handleNoLoadResult(androidx.activity.result.ActivityResult activityResult) {
        if (activityResult.getResultCode() == 1555) {
            DialogUtils.showInfoDialog(getActivity(), LanguageManager.getString("INFO"), LanguageManager.getString("INFO_NO_LOAD"));
        }
    }

    /**
     * Re-tints the back arrow white on each resume. It does not install the toolbar, so it relies
     * on setupToolbar having run in onCreate.
     */
    private void setupBackIcon() {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (upArrow != null) {
                upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(upArrow);
            }
        }
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is wrapped in an HTML font tag so it renders white over the primary-colour
            // bar.
            actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>" + LanguageManager.getString("FAVOURITES") + "</font>"));
            Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (upArrow != null) {
                upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(upArrow);
            }
            // The status bar and the action bar both take AppUtils.primaryColor, matching the
            // swipe button.
            setStatusBarColor(AppUtils.primaryColor);
            actionBar.setBackgroundDrawable(new ColorDrawable(AppUtils.primaryColor));
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void openPost(String identifier, boolean isEvent) {
        Intent intent = new Intent(this, DetailPostActivity.class);
        intent.putExtra("identifier", identifier);
        // is_event is added only for events, as the integer 1. For other posts the extra is left
        // out.
        if (isEvent) intent.putExtra("is_event", 1);
        intent.putExtra("notification", true);
        activityLauncher.launch(intent, activityResult -> handleNoLoadResult(activityResult));
    }

    @Override
    public void hideEmptyView() {
        // At most one empty view is expected; removing it and showing the list undoes
        // showEmptyView.
        EmptyView emptyView = findEmptyView(binding.getRoot());
        if (emptyView != null) {
            binding.getRoot().removeView(emptyView);
        }

        binding.favouritesList.setVisibility(View.VISIBLE);
    }

    @Override
    public void openDocument(String identifier) {
        Intent intent = new Intent(this, DetailDocumentActivity.class);
        intent.putExtra("identifier", identifier);
        activityLauncher.launch(intent, activityResult -> handleNoLoadResult(activityResult));
    }

    @Override
    public void setupSearch() {
        AppUtils.tintEditTextDefault(binding.searchView);
        binding.searchView.setOnEditorActionListener((textView, i, keyEvent) -> onEditorAction(textView, i, keyEvent));
        // Clearing the search box runs a search with an empty string, so the presenter regroups
        // the list with an empty query.
        binding.searchView.setListener(() -> onClearSearch());
    }

    @Override
    public void setupList() {
        // Both listeners pass only positions to the presenter. The swipe menu's index is forwarded
        // to confirmRemove, and the child click's id argument is passed along as index.
        binding.favouritesList.setOnMenuItemClickListener((groupPosition, itemPosition, menu, index) -> onGroupMenuClick(groupPosition, itemPosition, menu, index));
        binding.favouritesList.setOnChildClickListener((expandableListView, view, groupPosition, childPosition, index) -> onChildClick(expandableListView, view, groupPosition, childPosition, index));

        // create adds a single plain item, so destroy has nothing to release.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                addSwipeMenu(menu);
            }

            @Override
            public void destroy(SwipeMenu menu) { /* nothing */ }
        };
        binding.favouritesList.setMenuCreator(creator);
    }

    @Override
    public void openSurvey(String identifier) {
        Intent intent = new Intent(this, SurveyActivity.class);
        intent.putExtra("identifier", identifier);
        intent.putExtra("notification", true);
        activityLauncher.launch(intent, activityResult -> handleSurveyResult(activityResult));
    }

    @Override
    public void showToast(String message) {
        // The message shows in the modal progress dialog rather than as a toast. finishLoading
        // hides it again through hideProgressDialog.
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void openWall(String identifier, String clientId) {
        Intent intent = new Intent(this, WallActivity.class);
        intent.putExtra("identifier", identifier);
        // The wall screen receives its type as the string "4", not as an int.
        intent.putExtra("type", String.valueOf(4));
        intent.putExtra("client_id", clientId);
        activityLauncher.launch(intent, activityResult -> handleNoLoadResult(activityResult));
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityFavouritesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The presenter is built before the toolbar is set, but it does nothing to the screen
        // until start. start then sets up search and the list before the first request goes out.
        presenter = new FavouritesPresenter(this);
        setupToolbar();
        presenter.start();
    }

    @Override public void onResume() {
        super.onResume();
        setupBackIcon();
    }

    @Override
    public void showEmptyView() {
        // An existing empty view is reused, so repeated calls do not stack views. A new one is
        // inserted at index 0, so it is drawn beneath the root's other children.
        EmptyView emptyView = findEmptyView(binding.getRoot());
        if (emptyView == null) {
            emptyView = new EmptyView(getActivity());
            binding.getRoot().addView(emptyView, 0);
        }

        emptyView.setMessage(LanguageManager.getString("EMPTY_FAVOURITES"), R.drawable.wow_icon_empty_state_posts);
        // Full-size layout params are applied on every call, whether the view is new or reused.
        emptyView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        binding.favouritesList.setVisibility(View.GONE);
    }

    private boolean onGroupMenuClick(int groupPosition, int itemPosition, SwipeMenu menu, int index) {
        presenter.confirmRemove(groupPosition, itemPosition, index);

        return false;
    }

    private boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long index) {
        presenter.openItem(groupPosition, childPosition);

        return false;
    }

    private void onClearSearch() {
        presenter.search("");
    }

    @Override
    public void expandGroups(int groupTotal) {
        // Expands groups 0 through groupTotal minus 1. A total of 3 opens groups 0, 1 and 2, and a
        // total of 0 expands nothing.
        for (int i = 0; i < groupTotal; i++) {
            binding.favouritesList.expandGroup(i);
        }
    }

    @Override
    public FavouritesActivity getActivity() {
        // The presenter uses this activity as the context for the list adapter.
        return this;
    }

    @Override
    public void setFavouritesAdapter(FavouritesListAdapter adapter) {
        binding.favouritesList.setAdapter(adapter);
    }

    @Override
    public void errorService(HappyException e) {
        handleException(e);
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public Context getContext() {
        // Returns the application context rather than the activity. This is the context the
        // presenter hands to the data source.
        return getApplicationContext();
    }

    @Override
    public void showConfirmDialog(String title, String message, DialogInterface.OnClickListener listener) {
        // The listener is handed to DialogUtils along with the ACCEPT label for the confirm
        // button.
        DialogUtils.showConfirmDialog(getActivity(), title, message, LanguageManager.getString("ACCEPT"), listener);
    }

}
