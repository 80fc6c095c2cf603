/*
 * Hosts a screen with two tabs above a list and carries out the screen actions its presenter asks
 * for. onCreateView inflates the binding, then creates and starts the presenter, so the binding
 * exists before any presenter callback touches it. Tab clicks go to the presenter through
 * selectTab and then restyle the tab row. The PIN, delete and external-content flows report back
 * to the presenter through small private handlers. Other screens are opened with Intents whose
 * extras are keyed by decoded strings.
 */
package app.signature;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.DocumentTicket;
import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.ui.external_content.ExternalContentWebviewActivity;
import com.valtevel.woworker.ui.reports.add_ticket.AddTicketActivity;
import com.valtevel.woworker.ui.reports.detail_ticket.DetailTicketActivity;
import com.valtevel.woworker.ui.settings.security.change_pin.ChangePinActivity;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.util.AppHelper;
import app.util.LanguageManager;

import dialogs.DialogUtils;

import databinding.SignaturesFragmentBinding;

public class TicketsFragment
  extends BaseFragment
  implements TicketsScreen {

  /**
   * Set in onCreateView; any method that reads it needs that call to have run first.
   */
  private SignaturesFragmentBinding binding;
  /**
   * Typed by the TicketsView interface, so only its methods, such as showTab, requestUrl and
   * onPinCancelled, are used here.
   */
  private TicketsView presenter;

  public static TicketsFragment newInstance(
  ) {
    return new TicketsFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = SignaturesFragmentBinding.inflate(inflater, container, false);
    // The presenter is created before start, which may call straight back into this
    // fragment's view methods.
    presenter = new SignaturePresenter(this);
    presenter.start();
    return binding.getRoot();
  }

  /**
   * Unselected tabs get the accent colour as text and lose any background.
   */
  private void applyUnselectedStyle(TextView textView) {
    textView.setTextColor(getResources().getColor(R.color.profile_signature_1));
    textView.setBackground(null);
  }

  /**
   * The selected tab gets white text on the button drawable tinted with the accent colour;
   * SRC_ATOP keeps the drawable's shape and replaces its colour. With no context nothing is
   * restyled.
   */
  private void applySelectedStyle(TextView textView) {
    if (getContext() != null) {
      textView.setTextColor(getContext().getResources().getColor(R.color.text_white));

      Drawable buttonSelected = ResourcesCompat.getDrawable(getResources(), R.drawable.background_button, null);
      if (buttonSelected != null) {
        buttonSelected.setColorFilter(getResources().getColor(R.color.profile_signature_1), PorterDuff.Mode.SRC_ATOP);
        textView.setBackground(buttonSelected);
      }
    }
  }

  /**
   * The activity result is not read; returning from the external content just hands the same url
   * back to the presenter.
   */
  private void onExternalResult(String url, ActivityResult result) {
    requestUrl(url);
  }

  private void onPinCancelled(Bundle bundle) {
    presenter.onPinCancelled();
  }

  private void onTabTwoClick(View view) {
    selectTab(1);
  }

  /**
   * The entered pin is stored on the ticket before the request, and the flag is inverted: a dialog
   * shown with securityPin true leads to requestDocumentWithPin(url, ticket, false).
   */
  private void onPinConfirmed(DocumentTicket ticket, String url, boolean hasPin, Bundle bundle) {
    // The second decoded string is the default returned when the bundle has no value for the key.
    ticket.setSecurityPin(bundle.getString(StringDecoder.decode(-300102084088428L), StringDecoder.decode(-300093494153836L)));
    presenter.requestDocumentWithPin(url, ticket, !hasPin);
  }

  private void onDialogConfirm(DialogInterface dialog, int id) {
    // Confirming the delete dialog only reloads the signatures; the dialog and button id are not
    // used.
    presenter.requestSignatures();
  }

  private void onTabOneClick(View button) {
    selectTab(0);
  }

  @Override
  public void errorService(HappyException ex) {
    // When detached, getActivity is null and the error is dropped; otherwise the host must be a
    // BaseActivity for the cast.
    if (getActivity() != null) {
      ((BaseActivity) getActivity()).handleException(ex);
    }
  }

  @Override
  public void openFile(String fileName, Uri file) {
    AppHelper.openFile(getContext(), fileName, file);
  }

  @Override
  public void openExternalContent(String title, String url) {
    Intent intent
            = new Intent(getActivity(), ExternalContentWebviewActivity.class);
    intent.putExtra(
            StringDecoder.decode(-299513673568876L),
            title
    );

    // The url is captured in the callback so it can be requested again once the external activity
    // returns.
    resultLauncher.launch(
            intent, result -> onExternalResult(url, result));
  }

  @Override
  public void setAdapter(SignatureAdapter signaturesAdapter) {
    binding.recyclerView.setAdapter(signaturesAdapter);
  }

  @Override
  public void showDeleteDialog() {
    DialogUtils.showConfirmDialog(
            (BaseActivity) getActivity(),
            StringDecoder.decode(-299479313830508L),
            LanguageManager.getString(StringDecoder.decode(-299466428928620L)),
            LanguageManager.getString(StringDecoder.decode(-299350464811628L)),
            LanguageManager.getString(StringDecoder.decode(-299337579909740L)),
            (dialog, id) -> onDialogConfirm(dialog, id)
    );
  }

  @Override
  public void openChangePin() {
    Intent intent
            = new Intent(getActivity(), ChangePinActivity.class);
    Bundle bundle = new Bundle();
    // The change-PIN screen is opened with a true flag under a decoded key.
    bundle.putBoolean(StringDecoder.decode(-299092766773868L), true);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  @Override
  public void showEmptyState(boolean showEmpty) {
    // The message is looked up each time the empty state is shown; GONE removes the view from
    // layout, not just from sight.
    if (showEmpty) {
      SpannableString spannableMessage
              = new SpannableString(LanguageManager.getString(StringDecoder.decode(-300729149313644L)));
      binding.emptyView.setVisibility(View.VISIBLE);
      binding.emptyView.setContent(spannableMessage, R.drawable.wow_icon_empty_state_docs);
    } else {
      binding.emptyView.setVisibility(View.GONE);
    }
  }

  @Override
  public void highlightTab(int position) {
    updateTabStyles(position);
  }

  @Override
  public void finishLoading() {
    hideLoadingDialog();
  }

  @Override
  public void setupRecyclerView() {
    LinearLayoutManager layoutManager
            = new LinearLayoutManager(getActivity());
    binding.recyclerView.setLayoutManager(layoutManager);
  }

  private void updateTabStyles(int position) {
    // Every child of tabsLayout is cast to TextView, so the layout must hold only TextViews. With
    // two tabs and position 1, the first is styled unselected and the second selected; a position
    // outside the range leaves all of them unselected.
    for (int i = 0; i < binding.tabsLayout.getChildCount(); i++) {
      if (i == position) {
        applySelectedStyle((TextView) binding.tabsLayout.getChildAt(i));
      } else {
        applyUnselectedStyle((TextView) binding.tabsLayout.getChildAt(i));
      }
    }
  }

  private void selectTab(int position) {
    // The presenter is told first, then the tabs are restyled; highlightTab restyles without
    // notifying the presenter, for changes the presenter itself starts.
    presenter.showTab(position);
    updateTabStyles(position);
  }

  @Override
  public void showPinDialog(String url, DocumentTicket ticket, boolean securityPin) {
    // The same securityPin flag sets the dialog's mode and is passed on to onPinConfirmed as
    // hasPin.
    DialogUtils.showSecurityPinDialog(
            (BaseActivity) getActivity(),
            securityPin,
            bundle -> onPinConfirmed(ticket, url, securityPin, bundle),
            bundle -> onPinCancelled(bundle)
    );
  }

  @Override
  public void setupButtons() {
    binding.firstTab.setText(LanguageManager.getString(StringDecoder.decode(-300840818463340L)));
    binding.secondTab.setText(LanguageManager.getString(StringDecoder.decode(-300806458724972L)));
    // The first tab maps to index 0 and the second to index 1.
    binding.firstTab.setOnClickListener(this::onTabOneClick);
    binding.secondTab.setOnClickListener(this::onTabTwoClick);
  }

  @Override
  public void openAddTicket(TypeTicket type) {
    Intent intent
            = new Intent(getActivity(), AddTicketActivity.class);
    Bundle bundle = new Bundle();
    bundle.putSerializable(StringDecoder.decode(-299281745334892L), type);
    bundle.putString(StringDecoder.decode(-299264565465708L), LanguageManager.getString(StringDecoder.decode(-299195845988972L)));
    intent.putExtras(bundle);
    startActivity(intent);
  }

  @Override
  public void openTicketDetail(String ticketId) {
    Intent intent
            = new Intent(getContext(), DetailTicketActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString(StringDecoder.decode(-299582393045612L), ticketId);
    bundle.putString(StringDecoder.decode(-299492198732396L), String.valueOf(10));
    intent.putExtras(bundle);
    startActivity(intent);
  }

  @Override
  public void showToast(String message) {
    // No toast is used: the message goes into the loading dialog, so it stays until finishLoading
    // hides it.
    setLoadingMessage(message);
    showLoadingDialog();
  }

  @Override
  public void showMessageDialog(String title, String message) {
    DialogUtils.showInfoDialog((BaseActivity) getActivity(), title, message);
  }

  private void requestUrl(String url) {
    presenter.requestUrl(url);
  }
}
