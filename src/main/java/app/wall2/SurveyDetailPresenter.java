/*
 * Coordinates the survey detail screen between SurveyDetailView and SurveyModel. The constructor
 * reads the launch arguments, renders any cached survey at once, and then asks the server for
 * fresh details. The model answers through onSurveyDetailLoaded, which replaces the survey, caches
 * the response and rebuilds the feed. The survey, the user id (which may be swapped for a derived
 * anonymous key) and the lazily created adapter are shared across the methods. Marking a favourite
 * goes from the popup menu, through an optional confirm dialog, to a model request, and back
 * through toggleFavourite to the adapter.
 */
package app.wall2;

import com.valtevel.woworker.ui.search.GeneralSearchActivity;
import android.content.Intent;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.beans.Question;
import com.valtevel.woworker.beans.SurveyResponse;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.data.SecurePrefs;
import app.model.ArticlePreview;
import app.model.Survey;
import app.model.UserSession;
import app.notify.NotificationScheduler;
import app.popup.PopupItem;
import app.storage.DownloadStorage;
import app.storage2.TextBuilder;
import app.util.AppHelper;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;

import strings.StringDecoder;

import com.happydonia.exoplayer.models.FeedEntry;
import com.happydonia.exoplayer.models.VideoInfo;

import popupoption.PopupOptionType;

import java.util.ArrayList;

public class SurveyDetailPresenter implements SurveyDetailContract {

    private static final String TAG = StringDecoder.decode(-376973408752236L);

    /**
     * Display side of the screen; every visible change goes through it.
     */
    private final SurveyDetailView view;
    private final SurveyModel model;
    /**
     * Created on the first populateAdapter call and reused afterwards.
     */
    private WallAdapter adapter;
    private String surveyId;
    /**
     * Starts as the model's stored id; retryLoad, ensureDocumentLocation and updateSurveyId may
     * replace it.
     */
    private String userId;
    private Survey survey;
    private boolean fromNotification;
    private String source;
    private String origin;
    private final UserSession userData;
    /**
     * Stops the first tip from being shown more than once for this presenter instance.
     */
    private boolean firstTip = true;

    public SurveyDetailPresenter(SurveyDetailView view, Bundle args) {
        this.view = view;
        model = new SurveyModelImpl(view.getContext());
        // The view must be set before loadSurveyFromDb, because parseSurvey reports parse errors
        // through it.
        model.setView(this);
        readArguments(args);
        // userData is read before loadSurveyFromDb because populateAdapter and
        // ensureDocumentLocation use it.
        userData = model.getUserData();
        userId = model.getUserId();
        // The cached copy is drawn first; the request below then refreshes it.
        loadSurveyFromDb();
        model.loadSurveyDetails(surveyId, userId, false, source, origin);
    }

    /**
     * Chooses the request from the current favourite state. Page id 4 and index 0 go to the model,
     * and the index comes back in the request Bundle to toggleFavourite.
     */
    private void updateFavourite(Survey survey) {
        String idSurvey = survey.getId();
        String settingValue = StringDecoder.decode(-377020653392492L);
        if (survey.isFavourite()) {
            model.loadSurveyPage(idSurvey, 4, 0);
        } else {
            model.sendQuestion(idSurvey, 4, settingValue, 0);
        }
    }


    /**
     * Redraws the screen from the current survey: title, one-time tip, anonymous id check, then
     * the feed entries and the autoplay status.
     */
    private void populateAdapter() {

        // The localized key is a prefix followed by the survey type number, so each type gets its
        // own title.
        view.setTitle(LanguageManager.getString(StringDecoder.decode(-377944071361132L) + survey.getTypeSurvey()));

        showTipOnce();

        ensureDocumentLocation();

        ArrayList<FeedEntry> entries = buildItems();

        if (adapter == null) {
            adapter = new WallAdapter(this, view.getActivity(), entries, isSurveyCached(), userData);
            view.setAdapter(adapter);
        } else {
            adapter.setData(entries);
        }

        view.showEntries(entries);
        view.setAutoplayStatus(model.getDocumentList());
    }

    private String favouriteLabel(boolean isFav) {
        return isFav ? LanguageManager.getString(StringDecoder.decode(-376054285750892L)) : LanguageManager.getString(StringDecoder.decode(-377042128228972L));
    }

    /**
     * Reads the stored survey for this user. It is shown only when its status is 1; voted or
     * finished counts as answered.
     */
    private void loadSurveyFromDb() {
        survey = model.parseSurvey(surveyId);
        if (survey != null) {
            if (survey.getStatus() == 1) {
                boolean isMandatory = survey.isMandatory();
                boolean canAnswer = survey.isVoted() || survey.isFinished();
                view.setAnswerState(isMandatory, canAnswer);
                populateAdapter();
            }
        }
    }

    /**
     * Sends the answer request only while no survey state is stored for this user.
     */
    private void loadSurveyIfMissing() {
        if (!isSurveyCached()) {
            model.sendAnswer(surveyId, userId);
        }
    }

    /**
     * Without arguments, surveyId, source and origin stay null and fromNotification stays false.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            surveyId = args.getString(StringDecoder.decode(-377183862149740L));
            fromNotification = args.getBoolean(StringDecoder.decode(-377140912476780L), false);
            source = args.getString(StringDecoder.decode(-378175999595116L));
            origin = args.getString(StringDecoder.decode(-378137344889452L));
        }
    }

    /**
     * Acts only for an anonymous survey with no user id and an active session. It derives a key
     * from the session id and either reports failure or saves the key and goes on to the estimated
     * time.
     */
    private void ensureDocumentLocation() {
        if (survey.isAnonymous() && TextUtils.isEmpty(userId) && userData != null) {
            userId = AppHelper.getUserKey(view.getActivity(), userData.getId());
            if (survey.isAnonymous() && TextUtils.isEmpty(userId)) {
                view.showDocumentLocationError();
            } else {
                model.saveUserSetting(userId);
                showEstimatedTime();
            }
        }
    }

    /**
     * Applies only to unfinished surveys with a URL or document URL. The tip is shown while the
     * stored counter is below 2, and count + 1 is then written back.
     */
    private void showTipOnce() {
        if (firstTip && (!TextUtils.isEmpty(survey.getUrl()) || !TextUtils.isEmpty(survey.getDocumentUrl())) && !survey.isFinished()) {
            firstTip = false;
            int count = SecurePrefs.getInt(view.getActivity(), StringDecoder.decode(-378098690183788L));
            if (count < 2) {
                view.showFirstTip();
                SecurePrefs.putInt(view.getActivity(), StringDecoder.decode(-378004200903276L), count + 1);
            }
        }
    }

    /**
     * One entry of type 6 for the survey and its video, then one type 7 entry per response; a
     * survey with 2 responses yields 3 entries.
     */
    private ArrayList<FeedEntry> buildItems() {
        ArrayList<FeedEntry> feed = new ArrayList<>();
        // The survey entry is always first, so the responses start at position 1.
        feed.add(new FeedEntry(6, this.survey, this.survey.getVideo()));
        for (SurveyResponse response : survey.getResponses()) {
            feed.add(new FeedEntry(7, response, new VideoInfo(StringDecoder.decode(-377836697178732L), 0, 0)));
        }
        return feed;
    }

    /**
     * Copies the survey and sets each question's answers from any response question with the same
     * id. Questions are walked by group i, level j and question k; when several response questions
     * share an id, the last one wins.
     */
    private Survey mergeResponses(SurveyResponse response) {
        Survey updated = new Survey(survey);
        for (int i = 0; i < updated.getGroups().size(); i++) {
            for (int j = 0; j < updated.getLevels(i).size(); j++) {
                for (int k = 0; k < updated.getQuestions(i, j).size(); k++) {
                    Question question = updated.getQuestions(i, j).get(k);
                    for (Question responseQuestion : response.getQuestions()) {
                        if (question.getId().equals(responseQuestion.getId())) {
                            question.setAnswers(responseQuestion.getAnswers());
                        }
                    }
                }
            }
        }
        return updated;
    }

    /**
     * {@link SurveyDetailContract}
     */
    @Override
    public void downloadSurveyDocument(Document document) {
        model.downloadDocument(document);
    }

    @Override
    public void showToast(String message) {
        view.showLoadingMessage(message);
    }

    @Override
    public void errorService(HappyException error) {
        view.errorService(error);
    }

    /**
     * The argument is the index returned by the model's favourite callbacks.
     */
    @Override
    public void toggleFavourite(int menuId) {
        adapter.toggleFavourite(menuId);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    /**
     * The parameter shadows the field: the hash uses the argument, while the reload below uses
     * this.surveyId.
     */
    @Override
    public void updateSurveyId(String surveyId) {
        if (userData != null) {
            // anonymous id derived from the user id and the given value
            String hexId = AppUtils.hashToHex(userData.getId() + surveyId);
            userId = hexId;
            model.saveUserSetting(hexId);
            model.loadSurveyDetails(this.surveyId, hexId, false, source, origin);
        }
    }

    @Override
    public void deleteSurvey() {
        NotificationScheduler manager = new NotificationScheduler(view.getActivity());
        // surveyId serves as both notification ids, so a non-numeric id throws
        // NumberFormatException here.
        manager.cancelNotification(Integer.parseInt(surveyId), Integer.parseInt(surveyId));
        model.removePostponedSurvey(surveyId);
    }

    @Override
    public String getSurveyLabel() {
        return LanguageManager.getString(StringDecoder.decode(-376410768036460L) + survey.getTypeSurvey());
    }

    @Override
    public Activity getActivity() {
        return view.getActivity();
    }

    /**
     * Builds the intro text shown before the survey. When it ends up empty, the survey is opened
     * directly through showSurveyContent.
     */
    protected void showEstimatedTime() {

        String message = StringDecoder.decode(-377823812276844L);
        if (survey.getTypeSurvey() == 2 && survey.getMultiple() == 0) {
            message = LanguageManager.getString(StringDecoder.decode(-377828107244140L));
        }

        // The limit is divided by 60 with integer division: "300" gives 5, "90" gives 1 and "59"
        // gives 0. A non-numeric limit throws.
        if (!TextUtils.isEmpty(survey.getDurationLimit()) && Integer.parseInt(survey.getDurationLimit()) > 0) {
            if (!TextUtils.isEmpty(message)) message = message + StringDecoder.decode(-377746502865516L);
            int minutes = Integer.parseInt(survey.getDurationLimit()) / 60;
            String msg = AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-377742207898220L)), String.valueOf(minutes));
            message += msg;
        }

        if (!TextUtils.isEmpty(message)) {
            view.displayEstimatedTime(message);
        } else {
            showSurveyContent();
        }
    }

    @Override
    public void showSubtitle(String subtitle) {
        view.setSubtitle(subtitle);
    }

    @Override
    public void showSurveyMenu(Survey survey, View targetView) {
        ArrayList<PopupItem> items = new ArrayList<>();
        // A single favourite option whose label follows the survey's current favourite state;
        // choosing it leads to handleFavouriteAction.
        items.add(new PopupItem(new PopupOption(PopupOptionType.OPTION_FAVOURITE, favouriteLabel(survey.isFavourite()), StringDecoder.decode(-376273329082988L), AppUtils.primaryColor, 25, StringDecoder.decode(-376260444181100L)), PopupOptionType.OPTION_FAVOURITE, null, bundle -> onPopupOptionSelected(survey, bundle)));
        view.showPopup(items, targetView);
    }

    @Override
    public void showSurveyContent() {
        // Renders with loading, then stores the seen time, then sends the answer request if no
        // state is stored.
        view.renderSurvey(survey, true, source, origin);
        markSurveySeen();
        loadSurveyIfMissing();
    }

    @Override
    public void onResponseLoaded(SurveyResponse response) {
        // Merges only when the survey already has responses; otherwise nothing is rendered.
        Survey survey = this.survey.getResponses().size() > 0 ? mergeResponses(response) : null;
        if (survey != null) view.renderSurvey(survey, false, source, origin);
    }

    @Override
    public ArticlePreview parseSurveyDetail(String dataId) {

        // Stays null when the stored text fails to parse; the error is logged, not shown.
        ArticlePreview detail = null;
        String response = model.getStoredSurveyValue(dataId);
        try {
            detail = JsonResponseParser.parseArticlePreview(response);
        } catch (HappyException e) {
            Logger.log(StringDecoder.decode(-376496667382380L), StringDecoder.decode(-376427947905644L), e);
        }

        return detail;
    }

    @Override
    public void onSurveyDetailLoaded(Survey survey, String response) {
        // The field is replaced even with null, so later calls see the new value.
        this.survey = survey;
        if (this.survey != null) {
            if (survey.getStatus() == 1) {
                // The raw response is stored so that loadSurveyFromDb and loadSurveyDetails can
                // reuse it next time.
                model.saveSurveyValue(response, surveyId);
                populateAdapter();
            } else {
                // A survey without status 1 is reported only when the screen was opened from a
                // notification.
                if (fromNotification) view.showSurveyUnavailable(true);
            }
            view.setAnswerState(this.survey.isMandatory(), this.survey.isVoted() || this.survey.isFinished());
        } else
            view.showSurveyUnavailable(false);
    }

    @Override
    public void saveSurveyData(String settingValue, String dataId) {
        model.saveSetting(settingValue, dataId);
    }

    @Override
    public void showError(String message) {
        view.showDialog(StringDecoder.decode(-376406473069164L), message);
    }

    @Override
    public String getSurveyTitle() {
        return survey.getMessageEndSurvey();
    }

    @Override
    public void showUnfavouriteOption(Survey show) {
        showUnfavouriteDialog(show);
    }

    @Override
    public void startLoading(String message, boolean showDialog) {
        view.showToast(message);
    }

    @Override
    public void openDocument(String docUrl) {
        Document doc = new Document();
        doc.setName(StringDecoder.decode(-376281919017580L));
        doc.setType(StringDecoder.decode(-376256149213804L));
        doc.setUrl(docUrl);

        DownloadStorage downloadStorage = new DownloadStorage(view.getContext());
        // The document is shown only when no download with its cache name already exists.
        if (!downloadStorage.downloadExists(doc.getNameCache())) view.showDocument(doc);
    }

    @Override
    public void retryLoad() {
        // Retries whichever step stopped earlier: deriving the anonymous key, or the estimated
        // time.
        if (survey.isAnonymous() && TextUtils.isEmpty(userId)) ensureDocumentLocation();
        else showEstimatedTime();
    }

    /**
     * True when any value is stored under the key for this survey and session user, whatever that
     * value is.
     */
    private boolean isSurveyCached() {
        if (model.getUserData() == null) return false;
        String setting = model.getDataBase().getValue(TextBuilder.surveyStateKey(survey.getId(), model.getUserData().getId()));
        return setting != null;
    }

    private void onPopupOptionSelected(Survey survey, Bundle args) {
        handleFavouriteAction(survey);
    }

    /**
     * Removing a favourite asks for confirmation first; adding one sends the request at once.
     */
    private void handleFavouriteAction(Survey survey) {
        if (survey.isFavourite()) {
            showUnfavouriteDialog(survey);
        } else {
            updateFavourite(survey);
        }
    }

    private void showUnfavouriteDialog(Survey survey) {
        view.showConfirmDialog(LanguageManager.getString(StringDecoder.decode(-376264739148396L)), LanguageManager.getString(StringDecoder.decode(-376153069998700L)), (dialogInterface, index) -> onUnfavouriteConfirmed(survey, dialogInterface, index));
    }

    private void onUnfavouriteConfirmed(Survey survey, DialogInterface dialogInterface, int index) {
        updateFavourite(survey);
    }

    private void markSurveySeen() {
        model.markLastSeen(surveyId);
    }

    /**
     * A tag of the survey card opens the general search for that tag.
     */
    @Override
    public void openTag(String tag) {
        Intent intent = new Intent(view.getActivity(), GeneralSearchActivity.class);
        intent.putExtra(StringDecoder.decode(-275032359981676L), tag);
        view.getActivity().startActivity(intent);
    }
}
