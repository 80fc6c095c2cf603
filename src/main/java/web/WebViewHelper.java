/*
 * Supplies the WebChromeClient and WebViewClient for a WebView hosted in a WebContentFragment. For
 * uploads, onShowFileChooser stores the page's ValueCallback, then launches either a generic
 * content chooser or a gallery picker with an optional camera or video capture intent through the
 * fragment. onFileResult later delivers the picked or captured Uri to the stored callback.
 * cameraPath is shared between createCaptureIntent and onFileResult, so a capture that returns no
 * data still reports the file it wrote. The chrome client also drives a ProgressBar, caches
 * granted geolocation origins and shows JS alerts through the fragment.
 */
package web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResult;

import strings.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import app.storage.ImageStore;
import app.storage.VideoCache;

import app.util.Logger;

import app.webcontent.WebContentFragment;

public class WebViewHelper {

    private static final String dateFormat = StringDecoder.decode(-554832299446892L);
    private final WebContentFragment fragmentHost;
    private final ProgressBar progressBar;
    /**
     * Replaced on every chooser request and answered in onFileResult.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Set by createCaptureIntent; read as the fallback result when the capture app returns no
     * data.
     */
    private String cameraPath;
    private boolean allowGeolocation = true;
    /**
     * Only grants are remembered, so a denied origin is asked again on its next request.
     */
    private final Set<String> grantedGeolocationOrigins = new HashSet<>();

    public WebViewHelper(WebContentFragment fragmentHost, ProgressBar progressBar) {
        this.fragmentHost = fragmentHost;
        this.progressBar = progressBar;
    }

    /**
     * File.createTempFile inserts random characters between the name and the suffix, so two
     * captures in the same second still get distinct files in the pictures directory. An
     * IOException propagates to createCaptureIntent.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat(StringDecoder.decode(-555072817615468L)).format(new Date()), imageFileName = StringDecoder.decode(-555004098138732L) + timeStamp + StringDecoder.decode(-554974033367660L);
        ImageStore imageStore = new ImageStore(fragmentHost.getContext());
        return File.createTempFile(imageFileName, StringDecoder.decode(-554965443433068L), imageStore.getPicturesDir());
    }

    /**
     * Returns null when the fragment has no activity or the capture file cannot be created. If no
     * app resolves the intent, the intent is still returned, but without any output extras.
     */
    private Intent createCaptureIntent(String[] acceptVideo) {

        if (fragmentHost.getActivity() != null) {

            Intent takeCaptureIntent;
            File capturePhotoFile = null;

            // The video branch is taken only when the accept types contain that exact string;
            // every other request falls through to image capture.
            if (containsType(acceptVideo, StringDecoder.decode(-556086429897324L))) {
                takeCaptureIntent = new Intent(StringDecoder.decode(-556052070158956L));
                if (takeCaptureIntent.resolveActivity(fragmentHost.getActivity().getPackageManager()) != null) {

                    try {
                        capturePhotoFile = createVideoFile();
                        takeCaptureIntent.putExtra(StringDecoder.decode(-555927516107372L), cameraPath);
                    } catch (IOException ex) {
                        Logger.error(StringDecoder.decode(-555850206696044L), StringDecoder.decode(-554617551082092L), ex);
                    }
                    if (capturePhotoFile == null) {
                        return null;
                    }
                    // The stored path carries a prefix so onFileResult can parse it directly with
                    // Uri.parse.
                    cameraPath = StringDecoder.decode(-554527356768876L) + capturePhotoFile.getAbsolutePath();
                    // Tells the capture app where to write its output, using the file just
                    // created.
                    takeCaptureIntent.putExtra(StringDecoder.decode(-554467227226732L), Uri.fromFile(capturePhotoFile));
                }
            } else {
                takeCaptureIntent = new Intent(StringDecoder.decode(-554445752390252L));
                if (takeCaptureIntent.resolveActivity(fragmentHost.getActivity().getPackageManager()) != null) {

                    try {
                        capturePhotoFile = createImageFile();
                        takeCaptureIntent.putExtra(StringDecoder.decode(-554321198338668L), cameraPath);
                    } catch (IOException ex) {
                        Logger.error(StringDecoder.decode(-554278248665708L), StringDecoder.decode(-555244616307308L), ex);
                    }
                    if (capturePhotoFile == null) {
                        return null;
                    }
                    cameraPath = StringDecoder.decode(-555085702517356L) + capturePhotoFile.getAbsolutePath();
                    takeCaptureIntent.putExtra(StringDecoder.decode(-555059932713580L), Uri.fromFile(capturePhotoFile));
                }
            }

            return takeCaptureIntent;
        }

        return null;
    }

    private File createVideoFile() throws IOException {
        String timeStamp = new SimpleDateFormat(StringDecoder.decode(-554918198792812L)).format(new Date()), imageFileName = StringDecoder.decode(-554849479316076L) + timeStamp + StringDecoder.decode(-554819414545004L);
        VideoCache videoCache = new VideoCache(fragmentHost.getContext());
        return File.createTempFile(imageFileName, StringDecoder.decode(-554810824610412L), videoCache.getMoviesDir());
    }

    /**
     * Uses exact, case-sensitive equality, so a pattern or differently cased type does not match.
     */
    private boolean containsType(String[] acceptTypes, String video) {
        for (String type : acceptTypes) {
            if (type.equals(video)) {
                return true;
            }
        }
        return false;
    }

    /**
     * On RESULT_OK the returned data string wins and cameraPath is the fallback. On any other
     * result, or when nothing is found, the callback receives null, which WebView needs before it
     * can open a chooser again.
     */
    private void onFileResult(ActivityResult activityResult) {
        Uri[] results = null;
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            if (filePathCallback == null) {
                return;
            }
            Intent data = activityResult.getData();
            if (data == null || data.getDataString() == null) {
                if (cameraPath != null) {
                    results = new Uri[]{Uri.parse(cameraPath)};
                }
            } else {
                String dataString = data.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        if (filePathCallback != null && results != null) {
            filePathCallback.onReceiveValue(results);
        } else if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
    }

    public WebChromeClient createChromeClient() {
        return new WebChromeClient() {

            private void grantGeolocation(GeolocationPermissions.Callback callback,
                                          String origin, View view) {
                // Allows the origin without asking WebView to retain it; the set below keeps the
                // grant for this helper instead.
                callback.invoke(origin, true, false);
                grantedGeolocationOrigins.add(origin);
                allowGeolocation = false;
            }

            private void denyGeolocation(GeolocationPermissions.Callback callback,
                                         String origin, View view) {
                callback.invoke(origin, false, false);
                allowGeolocation = false;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The host is only shown in the fragment's prompt; the cache is keyed by the full
                // origin.
                String host = Uri.parse(origin).getHost();
                if (origin != null && grantedGeolocationOrigins.contains(origin)) {
                    callback.invoke(origin, true, false);
                } else {
                    // The fragment asks the user, and the chosen listener answers WebView's
                    // callback with a grant or a denial.
                    fragmentHost.askStoragePermission(host, view -> grantGeolocation(callback, origin, view), view -> denyGeolocation(callback, origin, view));

                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(View.VISIBLE);
                // At 100 percent the bar is hidden after a 10 ms post on the current thread's
                // looper.
                if (newProgress == 100) {
                    new Handler().postDelayed(this::hideProgress, 10);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Replaces any earlier callback, so only the most recent page request receives a
                // result.
                WebViewHelper.this.filePathCallback = filePathCallback;

                // One specific accept type opens a generic content chooser; any other type opens
                // the gallery picker with optional capture.
                if (containsType(fileChooserParams.getAcceptTypes(), StringDecoder.decode(-560755059348076L))) {

                    Intent contentSelectionIntent = new Intent(StringDecoder.decode(-561785851499116L));
                    contentSelectionIntent.addCategory(StringDecoder.decode(-561674182349420L));
                    contentSelectionIntent.setType(StringDecoder.decode(-561541038363244L));
                    fragmentHost.launchForResult(Intent.createChooser(contentSelectionIntent, StringDecoder.decode(-561446549082732L)), this::onChooserResult);

                } else {

                    Intent takePictureIntent = createCaptureIntent(fileChooserParams.getAcceptTypes());

                    Intent fileSelectionIntent;
                    if (containsType(fileChooserParams.getAcceptTypes(), StringDecoder.decode(-561395009475180L))) {
                        fileSelectionIntent = new Intent(StringDecoder.decode(-561360649736812L), MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    } else {
                        fileSelectionIntent = new Intent(StringDecoder.decode(-555704177807980L), MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    }

                    // With no capture intent, an empty array is passed, so the chooser offers
                    // picking only.
                    Intent[] intentArray;
                    if (takePictureIntent != null) {
                        intentArray = new Intent[]{takePictureIntent};
                    } else {
                        intentArray = new Intent[0];
                    }

                    // The chooser wraps the pick intent as its main target, sets its title and
                    // adds the capture intent as an extra initial option.
                    Intent chooserIntent = new Intent(StringDecoder.decode(-555631163363948L));
                    chooserIntent.putExtra(StringDecoder.decode(-555467954606700L), fileSelectionIntent);
                    chooserIntent.putExtra(StringDecoder.decode(-555382055260780L), StringDecoder.decode(-556322653098604L));
                    chooserIntent.putExtra(StringDecoder.decode(-556271113491052L), intentArray);

                    fragmentHost.launchForResult(chooserIntent, this::onPickerResult);
                }
                // Returning true tells WebView the app handles the chooser and will answer
                // filePathCallback later.
                return true;

            }

            private void hideProgress() {
                progressBar.setVisibility(View.GONE);
            }

            // Both result handlers forward to onFileResult, so chooser and picker results are
            // handled the same way.
            private void onChooserResult(ActivityResult result) {
                onFileResult(result);
            }

            private void onPickerResult(ActivityResult result) {
                onFileResult(result);

            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The message is shown through the fragment and confirmed at once, so the page's
                // script continues. Returning true suppresses WebView's own dialog.
                fragmentHost.showError(message);
                result.confirm();
                return true;
            }
        };
    }

    public WebViewClient createViewClient() {
        return new WebViewClient() {
            @Override
            @TargetApi(21)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every navigation is reloaded in this same WebView instead of being handed to
                // another app. Returning true cancels the original load, which loadUrl has already
                // replaced.
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Older-API overload with the same behavior, for platforms that only call the
                // string form.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError e) {
                // Defers to the framework's default handling of the certificate error.
                super.onReceivedSslError(view, handler, e);
            }

        };
    }
}
