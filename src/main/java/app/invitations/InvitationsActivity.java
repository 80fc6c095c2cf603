package app.invitations;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.apuntmedia.somapunt.R;
import com.apuntmedia.somapunt.databinding.ActivityInvitationsBinding;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.ui.events.invitation_coworkers.InvitationCoworkerActivity;
import com.valtevel.woworker.ui.profile.ProfileActivity;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.popup.PopupActivityView;
import app.qrcode.QrCodeView;
import barcode.BarcodeScannerIntent;
import invitation.InvitationAdapter;
import invitation.InvitationsPresenter;
import invitation.InvitationsScreen;
import strings.StringDecoder;

/**
 * The invitations of an event date, opened by an event manager from the event: each coworker with
 * the attendance state, which a tap on the icon toggles. A search, and the options to show the
 * event's QR code, read a coworker's card and add attendance. The extras hold the event's story.
 */
public class InvitationsActivity extends BaseActivity implements InvitationsScreen {

    /**
     * Set in onCreate before the presenter starts, so the presenter's calls back into this screen
     * find the views.
     */
    private ActivityInvitationsBinding binding;
    private InvitationsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityInvitationsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The search runs on the keyboard's action key, not on each keystroke.
        binding.searchInput.setOnEditorActionListener((v, actionId, event) -> onSearch(v));
        binding.optionsButton.setOnClickListener(this::showOptions);

        // The presenter is made after the content view is set, so anything it shows lands in the
        // inflated layout.
        presenter = new InvitationsPresenter(this);
        // The story must be read before the first request.
        presenter.readArguments(getIntent().getExtras());
        presenter.refresh();
    }

    private boolean onSearch(TextView v) {
        presenter.search(v.getText().toString(), true);
        // Returning true marks the editor action as handled.
        return true;
    }

    private void showOptions(View v) {
        new PopupActivityView(this, v).setOptions(presenter.getPopupOptions());
    }

    /**
     * A scan that is cancelled brings no data and changes nothing.
     */
    private void onCardRead(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            presenter.onQrScanned(result.getData().getStringExtra(BarcodeScannerIntent.EXTRA_RESULT));
        }
    }

    @Override
    public void setAdapter(InvitationAdapter adapter) {
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void showLoading() {
        showModalProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public void showToast(String message) {
        // The message is shown in the modal progress dialog, which stays until hideLoading or
        // finishLoading hides it.
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void showStateUpdated() {
        Toast.makeText(this, R.string.invitations_state_updated, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void errorService(HappyException error) {
        handleException(error);
    }

    /**
     * The same group, event and date the event's attendee list passes to the coworkers screen;
     * the list is loaded again from the first page on return.
     */
    @Override
    public void openAddAssistance(int groupId, int eventId, int eventDateId) {
        Intent intent = new Intent(this, InvitationCoworkerActivity.class);
        // The group goes as text while the event and date go as ints; the receiving screen must
        // read each key with the same type.
        intent.putExtra(StringDecoder.decode(-447552606327404L), String.valueOf(groupId));
        intent.putExtra(StringDecoder.decode(-447518246589036L), eventId);
        intent.putExtra(StringDecoder.decode(-448570513576556L), eventDateId);
        // The list reloads on any return, whatever the result code.
        activityLauncher.launch(intent, result -> presenter.reload());
    }

    @Override
    public void openUserCardReader() {
        BarcodeScannerIntent scanner = new BarcodeScannerIntent(this);
        scanner.setBeepEnabled(true);
        // The reply goes to onCardRead, which drops cancelled scans.
        activityLauncher.launch(scanner.createIntent(), this::onCardRead);
    }

    /**
     * The code covers the screen until its close button removes it.
     */
    @Override
    public void showQrCode(String currentCoworkerQrCode) {
        QrCodeView qrCodeView = new QrCodeView(this);
        qrCodeView.setCode(currentCoworkerQrCode);
        // Added as the last child, it draws over the list. The ConstraintLayout params match the
        // root's layout type.
        binding.getRoot().addView(qrCodeView, new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Footer of app.invitations.InvitationAdapter: it asks only while the server counts more
     * invitations than are loaded, so it loads the next page.
     */
    public void openAddCoworker() {
        presenter.onLoadMore();
    }

    public void onCoworkerClicked(Coworker coworker) {
        Intent intent = new Intent(this, ProfileActivity.class);
        // Passing the coworker as an extra requires Coworker to be Serializable or Parcelable.
        intent.putExtra(StringDecoder.decode(-340577855885932L), coworker);
        startActivity(intent);
    }

    @Override
    public Context getContext() {
        // The activity itself serves as the presenter's context.
        return this;
    }
}
