/*
 * Drives the period detail screen. It reads the period id, range and type from the launching
 * intent and shows any cached copy of the period at once. It then asks PeriodDetailRequests for a
 * fresh copy. Replies come back through onPeriodLoaded or setPeriod, which store the period and
 * pass it to showPeriod to refresh the buttons, the editable state and the adapter. Answers
 * entered in dialogs return through onAnswer and are sent, with the current periodId, by the
 * request that matches their type.
 */
package com.valtevel.woworker.ui.profile.evaluations.period_detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.MultimediaFile;
import com.valtevel.woworker.beans.UserPeriodComplete;
import com.valtevel.woworker.ui.image_viewer.FullScreenImageGalleryActivity;
import com.valtevel.woworker.ui.profile.evaluations.evaluations_list.EvaluationsListActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.util.Logger;
import app.util.JsonResponseParser;
import app.util.LanguageManager;

import dialogs.DialogUtils;

import contracts.AnswerListener;
import contracts.IPeriodDetailPresenter;
import contracts.IPeriodDetailRequests;
import contracts.IPeriodDetailView;
import contracts.PeriodDetailAdapter;

import strings.StringDecoder;

class PeriodDetailPresenter implements IPeriodDetailPresenter, AnswerListener
{

    private static final String TAG = StringDecoder.decode(-293509309289068L);
    private final IPeriodDetailRequests requests;
    private final IPeriodDetailView view;


    /**
     * Last period received, null until a cached or loaded copy arrives. The button checks and the
     * evaluation editor read this field rather than any argument.
     */
    private UserPeriodComplete period;
    /**
     * Created on the first non-null period and reused afterwards, so later periods only update its
     * data.
     */
    private PeriodDetailAdapter adapter;

    /**
     * Zero when the intent carries no id, and -1 for a request by range. It is replaced by the
     * loaded period's own id in onPeriodLoaded.
     */
    private int periodId;
    private int rangeFrom;
    private int rangeTo;
    private int periodType;

    private boolean isReadOnly;


    public PeriodDetailPresenter(IPeriodDetailView view, Intent intent) {

        this.view = view;
        // The presenter must be registered before loadPeriod below, because loadPeriod reports its
        // loading state to it.
        requests = new PeriodDetailRequests(view.getContext());
        requests.setPresenter(this);

        // Must run before the cache lookup, which needs periodId.
        readIntent(intent);

        // If there is a previous version, show it (wait for new version anyway)
        if (periodId != -1) {
            String oldData = requests.getCachedPeriod(String.valueOf(periodId));
            if (!TextUtils.isEmpty(oldData)) {

                try {
                    // A parse failure is only logged, so period stays null and the screen waits
                    // for the network reply.
                    period = JsonResponseParser.parseUserPeriod(oldData);
                } catch (HappyException e) {
                    Logger.error(StringDecoder.decode(-294656065557100L), StringDecoder.decode(-294561576276588L), e);
                }

                // period stays null if the cache never parsed successfully, so it is checked
                // before use. Any status is shown: a reply equal to the cache is not drawn again.
                if (period != null) {
                    showPeriod(period);
                }
            }
        }

        // Always sent, even after a cached copy was shown. For -1 the range bounds select the
        // period; otherwise they stay 0.
        requests.loadPeriod(periodId, rangeFrom, rangeTo);

    }

    private void readIntent(Intent intent) {
        // With no extras, every field keeps its default (periodId 0, not -1) and setPeriodType is
        // not called.
        if (intent.getExtras() != null) {

            periodId = intent.getIntExtra(StringDecoder.decode(-294522921570924L), 0);

            isReadOnly = intent.getBooleanExtra(StringDecoder.decode(-294449907126892L), false);

            // Range bounds are read only for the ranged case; with a real id they keep their
            // default of 0.
            if (periodId == -1) {
                rangeFrom = intent.getIntExtra(StringDecoder.decode(-294333943009900L), 0);
                rangeTo = intent.getIntExtra(StringDecoder.decode(-294325353075308L), 0);
            }

            periodType = intent.getIntExtra(StringDecoder.decode(-294226568827500L), 0);

            view.setPeriodType(periodType);
        }
    }

    // Sends the answer with the request that matches its type
    @Override
    public void onAnswer(int answer, String answerDesc, int note)
    {

        // Values 0 to 2 pick a plain answer request and 3 picks the rated one, which alone uses
        // note. Any other value sends nothing.
        switch (answer) {
            case 0:
                submitFirstAnswer(answerDesc);
                break;
            case 1:
                submitSecondAnswer(answerDesc);
                break;
            case 2:
                submitThirdAnswer(answerDesc);
                break;
            case 3:
                submitWithRating(answerDesc, note);
                break;

        }
    }

    public void submitWithRating(String answerDesc, int note) {
        requests.sendRatedAnswer(periodId, answerDesc, note);
    }

    public void submitFirstAnswer(String answerDesc) {
        requests.sendFirstAnswer(periodId, answerDesc);
    }

    public void submitSecondAnswer(String answerDesc) {
        // withHours is true only for period type 210; type 207, for example, sends false.
        requests.sendSecondAnswer(periodId, answerDesc, periodType == 210);
    }

    public void submitThirdAnswer(String answerDesc) {
        requests.sendThirdAnswer(periodId, answerDesc);
    }


    /// -------------------------------------------------------------------------------------------
    /// Presenter methods
    /// -------------------------------------------------------------------------------------------

    @Override
    public void setPeriod(UserPeriodComplete userPeriod) {

        // The period is stored before drawing because the button checks inside showPeriod read the
        // field, not the argument.
        period = userPeriod;

        showPeriod(userPeriod);
    }


    @Override
    public void openEvaluationsList(String date, String reviews, String evaluations)
    {
        // Forwards the period type and the three given strings as extras to the evaluations list
        // screen.
        Intent intent = new Intent(view.getActivity(), EvaluationsListActivity.class);
        intent.putExtra(StringDecoder.decode(-292676085633644L), periodType);
        intent.putExtra(StringDecoder.decode(-292590186287724L), date);
        intent.putExtra(StringDecoder.decode(-292564416483948L), reviews);
        intent.putExtra(StringDecoder.decode(-292499991974508L), evaluations);
        view.getActivity().startActivity(intent);
    }

    @Override
    public void errorService(HappyException e) {
        view.errorService(e);
    }

    @Override
    public void finishLoading()
    {
        view.finishLoading();
    }

    @Override
    public void requestPeriodName() {
        // The reply arrives in onPeriodNameLoaded, which opens the returned string as a document
        // URL.
        requests.loadPeriodName(periodId);
    }

    @Override
    public void updateHelpButton() {

        // Visible only when a period is stored and its help document URL is non-empty.
        boolean showHelpButton = period != null &&
                !TextUtils.isEmpty(period.getHelpDocumentUrl());

        view.showHelpButton(showHelpButton);
    }

    @Override
    public void onPeriodNameLoaded(String url) {
        openDocument(url);
    }

    @Override
    public void startLoading(String message, boolean animated) {
        view.showLoading(message);
    }

    @Override
    public void updateTitle(String title) {
        view.showTitle(
                LanguageManager.getString(StringDecoder.decode(-292710445372012L)),
                title);
    }

    @Override
    public void updateReviewButton() {

        // Shown only for period type 207 in state 0, 1 or 3. Type 207 in state 2 hides it, as does
        // any other type.
        boolean showReviewIcon = period != null &&
                periodType == 207 &&
                (period.getState() == 0 ||
                        period.getState() == 1 ||
                        period.getState() == 3);

        view.showReviewButton(showReviewIcon);
    }

    @Override
    public UserPeriodComplete getPeriod() {
        return period;
    }

    @Override
    public void onPeriodLoaded(UserPeriodComplete userPeriodComplete) {

        period = userPeriodComplete;
        // Unlike setPeriod, this also adopts the period's id. After a ranged request (periodId
        // -1), later answers and name lookups therefore use the real id.
        periodId = userPeriodComplete.getId();

        showPeriod(period);

    }

    @Override
    public void openDocument(String url) {
        // Both openDocument and openLink hand the view the raw string together with its parsed
        // Uri.
        view.openUrl(url, Uri.parse(url));
    }

    @Override
    public void openLink(String url) {
        view.openUrl(url, Uri.parse(url));
    }


    @Override
    public void openImage(ImageView image, String url)
    {
        ArrayList<MultimediaFile> files = new ArrayList<>();
        // The gallery receives a one-item list built from this URL, with the tapped image view
        // passed along.
        files.add(new MultimediaFile(url, AppUtils.getFileBaseName(url), true));

        FullScreenImageGalleryActivity.startWithFiles(view.getActivity(), files, image, false, 0, 0);
    }

    @Override
    public void close() {
        // Goes through the activity's back handling rather than finishing it directly.
        view.getActivity().onBackPressed();
    }


    @Override
    public void openCommentDialog()
    {
        // This presenter is the dialog's listener, so the entered text comes back through
        // onAnswer. The stored period's evaluator comment is passed in, so period must already be
        // set.
        DialogUtils.showAnswerDialog((BaseActivity) view.getActivity(), periodType,
                period.getEvaluatorComment(),
                2,
                true,
                LanguageManager.getString(StringDecoder.decode(-292882244063852L)),
                LanguageManager.getString(StringDecoder.decode(-292753395044972L)),
                this);
    }


    /// -------------------------------------------------------------------------------------------
    /// Private methods
    /// -------------------------------------------------------------------------------------------

    private void showPeriod(UserPeriodComplete userPeriod)
    {
        // A null period changes nothing on screen.
        if (userPeriod != null)
        {

            updateHelpButton(); // Help button
            updateReviewButton();

            updateEditable();

            // The adapter keeps the periodType and isReadOnly values seen at its creation; later
            // calls only hand it the new period.
            if (adapter == null)
            {
                adapter = new PeriodDetailAdapter(view.getActivity(), userPeriod, periodType, isReadOnly,
                        this::onTagClick, this);
                view.setAdapter(adapter);
            }
            else
            {
                adapter.update(userPeriod);
            }

        }

    }

    private void onTagClick(View view) {
        // The clicked view's tag must hold an Integer answer index; a missing tag fails on
        // unboxing.
        int answer = (int) view.getTag();
        openPeriodEvaluation(answer);
    }

    private void updateEditable() {
        // Depends only on the type and the read-only flag, not on the period's state.
        boolean editable = periodType == 207 &&
                !isReadOnly;
        view.setEditable(editable);
    }

    private void openPeriodEvaluation(int answer)
    {
        // The editor receives the type, the chosen answer index and the whole period as a
        // Serializable.
        Bundle extras = new Bundle();
        extras.putInt(StringDecoder.decode(-294209388958316L), periodType);
        extras.putInt(StringDecoder.decode(-294123489612396L), answer);
        extras.putSerializable(StringDecoder.decode(-292929488704108L), period);
        view.openAnswerEditor(extras);
    }

}
