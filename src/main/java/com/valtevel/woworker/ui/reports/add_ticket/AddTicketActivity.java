/*
 * Shows the screen for creating a ticket and acts as the display side for an AddTicketView held in
 * presenter, built in onCreate from the launching intent. The presenter supplies the subject,
 * selected type and submit handler, while the activity draws the title bar, button colours,
 * loading state and dialogs and forwards clicks, user choices, back presses and webview returns to
 * it. Type id 3 gets a plain title and primary-colour buttons, any other type an HTML title on an
 * accent-coloured bar. The screen closes with RESULT_OK from onFinishOk or with result code 147
 * from onSaveSuccess.
 */
package com.valtevel.woworker.ui.reports.add_ticket;

import android.app.Activity;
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import app.form.FormView;
import app.util.LanguageManager;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.beans.UserInfo;
import com.valtevel.woworker.ui.external_content.ExternalContentWebviewActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import items.LevelItem;

import dialogs.DialogUtils;

import databinding.AddTicketBinding;

public class AddTicketActivity extends BaseActivity implements AddTicketActivityView {

    /**
     * Starts as AppUtils.primaryColor and can be replaced through setAccentColor; it colours the
     * buttons, back arrow, action bar and status bar for any type other than 3.
     */
    private int accentColor;

    /**
     * Created in onCreate before any method that reads the selected type, so showTitle and
     * updateButtonStyle depend on that order.
     */
    private AddTicketView presenter;

    private AddTicketBinding binding;

    public AddTicketActivity() {
        super();
        accentColor = AppUtils.primaryColor;
    }

    /**
     * Type 3 uses the primary colour for both buttons; any other type, and the -1 case the code
     * treats as no selection, uses the accent colour.
     */
    private void updateButtonStyle() {
        binding.sendButton.setText(LanguageManager.getString(strings.StringDecoder.decode(-401523441816172L)));
        if (presenter.getSelectedTypeId() != -1) {
            if (presenter.getSelectedTypeId() == 3) {
                binding.sendButton.setColorButton(AppUtils.primaryColor);
                binding.typeButton.setTextColor(AppUtils.primaryColor);
            } else {
                binding.sendButton.setColorButton(accentColor);
                binding.typeButton.setTextColor(accentColor);
            }
        } else {
            binding.sendButton.setColorButton(accentColor);
            binding.typeButton.setTextColor(accentColor);
        }
    }

    /**
     * Confirming the dialog forces the selected type to 0 and then submits through the same
     * handler as the send button.
     */
    private void onDialogPositive(DialogInterface dialogInterface, int value) {
        presenter.setSelectedType(0);
        presenter.getSubmitter().onSubmit();
    }

    /**
     * Selection results arrive as plain objects; anything that is not a UserInfo is ignored.
     */
    private void onUserSelected(Object user) {
        if (user instanceof UserInfo) {
            presenter.selectUser((UserInfo) user);
        }
    }

    /**
     * Re-tints the back arrow with the primary colour when the presenter asks for it; SRC_ATOP
     * keeps the drawable's shape and replaces its colour. Called after back presses and before
     * finishing.
     */
    private void tintBackIcon() {
        if (presenter.shouldShowBackArrow()) {
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                Drawable back = ResourcesCompat
                        .getDrawable(getResources(), R.drawable.ic_action_back, null);
                if (back != null) {
                    back.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                    ab.setHomeAsUpIndicator(back);
                }
            }
        }
    }

    @Override
    public void showInstructions(TypeTicket type) {
        String instructions = type.getInstructions();
        if (!TextUtils.isEmpty(instructions)) {
            DialogUtils.showInfoDialog(this,
                    LanguageManager.getString(strings.StringDecoder.decode(-401343053189740L)), instructions);
        }
    }

    public void showTitle(String subject) {
        // The toolbar is installed as the action bar on every call, since onResume calls this too,
        // and is then styled by the selected type.
        setSupportActionBar(binding.toolbar);
        // Set header as title
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            Drawable back = ResourcesCompat
                    .getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (back != null) {
                if (presenter.getSelectedTypeId() != -1 && presenter.getSelectedTypeId() == 3) {
                    ab.setTitle(subject);
                    back.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
                } else {
                    // For any type other than 3 the subject is wrapped in markup and rendered with
                    // Html.fromHtml, and the arrow is tinted -1, which is opaque white as an ARGB
                    // int.
                    StringBuilder title = new StringBuilder();
                    title.append(strings.StringDecoder.decode(-401476197175916L)).append(subject)
                            .append(strings.StringDecoder.decode(-401368822993516L));
                    ab.setTitle(Html.fromHtml(title.toString()));
                    back.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
                    // Masking with 0xFFFFFF drops the alpha byte, so an accent of 0xFF3366CC
                    // becomes 0x3366CC before it is formatted and parsed into the bar colour.
                    String formatAccentColor =
                            String.format(strings.StringDecoder.decode(-401334463255148L),
                                    (0xFFFFFF & accentColor));
                    ColorDrawable colorDrawable =
                            new ColorDrawable(Color.parseColor(formatAccentColor));
                    ab.setBackgroundDrawable(colorDrawable);
                    setStatusBarColor(accentColor);
                }
                ab.setHomeAsUpIndicator(back);
            }
            // Up navigation is enabled for every type; the home item is handled in
            // onOptionsItemSelected.
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setElevation(0f);
        }
    }

    @Override
    public void showToast(String message) {
        // Despite the name, the message is shown in a modal progress dialog rather than a toast.
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void showLoading(boolean loading) {
        // While loading, the form and send button are hidden and the layout turns white; the other
        // branch restores them with the normal background.
        if (loading) {
            binding.loadingLayout.setVisibility(View.VISIBLE);
            binding.contentLayout.setVisibility(View.GONE);
            binding.sendButton.setVisibility(View.GONE);
            binding.mainLayout
                    .setBackgroundColor(getContext().getResources().getColor(R.color.colorWhite));
        } else {
            binding.loadingLayout.setVisibility(View.GONE);
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.sendButton.setVisibility(View.VISIBLE);
            binding.mainLayout.setBackgroundColor(
                    getContext().getResources().getColor(R.color.layout_background));
        }
    }

    @Override
    public void onSaveSuccess() {
        tintBackIcon();
        // Result code 147 differs from the RESULT_OK that onFinishOk sets, so the caller can tell
        // the two endings apart.
        setResult(147);
        finish();
    }

    @Override
    public void hideTypeButtons() {
        binding.typeDivider.setVisibility(View.GONE);
        binding.typeButton.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the presenter's own back step, then the arrow
        // is re-tinted.
        super.onBackPressed();
        presenter.handleBack();
        tintBackIcon();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AddTicketBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        // The concrete AddTicketController receives this activity and the launching intent;
        // showTitle and updateButtonStyle below read its state, so it must exist first.
        presenter = new AddTicketController(this, intent);

        String subject = presenter.getSubject();
        showTitle(subject);
        updateButtonStyle();
        binding.sendButton.setClickListener(view -> onSendClick(view));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle the back arrow
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        int id = item.getItemId();
        // The info item shows the selected type's instructions and still falls through to the
        // default handling.
        if (id == R.id.menu_type) {
            showInstructions(presenter.getSelectedType());
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean ret = super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.menu_type);
        // The info icon is tinted white and hidden by default; it becomes visible only when a
        // presenter exists and its selected type has non-empty instructions.
        item.getIcon()
                .setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        item.setVisible(false);
        if ((presenter != null) && (presenter.getSelectedType() != null)) {
            String instructions = presenter.getSelectedType().getInstructions();
            if (!TextUtils.isEmpty(instructions)) {
                item.setVisible(true);
            }
        }

        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is rebuilt on every resume so it follows the current subject and type.
        showTitle(presenter.getSubject());
    }

    @Override
    public void onFinishOk() {
        tintBackIcon();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showDialog(String title, String message) {
        // Dialogs are skipped once the activity is finishing or destroyed, because a dialog cannot
        // be attached to a window that is going away.
        if (!this.isFinishing() && !this.isDestroyed()) {
            DialogUtils.showMessageDialog(this, title, message);
        }
    }

    @Override
    public void openWebview(String url) {
        // The URL travels as an intent extra; when the webview returns, attachments are refreshed
        // whatever the result code.
        Intent intent = new Intent(this, ExternalContentWebviewActivity.class);
        intent.putExtra(strings.StringDecoder.decode(-402064607695468L), url);
        activityLauncher.launch(intent, result -> onWebviewResult(result));
    }

    private void onWebviewResult(ActivityResult result) {
        presenter.refreshAttachments();
    }

    private void onSendClick(View view) {
        presenter.getSubmitter().onSubmit();
    }

    @Override
    public void addCustomView(FormView formView) {
        binding.formContainer.addView(formView);
    }

    @Override
    public void setSendEnabled(boolean enabled) {
        binding.sendButton.setEnabled(enabled);
    }

    @Override
    public void setButtonText(String text) {
        binding.typeButton.setText(text);
    }

    @Override
    public void errorService(HappyException he) {
        handleException(he);
    }

    @Override
    public void setAccentColor(int accentColor) {
        // Only stores the colour; it takes effect the next time showTitle or updateButtonStyle
        // runs.
        this.accentColor = accentColor;
    }

    @Override
    public void finishLoading() {
        // Hides the modal dialog that showToast opens.
        hideProgressDialog();
    }

    @Override
    public void showSelectionDialog(ArrayList<LevelItem> users) {
        // Lists the given users in the primary colour and routes the chosen item to
        // onUserSelected.
        DialogUtils.showSelectionDialog(this,
                LanguageManager.getString(strings.StringDecoder.decode(-402253586256492L)),
                LanguageManager.getString(strings.StringDecoder.decode(-402193456714348L)),
                strings.StringDecoder.decode(-402098967433836L),
                LanguageManager.getString(strings.StringDecoder.decode(-402103262401132L)), AppUtils.primaryColor,
                users, o -> onUserSelected(o));
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        // Returns the application context, not the activity; showLoading reads its colours through
        // it.
        return getApplicationContext();
    }

    @Override
    public void showConfirmDialog(String message) {
        // The cast holds because getActivity returns this activity, which is a BaseActivity; a
        // positive answer goes to onDialogPositive.
        DialogUtils.showConfirmDialog((BaseActivity) getActivity(),
                LanguageManager.getString(strings.StringDecoder.decode(-402360960438892L)), message,
                LanguageManager.getString(strings.StringDecoder.decode(-402326600700524L)),
                LanguageManager.getString(strings.StringDecoder.decode(-402292240962156L)),
                (dialogInterface, value) -> onDialogPositive(dialogInterface, value));
    }
}
