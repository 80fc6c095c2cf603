/*
 * Full-screen viewer for a single multimedia file that acts as the view side of a presenter.
 * onCreateView inflates the binding, builds the presenter with this fragment as its view, restores
 * it from the arguments written by newInstance and asks it to open the file; the MediaViewerView
 * methods then show an image, thumbnail or video, a title overlay and dialogs. A title overlay
 * fades in and hides itself again, and taps on the image toggle it. A MediaContainerFull player
 * exists only after playVideo and follows the fragment's pause, resume and destroy, while share,
 * download and option actions are handed back to the presenter.
 */
package app.media.viewer;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.apuntmedia.somapunt.R;
import com.bumptech.glide.load.engine.GlideException;
import com.happydonia.exoplayer.views.MediaContainerFull;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.DialogPopupOption;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Multimedia;
import com.valtevel.woworker.beans.MultimediaFile;
import com.valtevel.woworker.ui.image_viewer.FullScreenImageGalleryActivity;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import java.util.ArrayList;

import app.util.GlideHelper;
import app.util.LanguageManager;
import app.util.PopupDialogBuilder;

import com.happydonia.exoplayer.models.VideoInfo;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

import dialogs.DialogUtils;

import share.ShareOptionsView;

import ui.gallery.PaletteBackgroundHelper;

import databinding.MediaViewerBinding;

public class MediaViewerFragment extends BaseFragment implements MediaViewerView, ShareOptionsView.Sharer {


    /**
     * Created in onCreateView; showOverlay, toggleOverlay and every click handler read it, so they
     * run only after the view has been created.
     */
    private MediaViewerContract presenter;

    /**
     * Set only by playVideo and null for still images, which is why each lifecycle method checks
     * it before use.
     */
    private MediaContainerFull mediaContainer;

    private MediaViewerBinding binding;
    /**
     * Read by the palette callback in loadImage to colour contentLayout from the loaded bitmap.
     */
    private PaletteBackgroundHelper paletteHelper;

    /**
     * The long-press options menu is enabled only when the host is FullScreenImageGalleryActivity
     * and its handleBack() returns true; any other host leaves the image without a long-click
     * listener.
     */
    private void setupLongClick() {
        if (getActivity() instanceof FullScreenImageGalleryActivity
                && ((FullScreenImageGalleryActivity) getActivity()).handleBack()) {
            binding.imageView.setOnLongClickListener(this::onImageLongClick);
        }

    }

    /**
     * Fades the overlay in, and its end callback at once starts fadeOut with a 2000 ms offset, so
     * one call shows the overlay and hides it again. Without fast the animation keeps the
     * Animation default duration; with it, 1000 ms. Example from showOverlay: fade-in with fast
     * false, then after 2000 ms a 1000 ms fade-out ending in GONE.
     */
    private void fadeIn(final RelativeLayout view, boolean fast) {

        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        if (fast) {
            fadeInAnimation.setDuration(1000);
        }
        // Keeps the final alpha once the animation ends instead of snapping back to the starting
        // value.
        fadeInAnimation.setFillAfter(true);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
                fadeOut(view, true, true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(fadeInAnimation);
    }


    /**
     * delay adds a 2000 ms start offset and fast sets a 1000 ms duration; toggleOverlay uses
     * neither, so a tap hides the overlay at once with the default duration.
     */
    private void fadeOut(final RelativeLayout view, boolean fast, boolean delay) {

        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        if (fast) {
            fadeOutAnimation.setDuration(1000);
        }
        if (delay) {
            fadeOutAnimation.setStartOffset(2000);
        }

        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE rather than only transparent, so toggleOverlay's visibility check sees the
                // overlay as hidden on the next tap.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(fadeOutAnimation);

    }

    /**
     * The file is always stored, and multimedia and category only when non-null; onCreateView
     * passes this bundle to presenter.restoreState.
     */
    public static Fragment newInstance(MultimediaFile file, Multimedia multimedia, Category category) {
        MediaViewerFragment fragment = new MediaViewerFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(StringDecoder.decode(-399414612873836L), file);
        if (multimedia != null) {
            arguments.putSerializable(StringDecoder.decode(-399341598429804L), multimedia);
        }
        if (category != null) {
            arguments.putSerializable(StringDecoder.decode(-399302943724140L), category);
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void share(String text) {
        // Does nothing once the fragment is detached; otherwise the folder the user picks reaches
        // presenter.shareDocument through onFolderPicked.
        if (getActivity() != null) {
            DialogUtils.showShareDialog((BaseActivity) getActivity(), presenter.getDocument(), ((document, folderId, folderName) -> {
                onFolderPicked(document, folderId, folderName);
            }));
        }
    }

    @Override
    public void showDownloadError() {
        if (getActivity() != null) {
            String title = LanguageManager.getString(StringDecoder.decode(-399917124047468L));
            String message = LanguageManager.getString(StringDecoder.decode(-399938598883948L));
            DialogUtils.showMessageDialog((BaseActivity) getActivity(), title, message);
        }
    }

    @Override
    public void showOptionsDialog(ArrayList<DialogPopupOption> options) {
        // Shows the options the presenter built in a popup whose title comes from LanguageManager.
        PopupDialogBuilder popupDialogBuilder = new PopupDialogBuilder(getActivity(), LanguageManager.getString(StringDecoder.decode(-399285763854956L)), StringDecoder.decode(-399225634312812L), options, true, false, false);
        popupDialogBuilder.show();
    }

    @Override
    public void loadImage(String url) {
        // Loads into imageView with a placeholder. The listener swaps in the placeholder on
        // failure and, on success, derives a Palette to colour the background; both return false
        // so Glide still delivers to the target itself.
        if (getActivity() != null) {
            GlideHelper.getAppRequestManager(getActivity().getApplicationContext())
                    .load(url)
                    .listener(
                            new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                                    // A failed load can arrive after the fragment is gone, and
                                    // getResources on a detached fragment throws, so the
                                    // placeholder is set only while added.
                                    if (isAdded()) {
                                        binding.imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.image_placeholder, null));
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                    try {
                                        // Palette needs a Bitmap; a resource that is not a
                                        // BitmapDrawable throws ClassCastException, which is
                                        // swallowed so the image still shows on the default
                                        // background.
                                        androidx.palette.graphics.Palette.from(((BitmapDrawable) resource).getBitmap())
                                                .generate(this::applyPalette);
                                    } catch (Exception ignored) { }
                                    return false;
                                }

                                private void applyPalette(androidx.palette.graphics.Palette palette) {
                                    paletteHelper.applyBackground(palette, binding.contentLayout);
                                }

                            }
                    )
                    .apply(new RequestOptions().placeholder(R.drawable.image_placeholder))
                    .into(binding.imageView);

            // Long-press options and edge handling are wired once the load has been started.
            setupLongClick();
            disableParentIntercept();
        }
    }

    @Override
    public void showMessage(String title, String message) {
        if (getActivity() != null) {
            // The message is prefixed with a localized label and a decoded separator before it
            // reaches the dialog.
            DialogUtils.showMessageDialog((BaseActivity) getActivity(), title,
                    LanguageManager.getString(StringDecoder.decode(-400101807641196L)) + StringDecoder.decode(-400045973066348L) + message);
        }
    }

    public void showOverlay(RelativeLayout overlay) {
        // Shown only when the presenter reports some multimedia; fadeIn then hides the overlay
        // again by itself.
        if (!presenter.hasNoMultimedia() && overlay != null) {
            overlay.setVisibility(View.VISIBLE);
            fadeIn(overlay, false);
        }
    }

    @Override
    public void showConfirmDialog() {
        if (getActivity() != null) {
            String title = StringDecoder.decode(-399212749410924L);
            String confirmButton = LanguageManager.getString(StringDecoder.decode(-399217044378220L));
            String cancelButton = LanguageManager.getString(StringDecoder.decode(-399156914836076L));
            String message = LanguageManager.getString(StringDecoder.decode(-400170527117932L));
            DialogUtils.showConfirmationDialog((BaseActivity) getActivity(),
                    title,
                    confirmButton,
                    cancelButton,
                    message,
                    (dialog, which) -> onConfirmClicked(dialog, which));
        }
    }

    @Override
    public void showMediaTitle(String title) {
        // Making the overlay visible before showOverlay means it stays visible even when
        // showOverlay skips because the presenter has no multimedia. The click listeners set below
        // make taps on the image or content toggle the overlay and the destination button open the
        // destination.
        binding.overlay.setVisibility(View.VISIBLE);
        showOverlay(binding.overlay);
        binding.titleText.setText(title);
        binding.destinationButton.setOnClickListener(this::onPrevClick);
        binding.contentLayout.setOnClickListener(this::onToggleClick);
        binding.imageView.setOnClickListener(this::onImageClick);
    }

    @Override
    public void showText(String title) {
        // The text becomes the loading dialog's message; finishLoading hides it again.
        setLoadingMessage(title);
        showLoadingDialog();
    }

    @Override
    public void playVideo(String url, String imageUrl) {
        // The still image is hidden and replaced by a player view added to contentLayout.
        binding.imageView.setVisibility(View.GONE);

        if (getActivity() != null) {
            mediaContainer = new MediaContainerFull(getActivity());

            if (getActivity() != null) {
                // A white drawable serves both as placeholder and as error image for the thumbnail
                // shown before playback.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.white_background)
                        .error(R.drawable.white_background);

                GlideHelper.getAppRequestManager(getActivity().getApplicationContext())
                        .applyDefaultRequestOptions(options)
                        .load(imageUrl)
                        .into(mediaContainer.getThumbnail());
            }

            mediaContainer.prepare();
            // The player is added to contentLayout and then given full width, wrapped height and
            // vertical centring.
            binding.contentLayout.addView(mediaContainer);
            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            mediaContainer.setLayoutParams(params);

            // Requires the host to be FullScreenImageGalleryActivity, as the cast shows; its
            // handleBack() result is passed to setActiveDownload.
            mediaContainer.setActiveDownload(((FullScreenImageGalleryActivity) getActivity()).handleBack());
            // When the player reports that it has finished, the video URL goes to
            // presenter.cacheDocument.
            mediaContainer.setPlayerListener(() -> onVideoFinished(url));
            mediaContainer.loadVideo(new VideoInfo(url, -1, -1));
        }
    }

    @Override
    public void errorService(HappyException e) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).handleException(e);
        }
    }

    @Override
    public void showPermissionError() {
        if (getActivity() != null) {
            String title = LanguageManager.getString(StringDecoder.decode(-400037383131756L));
            String message = LanguageManager.getString(StringDecoder.decode(-399990138491500L));
            DialogUtils.showMessageDialog((BaseActivity) getActivity(), title, message);
        }
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned root
        // itself.
        binding = MediaViewerBinding.inflate(inflater, container, false);

        presenter = new MultimediaPresenter(this);
        // Restoring before openFile lets openFile work on the file stored by newInstance.
        presenter.restoreState(getArguments());
        presenter.openFile();
        paletteHelper = new PaletteBackgroundHelper();
        
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        if (mediaContainer != null) {
            // Releases the player when the fragment is destroyed; image-only screens skip this
            // because mediaContainer is null.
            mediaContainer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaContainer != null) {
            // Pausing here and resuming in onResume ties playback to the fragment being in the
            // foreground.
            mediaContainer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground shows the overlay again and restarts its auto-hide.
        showOverlay(binding.overlay);
        if (mediaContainer != null) {
            mediaContainer.resume();
        }
    }

    @Override
    public void loadThumbnail(String url) {
        DrawableImageViewTarget imageViewTarget = new DrawableImageViewTarget(binding.imageView);

        if (getContext() != null) {
            GlideHelper.getAppRequestManager(getContext().getApplicationContext())
                    .load(url)
                    .apply(new RequestOptions().placeholder(R.drawable.image_placeholder))
                    .into(imageViewTarget);

            setupLongClick();
            disableParentIntercept();
        }
    }

    public void toggleOverlay(RelativeLayout overlay) {
        // A visible overlay fades out at once; a hidden one goes through fadeIn and then hides
        // itself after its delay.
        if (!presenter.hasNoMultimedia() && overlay != null) {
            if (overlay.getVisibility() == View.VISIBLE) {
                fadeOut(overlay, false, false);
            } else {
                fadeIn(overlay, false);
            }
        }
    }

    private void onImageClick(View v) {
        toggleOverlay(binding.overlay);
    }

    private boolean onImageLongClick(View v) {
        presenter.showOptions(v);
        // Returning false leaves the long press unconsumed, so the image's click listener may also
        // fire when the finger lifts.
        return false;
    }

    private void onVideoFinished(String videoUrl) {
        presenter.cacheDocument(videoUrl);
    }

    private void onFolderPicked(Document document, String folderId, String folderName) {
        presenter.shareDocument(document, folderId, folderName);
    }

    private void disableParentIntercept() {
        // Lets the parent intercept touch events once the image is panned to its edge.
        binding.imageView.setAllowParentInterceptOnEdge(true);
    }

    private void onConfirmClicked(DialogInterface dialog, int which) {
        presenter.downloadDocument();
    }

    private void onPrevClick(View v) {
        presenter.openDestination();
    }

    private void onToggleClick(View v) {
        toggleOverlay(binding.overlay);
    }

    public void showFile(MultimediaFile file) {
        // Only passes the new file to the presenter; nothing on screen is redrawn here.
        presenter.setMultimediaFile(file);
    }

    @Override
    public void launchIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void finishLoading() {
        hideLoadingDialog();
    }


    @Override
    public void showDocumentMenu(View view, Document document) {
            // Shows nothing for a null document; this fragment is passed as the Sharer, so
            // choosing share comes back to share().
            if (document != null) {
            new ShareOptionsView(getActivity(), view, StringDecoder.decode(-400131872412268L), document.getName(), null, this, document.getId(), true);
        }
    }

    @Override
    public void confirmDownload(Document document) {
        // Joins two localized strings with a decoded separator, lower-casing the second.
        String title = LanguageManager.getString(StringDecoder.decode(-399839814636140L)) + StringDecoder.decode(-399809749865068L) + LanguageManager.getString(StringDecoder.decode(-399801159930476L)).toLowerCase();
        String confirmButton = LanguageManager.getString(StringDecoder.decode(-399775390126700L));
        String cancelButton = LanguageManager.getString(StringDecoder.decode(-399680900846188L));
        String message = LanguageManager.getString(StringDecoder.decode(-398542734512748L));

        DialogUtils.showConfirmationDialog((BaseActivity) getActivity(), title, confirmButton, cancelButton, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming asks the presenter to download into the cache and closes the dialog.
                presenter.downloadToCache(document);
                dialog.dismiss();
            }
        });
    }

}
