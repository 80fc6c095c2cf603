/*
 * Shows web content for a category or a passed URL, either in an embedded WebView or behind a
 * button that hands the URL to an external app. onCreateView reads the arguments, builds and
 * configures the WebView unless external opening is chosen, and records slug, fullscreen position
 * and rotation flag. It then calls loadContent, which resolves the link when a user session exists
 * and feeds the result to loadCurrentUrl. loadCurrentUrl redirects universal links, opens external
 * apps or loads the WebView. The WebView is kept in the WebViewHolder singleton, detached in
 * onPause and re-added in onResume. Downloads pass a permission check into handleDownload, which
 * uses either a JavaScript bridge or DownloadManager with a completion receiver.
 */
package app.webcontent;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.beans.UniversalLink;
import com.valtevel.woworker.ui.external_content.ExternalContentActivity;
import com.valtevel.woworker.ui.wall.external_content.FullScreenExternalContent;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import databinding.FullScreenExternalContentBinding;
import dialogs.DialogUtils;
import app.wall3.CategoryListener;
import app.wall3.StoryListener;
import permissions.PermissionCallback;
import permissions.PermissionRequest;
import app.model.UserSession;
import app.storage.DownloadStorage;
import strings.StringDecoder;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;
import app.util.Logger;
import app.webdownload.BlobDownloadBridge;
import app.webdownload.ResourceLinkResolver;
import app.webview.WebViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The StoryListener and ApiRequest.Callback methods at the end have empty bodies, so those events
 * cause no action in this fragment.
 */
public class WebContentFragment extends BaseFragment implements StoryListener, ApiRequest.Callback
{
    /**
     * Constant strings decoded from numeric keys once, when the class is initialized.
     */
    private static final String logTag = StringDecoder.decode(-506763025470060L);
    private static final String argumentKey = StringDecoder.decode(-506621291549292L);
    private static final String extraKey = StringDecoder.decode(-506535392203372L);
    private static final String stateKey = StringDecoder.decode(-506470967693932L);
    public static final String fragmentTag = StringDecoder.decode(-506419428086380L);
    private static final String resultKey = StringDecoder.decode(-506346413642348L);
    private FullScreenExternalContentBinding binding;
    private WebView webView;
    /**
     * Replaced by the resolved link in setUrlAndLoad or setUrlAndLoadAlt, or by the raw argument
     * when there is no session.
     */
    private String url = StringDecoder.decode(-496545298272876L);
    private String urlSlug = StringDecoder.decode(-496549593240172L);
    /**
     * Set by the DownloadManager path of handleDownload and read by downloadReceiver. Only one
     * name is held, so a second download replaces the name the receiver will open.
     */
    private String pendingFileName;
    private ProgressLoader progressLoader;
    /**
     * Values 1 to 4 pick a corner from layoutRules in applyFullscreenPosition; any other value
     * hides the fullscreen button.
     */
    private int fullscreenPosition = 0;
    private boolean allowRotation = false;
    /**
     * Once a universal link has been handled, onResume stops re-adding the WebView to the
     * container.
     */
    private boolean universalLinkShown = false;
    private CategoryListener presenter;
    private Category category;
    /**
     * Filled only on the WebView path of onCreateView, by initLayoutRules.
     */
    private HashMap<Integer, int[]> layoutRules;
    /**
     * Decided once in onCreateView; when true no WebView is built, so webView stays null and the
     * WebView-dependent methods do nothing.
     */
    private boolean openInBrowser;
    /**
     * Keeps the receiver registered at most once, and lets onDestroy unregister it only when it
     * was registered.
     */
    private boolean downloadReceiverRegistered = false;

    /**
     * Only the position and rotation flag travel as extras; the WebView itself is not put in the
     * intent.
     */
    private void openFullScreen(View v)
    {
        Intent intent = new Intent(getActivity(), FullScreenExternalContent.class);
        intent.putExtra(StringDecoder.decode(-506857514750572L), fullscreenPosition);
        intent.putExtra(StringDecoder.decode(-506784500306540L), allowRotation);
        getActivity().startActivity(intent);
    }

    /**
     * Swaps the fullscreen button for the action button, so the user can trigger the redirect
     * again from this screen.
     */
    private void showUniversalLink(UniversalLink universalLink)
    {
        //Show button that opens the universal link
        binding.actionButton.setVisibility(View.VISIBLE);
        binding.fullscreenButton.setVisibility(View.GONE);
        binding.actionButtonText.setText(LanguageManager.getString(StringDecoder.decode(-507682148471404L)));
        binding.actionButton.setOnClickListener(view -> onUniversalLinkClick(universalLink,view));
    }

    /**
     * Stores only the category, so onCreateView finds no URL argument and takes slug, fullscreen
     * position and rotation from the category instead.
     */
    public static WebContentFragment newInstance(Category category)
    {
        WebContentFragment fragment = new WebContentFragment();
        Bundle args = new Bundle();
        args.putSerializable(StringDecoder.decode(-495149433901676L), category);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The launch callback runs onBackResult when the external activity returns, which closes this
     * screen. A missing handler is only logged, with nothing shown to the user.
     */
    private void openInExternalApp()
    {
        try
        {
            Intent intent = new Intent(StringDecoder.decode(-507626313896556L));
            intent.setData(Uri.parse(url));
            if (getActivity() != null)
            {
                resultLauncher.launch(intent,
                        result -> onBackResult(result)
                );
            }
        }
        catch(ActivityNotFoundException activityNotFoundException)
        {
            Logger.error(StringDecoder.decode(-507518939714156L), StringDecoder.decode(-506277694165612L), activityNotFoundException);
        }
    }

    /**
     * Example: position 3 gives ALIGN_PARENT_BOTTOM plus ALIGN_PARENT_RIGHT, placing the
     * fullscreen button in the bottom-right corner.
     */
    private void initLayoutRules()
    {
        // Corner of the fullscreen button for each position
        layoutRules = new HashMap<>();
        layoutRules.put(1, new int[]{RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT});
        layoutRules.put(2, new int[]{RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT});
        layoutRules.put(3, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT});
        layoutRules.put(4, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT});
    }

    /**
     * onCreateView reads these values only when the URL argument is non-empty; otherwise it falls
     * back to the category path.
     */
    public static WebContentFragment newInstanceFromUrl(String url, String slug, int fullscreenPosition, boolean allowRotation, boolean officialSite)
    {
        WebContentFragment fragment = new WebContentFragment();
        Bundle args = new Bundle();
        args.putString(StringDecoder.decode(-496536708338284L), url);
        args.putString(StringDecoder.decode(-496519528469100L), slug);
        args.putInt(StringDecoder.decode(-496455103959660L), fullscreenPosition);
        args.putBoolean(StringDecoder.decode(-495235333247596L), allowRotation);
        args.putBoolean(StringDecoder.decode(-495162318803564L), officialSite);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Two paths: URLs containing the decoded marker are saved through the JavaScript bridge under
     * a name the user types. Other URLs get a guessed name and are opened if already stored, or
     * else enqueued in DownloadManager.
     */
    private void handleDownload(final String url, String userAgent, String contentDisposition, String mimeType)
    {
        if (url.contains(StringDecoder.decode(-495445786645100L)))
        {
            DialogUtils.showInputDialog((BaseActivity) getActivity(), LanguageManager.getString(StringDecoder.decode(-495467261481580L)),
                    LanguageManager.getString(StringDecoder.decode(-495342707429996L)), new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // The name is the typed text or a default prefix, then the current
                            // millisecond count, then a suffix; for example "report" plus that
                            // count plus the suffix.
                            String fileName = "";
                            if (view instanceof EditText)
                            {
                                fileName = ((EditText) view).getText().toString() + System.currentTimeMillis() + StringDecoder.decode(-493448626852460L);
                            }
                            else
                            {
                                fileName = StringDecoder.decode(-493418562081388L) + System.currentTimeMillis() + StringDecoder.decode(-493440036917868L);
                            }
                            // After handing the data URI to the bridge, the WebView is hidden and
                            // the action button becomes an open-file button for this name.
                            webView.loadUrl(BlobDownloadBridge.toBase64Uri(url, fileName));
                            webView.setVisibility(View.GONE);
                            binding.actionButton.setVisibility(View.VISIBLE);
                            binding.actionButtonText.setText(LanguageManager.getString(StringDecoder.decode(-493375612408428L)));
                            // A separate copy is needed because fileName is reassigned above and
                            // the lambda needs an effectively final variable.
                            String finalFileName = fileName;
                            binding.actionButton.setOnClickListener(v ->
                                    openDownloadedFile(finalFileName,v));

                        }
                        // Checks storage first: a missing file gives a short toast, and an
                        // existing file with no app to open it gives a long toast.
                        private void openDownloadedFile(String fileName, View v)
                        {
                            DownloadStorage downloadStorage = new DownloadStorage(getContext());
                            boolean fileExist = downloadStorage.downloadExists(fileName);
                            if (fileExist)
                            {
                                Uri uriFile = downloadStorage.getDownloadUri(fileName);

                                try
                                {
                                    Intent intent = new Intent(StringDecoder.decode(-493345547637356L));
                                    intent.setDataAndType(uriFile, StringDecoder.decode(-493255353324140L));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // The read grant lets the receiving app open the content URI
                                    // from DownloadStorage.
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    getActivity().startActivity(intent);
                                }
                                catch(android.content.ActivityNotFoundException anfe)
                                {
                                    Toast.makeText(getActivity(), LanguageManager.getString(StringDecoder.decode(-493186633847404L)), Toast.LENGTH_LONG).show();
                                }
                            }
                            else
                            {
                                Toast.makeText(getActivity(), LanguageManager.getString(StringDecoder.decode(-496412154286700L)), Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
        }
        else
        {
            // Name derived from the URL, Content-Disposition and MIME type. The same name is later
            // used for storage lookup, the destination and openFile.
            pendingFileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
            DownloadStorage downloadStorage = new DownloadStorage(getContext());
            boolean fileExist = downloadStorage.downloadExists(pendingFileName);
            // A file already stored under the guessed name is opened directly instead of being
            // downloaded again.
            if (fileExist)
            {
                openFile(pendingFileName);
            }
            else if ((getActivity() != null) && (!getActivity().isFinishing()) && !getActivity().isDestroyed())
            {
                setLoadingMessage(LanguageManager.getString(StringDecoder.decode(-507407270564460L)));
                showLoadingDialog();
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                // Forwards the WebView's cookies for this URL, so the download request carries the
                // same session as the page.
                String cookies = CookieManager.getInstance().getCookie(url);
                request.addRequestHeader(StringDecoder.decode(-507390090695276L), cookies);
                request.setMimeType(mimeType);
                request.addRequestHeader(StringDecoder.decode(-507351435989612L), userAgent);
                // Value 1 is DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED: the
                // notification shows during the download and stays after it completes.
                request.setNotificationVisibility(1);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, pendingFileName);
                DownloadManager dm = (DownloadManager) getActivity().getSystemService(StringDecoder.decode(-507312781283948L));

                if (dm != null)
                {
                    dm.enqueue(request);
                    // Registered on the first enqueued download only; later downloads reuse the
                    // same receiver.
                    if (!downloadReceiverRegistered)
                    {
                        getActivity().registerReceiver(downloadReceiver, new IntentFilter(StringDecoder.decode(-507231176905324L)));
                        downloadReceiverRegistered = true;
                    }
                }
            }
        }
    }

    /**
     * On each matching broadcast, opens the file named by pendingFileName, the most recent name
     * set by handleDownload, and closes the loading dialog.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            openFile(pendingFileName);
            hideLoadingDialog();
        }
    };

    // Redirect to the content of the universal link
    private void openUniversalLink(UniversalLink universalLink)
    {
        // The redirect happens only when a session exists. Without a session the button remains
        // but nothing happens.
        UserSession userSession = UserSession.getInstance(getContext());
        if (userSession != null){
            universalLink.redirection(getActivity());
            // Finish only when hosted in ExternalContentActivity
            if (getActivity() instanceof ExternalContentActivity) {
                getActivity().finish();
            }
        }
    }

    /**
     * With a session, the link is resolved asynchronously: the explicit URL first, otherwise the
     * category URL, and the result comes back through the setUrlAndLoad callbacks. If both are
     * empty, nothing is loaded.
     */
    private void loadContent(String url)
    {
        UserSession userSession = UserSession.getInstance(getContext());
        if (userSession != null)
        {
            ResourceLinkResolver resourceLinkResolver = new ResourceLinkResolver(getActivity());
            if (!TextUtils.isEmpty(url))
            {
                resourceLinkResolver.resolveLinks(
                        result -> setUrlAndLoad(result)
                        , url);
            }
            else if (category != null)
            {
                resourceLinkResolver.resolveLinks(
                        result -> setUrlAndLoadAlt(result)
                        , category.getUrl());
            }
        }
        else
        {
            // Without a session the raw argument is used unresolved; for category-created
            // fragments this argument is the absent URL argument.
            this.url = url;
            loadCurrentUrl();
        }
    }

    /**
     * The response, if any, arrives through the ApiRequest.Callback methods on this fragment.
     * Nothing is sent when there is no session.
     */
    private void loadAccountData(String alertId)
    {
        UserSession userSession = UserSession.getInstance(getContext());
        if (userSession != null)
        {
            ApiRequest.send(JsonBodyBuilder.buildTripleBody(
                    userSession.getSessionId(),
                    alertId,
                    AppHelper.getVersionCode(getActivity()),
                    AppHelper.getStoredSetting(getActivity())), this);
        }
    }

    /**
     * Callback for a resolved explicit URL argument; setUrlAndLoadAlt does the same for a resolved
     * category URL.
     */
    private void setUrlAndLoad(String result)
    {
        url = result;
        loadCurrentUrl();
    }

    /**
     * The result's content is ignored; any return from the external activity triggers a back
     * press.
     */
    private void onBackResult(ActivityResult activityResult)
    {
        if (getActivity() != null)
        {
            getActivity().onBackPressed();
        }
    }

    /**
     * A non-empty type on the UniversalLink means the URL maps to in-app content. In that case the
     * WebView is skipped, the redirect button is shown and the redirect runs at once.
     */
    private void loadCurrentUrl()
    {
        UniversalLink universalLink = new UniversalLink(StringDecoder.decode(-507819587424876L), url);
        if (!TextUtils.isEmpty(universalLink.getType()))
        {
            // Set before redirecting, so a later onResume does not attach the WebView behind the
            // redirect.
            universalLinkShown = true;
            showUniversalLink(universalLink);
            openUniversalLink(universalLink);
        }
        else
        {
            // In browser mode webView is null, so the external app is the only way this URL can be
            // shown.
            if (openInBrowser)
            {
                openInExternalApp();
            }
            else
            {
                webView.loadUrl(url);
            }
        }
    }

    /**
     * Example: position 2 adds ALIGN_PARENT_TOP and ALIGN_PARENT_RIGHT. Position 0 or 5 makes the
     * button INVISIBLE, which keeps its layout space.
     */
    private void applyFullscreenPosition(int position)
    {
        // Assumes the container holds at least two children when this runs; getChildAt returns
        // null otherwise.
        binding.webContainer.getChildAt(1).bringToFront();
        if (position > 0 && position < 5)
        {
            int rules[] = layoutRules.get(position);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.fullscreenButton.getLayoutParams();
            for (int rule : rules)
            {
                layoutParams.addRule(rule);
            }
            binding.fullscreenButton.setLayoutParams(layoutParams);
            binding.fullscreenButton.setVisibility(View.VISIBLE);
        }
        else
        {
            binding.fullscreenButton.setVisibility(View.INVISIBLE);
        }
    }

    private void setUrlAndLoadAlt(String result)
    {
        url = result;
        loadCurrentUrl();
    }

    /**
     * Does nothing in browser mode, where no WebView exists.
     */
    public void goBackInWeb()
    {
        if (webView != null)
        {
            webView.goBack();
        }
    }

    /**
     * Looks up the parent by id in the session's company and passes it to the presenter. Without a
     * session, parent or listener, nothing happens.
     */
    public void loadParentCategory()
    {
        UserSession userSession = UserSession.getInstance(getContext());
        Category parentCategory = null;
        if (userSession != null)
        {
            // Dereferences category, so this assumes the fragment was created from a category.
            parentCategory = userSession.getCompany().getCategoryById(category.getParentId());
        }

        if (parentCategory != null && presenter != null)
        {
            presenter.onCategorySelected(parentCategory);
        }
    }

    @Override
    public void setListener(CategoryListener listener)
    {
        // The listener is used only by loadParentCategory in this class.
        this.presenter = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = FullScreenExternalContentBinding.inflate(inflater, container, false);
        RelativeLayout rootView = binding.getRoot();

        // Null when the fragment was made with newInstance, which sends onCreateView down the
        // category branch below.
        String urlInsert = getArguments().getString(StringDecoder.decode(-495067829523052L));
        category = (Category)getArguments().getSerializable(StringDecoder.decode(-495003405013612L));

        binding.progressBar.getProgressDrawable().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_IN);
        progressLoader = new ProgressLoader(this, binding.progressBar);
        // External mode applies when the category asks for it, or when the arguments carry a true
        // value under this key; the containsKey check plus the false default means an absent key
        // counts as false.
        openInBrowser = (category != null && category.isOpenInBrowser()) || (getArguments().containsKey(StringDecoder.decode(-494956160373356L)) && getArguments().getBoolean(StringDecoder.decode(-494943275471468L), false));

        if (openInBrowser)
        {
            //Show button "Open in browser"
            binding.actionButton.setVisibility(View.VISIBLE);
            binding.fullscreenButton.setVisibility(View.GONE);
            binding.actionButtonText.setText(LanguageManager.getString(StringDecoder.decode(-494878850962028L)));
            binding.actionButton.setOnClickListener(view ->
                    onOpenInBrowserClick(view));
        }
        else
        {
            //Show webview
            binding.actionButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The WebView is built in code and not added to the layout here; onResume adds it
            // through WebViewHolder.
            webView = new WebView(getActivity());
            webView.setLayoutParams(params);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setGeolocationDatabasePath(getActivity().getFilesDir().getPath());
            // handleDownload's blob path loads a URI built by the same BlobDownloadBridge class,
            // so this interface is what receives that data.
            webView.addJavascriptInterface(new BlobDownloadBridge(getActivity().getApplicationContext()), StringDecoder.decode(-495875283374700L));
            webView.setWebChromeClient(progressLoader.createChromeClient());
            webView.setWebViewClient(progressLoader.createViewClient());

            // Without a URL argument, the category supplies slug, position and rotation. If the
            // category or its URL is missing, an alert is shown and the fields keep their
            // defaults.
            if (TextUtils.isEmpty(urlInsert))
            {
                if (category != null && !TextUtils.isEmpty(category.getUrl()))
                {
                    // The slug is the text after the last occurrence of the decoded separator,
                    // lower-cased. When the separator is absent, lastIndexOf gives -1, so the
                    // whole URL becomes the slug.
                    urlSlug = category.getUrl().substring(category.getUrl().lastIndexOf(StringDecoder.decode(-495840923636332L)) + 1).toLowerCase();
                    fullscreenPosition = category.getFullscreenPosition();
                    allowRotation = category.isAllowRotation();
                }
                else
                {
                    DialogUtils.showAlert((BaseActivity) getActivity(),
                            LanguageManager.getString(StringDecoder.decode(-495832333701740L)),
                            LanguageManager.getString(StringDecoder.decode(-495806563897964L)));
                }
            }
            else
            {
                // A non-empty value under this key triggers loadAccountData with it, independently
                // of the page load.
                if (!TextUtils.isEmpty(getArguments().getString(StringDecoder.decode(-495716369584748L))))
                {
                    loadAccountData(getArguments().getString(StringDecoder.decode(-495699189715564L)));
                }
                urlSlug = urlInsert.substring(urlInsert.lastIndexOf(StringDecoder.decode(-495613290369644L)) + 1).toLowerCase();
                fullscreenPosition = getArguments().getInt(StringDecoder.decode(-495639060173420L));
                allowRotation = getArguments().getBoolean(StringDecoder.decode(-495518801089132L));
            }

            // Zoom controls only for the slugs the app treats as zoomable
            if (AppUtils.isZoomable(urlSlug))
            {
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setDisplayZoomControls(false);
            }

            // Hands this WebView to the shared holder. onPause and onResume work on the holder's
            // instance rather than the field.
            WebViewHolder.getInstance().setWebView(webView);
            binding.fullscreenIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.menucell_icon_fullscreen, null));
            binding.fullscreenButton.setOnClickListener(this::openFullScreen);

            // Each download first goes through a permission check; a denial is silently ignored
            // and nothing is downloaded.
            webView.setDownloadListener(new DownloadListener()
            {
                @Override
                public void onDownloadStart(
                        final String url,
                        final String userAgent,
                        final String contentDisposition,
                        final String mimeType, final long contentLength
                )
                {
                    if (getActivity() != null)
                    {
                        new PermissionRequest(getActivity().getApplicationContext()).setListener(new PermissionCallback()
                        {
                            @Override
                            public void onGranted()
                            {
                                handleDownload(url, userAgent, contentDisposition, mimeType);
                            }

                            @Override
                            public void onDenied(ArrayList<String> permissionsDenied)
                            {
                            }
                        }).setDeniedMessage(LanguageManager.getString(StringDecoder.decode(-496386384482924L))).setPermissions(StringDecoder.decode(-496240355594860L)).check();
                    }
                }
            });

            //Init layout rules
            initLayoutRules();
        }

        // Runs in both modes. In browser mode loadCurrentUrl then opens the external app
        // immediately, unless the URL is a universal link.
        loadContent(urlInsert);
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (webView != null)
        {
            // Passing true also clears the WebView's disk cache, not just its memory cache.
            webView.clearCache(true);
        }
        // Skipped when the activity is already detached, since unregistering goes through the
        // activity.
        if (downloadReceiverRegistered && getActivity() != null)
        {
            getActivity().unregisterReceiver(downloadReceiver);
            downloadReceiverRegistered = false;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Detaches the shared WebView from any parent. A view can have only one parent, and
        // addView would throw IllegalStateException if it were still attached.
        if (webView != null && WebViewHolder.getInstance().getWebView().getParent() != null)
        {
            ((ViewGroup) WebViewHolder.getInstance().getWebView().getParent()).removeView(WebViewHolder.getInstance().getWebView());
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Skipped in browser mode and after a universal link. Re-adds the shared WebView, places
        // the fullscreen button, then brings child 0 forward again.
        if (webView != null && !universalLinkShown)
        {
            if (WebViewHolder.getInstance().getWebView().getParent() != null)
            {
                ((ViewGroup) WebViewHolder.getInstance().getWebView().getParent()).removeView(WebViewHolder.getInstance().getWebView());
            }
            binding.webContainer.addView(WebViewHolder.getInstance().getWebView());
            applyFullscreenPosition(fullscreenPosition);
            binding.webContainer.getChildAt(0).bringToFront();
        }
    }

    private void onOpenInBrowserClick(View v)
    {
        openInExternalApp();
    }

    private void onUniversalLinkClick(UniversalLink universalLink, View v)
    {
        openUniversalLink(universalLink);
    }

    /**
     * Back navigation stays in the web history only while there is history and the current URL
     * lacks the decoded marker; an empty current URL counts as allowed.
     */
    public boolean canGoBackInWeb()
    {
        return webView != null
                && webView.canGoBack()
                && (TextUtils.isEmpty(webView.getUrl()) || !webView.getUrl().contains(StringDecoder.decode(-506256219329132L)));
    }

    /**
     * Uses a localized title and the caller's message as the body.
     */
    public void showError(String errorMessage)
    {
        DialogUtils.showAlert((BaseActivity) getActivity(), LanguageManager.getString(StringDecoder.decode(-506123075342956L)), errorMessage);
    }

    public boolean hasParentCategory()
    {
        // Dereferences category, so this assumes a category-created fragment.
        return !TextUtils.isEmpty(category.getParentId());
    }

    /**
     * Requests two permissions together and passes null as the view to whichever listener runs, so
     * the listeners must not rely on their argument.
     */
    public void askStoragePermission(String message, View.OnClickListener successListener, View.OnClickListener errorListener)
    {
        if (getActivity() != null)
        {
            new PermissionRequest(getActivity()).setListener(new PermissionCallback()
            {
                @Override
                public void onGranted()
                {
                    successListener.onClick(null);
                }

                @Override
                public void onDenied(ArrayList<String> permissionsDenied)
                {
                    errorListener.onClick(null);
                }
            }).setPermissions(StringDecoder.decode(-506144550179436L), StringDecoder.decode(-505929801814636L)).check();
        }
    }

    @Override
    public void onDismissed()
    {

    }

    @Override
    public void onStoryOpened(Story story)
    {

    }

    @Override
    public void failureCall(HappyException happyException)
    {

    }

    @Override
    public void onRefreshRequested()
    {

    }

    /**
     * Any failure to start the viewer is only logged; unlike openDownloadedFile, no toast is
     * shown.
     */
    protected void openFile(String fileName)
    {

        DownloadStorage downloadStorage = new DownloadStorage(getContext());
        Uri uriFile = downloadStorage.getDownloadUri(fileName);
        Intent intent = new Intent(StringDecoder.decode(-507059378213484L));
        // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task, and the read grant lets it
        // open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uriFile, StringDecoder.decode(-506952004031084L));
        try
        {
            startActivity(intent);
        }
        catch(Exception e)
        {
            Logger.error(  StringDecoder.decode(-506883284554348L), StringDecoder.decode(-507841062261356L), e);
        }
    }
}
