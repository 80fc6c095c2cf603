/*
 * Shows a survey one question at a time for a SurveyDetailPresenter built in onCreate from the
 * launch intent. The presenter pushes the question view, button states, progress and media state
 * back through the QuestionnaireView callbacks. The current question view is kept in
 * surveyFragment, and getAnswers, getErrorMessage and getNextQuestionId read from it. showMedia
 * records the gallery flag, and updateOptions counts the document, link and gallery options and
 * invalidates the menu, so onPrepareOptionsMenu shows either each icon or a single options entry
 * that opens a popup. Closing depends on the presenter's canLeave, checked both by onBackPressed
 * and by setupToolbar.
 */
package com.valtevel.woworker.ui.survey.detail_survey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Answer;
import com.valtevel.woworker.beans.MultimediaFile;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.ui.image_viewer.FullScreenImageGalleryActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.popup.PopupActivityView;
import app.popup.PopupItem;
import app.popup.OptionCallback;

import popupoption.PopupOptionType;

import app.model.Survey;

import java.util.ArrayList;

import app.questionnaire.MultimediaView;
import app.questionnaire.QuestionnaireView;

import app.util.GlideHelper;
import app.util.LanguageManager;

import dialogs.DialogUtils;

import databinding.ActionQuestionDetailBinding;

import questiontype.QuestionTypeView;

import strings.StringDecoder;

public class DetailSurveyActivity extends BaseActivity implements QuestionnaireView {

    private ActionQuestionDetailBinding binding;
    private MultimediaView presenter;
    private QuestionTypeView surveyFragment;

    private MenuItem menuDocument;
    private MenuItem menuGallery;
    private MenuItem menuUrl;
    private MenuItem menuOptions;

    /**
     * Count of available toolbar options (document, link, gallery), from 0 to 3; more than one
     * groups them.
     */
    private int optionCount = 0;

    /**
     * Set by updateOptions. hasGallery comes from showMedia instead and is not reset by
     * updateOptions.
     */
    private boolean hasDocument;
    private boolean hasUrl;
    private boolean hasGallery;


    @Override
    public void errorService(HappyException e) {
        handleException(e);
    }

    @Override
    public String getNextQuestionId() {
        return surveyFragment.getNextQuestionId();
    }

    @Override
    public void selectAnswer(int position) {
        binding.prevButton.setVisibility(position);
    }

    @Override
    public void setSendButtonVisibility(int visibility) {
        binding.sendButton.setVisibility(visibility);
    }

    @Override
    public void showDialog(String title, String message) {
        DialogUtils.showMessageDialog(this, title, message);
    }

    @Override
    public void scrollToTop() {
        // 33 is View.FOCUS_UP: the question scrolls back to its top.
        binding.answerInput.fullScroll(33);
    }

    @Override
    public ArrayList<Answer> getAnswers() {
        // Starts as an empty list, so before any question view is shown callers get no answers
        // rather than null.
        ArrayList<Answer> answers = new ArrayList<>();
        if (surveyFragment != null) {
            answers =  surveyFragment.getAnswers();
        }
        return answers;
    }

    @Override
    public void submit() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showOptions(String prev, boolean hasPrev, boolean hasNext, boolean lastPage) {
        binding.prevButton.setText(prev);
        // INVISIBLE rather than GONE keeps the buttons' space, so the layout does not shift
        // between questions.
        if (hasPrev) {
            binding.prevButton.setVisibility(View.VISIBLE);
        } else {
            binding.prevButton.setVisibility(View.INVISIBLE);
        }
        binding.nextButton.setText(LanguageManager.getString(StringDecoder.decode(-363177973797484L)));

        if (hasNext) {
            binding.nextButton.setVisibility(View.VISIBLE);
        } else {
            binding.nextButton.setVisibility(View.INVISIBLE);
        }
        if (lastPage) {
            binding.sendButton.setVisibility(View.VISIBLE);
        } else {
            binding.sendButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void updateProgress(int progress) {
        binding.progressBar.setProgress(progress);
    }

    @Override
    public void showMedia(Survey media, boolean visible) {
        // Recorded before updateOptions, which reads it when counting options.
        hasGallery = visible;
        updateOptions(media);
    }

    @Override
    public void showToast(String message) {
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void showQuestionType(QuestionTypeView type) {
        surveyFragment = type;

        // The container holds only the current question, so the previous view is removed first.
        binding.contentContainer.removeAllViews();
        binding.contentContainer.addView(type.getView());
    }

    @Override
    public void showLongToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void clearContent() {
        binding.contentContainer.removeAllViews();
    }

    @Override
    public void showNoQuestionMessage() {
        binding.prevButton.setVisibility(View.INVISIBLE);
        binding.nextButton.setVisibility(View.INVISIBLE);

        ImageView imageMessage = new ImageView(this);
        // The image keeps its own size, sits 100 px below the top and is centered horizontally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        imageMessage.setLayoutParams(params);
        ((LinearLayout.LayoutParams)imageMessage.getLayoutParams()).setMargins(0, 100, 0, 0);
        ((LinearLayout.LayoutParams)imageMessage.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;

        // Without a context the image stays empty, but the text below is still added.
        if(getContext() != null) {
            GlideHelper.getAppRequestManager(getContext().getApplicationContext())
                    .load(ResourcesCompat.getDrawable(getResources(), R.drawable.surveydetail_icon_response, null))
                    .override(150, 150)
                    .into(imageMessage);
            imageMessage.setColorFilter(
                    getResources().getColor(R.color.background_profile_data));
        }

        TextView textView = new TextView(this);
        textView.setText(LanguageManager.getString(StringDecoder.decode(-363238103339628L)));
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.background_profile_data));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                100);
        textView.setLayoutParams(layoutParams);

        binding.contentContainer.addView(imageMessage);
        binding.contentContainer.addView(textView);

        ((LinearLayout.LayoutParams)binding.contentContainer.getLayoutParams()).gravity = Gravity.CENTER;
    }

    @Override
    public void setDescription(Spanned htmlDescription) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(htmlDescription);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_survey, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Items are looked up and tinted each time the menu is prepared, which updateOptions
        // triggers through invalidateOptionsMenu.
        boolean result = super.onPrepareOptionsMenu(menu);

        menuDocument = menu.findItem(R.id.action_document);
        menuDocument.getIcon().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);

        menuUrl = menu.findItem(R.id.action_url);
        menuUrl.getIcon().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);

        menuGallery = menu.findItem(R.id.action_gallery);
        menuGallery.getIcon().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);

        menuOptions = menu.findItem(R.id.action_options);
        menuOptions.getIcon().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);

        // All four items start hidden; optionCount then decides which ones show.
        menuDocument.setVisible(false);
        menuUrl.setVisible(false);
        menuGallery.setVisible(false);
        menuOptions.setVisible(false);

        // With more than one option they are grouped under a single options menu
        if (optionCount > 1) {
            menuOptions.setVisible(true);
        } else {
            // Example: only a matching link gives optionCount 1, so just the link icon shows; a
            // link plus the gallery gives 2, so only the options entry shows.
            menuDocument.setVisible(hasDocument);
            menuUrl.setVisible(hasUrl);
            menuGallery.setVisible(hasGallery);
        }

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == menuDocument.getItemId()) {
            openUrl(presenter.getSurvey().getIterationDocumentUrl());
        } else if (item.getItemId() == menuUrl.getItemId()) {
            openUrl(presenter.getSurvey().getUrl());
        } else if (item.getItemId() == menuGallery.getItemId()) {
            openGallery();
        } else if (item.getItemId() == menuOptions.getItemId()) {
            // The popup is anchored to the options item's view, looked up by its id.
            showOptionsPopup(getActivity().findViewById(R.id.action_options), presenter.getSurvey());
        }

        // Non-home items are handled above and then still passed to super, whose result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setProgressMax(int max) {
        binding.progressBar.setMax(max);
    }

    /**
     * When the survey can be resumed later, back saves the progress and shows a message. The
     * screen closes only while canLeave is true.
     */
    @Override
    public void onBackPressed() {
        if (presenter.canResumeLater()) {
            Toast.makeText(this, LanguageManager.getString(StringDecoder.decode(-363590290657900L)), Toast.LENGTH_SHORT).show();
            presenter.saveProgress();
        }
        if (presenter.canLeave()) {
            // RESULT_CANCELED is set before closing, while submit sets RESULT_OK.
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActionQuestionDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The toolbar must be the action bar before setupToolbar reads getSupportActionBar.
        setSupportActionBar(binding.toolbar);
        // Created before setupToolbar, which asks the presenter canLeave.
        presenter = new SurveyDetailPresenter(this, getIntent());

        binding.progressBar.getProgressDrawable().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_IN);

        setupToolbar();
        applyColors();

        // Listeners are attached last, once the presenter exists, so every click has a presenter
        // to call.
        binding.sendButton.setOnClickListener(this::onSendClick);
        binding.prevButton.setClickListener(this::onPrevClick);
        binding.nextButton.setClickListener(this::onNextClick);
    }

    private void applyColors() {
        binding.sendButton.setTextColor(AppUtils.primaryColor);
        binding.prevButton.setColorButton(AppUtils.primaryColor);
        binding.nextButton.setColorButton(AppUtils.primaryColor);
    }

    @Override
    public String getErrorMessage() {
        // Default message when no question fragment is set yet.
        String comment = StringDecoder.decode(-363156498961004L);
        if (surveyFragment != null) {
            comment = surveyFragment.getErrorMessage();
        }
        return comment;
    }

    public void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        // The back arrow is added only while canLeave is true.
        if (actionBar != null && presenter.canLeave()) {
            Drawable up = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (up != null) {
                up.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(up);
            }
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void onSendClick(View btn) {
        this.presenter.advanceSurvey();
    }

    private void onPrevClick(View btn) {
        this.presenter.validateAndAdvance();
    }

    private void onNextClick(View btn) {
        this.presenter.showPreviousQuestion();
    }

    @Override
    public DetailSurveyActivity getActivity() {
        return this;
    }

    private void updateOptions(Survey survey) {
        optionCount = 0;
        hasUrl = false;
        hasDocument = false;

        // A document counts only when its URL is non-empty and starts with the expected prefix;
        // the link check below uses its own prefix.
        if (!TextUtils.isEmpty(survey.getDocumentUrl()) && survey.getDocumentUrl().startsWith(StringDecoder.decode(-363100664386156L))) {
            optionCount += 1;
            hasDocument = true;
        }

        if (!TextUtils.isEmpty(survey.getUrl()) && survey.getUrl().startsWith(StringDecoder.decode(-363053419745900L))) {
            optionCount += 1;
            hasUrl = true;
        }

        // Example: a matching document URL, an empty link and a visible gallery give optionCount
        // 2, so the grouped options entry shows.
        if (hasGallery) {
            optionCount += 1;
        }

        // Makes onPrepareOptionsMenu run again with the new flags and count.
        invalidateOptionsMenu();
    }

    private void showOptionsPopup(View view, Survey survey) {
        // Items are added in a fixed order (document, link, gallery), and only the enabled ones
        // appear.
        ArrayList<PopupItem> list = new ArrayList<>();

        if (hasDocument) {
            PopupOptionType type = PopupOptionType.OPTION_OPEN;
            // An empty document title falls back to a localized label.
            String text = TextUtils.isEmpty(survey.getDocumentTitle()) ? LanguageManager.getString(StringDecoder.decode(-363023354974828L)) : survey.getDocumentTitle();
            PopupOption option = new PopupOption(type, text, String.valueOf(R.drawable.wallcell_icon_document), AppUtils.primaryColor, 28, StringDecoder.decode(-362997585171052L));
            DetailSurveyActivity activity = this;
            OptionCallback action = bundle -> activity.openDocument(survey, bundle);
            list.add(new PopupItem(option, type, null, action));
        }
        if (hasUrl) {
            PopupOptionType type = PopupOptionType.OPTION_INFO;
            String text = LanguageManager.getString(StringDecoder.decode(-363001880138348L));
            PopupOption option = new PopupOption(type, text, String.valueOf(R.drawable.wallcell_icon_url), AppUtils.primaryColor, 25, StringDecoder.decode(-362924570727020L));
            DetailSurveyActivity activity = this;
            OptionCallback action = bundle -> activity.openLink(survey, bundle);
            list.add(new PopupItem(option, type, null, action));
        }
        if (hasGallery) {
            PopupOptionType type = PopupOptionType.OPTION_DEFAULT;
            String text = LanguageManager.getString(StringDecoder.decode(-362911685825132L));
            PopupOption option = new PopupOption(type, text, String.valueOf(R.drawable.search_icon_gallery), AppUtils.primaryColor, 24, StringDecoder.decode(-362898800923244L));
            DetailSurveyActivity activity = this;
            OptionCallback action = bundle -> activity.openGalleryOption(bundle);
            list.add(new PopupItem(option, type, null, action));
        }

        Activity act = getActivity();
        // The popup is built with the activity and the anchor view and then receives the item
        // list.
        PopupActivityView popup = new PopupActivityView(act, view);
        popup.setOptions(list);
    }

    private void openDocument(Survey survey, Bundle bundle) {
        // The popup callbacks ignore their Bundle and reuse the same openers as the direct menu
        // icons.
        openUrl(survey.getDocumentUrl());
    }

    private void openLink(Survey survey, Bundle bundle) {
        openUrl(survey.getUrl());
    }

    private void openGalleryOption(Bundle bundle) {
        openGallery();
    }

    private void openGallery() {
        // The presenter supplies the files; the other extras are fixed values for the gallery
        // screen.
        ArrayList<MultimediaFile> medias = this.presenter.getMultimediaFiles();
        Intent intent = new Intent(getActivity(), FullScreenImageGalleryActivity.class);
        intent.putExtra(StringDecoder.decode(-362851556282988L), medias);
        intent.putExtra(StringDecoder.decode(-363912413205100L), 0);
        intent.putExtra(StringDecoder.decode(-363847988695660L), StringDecoder.decode(-363813628957292L));
        intent.putExtra(StringDecoder.decode(-363817923924588L), 1);
        startActivity(intent);
    }

    public void openUrl(String url) {
        Intent intent = new Intent(StringDecoder.decode(-363762089349740L), Uri.parse(url));
        Intent chooser = Intent.createChooser(intent, LanguageManager.getString(StringDecoder.decode(-363654715167340L)));

        // The check uses the plain intent. When no app can handle the URL, nothing opens and no
        // message is shown.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(chooser);
        }
    }

    @Override
    public void finishLoading() {
        // Closes the modal progress dialog that showToast opens.
        hideProgressDialog();
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }
}
