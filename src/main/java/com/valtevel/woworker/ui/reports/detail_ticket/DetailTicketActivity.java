package com.valtevel.woworker.ui.reports.detail_ticket;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.ActionTicket;
import com.valtevel.woworker.beans.DocumentTicket;
import com.valtevel.woworker.beans.LevelTicket;
import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.beans.UserInfo;
import com.valtevel.woworker.ui.external_content.ExternalContentWebviewActivity;
import com.valtevel.woworker.ui.reports.add_ticket.AddTicketActivity;
import com.valtevel.woworker.ui.profile.evaluations.period_detail.add_notes.AddNotesActivity;
import com.valtevel.woworker.ui.reports.detail_ticket.qr_code_ticket.TicketCodeActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.TicketResponse;

import java.util.ArrayList;
import java.util.Calendar;

import items.LevelItem;

import dialogs.DialogUtils;

import ticketdetail.DetailTicketPresenter;

import databinding.DetailTicketBinding;

/**
 * Screen of one ticket: its messages, documents and levels in a list, the comment box and the
 * actions button. TicketDetailPresenter drives it; the screen only shows and forwards events. Once a
 * ticket is shown the screen answers OK, so the list that opened it refreshes.
 */
public class DetailTicketActivity extends BaseActivity implements DetailTicketView {

    /**
     * Set in onCreate; no view method may run before that.
     */
    private DetailTicketBinding binding;

    private DetailTicketPresenter presenter;

    /**
     * Starts as the app color, and setColor replaces it. This color is passed to the code, notes
     * and picker screens.
     */
    private int color = AppUtils.primaryColor;

    private void showHeader() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.tickets_title));
            Drawable back = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (back != null) {
                back.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(back);
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The header takes the color held at this moment; a later setColor only recolors the
            // actions button.
            actionBar.setBackgroundDrawable(new ColorDrawable(color));
            setStatusBarColor(color);
        }
    }

    private void onOptionsClick(View view) {
        presenter.showOptions(view);
    }

    private void onUserSelected(Object user) {
        if (user instanceof UserInfo) {
            presenter.onUserSelected((UserInfo) user);
        }
    }

    private void onAddTicketResult(ActivityResult result) {
        // Result code 147 reloads the ticket just as RESULT_OK does.
        if (result.getResultCode() == RESULT_OK || result.getResultCode() == 147) {
            presenter.refreshTicket();
        }
    }

    private void openUrl(String url) {
        // A null or empty URL opens nothing.
        if (!TextUtils.isEmpty(url)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DetailTicketBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.optionsButton.setOnClickListener(this::onOptionsClick);

        // Built before the comment box is wired, since the box's listener comes from the
        // presenter.
        presenter = new TicketDetailPresenter(this, getIntent());
        binding.commentView.setICommentView(presenter.getCommentListener());
        // Runs after the presenter is built, so a color set while the presenter is constructed
        // already tints the toolbar and status bar.
        showHeader();
    }

    /**
     * A ticket the server marks to show its code gets a menu entry that opens the code screen; a
     * ticket with a level gets one for the level's notes.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 and 2 are the ones onOptionsItemSelected matches.
        if (presenter.showQr()) {
            menu.add(Menu.NONE, 1, Menu.NONE, R.string.tickets_qr);
        }
        if (presenter.getLevel() != null) {
            menu.add(Menu.NONE, 2, Menu.NONE, R.string.tickets_notes);
        }
        return true;
    }

    /**
     * The notes screen answers 152 with the ticket and the level it saved.
     */
    private void onNotesResult(ActivityResult result) {
        // A result without data is ignored, as is any other result code.
        if (result.getResultCode() == 152 && result.getData() != null) {
            presenter.onLevelChanged(
                    (TicketResponse) result.getData().getSerializableExtra(strings.StringDecoder.decode(-290283788849772L)),
                    (LevelTicket) result.getData().getSerializableExtra(strings.StringDecoder.decode(-291336055837292L)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow acts as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == 1) {
            Intent intent = new Intent(this, TicketCodeActivity.class);
            // The code screen gets the Ticket itself, while the notes screen below gets the whole
            // TicketResponse.
            intent.putExtra(strings.StringDecoder.decode(-384880443544172L), presenter.getTicketResponse().getResponse());
            intent.putExtra(strings.StringDecoder.decode(-384906213347948L), color);
            startActivity(intent);
            return true;
        }
        if (item.getItemId() == 2) {
            Intent intent = new Intent(this, AddNotesActivity.class);
            intent.putExtra(strings.StringDecoder.decode(-290940918846060L), color);
            intent.putExtra(strings.StringDecoder.decode(-290949508780652L), presenter.getTicketResponse());
            intent.putExtra(strings.StringDecoder.decode(-290850724532844L), presenter.getLevel());
            // The answer comes back to onNotesResult.
            activityLauncher.launch(intent, this::onNotesResult);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    /**
     * The message is shown through the loading dialog, not as a toast.
     */
    @Override
    public void showToast(String message) {
        // The message stays on screen until finishLoading or hideDialog hides the progress dialog.
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    /**
     * Shows or hides the bar under the list that holds the comment box and the actions button.
     */
    @Override
    public void setBottomBarVisible(boolean visible) {
        binding.bottomLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideProgress() {
        binding.progressBar.setVisibility(View.GONE);
    }

    /**
     * The presenter reports the guid of each ticket it shows or updates: the screen then answers
     * OK, so the list that opened it reloads, and its menu is rebuilt for the shown ticket.
     */
    @Override
    public void onTicketShown(String guid) {
        // Set for each shown ticket, so the OK result holds whenever the user leaves.
        setResult(RESULT_OK);
        // Rebuilds the menu, since showQr and the level can change with the ticket.
        invalidateOptionsMenu();
    }

    @Override
    public void showEmpty() {
        binding.progressBar.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.GONE);
        binding.emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showList() {
        binding.emptyView.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the accent color of the ticket category.
     */
    @Override
    public void setColor(int color) {
        this.color = color;
        binding.optionsButton.setTextColor(color);
    }

    @Override
    public void showUserPicker(ArrayList<LevelItem> users) {
        DialogUtils.showSelectionDialog(this, getString(R.string.tickets_user), getString(R.string.tickets_user),
                null, getString(R.string.tickets_accept), color, users, o -> onUserSelected(o));
    }

    @Override
    public void showDate(Calendar dateCalendar) {
        // With no date given, the picker opens on today.
        Calendar calendar = dateCalendar != null ? dateCalendar : Calendar.getInstance();
        new DatePickerDialog(this, null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Plain documents are downloaded through the presenter.
     */
    @Override
    public void showDocument(DocumentTicket documentTicket) {
        // false means no PIN is sent for checking.
        presenter.onDocumentPinEntered(documentTicket, false);
    }

    /**
     * A confidential document asks for its PIN, unless one was already validated (open); the PIN
     * entered is validated first (upload), and the presenter downloads the document once it is.
     */
    @Override
    public void showDocumentState(DocumentTicket documentTicket, boolean open) {
        // An already validated document is downloaded without asking again.
        if (open) {
            presenter.onDocumentPinEntered(documentTicket, false);
            return;
        }
        EditText input = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.tickets_document_pin))
                .setView(input)
                .setPositiveButton(getString(R.string.tickets_accept), (dialog, which) -> {
                    // The PIN is stored on the document before the presenter sees it, and true
                    // asks for it to be validated. Closing the dialog does nothing.
                    documentTicket.setSecurityPin(input.getText().toString());
                    presenter.onDocumentPinEntered(documentTicket, true);
                })
                .setNegativeButton(getString(R.string.tickets_close), null)
                .show();
    }

    @Override
    public void showDocumentTicket(DocumentTicket documentTicket) {
        openUrl(documentTicket.getUrl());
    }

    /**
     * Shows or hides the comment box.
     */
    @Override
    public void setCommentBoxVisible(boolean visible) {
        binding.commentView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the link of a ticket or of one of its actions.
     */
    @Override
    public void openLink(String url) {
        Intent intent = new Intent(this, ExternalContentWebviewActivity.class);
        intent.putExtra(strings.StringDecoder.decode(-402064607695468L), url);
        // The ticket reloads whatever the web view answers.
        activityLauncher.launch(intent, result -> presenter.refreshTicket());
    }

    @Override
    public void showDetail(TicketAdapter adapter) {
        binding.recyclerView.setAdapter(adapter);
        showList();
    }

    /**
     * Opens the ticket's form for one more page of data, as TicketIntentFactory opens a process
     * step's form (the ticket's category and guid); the ticket reloads when it is sent.
     */
    @Override
    public void showAction(ActionTicket action) {
        Intent intent = new Intent(this, AddTicketActivity.class);
        // Sent as text because AddTicketController parses the category from a string. This key and
        // the guid key below are the ones its readIntent reads.
        intent.putExtra(strings.StringDecoder.decode(-455803238503020L), String.valueOf(presenter.getTicketResponse().getResponse().getIdTicketCategory()));
        intent.putExtra(strings.StringDecoder.decode(-450232665920108L), true);
        intent.putExtra(strings.StringDecoder.decode(-450211191083628L), presenter.getTicketResponse().getResponse().getGuid());
        activityLauncher.launch(intent, this::onAddTicketResult);
    }

    @Override
    public void showPreview(DocumentTicket documentTicket) {
        openUrl(documentTicket.getUrl());
    }

    @Override
    public void showSaving() {
        showModalProgressDialog();
    }

    /**
     * Shows or hides the actions button.
     */
    @Override
    public void setActionsButtonVisible(boolean visible) {
        binding.optionsButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the form for a new ticket of the given type.
     */
    @Override
    public void showType(TypeTicket type) {
        Intent intent = new Intent(this, AddTicketActivity.class);
        intent.putExtra(TypeTicket.KEY, type);
        // Only the type is passed, so the form applies it at once without loading categories.
        activityLauncher.launch(intent, this::onAddTicketResult);
    }

    /**
     * Tells that data of the ticket is still being sent.
     */
    @Override
    public void showDialog() {
        DialogUtils.showInfoDialog(this, getString(R.string.tickets_title), getString(R.string.tickets_pending));
    }

    @Override
    public void showDialog(String title, String message) {
        // A dialog cannot be attached to a window that is going away, so it is skipped then.
        if (!isFinishing() && !isDestroyed()) {
            DialogUtils.showMessageDialog(this, title, message);
        }
    }

    @Override
    public void hideDialog() {
        hideProgressDialog();
    }

    @Override
    public void errorService(HappyException exception) {
        handleException(exception);
    }
}
