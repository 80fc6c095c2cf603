/*
 * The activity shows a full-screen, swipeable gallery whose pages and state come from a
 * MultimediaPresenter restored from the launch extras. Three static starters pack a category, a
 * list of files or a list of multimedia, together with the start position and the number of
 * indicator points. Once the presenter hands over an adapter, a page callback keeps the presenter,
 * the pager and the dot indicator in step until onDestroy removes it. Editing sends the current
 * page's file to ImageEditorActivity and feeds the returned URI and position back to the
 * presenter. Sending a comment ends the screen with code 138, and back ends it with code 137; both
 * carry the comment text.
 */
package com.valtevel.woworker.ui.image_viewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.Multimedia;
import com.valtevel.woworker.beans.MultimediaFile;
import com.valtevel.woworker.beans.Reaction;
import com.valtevel.woworker.customviews.CommentView;
import com.valtevel.woworker.ui.cropper.image_editor.ImageEditorActivity;

import databinding.FullScreenGalleryBinding;

import strings.StringDecoder;

import ui.gallery.GalleryPresenter;
import ui.gallery.GalleryView;
import ui.gallery.MultimediaPagerAdapter;
import ui.gallery.MultimediaPresenter;

import java.util.ArrayList;
import java.util.List;

public class FullScreenImageGalleryActivity extends BaseActivity
        implements GalleryView, CommentView.CommentListener {
    private static final String TAG = StringDecoder.decode(-397924259222124L);

    private FullScreenGalleryBinding binding;
    private GalleryPresenter presenter;

    /**
     * The callback is a final field, so the same instance that is registered can later be
     * unregistered.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeListener =
            new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    // Each page change passes the new position on to the presenter (which removes
                    // nothing) before syncing the pager and the indicator.
                    presenter.onPageSelected(position);
                    binding.viewPager.setCurrentItem(position);
                    binding.pageIndicator.setSelectedPoint(position);
                }
            };

    /**
     * Carga los datos que previamente se guardan a la clase.
     * @param savedInstanceState se usa para cualquier información de estado.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FullScreenGalleryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Lets the screen rotate with the device sensor among the available orientations.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        setupToolbar();

        presenter = new MultimediaPresenter(this);
        if (getIntent() != null) {
            // State is restored before start, so start works with the extras packed by the static
            // starters.
            presenter.restoreState(getIntent().getExtras());
        }
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistration runs after super.onDestroy. The binding is still held, so the pager can
        // still be reached.
        unregisterPageListener();
    }

    private void onImageEdited(ActivityResult result) {
        // Only an OK result with data is applied. A missing position extra becomes -1 and is
        // passed to replaceFile as is.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Uri uri = result.getData().getParcelableExtra(StringDecoder.decode(-396940711711340L));
            int position = result.getData().getIntExtra(StringDecoder.decode(-398023043469932L), -1);
            presenter.replaceFile(uri, position);
        }
    }

    public static void startWithCategory(Activity activity, Category category,
                                         int currentPosition, int totalPoints) {
        Intent launcher = new Intent(activity, FullScreenImageGalleryActivity.class);
        // The extras are the start position, a fixed mode string, the category and the indicator's
        // total points.
        launcher.putExtra(StringDecoder.decode(-403134054552172L), currentPosition);
        launcher.putExtra(StringDecoder.decode(-403069630042732L), StringDecoder.decode(-403035270304364L));
        launcher.putExtra(StringDecoder.decode(-403039565271660L), category);
        launcher.putExtra(StringDecoder.decode(-397456107786860L), totalPoints);
        ContextCompat.startActivity(activity, launcher, null);
    }

    public static void startWithFiles(Activity activity, ArrayList<MultimediaFile> files,
                                      ImageView imageView, boolean transitionEnabled,
                                      int currentPosition, int totalPoints) {
        Intent launcher = new Intent(activity, FullScreenImageGalleryActivity.class);
        // The file list goes in as a serializable extra together with the position, a mode string
        // and the point count.
        launcher.putExtra(StringDecoder.decode(-402687377953388L), files);
        launcher.putExtra(StringDecoder.decode(-402597183640172L), currentPosition);
        launcher.putExtra(StringDecoder.decode(-402584298738284L), StringDecoder.decode(-402549938999916L));
        launcher.putExtra(StringDecoder.decode(-402502694359660L), totalPoints);

        if (transitionEnabled) {
            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, Pair.create(imageView, StringDecoder.decode(-402429679915628L)));
            activityOptionsCompat.toBundle();
        }

        ContextCompat.startActivity(activity, launcher, null);
    }

    public static void startWithMultimedia(Activity activity, List<Multimedia> files,
                                           ImageView imageView, boolean transitionEnabled,
                                           int currentPosition, int totalPoints) {
        Intent launcher = new Intent(activity, FullScreenImageGalleryActivity.class);
        // The cast requires the caller's list to be an ArrayList at runtime; any other List type
        // throws ClassCastException here.
        launcher.putExtra(StringDecoder.decode(-403434702262892L), (ArrayList<Multimedia>) files);
        launcher.putExtra(StringDecoder.decode(-403361687818860L), currentPosition);
        launcher.putExtra(StringDecoder.decode(-403348802916972L), StringDecoder.decode(-403314443178604L));
        launcher.putExtra(StringDecoder.decode(-403301558276716L), totalPoints);

        if (transitionEnabled) {
            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, Pair.create(imageView, StringDecoder.decode(-403194184094316L)));
            activityOptionsCompat.toBundle();
        }

        ContextCompat.startActivity(activity, launcher, null);
    }

    /**
     * Configura la barra de acciones.
     */
    private void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        // This is null when the theme gives the activity no action bar, and then nothing is set.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void openEditor() {
        // The page comes from the pager. The position goes to the editor so that onImageEdited can
        // tell which file to replace.
        int position = binding.viewPager.getCurrentItem();
        MultimediaFile multimediaFile = presenter.getFile(position);

        Intent editor = new Intent(this, ImageEditorActivity.class);
        // The file URL is parsed straight into a Uri for the editor.
        editor.putExtra(StringDecoder.decode(-397039495959148L), Uri.parse(multimediaFile.getUrl()));
        editor.putExtra(StringDecoder.decode(-397022316089964L), position);
        activityLauncher.launch(editor, this::onImageEdited);
    }

    @Override
    public void setPagerAdapter(MultimediaPagerAdapter adapter, int currentPosition, int totalPoints) {
        // The adapter must be set before setCurrentItem. Passing false jumps straight to the start
        // page without a scroll animation.
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.registerOnPageChangeCallback(pageChangeListener);
        binding.viewPager.setCurrentItem(currentPosition, false);
        binding.pageIndicator.setSelectedPoint(currentPosition);
        binding.pageIndicator.setTotalPoints(totalPoints);
    }

    @Override
    public void broadcastPrevious() {
        Intent intent = new Intent(StringDecoder.decode(-397194114781804L));
        // The previous and next broadcasts differ only in their action and in this value, 0 for
        // previous and 1 for next. They go through LocalBroadcastManager, so only receivers in
        // this app's process get them.
        intent.putExtra(StringDecoder.decode(-397116805370476L), 0);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void broadcastNext() {
        Intent intent = new Intent(StringDecoder.decode(-397280014127724L));
        intent.putExtra(StringDecoder.decode(-397202704716396L), 1);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void setCommentVisible(boolean visible) {
        // The visible branch sets up the listener, editing and sending, with attachments turned
        // off. It never sets the view to VISIBLE itself. The hidden branch only sets the view to
        // GONE.
        if (visible) {
            binding.commentView.setup();
            binding.commentView.setICommentView(this);
            binding.commentView.refresh();
            binding.commentView.setEditable(true);
            binding.commentView.setAttachEnabled(false);
            binding.commentView.setSendEnabled(true);
        } else {
            binding.commentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSendComment(Reaction reaction, String reactionName) {
        // The presenter's file URLs are returned together with the typed comment under code 138,
        // and then the screen closes.
        ArrayList<String> files = presenter.getFileUrls();
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(-397365913473644L), binding.commentView.getText());
        intent.putStringArrayListExtra(StringDecoder.decode(-397331553735276L), files);
        setResult(138, intent);
        finish();
    }

    @Override
    public void sendComment(Uri uri) {
        // do nothing
    }

    @Override
    public void onBackPressed() {
        // Back returns code 137 with only the current comment text, before the default back
        // handling finishes the activity.
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(-397400273212012L), binding.commentView.getText());
        setResult(137, intent);
        super.onBackPressed();
    }

    public void onCommentsCleared() {
        // do nothing
    }

    public void onCommentsLoaded() {
        // do nothing
    }

    private void unregisterPageListener() {
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeListener);
    }

    @Override
    public void setCommentText(String message) {
        binding.commentView.setText(message);
    }

    public boolean handleBack() {
        // Just reports whether the presenter has downloading enabled.
        return presenter.isDownloadEnabled();
    }

    @Override
    public Context getContext() {
        // Returns the application context, not this activity. getFragmentActivity is the one that
        // returns the activity.
        return getApplicationContext();
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return this;
    }
}
