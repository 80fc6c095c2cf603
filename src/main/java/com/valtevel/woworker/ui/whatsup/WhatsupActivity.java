/*
 * Shows a full-screen card list that slides in over the caller and is driven by a
 * WhatsupPresenterImpl, which adds cards and file-progress rows and asks the activity to open
 * other screens. Child screens start through activityLauncher, and most of them ask the presenter
 * for stories again when they return. Back, tapping the root, the close button and a downward
 * fling at the top all go to presenter.refresh instead of finishing directly. A few fields are
 * shared: keepOpen keeps the survey-finished dialog on screen, pendingResult and resultIntent make
 * up the result sent with code 149, and the static notShowing shows whether any instance is
 * between onStart and onStop. onCreate must inflate the binding before init sets up the presenter,
 * the listeners and the slide-in that waits for first layout.
 */
package com.valtevel.woworker.ui.whatsup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;

import app.whatsup.LegalView;
import app.whatsup.WhatsupPresenterImpl;
import app.whatsup.WhatsupView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Legal;
import com.valtevel.woworker.ui.legal.LegalActivity;
import com.valtevel.woworker.ui.settings.security.change_password.ChangePasswordActivity;
import com.valtevel.woworker.ui.survey.SurveyActivity;
import com.valtevel.woworker.ui.wall.detail_post.DetailPostActivity;
import com.valtevel.woworker.ui.wall.process.detail.ProcessDetailActivity;
import com.valtevel.woworker.ui.working_hours.wh_detail.WorkingHoursDetailTabsActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.model.UserSession;
import app.model.WorkingHours;

import app.workinghours3.WorkingHoursDialog;
import app.workinghours3.WorkingHoursView;

import java.util.ArrayList;

import app.login.LoginMode;

import app.util.LanguageManager;

import dialogs.DialogUtils;

import app.event.listeners.ActionType;

import sd.FileProgressView;
import cards.ListCard;
import sd.ListCardView;

import ye.WhatsupBinding;

public class WhatsupActivity extends BaseActivity implements LegalView, WorkingHoursView {

    /**
     * Decoded once when the class is loaded and public, so other classes can use the same extra
     * keys.
     */
    public static final String ARG_KEY_PRIMARY = StringDecoder.decode(-529500582335084L);
    public static final String ARG_KEY_SECONDARY = StringDecoder.decode(-529427567891052L);

    /**
     * Static, so it is shared by every instance and can be read through isNotShowing without one.
     * It is false from onStart until onStop.
     */
    private static boolean notShowing = true;

    public static boolean isNotShowing() {
        return notShowing;
    }

    /**
     * Updated on every scroll change of scrollView. The fling handler uses it so that a downward
     * fling only acts when the content is scrolled fully to the top.
     */
    private boolean atTop = true;
    private void updateScrollState()
    {
        atTop = binding.scrollView.getScrollY() == 0;
    }

    private WhatsupBinding binding;
    private WhatsupView presenter;
    private WorkingHoursDialog workingHoursDialog;
    /**
     * Set while the survey-finished dialog is showing, so that finishUnlessKeptOpen leaves the
     * activity open under it. onPrimaryClick clears it.
     */
    private boolean keepOpen = false;

    private void init() {

        presenter = new WhatsupPresenterImpl(this);
        // getExtras may be null, and the presenter receives it as it is.
        if (getIntent() != null) presenter.restoreState(getIntent().getExtras());

        // The detector sees every touch first through dispatchTouchEvent, so a fling works
        // anywhere on the screen, scrolling content included.
        gestureDetector = new GestureDetector(getContext(), new SwipeListener());

        binding.scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> updateScrollState());

        // Tapping the root and pressing the close button both take the same presenter.refresh path
        // as back and swipe-down.
        binding.getRoot().setOnClickListener(v -> onBackClick(v));

        binding.closeButton.setOnClickListener(v -> onCloseClick(v));

        binding.imageView.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
    }

    private void onBackClick(View v) {
        presenter.refresh();
    }

    private void onCloseClick(View v) {
        presenter.refresh();
    }

    @Override
    public void onRetry() {

        // Slide-out and finish. After 200 ms, contentLayout animates from 0 to the root height
        // over 400 ms. finish runs 300 ms after the animation starts, so roughly 500 ms after this
        // call and before the slide ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(binding.contentLayout, StringDecoder.decode(-533713945252460L), 0, binding.getRoot().getHeight());
                animator.setDuration(400);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // wait for animation
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A stored working-hours result is added to resultIntent, which is
                                // created only if showSuccess has not already made one, and the
                                // activity returns with code 149. With no pending result, the
                                // activity finishes with whatever result was set before.
                                if (pendingResult != null) {
                                    if (resultIntent == null) resultIntent = new Intent();
                                    resultIntent.putExtra(StringDecoder.decode(-533701060350572L), pendingResult);
                                    setResult(149, resultIntent);
                                }
                                finish();
                                overridePendingTransition(R.anim.fade_in_card, R.anim.fade_out_card);
                            }
                        }, 300L);
                    }

                    @Override public void onAnimationEnd(Animator animator) {}
                    @Override public void onAnimationCancel(Animator animator) {}
                    @Override public void onAnimationRepeat(Animator animator) {}
                });

                animator.start();
            }
        }, 200L);

    }

    private Intent resultIntent;

    /**
     * Anything other than RESULT_OK with a non-null WorkingHours extra is ignored. A valid result
     * goes through showWorkingHours, which stores it for onRetry.
     */
    private void onWorkingHoursResult(ActivityResult result) {

        if (result.getResultCode() == Activity.RESULT_OK) {
            final Intent intent = result.getData();
            if (intent != null) {

                // update UI
                final WorkingHours wh = (WorkingHours)intent.getSerializableExtra(
                        StringDecoder.decode(-529839884751468L));
                if (wh != null) {
                    showWorkingHours(wh);
                }
            }
        }
    }

    private void onSurveyResult(ActivityResult result) {

        // Stories are requested again for every survey result, before the result code is checked.
        presenter.requestStories();

        if (result.getResultCode() == 105) {
            final Intent intent = result.getData();
            if (intent != null) {

                // update UI
                String title = StringDecoder.decode(-529792640111212L);
                String message = StringDecoder.decode(-529779755209324L);

                // When extras exist, both values are replaced from them even if one key is absent.
                // For example, extras holding only a title leave message null, and the next lines
                // then fall back to the localized default.
                if (intent.getExtras() != null) {
                    title = intent.getExtras().getString(StringDecoder.decode(-529784050176620L));
                    message = intent.getExtras().getString(StringDecoder.decode(-529749690438252L));
                }

                if (TextUtils.isEmpty(title)) title = LanguageManager.getString(StringDecoder.decode(-529672381026924L));

                if (TextUtils.isEmpty(message)) message = LanguageManager.getString(StringDecoder.decode(-529642316255852L));

                // Set before the dialog appears, so a close request from the presenter while the
                // dialog is up does not finish the activity.
                keepOpen = true;
                DialogUtils.showActionDialog(this,
                        message, title,
                        LanguageManager.getString(StringDecoder.decode(-529573596779116L)), AppUtils.primaryColor,
                        this::onPrimaryClick);
            }
        }
    }

    private void onPrimaryClick(View v) {
        // Cleared before closeIfEmpty, so a finishUnlessKeptOpen call made from it can now finish.
        keepOpen = false;
        presenter.closeIfEmpty();
    }

    //region whatsupview listener

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        binding = WhatsupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Fade fade = new Fade();
        fade.setDuration(500);
        getWindow().setEnterTransition(fade);

        init();

        // Kept invisible until the first layout, so that the root height used as the slide start
        // is known. The listener removes itself, so the slide-in runs only once, and the animation
        // start makes the root visible.
        binding.getRoot().setVisibility(View.INVISIBLE);
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showContentAnimated();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.rebuildList();
        // The root background is reset to transparent on every resume, so whatever is behind this
        // window can show around the content.
        binding.getRoot().setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void onStart() {
        super.onStart();
        notShowing = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        notShowing = true;
    }

    /**
     * Back does not finish here; the presenter decides through refresh.
     */
    @Override
    public void onBackPressed() {
        presenter.refresh();
    }

    @Override
    public void errorService(HappyException exception) {
        handleException(exception);
    }

    // region private methods

    private void onItemClick(String category, ListCard.ListCardItem item, View v) {
        presenter.trackEvent(category, item.getId());
    }

    /**
     * Closes the no-internet dialog from its OK button.
     */
    private static void dismissErrorDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Closes the tip dialog from its OK button.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Gives the info dialog's button a listener that takes no action.
     */
    private static void onIgnoreClick(View v) {}
    // endregion

    @Override
    public void openStory(String storyId) {
        Intent intent = new Intent(this, DetailPostActivity.class);
        intent.putExtra(StringDecoder.decode(-529109740311148L), storyId);
        // Whatever the story screen returns, onActivityRefresh asks the presenter for stories
        // again.
        activityLauncher.launch(intent, this::onActivityRefresh);
    }

    @Override
    public void openProcess(String processId) {
        Intent intent = new Intent(this, ProcessDetailActivity.class);
        intent.putExtra(StringDecoder.decode(-529964438803052L), processId);
        activityLauncher.launch(intent, this::onActivityRefresh);
    }

    @Override
    public void showSuccess(String text) {
        // Replaces any earlier resultIntent and sets code 149 at once, so the text reaches the
        // caller however the activity later finishes. onRetry may add pendingResult to this same
        // intent.
        resultIntent = new Intent();
        resultIntent.putExtra(StringDecoder.decode(-528920761750124L), text);
        setResult(149, resultIntent);
    }

    @Override
    public void showInfo(String text) {
        if (!TextUtils.isEmpty(text)) {
            DialogUtils.showIconDialog(this,
                    StringDecoder.decode(-529874244489836L),
                    text, String.valueOf(R.drawable.wh_register_ok),
                    LanguageManager.getString(StringDecoder.decode(-529878539457132L)), AppUtils.primaryColor,
                    WhatsupActivity::onIgnoreClick);
        }
    }

    private void onActivityRefresh(ActivityResult result) {
        presenter.requestStories();
    }

    @Override
    public void showTip(String text) {
        DialogUtils.showConfirmDialog(this,
                LanguageManager.getString(StringDecoder.decode(-528993776194156L)), text,
                getString(android.R.string.ok),
                LanguageManager.getString(StringDecoder.decode(-528959416455788L)),
                WhatsupActivity::dismissDialog,
                this::onCancelDialog);
    }

    /**
     * The second button of the tip dialog asks the presenter to show its dialog again through
     * reloadData, then dismisses the tip.
     */
    private void onCancelDialog(DialogInterface dialog, int which) {
        reloadData();
        dialog.dismiss();
    }

    @Override
    public void showNoInternet() {
        DialogUtils.showConfirmDialog(this,
                StringDecoder.decode(-529294423904876L),
                LanguageManager.getString(StringDecoder.decode(-529281539002988L)),
                getString(android.R.string.ok),
                LanguageManager.getString(StringDecoder.decode(-529148395016812L)),
                WhatsupActivity::dismissErrorDialog,
                this::onRetryDialog);
    }

    /**
     * Retry leaves the no-internet dialog to DialogUtils and only calls presenter.showDialog.
     */
    private void onRetryDialog(DialogInterface dialog, int which) {
        presenter.showDialog();
    }

    @Override
    public void onLoginSuccess(UserSession session, LoginMode mode) {
        // Result code 154 tells the caller a login succeeded here, and the activity closes at
        // once.
        setResult(154);
        finish();
    }

    @Override
    public void hideLastSeparator() {
        // hide the separator of the last item
        LinearLayout container = binding.container;
        // Precondition: container has at least one child, and its last child is a LinearLayout
        // holding a view with id separator.
        LinearLayout item = (LinearLayout) container.getChildAt(container.getChildCount() - 1);
        FrameLayout separator = item.findViewById(R.id.separator);
        separator.setVisibility(View.GONE);
    }

    @Override
    public void finishUnlessKeptOpen() {
        if (!keepOpen) finish();
    }

    @Override
    public void addCard(ListCard.ListCardItem item, String category, float alpha) {
        final ListCardView itemView = new ListCardView(this);
        itemView.bind(item);
        itemView.setTag(category);
        itemView.setOnClickListener(v -> onItemClick(category, item, v));
        itemView.setAlpha(alpha);
        binding.container.addView(itemView);
    }

    @Override
    public void showFileProgress(int percent, String message, float alpha) {
        final FileProgressView progress = new FileProgressView(this);
        progress.update(percent, message);
        progress.setAlpha(alpha);
        binding.container.addView(progress);
    }

    @Override
    public void clearList() {
        // Removes the card and file-progress views alike, since both are added to the same
        // container.
        binding.container.removeAllViews();
    }

    @Override
    public void openChangePassword() {
        activityLauncher.launch(new Intent(this, ChangePasswordActivity.class), this::onActivityRefresh);
    }

    private void reloadData() {
        presenter.showDialog();
    }

    @Override
    public void openSurvey(String surveyId) {
        Intent intent = new Intent(this, SurveyActivity.class);
        intent.putExtra(StringDecoder.decode(-529088265474668L), surveyId);
        activityLauncher.launch(intent, this::onSurveyResult);
    }

    @Override
    public void showLegals(ArrayList<Legal> legals) {
        Intent intent = new Intent(this, LegalActivity.class);
        intent.putExtra(StringDecoder.decode(-529045315801708L), legals);
        intent.setAction(StringDecoder.decode(-529019545997932L));
        activityLauncher.launch(intent, this::onActivityRefresh);
    }

    @Override
    public boolean handle(ActionType actionType, Bundle args) {
        // The base class handles the action first. RELOAD always refreshes the stories and counts
        // as handled, whatever the base class returned.
        boolean handled = super.handle(actionType, args);

        if (actionType == ActionType.RELOAD) {
            presenter.requestStories();
            handled = true;
        }

        return handled;
    }

    //endregion

//    region gesture detector

    private GestureDetector gestureDetector;

    private class SwipeListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent start, MotionEvent finish, float xVelocity, float yVelocity) {
            // A fling counts only when scrolled to the top, moving down more than 120 px, at a
            // vertical speed above 200 px/s. For example, y 300 to 450 at 500 px/s refreshes,
            // while y 300 to 400 does not.
            if (!atTop) return false;

            if (start != null && finish != null) {
                if (finish.getY() - start.getY() > 120 && Math.abs(yVelocity) > 200) {
                    presenter.refresh();
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When the detector reports a handled gesture, the event is consumed before child views
        // see it. Otherwise normal dispatch goes on.
        if(gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child consumed are also fed to the detector.
        return gestureDetector.onTouchEvent(event);
    }

    // endregion

    // region show content animation

    public void showContentAnimated() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The slide-in waits 200 ms, then moves contentLayout from the root height to 0
                // over 350 ms, the reverse of onRetry's slide-out.
                ObjectAnimator animator = ObjectAnimator.ofFloat(binding.contentLayout, StringDecoder.decode(-528302286459500L), binding.getRoot().getHeight(), 0f);
                animator.setDuration(350);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        binding.getRoot().setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });

                animator.start();
            }
        }, 200L);
    }

    // endregion

    @Override
    public void showUserStory(WorkingHours wh, UserSession session) {
        // Only one dialog at a time: a new one is built only when none exists or the last is no
        // longer showing. It also needs the activity not finishing and working hours enabled in
        // the session config.
        if (workingHoursDialog == null || !workingHoursDialog.isDialogShowing()) {
            if (!isFinishing() && session.getConfig().isWorkingHoursEnabled()) {
                workingHoursDialog = new WorkingHoursDialog(this,
                        session, wh, this, 1,0, null);
                workingHoursDialog.show();
            }
        }
    }

    /**
     * Holds the latest working hours shown here until onRetry adds it to the result intent.
     */
    private WorkingHours pendingResult;

    @Override
    public void showWorkingHours(WorkingHours wh) {
        // The value is stored for the activity result and also passed to the presenter.
        pendingResult = wh;
        presenter.updateWorkingHours(wh);
    }

    @Override
    public void hideLoading() {
        // Opens the working-hours detail tabs. An OK result comes back through
        // onWorkingHoursResult into showWorkingHours, which sets pendingResult.
        activityLauncher.launch(new Intent(this, WorkingHoursDetailTabsActivity.class), this::onWorkingHoursResult);
    }
}
