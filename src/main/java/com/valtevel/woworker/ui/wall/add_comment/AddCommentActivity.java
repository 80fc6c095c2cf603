/*
 * A dialog-style activity, with a dimmed background and no title, for writing or editing a comment
 * with an optional reaction, mentions and photo or video attachments. onCreate builds a
 * CommentPresenter, passes it the intent extras and asks it to load data, and onResume asks it to
 * restore a draft. The CommentFormView methods below are the hooks that set up and update the
 * form: toolbar, editor, user info, visibility by area and category, drafts and attachments. The
 * send button and the form's finish path lead to finishScreen, which plays a shrinking animation
 * and calls postComment when it ends. showComment stores the result and plays a success icon and a
 * slide-out before finishing. Back, cancel and any menu item go through exitScreen instead.
 */
package com.valtevel.woworker.ui.wall.add_comment;

import android.widget.Toast;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;

import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.Comment;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Draft;
import com.valtevel.woworker.beans.Mention;
import com.valtevel.woworker.beans.Reaction;
import com.valtevel.woworker.customviews.CommentView;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import strings.StringDecoder;
import app.util.AppHelper;
import app.util.LanguageManager;
import app.util.MentionEditor;
import app.util.UrlTemplates;

import images.ImageLoader;

import dialogs.DialogUtils;

import app.feed2.DocumentActions;

import app.comment.CommentFormView;
import app.comment.CommentPresenter;
import app.comment.CommentFormPresenter;

import ye.ActivityAddCommentBinding;

public class AddCommentActivity extends BaseActivity implements CommentFormView, CommentView.CommentListener, DocumentActions {

    /**
     * Created in onCreate before anything else uses it; every handler that forwards to the
     * presenter depends on this.
     */
    private CommentFormPresenter presenter;
    /**
     * Stays null until showNoDraft runs, directly or through showDraft; setMentions and
     * getMentions dereference it, so one of those hooks must come first.
     */
    private MentionEditor mentionsManager;
    private ActivityAddCommentBinding binding;

    @Override
    public void onBackPressed() {
        // Sends the hardware back key through exitScreen, so it gets the same presenter call and
        // fade transition as the on-screen back and cancel buttons.
        exitScreen();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Scales the success icon on two properties from 1.5 down to 1 together, over 250 ms with a
     * bounce, then starts the exit slide right away without waiting.
     */
    private void playIconAnimation() {
        // Property names come from StringDecoder; with two values, ofFloat animates from the first
        // to the second.
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(binding.successIcon, StringDecoder.decode(-481981064172140L), 1.5f, 1f);
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(binding.successIcon, StringDecoder.decode(-481942409466476L), 1.5f, 1f);

        //Hacemos que tenga una duracion de 250 milisegundos, por cada animacion
        firstAnimator.setDuration(250);
        secondAnimator.setDuration(250);

        // Made visible before the set starts; the start listener sets it again.
        binding.successIcon.setVisibility(View.VISIBLE);

        AnimatorSet set = new AnimatorSet();


        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                binding.successIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    /*
        A la hora de crear el animatorSet podemos decidir como realizar las animaciones, es decir,
        con sistematica de "ir uno tras otro", o que se reproduzcan al mismo tiempo, en este caso lo he puesto que se reproduzcan
        al mismo tiempo.
     */
        set.setInterpolator(new BounceInterpolator());
        // with() makes both animators run at the same time instead of one after the other.
        set.play(firstAnimator).with(secondAnimator);
        set.start();

        // Called straight after start(), not from an end listener, so the icon bounce and the 500
        // ms slide-out overlap.
        animateOutAndFinish();
    }

    private void animateOutAndFinish() {
        // Animates a property of the container, named by StringDecoder, from 0 to -1000 over 500
        // ms, speeding up toward the end.
        ObjectAnimator exitAnimator = ObjectAnimator.ofFloat(binding.animatedContainer, StringDecoder.decode(-481886574891628L), 0, -1000f);
        exitAnimator.setDuration(500);
        exitAnimator.setInterpolator(new AccelerateInterpolator());

        exitAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The activity finishes only after the slide ends, and the fade pair replaces the
                // default close transition.
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        exitAnimator.start();
    }

    /**
     * Animates two properties of the container from their current values to 0.5 over 1000 ms,
     * since ofFloat with one value starts from the current value. The comment is posted only at
     * the end, so together with finishScreen's 300 ms delay, posting starts about 1.3 s after
     * finishScreen.
     */
    private void playSendingAnimation() {
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(binding.animatedContainer, StringDecoder.decode(-482672553906796L), 0.5f);
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(binding.animatedContainer, StringDecoder.decode(-482651079070316L), 0.5f);

        firstAnimator.setDuration(1000);
        secondAnimator.setDuration(1000);

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator also calls onAnimationEnd after a cancel, so postComment still runs if
                // the set is cancelled.
                presenter.postComment();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.setInterpolator(new BounceInterpolator());
        animatorSet.play(firstAnimator).with(secondAnimator);
        animatorSet.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE); // Requerido antes de setContentView
        // dimAmount runs from 0 (no dim) to 1 (black); 0.75 darkens whatever is behind, and it
        // applies only together with FLAG_DIM_BEHIND on the next line.
        getWindow().getAttributes().dimAmount = 0.75f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Bind layout
        super.onCreate(savedInstanceState);
        // View binding inflates the layout; every view reference in this class goes through this
        // object.
        binding = ActivityAddCommentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Create presenter and load arguments
        presenter = new CommentPresenter(this);
        if (getIntent() != null) {
            // getExtras() returns null when the intent has no extras, so readArguments can receive
            // null.
            presenter.readArguments(getIntent().getExtras());
        }
        // Runs whether or not any arguments were read.
        presenter.loadData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, the home arrow included, exits the screen, and the return value still
        // comes from super.
        exitScreen();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate and each return from
        // another screen such as the photo picker.
        presenter.restoreDraft();
    }

    /*
     CommentFormView IMPLEMENTATION
    */

    @Override
    public void setupToolbar() {
        // The clear-reaction button starts hidden and only showReaction with a non-null reaction
        // shows it.
        binding.clearReactionButton.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        binding.clearReactionButton.setVisibility(View.GONE);
        binding.clearReactionButton.setOnClickListener(this::onClearReactionClicked);
    }

    @Override
    public void setupListeners() {
        binding.backButton.setOnClickListener(this::onBackClicked);
        binding.cancelButton.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        binding.cancelButton.setOnClickListener(this::onCancelClicked);
    }

    @Override
    public void startLoading(String message) {
        // The message argument is not shown; only the loading view becomes visible.
        binding.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showReactions(ArrayList<Reaction> reactions) {
        // The chosen item comes back through onReactionSelected together with the dialog, which
        // that method dismisses.
        DialogUtils.showSelectionDialog(
                this,
                LanguageManager.getString(StringDecoder.decode(-481955294368364L)),
                reactions,
                this::onReactionSelected
        );
    }

    @Override
    public void showDialog(String title, String message) {
        DialogUtils.showDialog(this, title, message);
    }

    @Override
    public void showReaction(Reaction reaction) {
        // With a reaction, the tint is removed so the loaded image keeps its own colours and the
        // clear button appears. With null, the placeholder label and the tinted status icon come
        // back and the clear button hides.
        if (reaction != null) {
            binding.reactionLabel.setText(reaction.getName());
            binding.reactionIcon.setColorFilter(null);
            ImageLoader.from(binding.reactionIcon).load(reaction.getImage(), true, true);
            binding.clearReactionButton.setVisibility(View.VISIBLE);
        } else {
            binding.reactionLabel.setText(LanguageManager.getString(StringDecoder.decode(-481822150382188L)));
            binding.reactionIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.createmessage_icon_status, null));
            binding.reactionIcon.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            binding.clearReactionButton.setVisibility(View.GONE);
        }
    }


    @Override
    public String getUploadToken() {
        // The upload token returned here is the media picker's video value.
        return binding.mediaPicker.getVideo();
    }

    @Override
    public void onDownload() {
        binding.attachmentHint.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAreaCategory(CompanyArea area, Category category) {
        // Area wins over category. An area that disallows reactions hides the button whatever the
        // category says; the category is checked only when the area is null or allows them. Area
        // allowed and category disabled gives GONE; both null gives VISIBLE.
        if (area != null && !area.isInteractiveReaction()) {
            binding.reactionsButton.setVisibility(View.GONE);
        } else if (category != null && !category.isReactionsEnabled()) {
            binding.reactionsButton.setVisibility(View.GONE);
        } else {
            binding.reactionsButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setReactionsEnabled(boolean enabled) {
        // The click listener and label colour are set whatever the flag is; enabled only adds the
        // icon tint.
        binding.reactionLabel.setOnClickListener(this::onReactionClicked);
        binding.reactionLabel.setTextColor(AppUtils.primaryColor);

        if (enabled) {
            binding.reactionIcon.setColorFilter(AppUtils.primaryColor);
        }
    }

    @Override
    public void setupCommentInput() {
        AppUtils.tintEditTextDefault(binding.commentText);
        binding.commentText.setCommentListener(this, 1);
        binding.commentText.setHint(LanguageManager.getString(StringDecoder.decode(-481689006396012L)));
    }

    @Override
    public void showNoDraft() {
        // Creates the mention helper for the comment field with no starting data.
        mentionsManager = AppHelper.createMentionHelper(this, binding.commentText, null);
    }

    @Override
    public void showDraft(Draft draft) {
        // Puts the cursor at the end: a 12-character draft gives selection 12. It assumes the
        // draft's comment is not null.
        binding.commentText.setText(draft.getComment());
        binding.commentText.setSelection(draft.getComment().length());

        // Must run before setMentions below, because it creates the mentionsManager that
        // setMentions uses.
        showNoDraft();

        if (draft.getReaction() != null) {
            presenter.setReaction(draft.getReaction());
        }

        if (draft.getMentions().size() > 0) {
            setMentions(draft.getMentions());
        }
    }

    @Override
    public ArrayList<String> getAttachedImages() {
        return binding.mediaPicker.getImages();
    }

    @Override
    public void sendComment(Uri imageUri) {
        // Hands the image URI to the presenter as an attachment; nothing is posted here.
        presenter.onAttachImage(imageUri);
    }

    @Override
    public void showAttachments(ArrayList<String> images, ArrayList<String> files) {
        binding.mediaPicker.removeFilesAndSave(images, files, StringDecoder.decode(-481976769204844L));
    }

    @Override
    public void onAttachmentsCleared() {
    }

    @Override
    public void showDiscardDialog() {
        // A picker data type of 0 picks the first message key and any other value the second. The
        // message is shown as a toast and the progress dialog is hidden.
        String title = binding.mediaPicker.getDataType() == 0 ?
                LanguageManager.getString(StringDecoder.decode(-483333978870380L)) :
                LanguageManager.getString(StringDecoder.decode(-483269554360940L));
        showToast(title);
        hideProgressDialog();
    }

    @Override
    public void onDraftCleared() {
    }

    @Override
    public void showDraftSaved() {
        // Reloads the picker's image list after the presenter reports the draft as saved.
        binding.mediaPicker.refreshImageList();
    }

    @Override
    public void onPreviewCleared() {
    }

    @Override
    public void showComment(Comment comment, boolean isPost) {
        // The result carries the comment and the isPost flag under decoded keys. It is set before
        // the animations, so it is already in place when the slide-out finishes the activity.
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(-482101323256428L), comment);
        intent.putExtra(StringDecoder.decode(-482066963518060L), isPost);

        setResult(RESULT_OK, intent);
        playIconAnimation();
    }

    @Override
    public void showAreaCategoryOptions(CompanyArea area, Category category) {
        // Same area-first rule as showAreaCategory, applied to the comment field and its icon
        // together.
        if (area != null && !area.isInteractiveComment()) {
            binding.commentText.setVisibility(View.GONE);
            binding.commentIcon.setVisibility(View.GONE);
        } else if (category != null && !category.isCommentsEnabled()) {
            binding.commentText.setVisibility(View.GONE);
            binding.commentIcon.setVisibility(View.GONE);

        } else {
            binding.commentText.setVisibility(View.VISIBLE);
            binding.commentIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initEditor() {
        // The send button gets its label, colour and, when the drawable resolves, an icon; a click
        // goes to onSendClicked.
        binding.sendButton.setText(LanguageManager.getString(StringDecoder.decode(-481667531559532L)));
        binding.sendButton.setColorButton(AppUtils.primaryColor);

        Drawable icon = ResourcesCompat.getDrawable(getResources(), R.drawable.wall_icon_new, null);
        if (icon != null) {
            binding.sendButton.setIcon(icon);
        }
        binding.sendButton.setClickListener(this::onSendClicked);

    }

    @Override
    public void setAvatar(String avatar) {
        // The avatar value is passed to the picker's uploader, and the picker is limited to 6
        // images.
        binding.mediaPicker.setIAddPhoto(this);
        binding.mediaPicker.attachUploader(this, avatar);

        binding.mediaPicker.refreshImageList();
        binding.mediaPicker.setMaxImages(6);
        binding.addPhotoButton.setOnClickListener(this::onAddPhotoClicked);

        binding.addPhotoButton.setTextColor(AppUtils.primaryColor);
        binding.addPhotoIcon.setColorFilter(AppUtils.primaryColor);
    }

    @Override
    public void setUserInfo(String name, String photo) {
        binding.userName.setText(name);

        if (!TextUtils.isEmpty(photo)) {
            // Loads only when a photo is given, after rewriting the URL with a template key.
            ImageLoader.from(binding.avatar).load(UrlTemplates.rewriteUrls(photo, StringDecoder.decode(-481693301363308L)), true, true);
        }
    }

    @Override
    public void fillComment(Comment comment) {
        // Restoring images or the first video hides the attachment hint; only the first video gets
        // a thumbnail.
        if (comment.getImages().size() > 0) {
            binding.mediaPicker.restoreImagePaths(comment.getImages());

            binding.attachmentHint.setVisibility(View.GONE);
        }

        if (comment.getVideos().size() > 0) {
            binding.mediaPicker.setOnlineThumbnail(comment.getVideos().get(0));

            binding.attachmentHint.setVisibility(View.GONE);
        }

        // Existing text is kept when the comment's text is empty.
        if (!TextUtils.isEmpty(comment.getComment())) {
            binding.commentText.setText(comment.getComment());
        }

        // Add reaction
        if (comment.getReaction() != null) {
            // Goes through the presenter, as a reaction chosen in the dialog does.
            presenter.setReaction(comment.getReaction());
        }

        // Add mentions
        if (comment.getMentions().size() > 0) {
            // Depends on mentionsManager having been created by showNoDraft.
            setMentions(comment.getMentions());
        }
    }

    @Override
    public boolean hasChanges() {
        // Reports only the picker's pending-upload state; typed text does not count here.
        return binding.mediaPicker.checkPendingUpload();
    }

    @Override
    public void finishScreen() {
        // Hides the keyboard and the form, shows the animated container, then starts the sending
        // animation after 300 ms; postComment follows when that animation ends.
        hideSoftKeyboard();
        binding.contentLayout.setVisibility(View.GONE);
        binding.animatedContainer.setVisibility(View.VISIBLE);

        binding.contentLayout.postDelayed(() -> playSendingAnimation(), 300);
    }

    @Override
    public void finishLoading() {
        binding.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onShare() {
        binding.attachmentHint.setVisibility(View.GONE);
    }

    @Override
    public void onDelete() {
        // Reuses finishScreen, so the sending animation and its postComment call follow here too.
        hideProgressDialog();
        finishScreen();
    }

    @Override
    public void showDraftError() {
    }

    @Override
    public void insertText(String text) {
        // Replaces the whole field content; it does not insert at the cursor.
        binding.commentText.setText(text);
    }

    @Override
    public void onReactionsDismissed() {
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void setMentions(ArrayList<Mention> mentions) {
        // Throws if mentionsManager has not been created yet by showNoDraft.
        mentionsManager.addMentions(mentions);
    }

    @Override
    public void onSendComment(Reaction reaction, String comment) {
    }

    @Override
    public String getCommentText() {
        return binding.commentText.getText().toString();
    }

    @Override
    public ArrayList<Mention> getMentions() {
        return mentionsManager.getMentions();
    }

    private void onReactionSelected(Object data, androidx.appcompat.app.AlertDialog dialog) {
        // The cast holds because the selection dialog is filled with the Reaction list from
        // showReactions.
        Reaction reaction = (Reaction) data;
        presenter.setReaction(reaction);
        dialog.dismiss();
    }

    @Override
    public void errorService(HappyException e) {
        // Passes service errors to the handling inherited from BaseActivity.
        handleException(e);
    }

    private void onAddPhotoClicked(View v) {
        binding.mediaPicker.openDefaultPicker();
    }

    private void onBackClicked(View v) {
        exitScreen();
    }

    private void onCancelClicked(View v) {
        exitScreen();
    }

    private void exitScreen() {
        // Order matters here. The presenter is told first, while the form is still on screen, and
        // then the keyboard is hidden. super.onBackPressed is called directly, because calling
        // this class's onBackPressed would re-enter exitScreen.
        presenter.onSubmit();
        hideSoftKeyboard();
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void onClearReactionClicked(View v) {
        // A null reaction clears it; showReaction(null) is the matching display state.
        presenter.setReaction(null);
    }

    private void onReactionClicked(View view) {
        presenter.onReactionsClicked();
    }

    private void onSendClicked(View view) {
        // The send button calls the presenter's onExitRequested, not postComment directly.
        presenter.onExitRequested();
    }

    @Override
    public void showPublicWarning() {
        // Shown here and never hidden anywhere in this class.
        binding.publicWarning.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
