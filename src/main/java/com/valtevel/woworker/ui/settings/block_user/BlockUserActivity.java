/*
 * Lists the users the current user has blocked or muted, as the view side of a presenter pair.
 * onCreate sets up the toolbar and a vertical RecyclerView, then builds a BlockUserPresenter with
 * this activity and calls load(). The presenter pushes back an adapter, the list or an empty
 * message, loading dialogs and errors. Tapping a row leads the presenter to call showBlockOptions,
 * which opens a popup whose unblock, unmute, silence and block actions each just ask the presenter
 * to reload.
 */
package com.valtevel.woworker.ui.settings.block_user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.popup.PopupActivityView;
import app.popup.PopupItem;
import app.util.LanguageManager;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import popupoption.PopupOptionType;

import java.util.ArrayList;

import databinding.BlockUserBinding;

public class BlockUserActivity extends BaseActivity implements BlockUserView {

	private BlockUserBinding binding;

	private BlockUserCallback presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = BlockUserBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		setupToolbar();

		// The layout manager is attached before the presenter loads, because load() can hand over
		// an adapter synchronously from cached data.
		final LinearLayoutManager layoutManager = new LinearLayoutManager(getSelf());
		binding.recyclerView.setLayoutManager(layoutManager);

		presenter = new BlockUserPresenter(this);
		presenter.load();
	}

	public void setupToolbar() {
		final Toolbar toolbar = binding.toolbar;
		setSupportActionBar(toolbar);

		// Localized title under a decoded key, colored with the primary color through
		// setToolbarTitleColor.
		final String title = LanguageManager.getString(StringDecoder.decode(-240676916580972L));
		setToolbarTitleColor(title, AppUtils.primaryColor);
	}

	@Override
	public void showEmptyMessage() {
		// Swaps visibility so only one of the list and the message shows; showList does the
		// reverse.
		binding.recyclerView.setVisibility(View.GONE);
		binding.emptyMessage.setVisibility(View.VISIBLE);
		binding.emptyMessage.setText(LanguageManager.getString(StringDecoder.decode(-240616787038828L)));
	}

	@Override
	public void showAdapter(BlockUserAdapter adapter) {
		binding.recyclerView.setAdapter(adapter);
	}

	@Override
	public void showList() {
		binding.emptyMessage.setVisibility(View.GONE);
		binding.recyclerView.setVisibility(View.VISIBLE);
	}

	@Override
	public void showBlockOptions(final String userId, final String userName, final View view, final boolean canSilence, final boolean canBlock) {
		// Entries go in a fixed order: unblock or unmute first, then silence and block when
		// allowed, then report. A muted user (canSilence false, canBlock true) gets unmute, block,
		// report; a blocked user (canSilence true, canBlock false) gets unblock, silence, report.
		final ArrayList<PopupItem> options = new ArrayList<>();
		// One Bundle holding the user's name and id under decoded keys is shared by every option.
		final Bundle bundle = new Bundle();

		bundle.putString(StringDecoder.decode(-240543772594796L), userName);
		bundle.putString(StringDecoder.decode(-240475053118060L), userId);

		// if this user can't silence, then it is for unmute
		final PopupOptionType option = !canSilence ? PopupOptionType.OPTION_UNMUTE : PopupOptionType.OPTION_UNBLOCK;
		options.add(new PopupItem(option, bundle, this::onUnblock));

		if (canSilence) {
			options.add(new PopupItem(PopupOptionType.OPTION_SILENCE, bundle, this::onSilence));
		}

		if (canBlock) {
			options.add(new PopupItem(PopupOptionType.OPTION_BLOCK, bundle, this::onBlock));
		}

		// Report is added with a null action, unlike the other entries.
		options.add(new PopupItem(PopupOptionType.OPTION_REPORT, bundle, null));

		// The popup is anchored to the tapped row's view.
		new PopupActivityView(getSelf(), view).setOptions(options);
	}

	/**
	 * Each of these actions ignores its bundle and only reloads the list; none of them changes
	 * block state in this class.
	 */
	private void onUnblock(final Bundle bundle) {
		presenter.reload();
	}

	private void onSilence(final Bundle bundle) {
		presenter.reload();
	}

	private void onBlock(final Bundle bundle) {
		presenter.reload();
	}

	public BlockUserActivity getSelf() {
		return this;
	}

	@Override
	public void showToast(String message) {
		// The message appears in the modal progress dialog; finishLoading hides it.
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

	@Override
	public Context getContext() {
		// Returns the application context rather than the activity; the presenter uses it to build
		// the model and the adapter.
		return getApplicationContext();
	}
}
