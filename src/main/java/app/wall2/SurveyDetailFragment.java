/*
 * Acts as the view for a survey screen: onCreateView builds a SurveyDetailPresenter from the
 * arguments that newInstance packed, and the presenter then calls back into this fragment to fill
 * the recycler view, show dialogs, toasts and loading state, open links and share. The recycler
 * view's player is paused, resumed and released in step with the fragment lifecycle. renderSurvey
 * opens DetailSurveyActivity, and onDetailResult turns its outcome into a result code on the host
 * activity before finishing it. Dialog buttons, and the text typed into the input dialog, are
 * routed back to the presenter through small private handlers.
 */
package app.wall2;

import android.widget.Toast;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.customviews.EditTextCF;
import com.valtevel.woworker.customviews.empty_view.EmptyView;
import com.valtevel.woworker.ui.survey.SurveyActivity;
import com.valtevel.woworker.ui.survey.detail_survey.DetailSurveyActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.model.Survey;

import java.util.ArrayList;

import app.util.Logger;
import app.util.LanguageManager;

import dialogs.DialogUtils;

import databinding.SurveyFragmentBinding;

import com.happydonia.exoplayer.models.FeedEntry;

import app.popup.PopupActivityView;
import app.popup.PopupItem;

import com.happydonia.exoplayer.models.AutoplayStatus;

public class SurveyDetailFragment extends BaseFragment implements SurveyDetailView {
    private static final String TAG = StringDecoder.decode(-377239696724588L);

    /**
     * Set in onCreateView and read by every method that touches the recycler view, so those
     * callbacks can only work once the view has been created.
     */
    private SurveyFragmentBinding binding;
    /**
     * Created in onCreateView; dialog handlers and onDetailResult call into it, so they rely on
     * onCreateView having run first.
     */
    private SurveyDetailContract presenter;

    /**
     * Packs the four values into the argument bundle, which onCreateView hands unchanged to the
     * presenter's constructor.
     */
    public static SurveyDetailFragment newInstance(
            String surveyId,
            boolean fromNotification,
            String typePush,
            String applicationId
    ) {
        final SurveyDetailFragment fragment = new SurveyDetailFragment();
        final Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(-375547479609964L), surveyId);
        bundle.putBoolean(StringDecoder.decode(-375504529937004L), fromNotification);
        bundle.putString(StringDecoder.decode(-374323413930604L), typePush);
        bundle.putString(StringDecoder.decode(-374301939094124L), applicationId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * When favouriteChanged is true, the host gets result code 1555 before it finishes; otherwise
     * it finishes with whatever result it already had. Once the fragment is detached, nothing
     * happens.
     */
    @Override
    public void showSurveyUnavailable(boolean favouriteChanged) {
        if (getActivity() != null) {
            if (favouriteChanged) {
                getActivity().setResult(1555);
            }
            getActivity().finish();
        }
    }

    /**
     * Parses the url into the data of an intent whose action is decoded at runtime, and starts the
     * activity that handles it. If no activity on the device can handle it, the error is logged
     * and the user sees nothing.
     */
    @Override
    public void setSubtitle(String url) {
        try {
            Intent browserIntent = new Intent(StringDecoder.decode(-373958341710444L));
            browserIntent.setData(Uri.parse(url));
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            Logger.error(StringDecoder.decode(-374916119417452L), StringDecoder.decode(-374843104973420L), e);
        }
    }

    /**
     * Passes both flags to the host, which is cast to SurveyActivity here. Nothing happens once
     * the fragment is detached.
     */
    @Override
    public void setAnswerState(final boolean favouriteOption,
                           final boolean shareOption) {
        if (getActivity() != null) {
            final SurveyActivity activity = (SurveyActivity) getActivity();
            activity.setOptions(favouriteOption, shareOption);
        }
    }

    /**
     * The message is set before the loading dialog is shown; finishLoading hides it again.
     */
    @Override
    public void showLoadingMessage(String text) {
        setLoadingMessage(text);
        showLoadingDialog();
    }

    /**
     * Only a SurveyActivity host receives the title; with any other host, or none, the call does
     * nothing.
     */
    @Override
    public void setTitle(String surveyTitle) {
        if (getActivity() instanceof SurveyActivity) {
            final SurveyActivity activity = (SurveyActivity) getActivity();
            activity.setSurveyTitle(surveyTitle);
        }
    }

    /**
     * The resolve check runs on the inner send intent, not on the chooser. If no installed app can
     * handle the url, nothing is started and no message is shown.
     */
    @Override
    public void shareText(String shareUrl) {
        final Intent sendIntent = new Intent(StringDecoder.decode(-374855989875308L), Uri.parse(shareUrl));
        final Intent shareIntent = Intent.createChooser(sendIntent, LanguageManager.getString(StringDecoder.decode(-374697076085356L)));

        if (getActivity() != null) {
            if (sendIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(shareIntent);
            }
        }
    }

    /**
     * Errors are handed to the host BaseActivity, which decides how to present them.
     */
    @Override
    public void errorService(HappyException exception) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).handleException(exception);
        }
    }

    /**
     * The survey and the three push-related values travel to DetailSurveyActivity as extras. The
     * activity's outcome comes back through the resultLauncher callback in onDetailResult.
     */
    @Override
    public void renderSurvey(Survey post, boolean fromNotification, String typePush, String applicationId) {
        final Intent intent = new Intent(getActivity(), DetailSurveyActivity.class);
        intent.putExtra(StringDecoder.decode(-374211744780908L), post);
        intent.putExtra(StringDecoder.decode(-374173090075244L), fromNotification);
        intent.putExtra(StringDecoder.decode(-374078600794732L), typePush);
        intent.putExtra(StringDecoder.decode(-374074305827436L), applicationId);
        resultLauncher.launch(intent, (result) -> onDetailResult(result));
    }

    /**
     * RESULT_OK sets result code 105 on the host, with the survey title and label as extras, and
     * then asks the presenter to delete the survey. Any other code, including a cancel, sets 108.
     * The title and label are read from the presenter before deleteSurvey runs.
     */
    private void onDetailResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            final Intent data = new Intent();
            data.putExtra(StringDecoder.decode(-374035651121772L), presenter.getSurveyTitle());
            data.putExtra(StringDecoder.decode(-374001291383404L), presenter.getSurveyLabel());
            if (getActivity() != null) {
                getActivity().setResult(105, data);
            }
            this.presenter.deleteSurvey();
        } else {
            if (getActivity() != null) {
                getActivity().setResult(108);
            }
        }
        // Like the setResult calls above it, this call is skipped if the fragment has detached
        // before the result arrives.
        if (getActivity() != null) {
            // Both branches end here, so the host activity closes whatever the detail screen
            // returned.
            getActivity().finish();
        }
    }

    /**
     * The layout manager must be set before an adapter arrives through setAdapter. The presenter
     * is created last, so any callback it makes during construction already finds the binding in
     * place.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SurveyFragmentBinding.inflate(inflater, container, false);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(layoutManager);
        presenter = new SurveyDetailPresenter(this, getArguments());
        return binding.getRoot();
    }

    /**
     * Releases the player while the binding's views still exist, before the superclass tears down
     * the view.
     */
    @Override
    public void onDestroyView() {
        binding.recyclerView.releasePlayer();
        super.onDestroyView();
    }

    /**
     * Pauses playback whenever the fragment leaves the foreground; onResume restarts it.
     */
    @Override
    public void onPause() {
        super.onPause();
        binding.recyclerView.pausePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.recyclerView.resumePlayer();
    }

    /**
     * The popup is anchored to the tapped view, and its options are supplied after construction.
     */
    @Override
    public void showPopup(ArrayList<PopupItem> displayList, View v) {
        // show Popup Comment actions
        PopupActivityView commentPopup = new PopupActivityView(getActivity(), v);
        commentPopup.setOptions(displayList);
    }

    /**
     * Runs only while the fragment is added. An empty or null message is replaced by a localized
     * default. The EmptyView is inserted at index 0 of the root layout, so it sits above the
     * existing content, and it is skipped when there is no root view.
     */
    @Override
    public void showDialog(String title, String message) {
        if (isAdded()) {
            String defMessage = LanguageManager.getString(StringDecoder.decode(-374280464257644L));

            if (TextUtils.isEmpty(message)) message = defMessage;

            EmptyView emptyView = new EmptyView(getContext());
            emptyView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LinearLayout ly = (LinearLayout) getView();

            if (ly != null) {
                emptyView.setMessage(message, R.drawable.wow_icon_404);
                ly.addView(emptyView, 0);
            }
        }
    }

    /**
     * Used as the second button's listener in showFirstTip; the button index is ignored.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void showEntries(ArrayList<FeedEntry> mediaObjects) {
        binding.recyclerView.setMediaObjects(mediaObjects);
    }

    /**
     * Shows an information dialog with no click listener. The icon's resource id is passed as a
     * string.
     */
    @Override
    public void showDocumentLocationError() {
        DialogUtils.showInfoDialog((BaseActivity) getActivity(),
                LanguageManager.getString(StringDecoder.decode(-374465147851372L)),
                LanguageManager.getString(StringDecoder.decode(-374396428374636L)),
                String.valueOf(R.drawable.wall_icon_alert_url),
                LanguageManager.getString(StringDecoder.decode(-377600473977452L)),
                AppUtils.primaryColor, null);
    }


    /**
     * The input dialog's submit callback goes to onTextSubmitted, and its other button only
     * dismisses the dialog.
     */
    @Override
    public void showFirstTip() {
        BaseActivity activity = ((BaseActivity) getActivity());
        DialogUtils.showInputDialog(activity,
                LanguageManager.getString(StringDecoder.decode(-374684191183468L)),
                LanguageManager.getString(StringDecoder.decode(-374606881772140L)),
                LanguageManager.getString(StringDecoder.decode(-374559637131884L)),
                LanguageManager.getString(StringDecoder.decode(-374529572360812L)),
                v -> onTextSubmitted(v),
                (dialog, which) -> dismissDialog(dialog, which));
    }

    /**
     * The view passed by the submit callback is the dialog's input field. Its text goes to the
     * presenter's updateSurveyId, and a null text is skipped.
     */
    private void onTextSubmitted(View v) {
        EditTextCF etNewUrl = (EditTextCF) v;
        if (etNewUrl.getText() != null) {
            String newUrl = etNewUrl.getText().toString();
            presenter.updateSurveyId(newUrl);
        }
    }

    @Override
    public void setAdapter(WallAdapter adapter) {
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void finishLoading() {
        hideLoadingDialog();
    }

    /**
     * The given title is shown as the dialog's message. Confirming calls onRetryConfirmed, which
     * asks the presenter to show the survey content.
     */
    @Override
    public void displayEstimatedTime(final String title) {
        DialogUtils.showConfirmDialog((BaseActivity) getActivity(),
                StringDecoder.decode(-377523164566124L),
                title,
                LanguageManager.getString(StringDecoder.decode(-377527459533420L)),
                LanguageManager.getString(StringDecoder.decode(-377536049468012L)),
                (dialog, which) -> onRetryConfirmed(dialog, which));
    }

    private void onRetryConfirmed(DialogInterface dialog, int which) {
        presenter.showSurveyContent();
    }

    @Override
    public void showDocument(final Document document) {
        // The dialog title joins two localized strings with a decoded separator, lowercasing the
        // second. Confirming downloads the given document and then dismisses the dialog.
        DialogUtils.showConfirmDialog((BaseActivity) getActivity(),
                LanguageManager
                        .getString(StringDecoder.decode(-377497394762348L))
                        + StringDecoder.decode(-377467329991276L)
                        + LanguageManager
                        .getString(StringDecoder.decode(-377424380318316L))
                        .toLowerCase(),
                LanguageManager.getString(StringDecoder.decode(-377432970252908L)),
                LanguageManager.getString(StringDecoder.decode(-377372840710764L)),
                LanguageManager.getString(StringDecoder.decode(-377334186005100L)),
                (dialog, which) -> onDeleteConfirmed(document, dialog, which));
    }

    private void onDeleteConfirmed(Document document, DialogInterface dialog, int which) {
        presenter.downloadSurveyDocument(document);
        dialog.dismiss();
    }

    /**
     * The caller's listener is wired to the dialog's button, so the caller decides what a click
     * does.
     */
    @Override
    public void showConfirmDialog(String message, String textTitleBtn, DialogInterface.OnClickListener listener) {
        DialogUtils.showMessageDialog((BaseActivity) getActivity(), message, textTitleBtn,
                LanguageManager.getString(StringDecoder.decode(-377278351430252L)), listener);
    }

    @Override
    public void setAutoplayStatus(AutoplayStatus autoplayEnabled) {
        binding.recyclerView.setAutoplayStatus(autoplayEnabled);
    }

    /**
     * Skipped when the fragment has no context, for example after it detaches.
     */
    @Override
    public void showToast(String message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
