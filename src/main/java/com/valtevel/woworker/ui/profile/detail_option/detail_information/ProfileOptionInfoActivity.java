/*
 * Shows a user's information items in an expandable list and passes taps and dialog results to a
 * UserInfoListPresenter, which calls back through the UserInfoListView methods to fill the list,
 * toggle the buttons, open dialogs and report errors. onCreate inflates the binding first, then
 * creates the presenter, and only then starts it. It starts at once, or, when the launching intent
 * carries a particular extra, after the shared-element enter transition ends. Dialogs opened for
 * one item capture that UserInfo and hand it back to the presenter with the user's input. The
 * toolbar is themed with two colour resources on each resume and is restyled with the app's
 * primary colour before the screen finishes.
 */
package com.valtevel.woworker.ui.profile.detail_option.detail_information;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.transition.Transition;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.BaseData;
import com.valtevel.woworker.beans.UserInfo;
import com.valtevel.woworker.customviews.empty_view.EmptyView;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.userinfo.UserInfoAdapter;
import app.userinfo.UserInfoListView;
import app.userinfo.UserInfoListPresenter;
import app.userinfo.UserInfoView;

import app.util.LanguageManager;

import strings.StringDecoder;

import dialogs.DialogUtils;

import databinding.ActivityProfileOptionInfoBinding;

public class ProfileOptionInfoActivity extends BaseActivity implements UserInfoListView {
    /**
     * Assigned in onCreate before the presenter exists, so every view method the presenter calls
     * can reach the layout through it.
     */
    private ActivityProfileOptionInfoBinding binding;

    /**
     * Typed as UserInfoView but built as a UserInfoListPresenter that receives this activity as
     * its view and the launching intent.
     */
    private UserInfoView presenter;

    @Override
    public void setActionButtonVisible(boolean enable) {
        // Both buttons are hidden in onCreate, so they appear only once the presenter enables them
        // here or in setAddButtonVisible.
        if (enable) {
            binding.actionButton.show();
        } else {
            binding.actionButton.hide();
        }
    }

    @Override
    public void setAddButtonVisible(boolean enable) {
        if (enable) {
            binding.addButton.show();
        } else {
            binding.addButton.hide();
        }
    }

    @Override
    public void setResultOk() {
        // Only the result code is set, with no result intent, and the caller receives it when this
        // activity finishes.
        setResult(Activity.RESULT_OK);
    }

    @Override
    public void showMessage(String message) {
        // An EmptyView already in the container is reused, so repeated messages replace each other
        // instead of stacking.
        EmptyView emptyView = findEmptyView(binding.container);
        if (emptyView == null) {
            emptyView = new EmptyView(getActivity());
            emptyView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            );
            // Index 1 places the new view after the container's first child, and it fills the
            // container.
            binding.container.addView(emptyView, 1);
        }
        emptyView.setMessage(message, R.drawable.wow_icon_empty_state_profile);
        // The list stays hidden while the message shows; hideLoading removes the EmptyView and
        // shows the list again.
        binding.listView.setVisibility(View.GONE);
    }

    @Override
    public void setButtonsColor(int color) {
        // The color is an ARGB int, used as both buttons' tint.
        binding.addButton.setBackgroundTintList(ColorStateList.valueOf(color));
        binding.actionButton.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The scrim colours are cleared and the toolbar and list are hidden before the screen
        // finishes through its shared-element return transition.
        resetToolbar();
        supportFinishAfterTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView adds content, so this call
        // has to come first.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        binding = ActivityProfileOptionInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);

        // The presenter is only constructed here. It is started further down, after the listeners
        // are in place.
        presenter = new UserInfoListPresenter(this, getIntent());
        binding.actionButton.hide();
        binding.actionButton.setOnClickListener(this::onActionClick);

        binding.addButton.hide();
        binding.addButton.setOnClickListener(this::onAddButtonClick);

        // With this extra present, starting the presenter waits until the shared-element enter
        // transition has ended; without it, the presenter starts immediately.
        if (getIntent().hasExtra(StringDecoder.decode(-310521674748524L))) {
            Transition enterTransition = getWindow().getSharedElementEnterTransition();
            enterTransition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Posting to the main looper with a 1 ms delay runs initPresenter on a later
                    // pass of the message loop, not inside the transition callback.
                    handler.postDelayed(this::initPresenterAfterTransition, 1);
                    // Removing the listener makes the start a one-time action even if the enter
                    // transition runs again.
                    enterTransition.removeListener(this);
                }

                private void initPresenterAfterTransition() {
                    presenter.initPresenter();
                }

                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionCancel(Transition transition) {

                }

                @Override
                public void onTransitionPause(Transition transition) {

                }

                @Override
                public void onTransitionResume(Transition transition) {

                }
            });
        } else {
            presenter.initPresenter();
        }
        // onGroupClick returns true, which consumes header taps, so groups opened by expandGroups
        // cannot be collapsed by the user.
        binding.listView.setOnGroupClickListener(ProfileOptionInfoActivity::onGroupClick);
        binding.listView.setOnChildClickListener(this::onChildClick);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same reset-and-transition exit as the back button.
        if (item.getItemId() == android.R.id.home) {
            resetToolbar();
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The theme is reapplied on every resume, not only at creation.
        applyTheme();
    }

    /**
     * Colour 1 is used for the scrims and for the start of the header gradient; colour 2 is used
     * for the gradient's end.
     */
    public void applyTheme() {
        int color1 = getResources().getColor(R.color.profile_personal_data_1);
        int color2 = getResources().getColor(R.color.profile_personal_data_2);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Customize back arrow color
            Drawable backArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (backArrow != null) {
                backArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(backArrow);
            }
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Customize background color
            GradientDrawable background = (GradientDrawable) binding.header.getBackground();
            // With BL_TR orientation, the gradient runs from color1 at the bottom-left to color2
            // at the top-right.
            background.setOrientation(GradientDrawable.Orientation.BL_TR);
            background.setColors(new int[]{color1, color2});
        }

        binding.collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
        binding.collapsingToolbar.setExpandedTitleColor(Color.WHITE);

        // The collapsed toolbar and the status bar area take color1.
        binding.collapsingToolbar.setStatusBarScrimColor(color1);
        binding.collapsingToolbar.setContentScrimColor(color1);
        binding.collapsingToolbar.setTitle(LanguageManager.getString(StringDecoder.decode(-310500199912044L)));

        resetStatusBarColor();
    }

    private void onActionClick(View v) {
        presenter.openLogs();
    }

    private void onAddButtonClick(View view) {
        presenter.showAvailableTypes();
    }

    private static boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    private boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The cast requires every child the list adapter returns to be a UserInfo.
        UserInfo info = (UserInfo) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
        presenter.showInfo(info);
        return false;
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
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        // This returns the application context, not the activity. Callers that need an activity,
        // for example to show a dialog, should use getActivity.
        return getApplicationContext();
    }

    @Override
    public void expandGroups(int groups) {
        // This expands groups 0 to groups-1, so a count of zero or less expands none.
        for (int k = 0; k < groups; k++) {
            binding.listView.expandGroup(k);
        }
    }

    @Override
    public void setAdapter(UserInfoAdapter adapter) {
        binding.listView.setAdapter(adapter);
    }

    @Override
    public void showUserDetail(UserInfo info) {
        // The Bundle the input dialog returns is read in onBundleResult, together with the item
        // the dialog was opened for.
        DialogUtils.showInputDialog(this,
                LanguageManager.getString(StringDecoder.decode(-310302631416428L)),
                LanguageManager.getString(StringDecoder.decode(-310263976710764L)),
                (Bundle data) -> this.onBundleResult(info, data));
    }

    @Override
    public void showInfoDialog(UserInfo info) {
        String message = LanguageManager.getString(StringDecoder.decode(-310414300566124L));
        // The extra line, joined by a decoded separator, is added only when the item is both
        // verifiable and verified.
        if (info.isVerifiable()) {
            if (info.isVerified()) {
                message += StringDecoder.decode(-310405710631532L) +
                        LanguageManager.getString(StringDecoder.decode(-310349876056684L));
            }
        }
        // The edit dialog is prefilled with the item's current value. On confirm only the edited
        // text is sent, and initialValue is ignored.
        DialogUtils.showEditDialog(this, info.getTitle(), message, info.getValue(),
                (data, initialValue) -> this.onDialogConfirm(info, data, initialValue));
    }

    @Override
    public void showOptions(String[] options, ArrayList<BaseData> data, UserInfo info) {
        // options and data are parallel, because the chosen index in options is used to index data
        // in onDataSelected.
        DialogUtils.showSingleChoiceDialog(this, options,
                (dialog, which) -> this.onDataSelected(data, info, dialog, which));

    }

    @Override
    public void showNames(ArrayList<String> names) {
        String[] namesArray = names.toArray(new String[0]);
        // Only the chosen index reaches the presenter, through selectAvailableType.
        DialogUtils.showListDialog(this, this::onItemSelected, namesArray);
    }

    @Override
    public void showToast(String message) {
        // Despite the name, this shows a modal progress dialog with the message; finishLoading
        // hides it.
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void showDatePicker(UserInfo info, int year, int month, int day) {
        // DatePickerDialog months are 0-based, so onDateSet adds 1 before formatting.
        new DatePickerDialog(this, R.style.DialogTheme, (d, y, m, dd) -> this.onDateSet(info, d, y, m, dd), year, month, day).show();
    }

    private void onDateSet(UserInfo info, DatePicker datePicker, int year, int month, int day) {
        String dateString;
        // Type 11 gets a month-and-day string with no year; other types get year, month and day.
        // Example: month 0 and day 5 give "01", a separator, then "05".
        if (info.getType() == 11) {
            dateString = AppUtils.padTwoDigits(month + 1) + StringDecoder.decode(-310122242789996L) + AppUtils.padTwoDigits(day);
        } else {
            dateString = year + StringDecoder.decode(-310079293117036L) + AppUtils.padTwoDigits(month + 1) + StringDecoder.decode(-310070703182444L) + AppUtils.padTwoDigits(day);
        }
        presenter.onInfoUploaded(info, dateString);
    }

    private void onItemSelected(DialogInterface dialogInterface, int i) {
        // i is the position in the names array passed to showNames.
        presenter.selectAvailableType(i);
    }

    private void onDataSelected(ArrayList<BaseData> data, UserInfo info, DialogInterface dialog, int which) {
        // An index past the end of data throws IndexOutOfBoundsException, so options must not be
        // longer than data.
        BaseData someData = data.get(which);
        presenter.showDetail(someData, info);
    }

    private void onBundleResult(UserInfo info, Bundle data) {
        String key = StringDecoder.decode(-310100767953516L);
        // Bundle.getString returns null if the key is missing, and that null is passed to
        // showStatus.
        String value = data.getString(key);
        presenter.showStatus(value, info);
    }

    private void onDialogConfirm(UserInfo info, String data, String initialValue) {
        presenter.onInfoUploaded(info, data);
    }

    @Override
    public void hideLoading() {
        // This undoes showMessage by removing the EmptyView and making the list visible again.
        removeEmptyView(binding.container);
        binding.listView.setVisibility(View.VISIBLE);
    }

    private void resetToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Customize back arrow color
            Drawable backArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (backArrow != null) {
                // On the way out the arrow is tinted with AppUtils.primaryColor instead of the
                // white used in applyTheme.
                backArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(backArrow);
            }
        }

        // A value of 0 is fully transparent, so both scrims disappear.
        binding.collapsingToolbar.setStatusBarScrimColor(0);
        binding.collapsingToolbar.setContentScrimColor(0);

        // Hide the toolbar and the list
        binding.toolbar.setVisibility(View.GONE);
        binding.listView.setVisibility(View.GONE);
    }
}
