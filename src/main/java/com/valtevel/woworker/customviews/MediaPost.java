/*
 * Renders a post's media inside a vertical layout. bindMedia looks at the URL and sends it to one
 * of five displays: an inline YouTube player, a WebView embed, a Vimeo or YouTube preview with a
 * play icon, an image grid, or a ShareView card. Tapping a preview's icon clears the container and
 * starts the matching player. Vimeo thumbnails come back through the ThumbnailFetcher.Listener
 * callbacks, and YouTube preview URLs are resolved on a worker thread and then handed to the UI
 * thread. onMeasure sizes the view from one image's ratio or a 16:9 ratio, unless a share card has
 * turned measureByRatio off.
 */
package com.valtevel.woworker.customviews;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Lifecycle;

import app.documentary.DocumentCallbacks;
import app.model.UserSession;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import app.util.AppHelper;
import app.util.LanguageManager;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.ImageSize;
import com.valtevel.woworker.beans.MultimediaFile;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.customviews.media_view.MediaGridView;
import com.valtevel.woworker.customviews.share.ShareView;
import com.valtevel.woworker.ui.image_viewer.FullScreenImageGalleryActivity;
import com.valtevel.woworker.ui.wall.FullScreenActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import databinding.MediaPostBinding;

import dialogs.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import share.MediaClickListener;

import strings.StringDecoder;

import thumbnails.ThumbnailFetcher;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

/**
 * Acts as both the document callback target and the thumbnail listener, so results from
 * ThumbnailFetcher land back in this view and add their preview to the same container.
 */
public class MediaPost extends LinearLayout implements DocumentCallbacks, ThumbnailFetcher.Listener {
    /**
     * Holds the two views this class touches from the inflated binding: the container that every
     * media variant is added to, and the description text under it.
     */
    public static class LayoutRefs {
        TextView descriptionView;
        LinearLayout container;

        public LayoutRefs(MediaPostBinding layout) {
            container = layout.mediaContainer;
            descriptionView = layout.descriptionText;
        }
    }

    /**
     * Shows a WebView video's fullscreen view over the activity's whole decor view, then puts back
     * the window state that was there before when it is hidden.
     */
    private class VideoChromeClient extends WebChromeClient {

        /**
         * Non-null only while a fullscreen view is shown; getDefaultVideoPoster and
         * onShowCustomView both branch on it.
         */
        private View customView;
        private CustomViewCallback customViewCallback;
        /**
         * Saved on show and put back on hide, so exiting fullscreen returns the bars and
         * orientation the activity had before, not fixed defaults.
         */
        private int originalUiVisibility;
        private int originalOrientation;

        @Override
        public Bitmap getDefaultVideoPoster() {
            // With no fullscreen view this returns null, so a poster bitmap is only decoded from
            // the app's resources while fullscreen is active.
            if (customView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(activity.getApplicationContext().getResources(), 2130837573);
        }

        /**
         * Needs an earlier onShowCustomView, since it uses the stored view and callback; the
         * callback is told last, after the window has been put back.
         */
        @Override
        public void onHideCustomView() {
            ((FrameLayout) activity.getWindow().getDecorView()).removeView(this.customView);
            // Clearing the view here makes the next onShowCustomView take the normal show path
            // instead of treating it as a second request.
            this.customView = null;
            activity.getWindow().getDecorView().setSystemUiVisibility(this.originalUiVisibility);
            activity.setRequestedOrientation(this.originalOrientation);
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A show request that arrives while a view is already up closes the current one and
            // does not show the new view.
            if (this.customView != null) {
                onHideCustomView();
                return;
            }
            this.customView = view;
            // The current state is captured before the flags below change it; otherwise
            // onHideCustomView would put back the fullscreen flags.
            this.originalUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
            this.originalOrientation = activity.getRequestedOrientation();
            this.customViewCallback = callback;
            ((FrameLayout) activity.getWindow().getDecorView()).addView(
                    this.customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Hides the navigation and status bars and follows the sensor's orientation for as long
            // as the fullscreen view is shown.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Key-value store that holds the API key lookups in bindMedia and the cached Vimeo thumbnail
     * URLs.
     */
    private AppDatabase mediaStore;
    /**
     * Updated on each onCurrentSecond tick from the YouTube player and passed to
     * FullScreenActivity, so fullscreen resumes near the current position.
     */
    private float playbackSeconds = 0;
    private YouTubePlayerView youTubePlayerView;
    private WebView webView;
    private Activity activity;
    /**
     * Told when the YouTube player enters or leaves fullscreen; created in initViews from the
     * activity field.
     */
    private FullScreenController fullscreenHandler;
    private YouTubePlayer youTubePlayer;
    private boolean centerCrop = false;
    private int imageAlignment = 0;
    /**
     * When false, onMeasure keeps the size that LinearLayout measured; bindMedia's share branch
     * and setShareStory turn it off for share cards.
     */
    private boolean measureByRatio = true;
    /**
     * Reset by each showImages call; when it holds exactly one entry, onMeasure uses that image's
     * own width to height ratio.
     */
    private ArrayList<ImageSize> imageSizes;
    private Lifecycle lifecycle;
    private ShareView shareView;
    /**
     * Passed through unchanged to the fullscreen gallery when an image grid is tapped.
     */
    private int downloadMode = 0;
    private boolean descriptionEnabled = false;
    private LayoutRefs views;

    /**
     * The activity field is assigned before initViews runs, so anything it builds from that field
     * gets the activity.
     */
    public MediaPost(Activity activity) {
        super(activity);
        this.activity = activity;
        initViews();
        mediaStore = AppDatabase.getInstance(activity);
    }

    /**
     * Builds a one-image grid with a play icon centered on top, inside a RelativeLayout. Only the
     * icon reacts to taps. The type must be 333 or 334, or the tap clears the preview without
     * starting anything.
     */
    private void addPlayablePreview(final String url, final String mediaUrl, final int type, final int iconDrawable, Bundle extra) {
        MediaGridView gridView = new MediaGridView(getContext());
        gridView.setBackground(getResources().getDrawable(R.drawable.bg_images));
        ArrayList<String> lista = new ArrayList<>();
        lista.add(mediaUrl);
        gridView.setImages(lista, centerCrop, imageAlignment, false);
        ImageView iconPlay = new ImageView(getContext());
        iconPlay.setImageDrawable(getContext().getResources().getDrawable(iconDrawable));
        RelativeLayout.LayoutParams iconParams = new RelativeLayout
                .LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        iconPlay.setLayoutParams(iconParams);
        RelativeLayout parentLayout = new RelativeLayout(getContext());
        parentLayout.addView(gridView);
        parentLayout.addView(iconPlay);
        views.container.addView(parentLayout);
        // The type and url are captured now, so each preview later starts the player for its own
        // video.
        iconPlay.setOnClickListener(view -> onPreviewClicked(type, url, view));
        views.container.setVisibility(VISIBLE);
    }

    // type 333 is a YouTube video, 334 a Vimeo video
    private void onPreviewClicked(int type, String url, View v) {
        // The preview is removed first so the player or WebView takes its place in the container
        // instead of stacking under it.
        views.container.removeAllViews();
        if (type == 333) {
            showYouTubeVideo(url);
        } else if (type == 334) {
            loadWebView(url);
        }
    }

    /**
     * Strictly taller than wide counts as portrait, so a 1080x1080 image gives false and a
     * 1080x1350 image gives true.
     */
    private boolean isPortrait(ImageSize imageSize) {
        return imageSize.getWidth() < imageSize.getHeight();
    }

    /**
     * Inflation path; the context is cast to Activity, so inflating this view from a non-Activity
     * context throws ClassCastException.
     */
    public MediaPost(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initViews();
        mediaStore = AppDatabase.getInstance(context);
    }

    @Override
    public void onThumbnailFailed(Bundle data) {
        // When no thumbnail can be fetched, the video is embedded straight away in a WebView
        // instead of showing a preview.
        String videoUrl = data.getString(StringDecoder.decode(-199067273417324L));
        loadWebView(videoUrl);
    }

    /**
     * Creates a fresh WebView for each call and appends it to the container; onMeasure later gives
     * it the full width and a 16:9 height.
     */
    private void loadWebView(String videoUrl) {
        String vimeoUrl = buildEmbedUrl(videoUrl);
        // The WebView is built on the application context, while the fullscreen client below still
        // reaches the activity through the field.
        webView = new WebView(getContext().getApplicationContext());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Needed for fullscreen embedded video; without a chrome client the player's fullscreen
        // request has nowhere to show its view.
        webView.setWebChromeClient(new VideoChromeClient());
        // Both shouldOverrideUrlLoading overloads load the target in this same WebView and return
        // true, so links never leave it for another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            @TargetApi(21)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        // Loads the embed URL built by buildEmbedUrl, not the original page URL.
        webView.loadUrl(vimeoUrl);
        views.container.addView(webView);
    }

    /**
     * Adds a YouTube player for the URL's video id and start time. The player observes the
     * injected Lifecycle or, when none was set, the activity's, which must then be an
     * AppCompatActivity.
     */
    private void showYouTubeVideo(String url) {
        youTubePlayerView = new YouTubePlayerView(getContext());
        youTubePlayerView.setId(9440567);
        if (lifecycle != null) {
            lifecycle.addObserver(youTubePlayerView);
        } else {
            ((AppCompatActivity) activity).getLifecycle().addObserver(youTubePlayerView);
        }
        views.container.addView(youTubePlayerView);
        final String videoId = extractYouTubeId(url);
        final int startSeconds = parseStartTime(url);
        // Automatic initialization is off so the view can be initialized below with this listener
        // and custom UI; the library allows only one initialization per view.
        youTubePlayerView.setEnableAutomaticInitialization(false);
        // The trailing true asks the library to handle network events, so playback can resume
        // after connectivity returns.
        youTubePlayerView.initialize(new com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                super.onReady(youTubePlayer);
                // Stored so releasePlayer can pause this player; it stays null until the player
                // reports ready.
                MediaPost.this.youTubePlayer = youTubePlayer;
                com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController playerUiController = new com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController(youTubePlayerView, youTubePlayer);
                youTubePlayerView.setCustomPlayerUi(playerUiController.getRootView());
                playerUiController.showFullscreenButton(true);
                // The fullscreen button does not use the library's own fullscreen. It opens
                // FullScreenActivity with the video id and the last reported second.
                playerUiController.setFullScreenButtonClickListener(view -> {
                    Intent intent = new Intent(activity, FullScreenActivity.class);
                    intent.putExtra(StringDecoder.decode(-232430579372652L), videoId);
                    intent.putExtra(StringDecoder.decode(-232400514601580L), playbackSeconds);
                    youTubePlayerView.getDrawingTime();
                    activity.startActivity(intent);
                });

                // Same lifecycle choice as the observer above, so cueing and autoplay follow the
                // lifecycle that owns the player.
                Lifecycle lifecycle = MediaPost.this.lifecycle == null ? ((AppCompatActivity) activity).getLifecycle() : MediaPost.this.lifecycle;
                com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils.loadOrCueVideo(youTubePlayer, lifecycle, videoId, startSeconds);
            }

            @Override
            public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
                super.onCurrentSecond(youTubePlayer, second);
                playbackSeconds = second;
            }
        }, true);
        // Fires for the library's fullscreen mode: it unlocks rotation on enter and forces
        // portrait on exit, alongside the controller's own changes.
        youTubePlayerView.addFullScreenListener(new com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                MediaPost.this.fullscreenHandler.enterFullScreen();
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                MediaPost.this.fullscreenHandler.exitFullScreen();
            }
        });
    }

    /**
     * Turns a Vimeo page URL into an embed URL. It has two forms: one built from the channel and
     * video path segments, and one built from the URL's trimmed form placed between a prefix and a
     * suffix.
     */
    private String buildEmbedUrl(String videoUrl) {
        String url;
        if (videoUrl.contains(StringDecoder.decode(-199032913678956L))) {
            List<String> paths = Uri.parse(videoUrl).getPathSegments();
            // Needs at least two path segments; with fewer, get(1) throws
            // IndexOutOfBoundsException.
            String channel = paths.get(1);
            String video = StringDecoder.decode(-200106655502956L);
            // The video segment is optional; with exactly two segments the default value set above
            // is used.
            if (paths.size() > 2) {
                video = paths.get(2);
            }
            url = StringDecoder.decode(-200110950470252L) + channel + StringDecoder.decode(-199994986353260L) + video;
        } else {
            String video = trimUrlSuffix(videoUrl);
            url = StringDecoder.decode(-199960626614892L) + video + StringDecoder.decode(-199823187661420L);
        }
        return url;
    }

    @Override
    public void onDocumentSelected(Document document) {

    }

    @Override
    public void onDocumentUpdated(Document document) {

    }

    /**
     * Caches the fetched thumbnail URL under the TextBuilder.vimeoThumbnailKey key, the same kind
     * of key resolveVimeoVideo checks, then shows the Vimeo preview.
     */
    @Override
    public void onThumbnailLoaded(final String videoUrl, Bundle extra) {
        String videoId = TextBuilder.vimeoThumbnailKey(extra.getString(StringDecoder.decode(-199088748253804L)));
        mediaStore.saveValue(videoId, videoUrl);
        addPlayablePreview(
                extra.getString(StringDecoder.decode(-199101633155692L)),
                videoUrl,
                334,
                R.drawable.wallcell_icon_play_vimeo,
                null);

    }

    @Override
    public void failureCall(HappyException e) {

    }

    /**
     * The activity must be a BaseActivity here, or the cast throws before the alert is shown.
     */
    @Override
    public void onMessage(String message) {
        DialogUtils.showAlert((BaseActivity) activity,
                LanguageManager.getString(StringDecoder.decode(-198732265968236L)),
                message);
    }

    /**
     * Entry point that chooses the display for the listener's URL. YouTube URLs go to the player
     * or a preview, and the first branch handles Vimeo, direct image and share card URLs. The
     * container is emptied first, so calling it again replaces the previous media.
     */
    public void bindMedia(boolean isShareStory, MediaClickListener mediaClickListener) {
        // Two-step lookup: the first stored value is a key used to read the second, which decides
        // between inline players and previews.
        String keyKey = mediaStore.getValue(TextBuilder.baseKey());
        final String decryptedKeyYouTube = mediaStore.getValue(TextBuilder.keyFor(keyKey));
        views.container.removeAllViews();

        // && binds tighter than ||, so this branch runs when the URL has neither of the first two
        // markers, or when it has the third. Every other URL takes the YouTube path.
        if (!mediaClickListener.getUrl().contains(StringDecoder.decode(-187844523872876L))
                && !mediaClickListener.getUrl().contains(StringDecoder.decode(-187758624526956L))
                || mediaClickListener.getUrl().contains(StringDecoder.decode(-187711379886700L))) {
            // Vimeo URLs are embedded straight away when the network check passes; otherwise they
            // get a cached or fetched thumbnail preview.
            if (mediaClickListener.getUrl().contains(StringDecoder.decode(-187681315115628L))) {
                if (AppHelper.isNetworkAllowed(getContext(), decryptedKeyYouTube)) {
                    loadWebView(mediaClickListener.getUrl());
                } else {

                    // The id is put into the API URL template, and the same id serves as the
                    // thumbnail cache key in resolveVimeoVideo.
                    String channelId = extractVideoId(mediaClickListener.getUrl());
                    String url = AppUtils.replacePlaceholder(StringDecoder.decode(-187672725181036L), channelId);
                    resolveVimeoVideo(mediaClickListener.getUrl(), url, channelId);
                }
            } else if (AppUtils.containsMatch(mediaClickListener.getUrl())) {
                ArrayList<String> images = new ArrayList<>();
                images.add(mediaClickListener.getUrl());
                showImages(images, isShareStory);

                setDescription(mediaClickListener.getUrl());
            } else {
                // Turning ratio measuring off lets the ShareView decide its own height. No card is
                // added when there is no user session.
                measureByRatio = false;
                RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                views.container.setLayoutParams(containerParams);
                UserSession userSession = UserSession.getInstance(activity);
                if (userSession != null) {
                    shareView = new ShareView(activity);
                    shareView.load(userSession.getSessionId(), mediaClickListener);
                    views.container.addView(shareView);
                }
            }
        } else if (AppHelper.isNetworkAllowed(getContext(), decryptedKeyYouTube)) {
            showYouTubeVideo(mediaClickListener.getUrl());
        } else {
            // Resolving the preview URL checks reachability, so it runs on a new thread, and
            // resolveVideoAndShow moves back to the UI thread before touching views.
            String videoId = extractYouTubeId(mediaClickListener.getUrl());
            new Thread(() -> resolveVideoAndShow(videoId, mediaClickListener)).start();
        }

    }

    /**
     * Shows the text only after enableDescription was called, and a tap opens the text in the
     * browser as a link. Otherwise the view is hidden, so a recycled view does not keep an old
     * description.
     */
    private void setDescription(final String description) {
        if (descriptionEnabled) {
            views.descriptionView.setVisibility(VISIBLE);
            views.descriptionView.setText(description);
            views.descriptionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppHelper.openInBrowser(activity, description);
                }
            });
        } else {
            views.descriptionView.setVisibility(GONE);
        }
    }

    /**
     * Accepts a raw list of ImageSize entries or URL strings. When any ImageSize is present, the
     * grid is built from the sizes only, while the gallery still gets every URL in list order.
     */
    public void showImages(ArrayList images, boolean isShareStory) {
        imageSizes = new ArrayList<>();
        boolean portrait = false;
        ArrayList<String> lista = new ArrayList<>();
        MediaGridView gridView = new MediaGridView(getContext());
        gridView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_images, null));
        views.container.removeAllViews();
        views.container.addView(gridView);
        for (Object obj : images) {
            if (obj instanceof ImageSize) {
                ImageSize image = (ImageSize) obj;
                lista.add(image.getUrl());
                imageSizes.add(image);
                // Overwritten on each ImageSize, so with several images the last one decides the
                // portrait flag.
                portrait = isPortrait(image);
            } else {
                lista.add((String) obj);
            }
        }

        if (!imageSizes.isEmpty()) {
            gridView.setImages(imageSizes, centerCrop, imageAlignment, portrait);
        } else {
            gridView.setImages(lista, centerCrop, imageAlignment, portrait);
        }
        // Share-story grids get no click handler, so tapping them does not open the gallery.
        if (!isShareStory) {
            setGalleryClick(lista, gridView);
        }
    }

    /**
     * Converts each URL into a MultimediaFile, named from its file base name, once when the grid
     * is bound rather than on every tap.
     */
    private void setGalleryClick(ArrayList<String> images, MediaGridView gridView) {
        final ArrayList<MultimediaFile> files = new ArrayList<>();
        for (String url : images) {
            files.add(new MultimediaFile(url, AppUtils.getFileBaseName(url), true));
        }
        gridView.setOnClickListener(view -> MediaPost.this.openGallery(files, gridView, view));
    }

    /**
     * Always opens the gallery at index 0 and passes the grid's image view, with the stored
     * downloadMode.
     */
    private void openGallery(ArrayList<MultimediaFile> images, MediaGridView gridView, View v) {
        FullScreenImageGalleryActivity.startWithFiles(activity, images, gridView.getImageView(), true,0, downloadMode);
    }

    /**
     * Checks the cache first and shows the preview at once on a hit. On a miss it starts a fetch,
     * which ends in onThumbnailLoaded or onThumbnailFailed.
     */
    private void resolveVimeoVideo(final String videoUrl, final String vimeoApiUrl, final String channelId) {
        String channelIdEnc = TextBuilder.vimeoThumbnailKey(channelId);
        String url = mediaStore.getValue(channelIdEnc);
        // An empty or missing cached value counts as a miss, so a stored empty string also
        // triggers a new fetch.
        if (TextUtils.isEmpty(url)) {
            Bundle data = new Bundle();
            data.putString(StringDecoder.decode(-199127402959468L), videoUrl);
            data.putString(StringDecoder.decode(-199093043221100L), channelId);
            ThumbnailFetcher.fetch(vimeoApiUrl, data, MediaPost.this);
        } else {
            addPlayablePreview(videoUrl, url, 334, R.drawable.wallcell_icon_play_vimeo, null);
        }
    }

    private void resolveVideoAndShow(final String videoId, final MediaClickListener mediaClickListener) {
        final String youTubeURl = resolveMediaUrl(videoId);
        // runOnUiThread is needed because Android views may only be changed on the main thread,
        // and this method runs on the worker thread from bindMedia.
        activity.runOnUiThread(() -> showYouTubePreview(mediaClickListener, youTubeURl));
    }

    private void showYouTubePreview(MediaClickListener mediaClickListener, String youTubeURl) {
        addPlayablePreview(mediaClickListener.getUrl(), youTubeURl, 333, R.drawable.wallcell_icon_play_youtube, null);
    }

    /**
     * Uses the second path segment when the URL has the marker, and the trimmed URL otherwise; the
     * first form throws on URLs with fewer than two segments.
     */
    private String extractVideoId(String videoUrl) {
        return videoUrl.contains(StringDecoder.decode(-187496631521900L)) ? Uri.parse(videoUrl).getPathSegments().get(1) : trimUrlSuffix(videoUrl);
    }

    // A plain number is returned as is; the hours/minutes/seconds form is converted to seconds
    private int parseStartTime(String videoUrl) {
        // A missing or empty parameter leaves the start at 0 seconds.
        String start = Uri.parse(videoUrl).getQueryParameter(StringDecoder.decode(-198246934663788L));
        int startSeconds = 0;
        if (!TextUtils.isEmpty(start)) {
            try {
                // A value such as 90 parses directly and is returned as 90 seconds.
                startSeconds = Integer.parseInt(start);
            } catch (NumberFormatException e) {
                int hours = 0;
                if (start.contains(StringDecoder.decode(-198203984990828L))) {
                    final String[] splitHour = start.split(StringDecoder.decode(-198195395056236L));
                    hours = Integer.parseInt(splitHour[0]) * 60 * 60000;
                    start = splitHour[1];
                }
                int minutes = 0;
                if (start.contains(StringDecoder.decode(-198221164860012L))) {
                    final String[] splitSeconds = start.split(StringDecoder.decode(-198212574925420L));
                    minutes = Integer.parseInt(splitSeconds[0]) * 60 * 1000;
                    start = splitSeconds[1];
                }
                int seconds = 0;
                if (start.contains(StringDecoder.decode(-198169625252460L))) {
                    final String[] splitMinutes = start.split(StringDecoder.decode(-198161035317868L));
                    seconds = Integer.parseInt(splitMinutes[0]) * 1000;
                }
                // Each part is first converted to milliseconds and the sum is divided back down;
                // for example 1 hour, 2 minutes, 3 seconds gives 3600000 + 120000 + 3000 =
                // 3723000, which is 3723.
                startSeconds = (hours + minutes + seconds) / 1000;
            }
        }
        return startSeconds;
    }

    /**
     * Replaces one token in the URL, splits what remains, and keeps the first piece. split drops
     * trailing empty strings, so parts is empty only when the string is made of separators alone,
     * and then the fallback is returned.
     */
    private String trimUrlSuffix(final String videoUrl) {
        String[] parts = videoUrl.replace(StringDecoder.decode(-198302769238636L), StringDecoder.decode(-198229754794604L))
                .split(StringDecoder.decode(-198251229631084L));
        String fallback = StringDecoder.decode(-198242639696492L);
        return parts.length > 0 ? parts[0] : fallback;
    }

    /**
     * Blocking check: it tries the first template's URL and uses the second template only if the
     * first cannot be reached. It is only called from the worker thread.
     */
    private String resolveMediaUrl(String videoId) {
        String youTubeURl = AppUtils.replacePlaceholder(StringDecoder.decode(-199531129885292L), videoId);
        if (!AppHelper.isUrlReachable(youTubeURl)) {
            youTubeURl = AppUtils.replacePlaceholder(StringDecoder.decode(-199329266422380L), videoId);
        }
        return youTubeURl;
    }

    /**
     * Método para extraer el id de youtube
     *
     * @param link de video de youtube
     * @return id de youtube
     */
    public static String extractYouTubeId(String link) {
        String vId = StringDecoder.decode(-198186805121644L);

        // Links that are null, blank, or lack the required prefix skip both steps and return the
        // initial value unchanged.
        if (link != null && link.trim().length() > 0 && link.startsWith(StringDecoder.decode(-198173920219756L))) {
            Pattern pattern = Pattern.compile(StringDecoder.decode(-198126675579500L),
                    Pattern.CASE_INSENSITIVE);

            Matcher matcher = pattern.matcher(link);

            if (matcher.matches()) {
                String applySubst = matcher.group(5);
                // The regex match counts only when capture group 5 is exactly 11 characters long;
                // a shorter or longer group leaves vId as it was.
                if (applySubst != null && applySubst.length() == 11) {
                    vId = applySubst;
                }
            }

            // The query-parameter fallback runs only while vId is still empty after the regex
            // step.
            if (TextUtils.isEmpty(vId)) {
                Uri uri = Uri.parse(link);
                String id = uri.getQueryParameter(StringDecoder.decode(-198706496164460L));
                if (!TextUtils.isEmpty(id)) {
                    vId = id;
                }
            }
        }

        return vId;
    }


    /**
     * The layout is inflated with attachToRoot true, so this LinearLayout is its parent. The
     * FullScreenController is built from the activity field, which both constructors set before
     * calling this.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(StringDecoder.decode(-187913243349612L));
        MediaPostBinding layout = MediaPostBinding.inflate(inflater, this, true);
        fullscreenHandler = new FullScreenController(activity);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        views = new LayoutRefs(layout);
    }

    /**
     * Replaces the container's content with a ShareView for the story. Ratio measuring is turned
     * off so the card's own height is used.
     */
    public void setShareStory(Story story, View.OnClickListener listener) {
        measureByRatio = false;
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        views.container.setLayoutParams(containerParams);
        views.container.removeAllViews();
        shareView = new ShareView(activity);
        shareView.setPost(story);
        if (listener != null)
            shareView.setOnClickListener(listener);
        views.container.addView(shareView);
    }

    /**
     * Once the player is ready it is only paused. The view is released only when the player never
     * became ready.
     */
    public void releasePlayer() {
        if (youTubePlayer != null) {
            youTubePlayer.pause();
        } else if (youTubePlayerView != null) {
            youTubePlayerView.release();
        }
    }

    /**
     * Keeps the measured width and overrides the height only when measureByRatio is on; otherwise
     * the size from super.onMeasure stands.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int newHeight = 0;
        int newWidth = parentWidth;
        if (measureByRatio) {
            // With exactly one sized image, the height follows that image's ratio; zero or several
            // images use 16:9.
            if (imageSizes != null && imageSizes.size() == 1) {
                newHeight = AppUtils.scaleProportionally(MeasureSpec.getSize(widthMeasureSpec), imageSizes.get(0).getWidth(), imageSizes.get(0).getHeight());
            } else {
                int widthRatio = 16;
                int heightRatio = 9;
                newHeight = AppUtils.scaleProportionally(parentWidth, widthRatio, heightRatio);

                // Any WebView added by loadWebView is given the same full-width 16:9 size.
                if (webView != null) {
                    webView.setLayoutParams(new LayoutParams(parentWidth, newHeight));
                }
            }
            setMeasuredDimension(newWidth, newHeight);
        }

    }

    /**
     * Must be called before bindMedia; setDescription only reads the flag when an image URL is
     * bound.
     */
    public void enableDescription() {
        descriptionEnabled = true;
    }

    /**
     * Despite the name, the value is passed through as the gallery's download mode.
     */
    public void setIsDownloadDisabled(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    /**
     * When set, the YouTube player observes and cues against this Lifecycle instead of the
     * activity's.
     */
    public void setLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }
}
