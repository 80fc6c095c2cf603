/*
 * Base screen that subclasses inherit for shared setup, lifecycle bookkeeping, dialogs, toolbar
 * styling and error handling. onCreate fills the shared fields (application, progress dialog, data
 * manager, image loader, session), cancels the app's notifications, colors the status bar and runs
 * a one-time startup sync for the whole process. setContentView then wraps every layout in a
 * shared root that carries a banner strip, fills that banner from the session and checks
 * maintenance mode. Between onStart and onStop the screen runs realtime updates and stays
 * registered with ListenerRegistry, whose handle callback shows chat banners or opens meeting
 * invitations. onResume and onPause keep the application's current-activity pointer and the
 * visible flag in step, and handleException turns each service failure into a dialog, a store
 * redirect or a re-login.
 */
package com.valtevel.woworker;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import banner.ChatBanner;

import com.apuntmedia.somapunt.R;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valtevel.woworker.beans.Config;
import com.valtevel.woworker.beans.MsgChat;
import com.valtevel.woworker.customviews.empty_view.EmptyView;
import com.valtevel.woworker.ui.maintenance.MaintenanceActivity;
import com.valtevel.woworker.ui.reports.add_ticket.AddTicketActivity;
import com.valtevel.woworker.ui.splash.SplashActivity;
import com.valtevel.woworker.ui.wall.meetting_room.dialo_invitation.MeetingRoomInvitationDialog;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.AuthorizationException;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import com.valtevel.woworker.utils.exceptions.ServiceBadResponseException;
import com.valtevel.woworker.utils.exceptions.VersionRequirementException;

import app.model.UserSession;

import app.workinghours3.WorkingHoursDialog;

import app.util.AppHelper;
import app.util.DateUtils;
import app.util.GlideHelper;
import app.util.LanguageManager;

import dialogs.DialogUtils;

import app.chat.MessageUploader;
import images.ImageLoader;
import realtime.RealtimeManager;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import strings.StringDecoder;
import app.event.listeners.ActionType;
import app.event.listeners.ListenerRegistry;
import app.event.listeners.ResultInterceptor;
import app.login.LoginListener;
import app.login.LoginMode;
import app.login.LoginPresenter;

/**
 * The type Base activity.
 */
public class BaseActivity extends AppCompatActivity implements RealtimeManager.Listener, LoginListener, ResultInterceptor {

    /**
     * The App.
     */
    protected AndroidApplication app;
    /**
     * The Visible.
     */
    protected boolean visible;

    /**
     * Static, so one flag serves every BaseActivity in the process; runStartupSync sets it the
     * first time, so pending chat messages are sent only by the first screen created.
     */
    private static boolean initialized = false;
    /**
     * The instance of the manager of Database.
     */
    public AppDatabase prefs;
    /**
     * The App state.
     */
    public WorkingHoursDialog hoursDialog;
    /**
     * The Storage.
     */
    public ImageLoader storage;
    /**
     * The session of the instance.
     */
    public UserSession session;
    /**
     * The Progress dialog.
     */
    public ProgressDialog progressDialog;
    private FrameLayout baseContainer;
    private LinearLayout demoContainer;
    private TextView demoText;
    /**
     * Built with this screen as both arguments. onStart starts it only when a selected user id is
     * stored, and onStop always stops it.
     */
    private final RealtimeManager realtimeManager = new RealtimeManager(this, this);

    /**
     * The result launcher.
     */
    public final ActivityResultHelper<Intent, androidx.activity.result.ActivityResult> activityLauncher = ActivityResultHelper.create(this);

    private boolean decorationPending = true;


    /**
     * Instantiates a new Base activity.
     */
    public BaseActivity() {
    }

    /**
     * The synchronized method and the static flag together make the upload run at most once per
     * process, even when several screens are created. The flag is set before the upload, so a
     * failed upload is not retried by later screens. It is called at the end of onCreate, after
     * session is assigned, because MessageUploader receives the session.
     */
    private synchronized void runStartupSync() {
        if (initialized) {
            return;
        }
        initialized = true;
        new MessageUploader(this, session).sendPendingMessages();
    }

    /**
     * Clears the pointer only while it still names this screen, so a late onPause or onDestroy of
     * an older screen leaves a newer current screen in place.
     */
    private void clearCurrentActivity() {
        if (equals(app.getCurrentActivity())) {
            app.setCurrentActivity(null);
        }
    }

    /**
     * Puts a chat banner at the top of the RelativeLayout that holds the banner strip from the
     * demo_view root, so setContentView must have run first. Screens whose content has a
     * content_main_left view, or that use the image-viewer or no-action-bar theme, get 5dp side
     * margins and a 35dp top margin. All other screens get a full-width banner with no margins.
     */
    private void showChatBanner(MsgChat msg) {
        ChatBanner banner = new ChatBanner(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        banner.getView().setElevation(5f);
        int tema_id = getActivityThemeResId();
        if (baseContainer.findViewById(R.id.content_main_left) != null || tema_id == R.style.ImageViewerTheme || tema_id == R.style.AppTheme_NoActionBar) {
            params.setMargins(AppHelper.dpToPx(5), AppHelper.dpToPx(35), AppHelper.dpToPx(5), 0);
        }
        banner.getView().setLayoutParams(params);
        RelativeLayout parent = (RelativeLayout) demoContainer.getParent();
        parent.addView(banner.getView());
        banner.show(msg);
    }

    /**
     * Gets theme res id.
     *
     * @return the theme res id
     */
    private int getActivityThemeResId() {
        // Stays 0 when the activity's manifest entry cannot be found or declares no theme of its
        // own, and 0 matches none of the theme checks in showChatBanner.
        int theme = 0;
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), 0);
            theme = info.theme;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return theme;
    }

    private void showChatIfVisible(MsgChat message) {
        // demoContainer is set only in setContentView, so a screen with no content view never
        // shows a chat banner.
        if (demoContainer != null) {
            showChatBanner(message);
        }
    }

    private void showProgressDialog() {
        progressDialog.show();
    }

    /**
     * Shows the progress dialog, which the user cannot cancel.
     */
    public void showModalProgressDialog() {
        // The Handler is bound to the calling thread's Looper, so this must be called on a thread
        // that has one. The show runs on the next loop pass rather than right away, and isShowing
        // stays false until it runs.
        if (!progressDialog.isShowing() && !isFinishing() && !isDestroyed()) {
            progressDialog.setCancelable(false);
            new Handler().postDelayed(this::showProgressDialog, 0);
        }
    }


    /**
     * Sets loading message.
     *
     * @param message the message
     */
    public void setLoadingMessage(String message) {
        // progressDialog is created in onCreate, so this must not be called earlier.
        progressDialog.setMessage(message);
    }


    /**
     * Skips the banner and the maintenance check for the splash screen and whenever there is no
     * session.
     */
    private boolean shouldShowDemoBanner() {
        return session != null && !(this instanceof SplashActivity);
    }

    /**
     * Set the status bar color.
     *
     * @param status_bar_color the status bar color
     */
    public void setStatusBarColor(int status_bar_color) {
        // 0 stands for the accent color, so a fully transparent bar must be requested through
        // resetStatusBarColor instead.
        if (status_bar_color == 0) {
            status_bar_color = getResources().getColor(R.color.colorAccent);
        }

        Window window = this.getWindow();
        // The window has to draw the system bar background itself for setStatusBarColor to take
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(status_bar_color);
    }

    /**
     * Reset the status bar color to the default color.
     */
    public void resetStatusBarColor() {
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }


    /**
     * Called by ListenerRegistry while this screen is registered, from onStart to onStop. A chat
     * event returns true only when no banner is already showing, the bundle holds a message, and
     * that message was sent by someone other than the signed-in user. A meeting invitation opens
     * the invitation screen with the same extras but still returns false.
     */
    @Override
    public boolean handle(ActionType type, Bundle data) {
        boolean handled = false;

        if (type == ActionType.CHAT) {
            if (data != null && !ChatBanner.isShowing()) {
                MsgChat message = (MsgChat) data.getSerializable(StringDecoder.decode(-530372460696172L));
                if (message != null) {
                    String senderId = message.getUser().getId();
                    boolean mymessage = senderId.equals(session.getId());
                    if (!mymessage) {
                        // runOnUiThread lets the event arrive on any thread while the banner views
                        // are touched only on the UI thread.
                        runOnUiThread(() -> showChatIfVisible(message));
                        handled = true;
                    }
                }
            }

        } else if (type == ActionType.MEETING_INVITATION) {
            if (data != null) {
                Intent intent = new Intent(this, MeetingRoomInvitationDialog.class);
                intent.putExtras(data);
                startActivity(intent);
            }
        }
        return handled;
    }

    /**
     * Show report dialog.
     *
     * @param message the message
     */
    @Override
    public void showReportDialog(String message) {
        // Does nothing once the screen is finishing or destroyed, because a dialog can no longer
        // be attached to the closing window.
        if (!isFinishing() && !isDestroyed())
        {
            DialogUtils.showOptionDialog(this, LanguageManager.getString(StringDecoder.decode(-531772620034668L)), LanguageManager.getString(StringDecoder.decode(-531708195525228L)), LanguageManager.getString(StringDecoder.decode(-531635181081196L)), LanguageManager.getString(StringDecoder.decode(-530441180172908L)), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Picking the option opens AddTicketActivity with the report message after a
                    // fixed prefix, plus the constant 6 under a second key.
                    Intent intent = new Intent(BaseActivity.this, AddTicketActivity.class);
                    intent.putExtra(StringDecoder.decode(-242085665854060L), StringDecoder.decode(-242034126246508L) + message);
                    intent.putExtra(StringDecoder.decode(-241969701737068L), 6);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * On cancel.
     */
    @Override
    public void onCancel() {

    }

    /**
     * The screen itself, for views and presenters that ask their screen for its activity.
     */
    public Activity getActivity() {
        return this;
    }

    /**
     * Handles the exceptions thrown by service calls.
     *
     * @param e The throwed exception
     */
    public void handleException(HappyException e) {
        // Null is ignored. Each branch matches one exception type, and any other HappyException
        // subtype has no effect. The two dialog branches first dismiss the progress dialog and do
        // nothing at all while the screen is closing. The store redirect and the re-login run
        // regardless of the screen's state.
        if (e != null) {
            if (e instanceof VersionRequirementException) {
                // The app is out of date: send the user to the store to update it
                openPlayStore();
            } else if (e instanceof ServiceBadResponseException) {
                if (!isFinishing() && !isDestroyed()) {
                    hideProgressDialog();
                    // A code of 0 shows the message alone. Any other code is appended between two
                    // fixed texts, so code 500 gives message, text, 500, text.
                    if (e.getCode() == 0) {
                        DialogUtils.showMessageDialog(this, LanguageManager.getString(StringDecoder.decode(-531871404282476L)), e.getMessage());
                    } else {
                        DialogUtils.showMessageDialog(this, LanguageManager.getString(StringDecoder.decode(-531879994217068L)), e.getMessage() + StringDecoder.decode(-531854224413292L) + e.getCode() + StringDecoder.decode(-531806979773036L));
                    }
                }
            } else if (e instanceof AuthorizationException) {
                onAuthorizationFailed();
            } else if (e instanceof ConnectionServiceException) {
                if (!isFinishing() && !isDestroyed()) {
                    hideProgressDialog();
                    DialogUtils.showMessageDialog(this, LanguageManager.getString(StringDecoder.decode(-531764030100076L)), e.getMessage());
                }
            }
        }
    }

    /**
     * if the movile version is not compatible with the server response the app must redirect to playstore
     */
    public void openPlayStore() {
        AndroidApplication.initCount = 1;
        String appPackageName = this.getPackageName();
        // Tries the first intent and, when no activity can handle it, starts the second address
        // instead; both have this app's package name appended.
        try {
            startActivity(new Intent(StringDecoder.decode(-531330238403180L), Uri.parse(StringDecoder.decode(-531171324613228L) + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(StringDecoder.decode(-531124079972972L), Uri.parse(StringDecoder.decode(-532064677810796L) + appPackageName)));
        }
    }

    /**
     * On authorization failed.
     */
    public void onAuthorizationFailed() {
        // A new presenter bound to this screen as its LoginListener handles the error.
        // onLoginSuccess and onSessionRefreshed do nothing here, so subclasses override them to
        // react.
        new LoginPresenter(this).onAuthorizationError();
    }


    /**
     * Update banner.
     */
    public void updateBanner() {
        // Builds the banner text in up to three steps, starting from a fixed text. A non-empty
        // company expiration date is reformatted and put into a localized template, and that
        // replaces the text. Config mode 1 adds the mode message. Quarantined 1 with a non-empty
        // message adds the quarantine message. Each addition is joined to existing text by a fixed
        // piece, or starts with its own fixed text when the text is still empty. It needs the
        // views from setContentView and a session with a company and a config.
        String mensaje = StringDecoder.decode(-528465495216748L);
        String companyDueDate = session.getCompany().getExpirationDate();
        if (!TextUtils.isEmpty(companyDueDate)) {
            String t = DateUtils.reformatDate(companyDueDate, StringDecoder.decode(-528469790184044L), StringDecoder.decode(-528448315347564L));
            mensaje = AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-528409660641900L)), t);
        }
        if (session.getConfig().getMode() == 1) {
            mensaje = (TextUtils.isEmpty(mensaje) ? StringDecoder.decode(-528328056263276L) : mensaje + StringDecoder.decode(-528332351230572L)) + session.getConfig().getModeMsg();
        }

        if (session.getConfig().getQuarantined() == 1 && !TextUtils.isEmpty(session.getConfig().getQuarantineMsg())) {
            mensaje = (TextUtils.isEmpty(mensaje) ? StringDecoder.decode(-528349531099756L) : mensaje + StringDecoder.decode(-528336646197868L)) + session.getConfig().getQuarantineMsg();
        }
        if (!TextUtils.isEmpty(mensaje)) {
            demoText.setText(mensaje);
            // Selecting the TextView is what lets a marquee-ellipsized text scroll.
            demoText.setSelected(true);
            demoContainer.setVisibility(View.VISIBLE);
        } else {
            // An empty result hides the whole strip rather than showing it blank.
            demoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the action bar title and shows the back arrow tinted with the primary color.
     *
     * @param title the title
     */
    public void setToolbarTitleWithBackArrow(String title) {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            // SRC_ATOP paints the primary color over the arrow's pixels only, so its shape is kept
            // while its color changes.
            Drawable backArrow = getResources().getDrawable(R.drawable.ic_action_back);
            backArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(backArrow);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Sets toolbar title w color.
     *
     * @param title the title
     * @param color the color
     */
    public void setToolbarTitleColor(String title, int color) {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is placed between two fixed HTML texts and rendered with Html.fromHtml.
            actionBar.setTitle(Html.fromHtml(StringDecoder.decode(-531549281735276L) + title + StringDecoder.decode(-531459087422060L)));
            Drawable backArrow = getResources().getDrawable(R.drawable.ic_action_back);
            // -1 is 0xFFFFFFFF, opaque white, so the arrow is white here whatever the bar color
            // is.
            backArrow.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(backArrow);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

            try {
                // color is first treated as a color resource id: its resolved ARGB value is masked
                // with 0xffffff, which drops the alpha (0x80FF0000 becomes 0xFF0000), then
                // formatted and parsed back into the bar color. The status bar gets the resolved
                // value with its alpha.
                String colorString = String.format(StringDecoder.decode(-531424727683692L), androidx.core.content.ContextCompat.getColor(this, color) & 0xffffff);
                ColorDrawable newColor = new ColorDrawable(Color.parseColor(colorString));
                actionBar.setBackgroundDrawable(newColor);
                setStatusBarColor(getResources().getColor(color));
            } catch (Resources.NotFoundException e) {
                // If color is not a resource id, the lookup throws and color is used as a raw ARGB
                // value for both bars.
                ColorDrawable newColor = new ColorDrawable(color);
                actionBar.setBackgroundDrawable(newColor);
                setStatusBarColor(color);
            }

        }
    }

    /**
     * Handle maintenance mode boolean.
     *
     * @param mode    the mode
     * @param message the message
     * @return the boolean
     */
    public boolean handleMaintenanceMode(int mode, String message) {
        // MODE_MAINTENANCE opens the maintenance screen and returns true. Any other mode while
        // maintenance is marked active clears it and restarts the main screen in a new task,
        // finishing this activity.
        boolean targetsMaintenance;
        if (mode == Config.MODE_MAINTENANCE) {
            targetsMaintenance = true;
            MaintenanceActivity.setMaintenanceActive(true);
            Intent intent = new Intent(this, MaintenanceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(-531583641473644L), message);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            targetsMaintenance = false;
        }

        // The literal 2 is compared here, not Config.MODE_MAINTENANCE. Only a mode other than 2
        // clears the active flag, starts MainLeftActivity as the only task and finishes this
        // screen. The return value is not affected by this branch.
        if (MaintenanceActivity.getMaintenanceActive() && mode != 2) {
            MaintenanceActivity.setMaintenanceActive(false);
            Intent intent = new Intent(this, MainLeftActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
        return targetsMaintenance;
    }

    /**
     * Find empty view empty view.
     *
     * @param view the view
     * @return the empty view
     */
    public EmptyView findEmptyView(ViewGroup view) {
        // Looks only at direct children, not nested ones, and returns the first EmptyView it
        // finds, or null for an empty group or one with no EmptyView.
        EmptyView emptyView = null;
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof EmptyView) {
                emptyView = (EmptyView) child;
                break;
            }
        }
        return emptyView;
    }

    /**
     * Remove empty view.
     *
     * @param view the view
     */
    public void removeEmptyView(ViewGroup view) {
        // Removes at most one EmptyView, the first direct child that findEmptyView finds.
        EmptyView emptyView = findEmptyView(view);
        if (emptyView != null) {
            view.removeView(emptyView);
        }
    }

    /**
     * Dismisses the progress dialog if it is showing.
     */
    public void hideProgressDialog() {
        // Safe to call before onCreate. It does not dismiss while the screen is finishing or
        // destroyed.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                if (!isFinishing() && !isDestroyed()) {
                    progressDialog.dismiss();
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object must be an AndroidApplication, or this cast throws.
        app = (AndroidApplication) getApplicationContext();
        // Marks this screen current at once. onResume sets it again, and onPause and onDestroy
        // clear it.
        app.setCurrentActivity(this);
        progressDialog = new ProgressDialog(this);
        AppHelper.tintProgressDialog(this, progressDialog);
        // prefs is the data manager owned by the application, so every screen shares it; onStart
        // reads the selected user id from it.
        prefs = ((AndroidApplication) getApplication()).dataManager;
        storage = new ImageLoader(getApplicationContext());
        session = UserSession.getInstance(getApplicationContext());
        // Cancels every notification the app has posted whenever any screen is created.
        NotificationManager notificationManager = (NotificationManager) getSystemService(StringDecoder.decode(-528667358679660L));
        notificationManager.cancelAll();
        setStatusBarColor(AppUtils.highlightColor);
        // Runs last because MessageUploader needs session, which is assigned above.
        runStartupSync();
    }

    @Override
    protected void onDestroy() {
        // Clears the current-activity pointer before the framework teardown runs.
        clearCurrentActivity();
        super.onDestroy();
        hideProgressDialog();
        visible = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home or up button, which the back arrow set by the toolbar helpers
        // triggers, behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        clearCurrentActivity();
        super.onPause();
        visible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        app.setCurrentActivity(this);
        visible = true;
        String packageName = getClass().getPackage().getName();
        // Decoration is applied only for classes whose package name does not contain a fixed text,
        // and only while decorationPending is true.
        if (!packageName.contains(StringDecoder.decode(-531368893108844L)) && decorationPending) {
            // Pongo el background a la vista padre
            final View rootView = findViewById(android.R.id.content).getRootView();
            Drawable background = rootView.getBackground();
            // Only a root background that is a plain color equal to layout_background is replaced,
            // so screens with their own background keep it.
            if (background instanceof ColorDrawable && ((ColorDrawable) background).getColor() == getResources().getColor(R.color.layout_background)) {
                // si tiene el mismo color que el layout_background
                if (session.getConfig().getDecoration() != null) {
                    GlideHelper.getAppRequestManager(getApplicationContext()).load(session.getConfig().getDecoration().getBackgroundApp()).centerCrop().into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                            // DST_OVER draws layout_background behind the image, so transparent
                            // parts of the decoration show the usual background color.
                            resource.setColorFilter(getResources().getColor(R.color.layout_background), PorterDuff.Mode.DST_OVER);
                            rootView.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
                }
            }
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
        visible = true;
        // Realtime updates start only when a selected user id is stored. Registration with
        // ListenerRegistry happens either way, and onStop undoes both.
        if (!TextUtils.isEmpty(prefs.getValue(TextBuilder.selectedUserIdKey()))) {
            realtimeManager.start();
        }
        ListenerRegistry.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // stop is called even when onStart skipped start.
        realtimeManager.stop();
        ListenerRegistry.unregister(this);
    }

    /**
     * Hide the keyboard
     */
    public void hideSoftKeyboard() {
        // Hides the keyboard for the focused view, if any, then sets the window mode to keep it
        // hidden. That mode stays on the window afterwards.
        if (getCurrentFocus() != null) {
            InputMethodManager in = (InputMethodManager) getSystemService(StringDecoder.decode(-531433317618284L));
            if (in != null) {
                in.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Sets content view.
     *
     * @param layoutResID the layout res id
     */
    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(StringDecoder.decode(-528602934170220L));
        // Inflating with no parent drops any layout_ attributes on the layout's root; the view is
        // then wrapped by setContentView(View).
        View contentView = inflater.inflate(layoutResID, null);
        this.setContentView(contentView);
    }

    @Override
    public void setContentView(View view) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(StringDecoder.decode(-528534214693484L));
        // Every content view goes into base_container inside the demo_view layout, which also
        // holds the banner strip. baseContainer, demoContainer and demoText are assigned only
        // here, so the banner methods need a content view first.
        View rootView = inflater.inflate(R.layout.demo_view, null);
        baseContainer = rootView.findViewById(R.id.base_container);
        demoContainer = rootView.findViewById(R.id.containerDemo);
        demoText = rootView.findViewById(R.id.textDemo);
        baseContainer.addView(view);

        // Runs before the root is attached. handleMaintenanceMode may start another screen and
        // finish this one.
        if (shouldShowDemoBanner()) {
            updateBanner();
            handleMaintenanceMode(session.getConfig().getMode(), session.getConfig().getModeMsg());
        }
        super.setContentView(rootView);
    }

    /**
     * Is activity in safe state boolean.
     *
     * @return the boolean
     */
    public boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public void onSessionRefreshed() {
    }

    @Override
    public void onLoginSuccess(UserSession session, LoginMode mode) {
    }


    /**
     * Each launch may replace the one callback stored in activityLauncher; a null callback keeps
     * the last one.
     */
    public void launchForResult(Intent intent, ActivityResultHelper.ResultCallback<androidx.activity.result.ActivityResult> callback) {
        activityLauncher.launch(intent, callback);
    }

    public void launchForResultWithOptions(Intent intent, ActivityResultHelper.ResultCallback<androidx.activity.result.ActivityResult> callback, androidx.core.app.ActivityOptionsCompat options){
        activityLauncher.launch(intent, callback, options);
    }
}
