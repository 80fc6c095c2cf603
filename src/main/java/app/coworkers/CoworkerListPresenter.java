/*
 * Drives a RecyclerView of coworkers: a setup method builds the adapter, shows any cached response
 * at once and then sends a network request whose callback replaces the list. One presenter serves
 * a plain or filtered coworker list, a profile search list and a group list, and the field
 * listMode records which one so that scrolling, setQuery and follow actions reload the right
 * source. Scrolling to the bottom asks for a larger page, using loadedCount, requestOffset and the
 * canLoadMore gate that every callback reopens. Progress appears in an inline ProgressBar when one
 * was given, otherwise in a modal ProgressDialog, and each UI step is skipped once the activity is
 * finishing or destroyed.
 */
package app.coworkers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.UserSession;

import app.requests.ActionRequest;
import app.requests.GroupRequest;
import app.requests.CoworkerListRequest;
import app.requests.SearchRequest;

import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;

import strings.StringDecoder;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CoworkerListPresenter implements CoworkerListRequest.CoworkerListCallback, SearchRequest.SearchCallback, GroupRequest.GroupCallback, ActionRequest.ActionCallback {

    public static final String KEY_DEFAULT_TAG = StringDecoder.decode(-339491229160044L);

    public static final String KEY_ALT_TAG = StringDecoder.decode(-339443984519788L);

    public static final String KEY_LIST_TAG = StringDecoder.decode(-339413919748716L);

    public static final String KEY_SEARCH_TAG = StringDecoder.decode(-339349495239276L);

    public static final String KEY_GROUP_TAG = StringDecoder.decode(-339336610337388L);

    public static final String KEY_ACTION_TAG = StringDecoder.decode(-339302250599020L);

    private String groupName;

    private static final String KEY_PRIVATE_TAG = StringDecoder.decode(-339207761318508L);

    /**
     * The list the adapter shows. Callbacks replace it with each accepted response, so code
     * holding the old reference can see a stale list.
     */
    private ArrayList<Coworker> coworkers;

    private androidx.appcompat.app.AlertDialog dialog;

    private View emptyView;

    private CoworkerAdapter adapter;

    private RecyclerView recyclerView;

    private AppDatabase storage;

    private Activity activity;

    private UserSession session;

    private String query;

    private int pageSize;

    /**
     * Body of the last response accepted or read from cache. A new response with the same body is
     * not redrawn.
     */
    private String lastResponse;

    /**
     * Group id sent by loadGroup, set from setupGroupList's groupName argument.
     */
    private String listId;

    private ProgressDialog progressDialog;

    /**
     * Page size sent with group requests. It is separate from pageSize, which only goes to the
     * adapter.
     */
    private int pageOffsetSize;

    /**
     * Size of the list after the last updateList or non-empty group load. Load-more requests send
     * twice this value as the offset.
     */
    private int loadedCount;

    /**
     * Prefix of the storage keys for cached responses. Each setup method overwrites it before
     * reading the cache.
     */
    private String cacheKeyPrefix;

    /**
     * Compared with listMode to choose group loading. The profile mode below works the same way.
     */
    private int modeGroup = 2;

    private int modeProfile = 3;

    private ProgressBar progressBar;

    /**
     * Offset of the most recent request, read by shouldSkipLoad and reduced by onCreateError.
     */
    private int requestOffset = 0;

    /**
     * Filter type sent with coworker list requests. Only setupList sets it, so other setups send
     * -1 or whatever setupList stored last.
     */
    private int filterType = -1;

    public CoworkerListPresenter(Activity activity, RecyclerView recyclerView, UserSession session, int pageSize) {
        // Both constructors set decoded defaults and register the scroll listener once. Calling a
        // setup method before use is required, because adapter and listMode are only set there.
        this.cacheKeyPrefix = StringDecoder.decode(-340569265951340L);
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.query = StringDecoder.decode(-340573560918636L);
        this.loadedCount = 0;
        this.session = session;
        this.pageSize = pageSize;
        this.groupName = StringDecoder.decode(-340560676016748L);
        this.storage = AppDatabase.getInstance(activity);

        setupScrollListener();

    }

    public CoworkerListPresenter(Activity activity, RecyclerView recyclerView, UserSession session, int pageSize, String query) {
        this.cacheKeyPrefix = StringDecoder.decode(-340564970984044L);
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.query = query;
        this.loadedCount = 0;
        this.session = session;
        this.pageSize = pageSize;
        this.groupName = StringDecoder.decode(-340517726343788L);
        this.storage = AppDatabase.getInstance(activity);

        setupScrollListener();

    }

    private void setupScrollListener() {

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls (dy > 0) can trigger a load.
                if (dy > 0) {
                    int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    int pastVisibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                    if (canLoadMore) {
                        // True when the last item is on screen: the first visible position plus
                        // the number of visible children reaches the item count.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // Cleared before the request so that further scroll events cannot send
                            // duplicates. A callback sets it back to true. If shouldSkipLoad then
                            // skips the request, no callback runs and the gate stays closed.
                            canLoadMore = false;

                            if (!shouldSkipLoad()) {
                                if (listMode == 1) {
                                    // The offset is twice the loaded count, e.g. 50 items loaded
                                    // sends offset 100.
                                    loadCoworkers(query, loadedCount * 2, false, true, filterType);
                                } else if (listMode == modeGroup) {
                                    loadGroup(StringDecoder.decode(-342059619603052L), listId, pageOffsetSize, loadedCount * 2, false);
                                } else if (listMode == modeProfile) {
                                    loadProfiles(StringDecoder.decode(-342081094439532L), loadedCount * 2, false, true);
                                }

                                // Shows the adapter's loading state only when a request was
                                // actually sent. Callbacks clear it.
                                adapter.setSearching(true);
                            }

                        }
                    }
                }

            }
        });

    }

    private void dismissProgress() {
        // Leaves the dialog alone once the activity is going away, so no dialog is dismissed
        // against a window that is being torn down.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    private void loadCoworkers(String query, int offset, boolean showProgress, boolean resetList, int type) {
        // Recorded so shouldSkipLoad can compare the response size against what was requested.
        requestOffset = offset;

        String body;

        // An empty groupName gives the unfiltered list body. Otherwise the group name is included
        // in the request.
        if (TextUtils.isEmpty(groupName)) {
            // The body uses the field this.query, while the parameter query goes into
            // callbackArgs. The callback compares that echoed value with the current field to drop
            // responses to an older query.
            body = JsonBodyBuilder.buildCoworkerListBody(session.getSessionId(), this.query, offset, type, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
        } else {
            body = JsonBodyBuilder.buildFilteredCoworkerListBody(session.getSessionId(), this.query, offset, type, AppHelper.getVersionCode(activity), groupName, AppHelper.getStoredSetting(activity));
        }

        if (showProgress) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                showProgress();
            }
        }

        // These arguments travel with the request and come back in the callback, which reads
        // query, offset and resetList from them.
        Bundle callbackArgs = new Bundle();
        callbackArgs.putString(StringDecoder.decode(-340534906212972L), query);
        callbackArgs.putInt(StringDecoder.decode(-340449006867052L), offset);
        callbackArgs.putBoolean(StringDecoder.decode(-340406057194092L), resetList);

        CoworkerListRequest.send(body, callbackArgs, this);
    }

    private void updateList(int total) {
        // Counted before the adapter update, so later load-more offsets use the new size.
        this.loadedCount = coworkers.size();

        adapter.updateCoworkers(coworkers);

        if (coworkers.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        // total is the expected size. Worked example: total 50 with 30 items clears the footer
        // action. total 0 with 20 items takes the reload footer, and total 20 with 20 items takes
        // the final branch, which also reloads.
        if (total > 0 && coworkers != null && (coworkers.size() < total || coworkers.size() == 0)) {
            adapter.setFooterClickListener(null);
        } else if (coworkers != null && coworkers.size() == 0) {
            adapter.setFooterClickListener(null);
        } else if (total == 0) {
            adapter.setFooterClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadList();
                }
            });
        } else {
            adapter.setFooterClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadList();
                }
            });
        }
    }

    private void loadProfiles(String query, int offset, boolean showProgress, boolean resetList) {
        requestOffset = offset;

        // Same request pattern as loadCoworkers, but sent through SearchRequest and without a
        // filter type or group name.
        String url = JsonBodyBuilder.buildLoadBody(session.getSessionId(), this.query, offset, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));

        if (showProgress) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                showProgress();
            }
        }

        Bundle callbackArgs = new Bundle();
        callbackArgs.putString(StringDecoder.decode(-340397467259500L), query);
        callbackArgs.putInt(StringDecoder.decode(-340311567913580L), offset);
        callbackArgs.putBoolean(StringDecoder.decode(-339169106612844L), resetList);
        SearchRequest.send(url, callbackArgs, this);
    }

    private void loadMoreProfiles() {
        if (!shouldSkipLoad()) {
            // Called from the profile footer. It shows progress and asks for twice the loaded
            // count, e.g. 40 loaded sends offset 80.
            loadProfiles(StringDecoder.decode(-340513431376492L), loadedCount * 2, true, true);
        }

    }

    private void loadMoreGroup() {
        if (!shouldSkipLoad()) {
            // Called from the group footer. It requests twice the loaded count with no progress
            // dialog.
            loadGroup(StringDecoder.decode(-340509136409196L), listId, pageOffsetSize, loadedCount * 2, false);
        }
    }

    private void loadGroup(String groupName, String groupId, int pageOffsetSize, int offset, boolean showProgress) {
        // groupName is passed to GroupRequest and returned as resultGroup in onGroupLoaded.
        // Progress for group loads always uses the dialog, never progressBar.
        requestOffset = offset;
        String url = JsonBodyBuilder.buildGroupListBody(session.getSessionId(), groupId, pageOffsetSize, offset, groupName, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));

        if (showProgress) {
            showProgress();
        }

        GroupRequest.send(url, groupName, this);
    }

    private void updateEmptyState(boolean searching) {
        // With true, the footer gets a reload action. With false, its action is removed. The
        // callbacks call this with false once shouldSkipLoad reports no further page.
        if (searching) {

            adapter.setFooterClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadList();
                }
            });

            adapter.notifyDataSetChanged();
        } else {
            adapter.setFooterClickListener(null);
            adapter.notifyDataSetChanged();
        }

    }

    private boolean loadCachedList() {
        // The key is built from cacheKeyPrefix and the session id, so each prefix and user has its
        // own cached list.
        lastResponse = storage.getValue(TextBuilder.composeListCacheKey(cacheKeyPrefix, session.getId()));

        try {
            coworkers = JsonResponseParser.parseCoworkerList(lastResponse);
        } catch (HappyException exception) {
            // On a parse failure the previous coworkers value is kept. In the setup methods that
            // is the fresh empty list, which is non-null, so the method returns false.
            Logger.error(StringDecoder.decode(-339113272037996L), StringDecoder.decode(-339057437463148L), exception);
        }

        if (coworkers != null) {
            // Passing 0 as total gives a non-empty cached list the reload footer. An empty one
            // gets no footer action.
            updateList(0);

            return false;
        }

        // Returns true only when parsing produced null. Setup methods pass this as showProgress,
        // so a progress indicator appears only when nothing could be shown from cache.
        return true;
    }

    private boolean loadCachedProfiles() {
        lastResponse = storage.getValue(TextBuilder.composeProfileCacheKey(cacheKeyPrefix, session.getId()));

        try {
            coworkers = JsonResponseParser.parseCoworkerList(lastResponse);
        } catch (HappyException exception) {
            Logger.error(StringDecoder.decode(-338889933738604L), StringDecoder.decode(-338765379687020L), exception);
        }

        if (coworkers != null) {
            updateList(0);

            return false;
        }

        return true;
    }

    private boolean loadCachedGroup() {
        // Same as loadCachedList but under the group key. It only updates the adapter, leaving
        // loadedCount and the empty view untouched.
        lastResponse = storage.getValue(TextBuilder.composeGroupCacheKey(cacheKeyPrefix, session.getId()));

        try {
            coworkers = JsonResponseParser.parseCoworkerList(lastResponse);
        } catch (HappyException exception) {
            Logger.error(StringDecoder.decode(-339018782757484L), StringDecoder.decode(-338894228705900L), exception);
        }

        if (coworkers != null) {
            adapter.updateCoworkers(coworkers);

            return false;
        }

        return true;

    }

    /**
     * The call order matters: the adapter must exist before the cache read updates it,
     * cacheKeyPrefix must be set before the cache key is built, and listMode must be set before
     * scrolling can trigger loads.
     */
    public void setupList(View emptyView, View.OnClickListener clickListener, String groupName, boolean canFollow, String cacheKeyPrefix, int filterType) {
        this.filterType = filterType;
        coworkers = new ArrayList<>();
        this.emptyView = emptyView;
        this.groupName = groupName;
        adapter = new CoworkerAdapter(activity, coworkers, pageSize, true, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Coworker coworker = (Coworker) view.getTag();
                // Toggles the follow state: a followed coworker sends 0, an unfollowed one sends
                // 1.
                int followed = coworker.isFollow() ? 0 : 1;

                // Mode 4 makes onActionDone reload the coworker list after the follow request
                // finishes.
                followUser(coworker.getId(), followed, 4);
            }
        }, session, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadList();
            }
        }, canFollow);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(clickListener);

        this.cacheKeyPrefix = cacheKeyPrefix;
        boolean isIdle = loadCachedList();

        listMode = 1;
        // The first request always uses offset 50, whatever the cache held.
        loadCoworkers(query, 50, isIdle, true, filterType);
    }

    public void setupProfileList(View emptyView, View.OnClickListener clickListener, String groupName, boolean canFollow, final String cacheKeyPrefix) {
        coworkers = new ArrayList<>();
        this.emptyView = emptyView;
        this.groupName = groupName;
        // The session config decides whether the adapter enables profile features for this list.
        boolean canProfile = session.getConfig().isProfileEnabled();
        adapter = new CoworkerAdapter(activity, coworkers, pageSize, canProfile, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Coworker coworker = (Coworker) view.getTag();
                int followed = coworker.isFollow() ? 0 : 1;

                // Mode 5 makes onActionDone reload profiles.
                followUser(coworker.getId(), followed, 5);
            }
        }, session, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer here loads more profiles rather than calling reloadList, which always
                // loads the coworker list.
                loadMoreProfiles();
            }
        }, canFollow);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(clickListener);

        this.cacheKeyPrefix = cacheKeyPrefix;
        boolean isIdle = loadCachedProfiles();

        listMode = modeProfile;

        loadProfiles(query, 50, isIdle, true);

    }

    public void setupFilteredList(View emptyView, View.OnClickListener clickListener, String groupName, boolean canFollow, String cacheKeyPrefix, ArrayList<String> ids) {
        coworkers = new ArrayList<>();
        this.emptyView = emptyView;
        this.groupName = groupName;
        adapter = new CoworkerAdapter(activity, coworkers, pageSize, true, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Coworker coworker = (Coworker) view.getTag();
                int followed = coworker.isFollow() ? 0 : 1;

                followUser(coworker.getId(), followed, 4);
            }
        }, session, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadList();
            }
        }, canFollow);
        // Passes the given ids to the adapter before it is attached.
        adapter.setSelectedIds(ids);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(clickListener);

        this.cacheKeyPrefix = cacheKeyPrefix;
        boolean isIdle = loadCachedList();

        listMode = 1;
        // filterType is not set by this method, so the field's current value is sent.
        loadCoworkers(query, 50, isIdle, true, filterType);

    }

    public void setCoworkers(ArrayList<Coworker> coworkers) {
        this.coworkers = coworkers;
        // Shows a fixed list with no follow or footer actions. listMode, cacheKeyPrefix and the
        // empty view are left unchanged.
        adapter = new CoworkerAdapter(activity, coworkers, pageSize, false, false, null, session, null, false);
        recyclerView.setAdapter(adapter);

    }


    public void setupGroupList(String groupName, int pageSize, androidx.appcompat.app.AlertDialog dialog, View emptyView, View.OnClickListener clickListener, String cacheKeyPrefix) {
        this.coworkers = new ArrayList<>();
        // The groupName argument becomes the group id stored in listId and sent by loadGroup. The
        // request's group name is a decoded constant instead.
        this.listId = groupName;
        this.pageOffsetSize = pageSize;
        this.emptyView = emptyView;
        this.dialog = dialog;
        adapter = new CoworkerAdapter(activity, coworkers, this.pageSize, true, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Coworker coworker = (Coworker) view.getTag();
                int followed = coworker.isFollow() ? 0 : 1;

                // Mode 2 makes onActionDone reload the group.
                followUser(coworker.getId(), followed, 2);
            }
        }, session, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreGroup();
            }
        }, false);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(clickListener);

        this.cacheKeyPrefix = cacheKeyPrefix;
        boolean isIdle = loadCachedGroup();

        listMode = modeGroup;
        loadGroup(StringDecoder.decode(-340522021311084L), groupName, pageSize, 50, isIdle);
    }

    // True when the last response returned fewer items than requested, so no further page exists
    private boolean shouldSkipLoad() {
        // Worked example: requestOffset 100 with 60 items gives true. With requestOffset 0, only
        // an empty list gives true. A null list never does.
        return coworkers != null && (coworkers.size() == 0 || (requestOffset > 0 && coworkers.size() < requestOffset));
    }

    private void followUser(String coworkerId, int followed, int mode) {

        // followed is 1 to follow and 0 to unfollow, as chosen by the adapter click listeners.
        String url = JsonBodyBuilder.buildFollowBody(session.getSessionId(), coworkerId, followed, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
        new ProgressDialog(activity);

        showProgress();

        Bundle callbackArgs = new Bundle();
        // The list mode is echoed back in onActionDone, which uses it to choose the reload.
        callbackArgs.putInt(StringDecoder.decode(-339160516678252L), mode);
        ActionRequest.send(url, callbackArgs, this);

    }

    public void reloadList() {
        if (!shouldSkipLoad()) {
            // Always reloads the coworker list, whatever listMode is, with twice the loaded count
            // and the progress indicator shown.
            loadCoworkers(query, loadedCount * 2, true, true, filterType);
        }
    }

    public void reloadPage(boolean showProgress, boolean resetList) {
        // Never asks for fewer than 50: e.g. 30 loaded sends 50, and 120 loaded sends 120.
        if (loadedCount < 50) {
            loadCoworkers(query, 50, showProgress, resetList, filterType);
        } else {
            loadCoworkers(query, loadedCount, showProgress, resetList, filterType);
        }

    }

    public void removeCoworker(Coworker coworker) {
        coworkers.remove(coworker);

        // Passing the new size as total keeps a non-empty list's footer on reload. Once the list
        // is empty, the footer action is cleared.
        updateList(coworkers.size());
    }

    @Override
    public void onCoworkersLoaded(ArrayList<Coworker> coworkers, String responseBody, Bundle callbackArgs) {
        if (callbackArgs != null) {
            String queryText = callbackArgs.getString(StringDecoder.decode(-339654437917292L));
            int offset = callbackArgs.getInt(StringDecoder.decode(-339637258048108L), 0);
            boolean resetList = callbackArgs.getBoolean(StringDecoder.decode(-339559948636780L), false);

            if (!activity.isFinishing() && !activity.isDestroyed()) {
                // A response is used only when it has both list and body, differs from the last
                // accepted body, and was requested for the query still current. This drops
                // identical and stale results.
                if (coworkers != null && responseBody != null && !responseBody.equals(lastResponse) && query.equals(queryText)) {
                    // Only unfiltered results (empty query) are cached. This callback stores them
                    // under the profile key.
                    if (TextUtils.isEmpty(query)) {
                        storage.saveValue(TextBuilder.composeProfileCacheKey(cacheKeyPrefix, session.getId()), responseBody);
                    }

                    lastResponse = responseBody;

                    if (resetList) {
                        this.coworkers = coworkers;
                        // The request offset is passed as the expected total. E.g. offset 100 with
                        // 60 returned is fewer than total, so the footer action is cleared.
                        updateList(offset);
                    }

                }

                if (shouldSkipLoad()) {
                    updateEmptyState(false);
                }

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    dismissProgress();
                }

            }

            // Reopened even when the activity is finishing, so the scroll gate never stays closed
            // after a response.
            canLoadMore = true;
            adapter.setSearching(false);

        }

    }

    @Override
    public void onLoadError(HappyException exception) {
        // Errors only hide the progress indicator and reopen loading. The list and lastResponse
        // keep their current values.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            } else {
                dismissProgress();
            }

        }

        canLoadMore = true;
        adapter.setSearching(false);


    }

    @Override
    public void onActionDone(Bundle callbackArgs) {
        // The mode put there by followUser: 2 group, 4 coworker list, 5 profiles. Other values
        // reload nothing.
        int mode = callbackArgs.getInt(StringDecoder.decode(-339516998963820L));

        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dismissProgress();

            if (mode == 2) {
                // Reloads with loadedCount itself, not doubled, so the same number of rows is
                // refreshed with the new follow state.
                loadGroup(StringDecoder.decode(-339486934192748L), listId, pageOffsetSize, loadedCount, true);
            } else if (mode == 4) {
                loadCoworkers(query, loadedCount, true, true, filterType);
            } else if (mode == 5) {
                loadProfiles(query, loadedCount, true, true);
            }
        }
    }

    public void setQuery(String query, boolean showProgress) {
        // Set before loading because the request builders read this.query and the callbacks
        // compare it with the echoed query.
        this.query = query;

        // Profile mode reloads profiles. Any other mode besides 1 falls through to a group load.
        if (listMode == 1) {
            loadCoworkers(query, 50, showProgress, true, filterType);
        } else if (listMode == modeProfile) {
            loadProfiles(query, 50, showProgress, true);
        } else {
            // In group mode the query is sent as the group name, while the stored group id stays
            // the same.
            loadGroup(query, listId, pageOffsetSize, 50, showProgress);
        }
    }

    /**
     * Filters only what the adapter shows. The coworkers field and loadedCount are unchanged, so
     * the next accepted response or updateList shows the full list again.
     */
    public void filterByName(String newText) {
        ArrayList<Coworker> filteredCoworkers = new ArrayList<>();

        for (Coworker coworker : coworkers) {
            // String.contains is case-sensitive, so the typed text must match the name's case.
            if (coworker.getName().contains(newText) || coworker.getLastName().contains(newText)) {
                filteredCoworkers.add(coworker);
            }
        }

        adapter.updateCoworkers(filteredCoworkers);
    }

    @Override
    public void failureCall(HappyException exception) {
        // Only closes the dialog. The list and the scroll gate are left as they are.
        dismissProgress();
    }

    public void showProgress() {
        // A new dialog replaces the field on every call, so dismissProgress only closes the most
        // recently created one.
        progressDialog = new ProgressDialog(activity);

        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(LanguageManager.getString(StringDecoder.decode(-338726724981356L)));
            progressDialog.show();
            // Non-cancelable so the user cannot dismiss it while the request runs.
            progressDialog.setCancelable(false);
        }

    }

    @Override
    public void onCoworkersFetched(ArrayList<Coworker> coworkers, String responseBody, Bundle callbackArgs) {
        if (callbackArgs != null) {
            String queryText = callbackArgs.getString(StringDecoder.decode(-338692365242988L));
            int offset = callbackArgs.getInt(StringDecoder.decode(-338675185373804L), 0);
            boolean resetList = callbackArgs.getBoolean(StringDecoder.decode(-339697387590252L), false);

            if (!activity.isFinishing() && !activity.isDestroyed()) {
                if (coworkers != null && responseBody != null && !responseBody.equals(lastResponse) && query.equals(queryText)) {
                    if (TextUtils.isEmpty(query)) {
                        storage.saveValue(TextBuilder.composeListCacheKey(cacheKeyPrefix, session.getId()), responseBody);
                    }

                    lastResponse = responseBody;

                    if (resetList) {
                        this.coworkers = coworkers;
                        // The request offset serves as the expected total, as in
                        // onCoworkersLoaded.
                        updateList(offset);
                    }

                }

                if (shouldSkipLoad()) {
                    updateEmptyState(false);
                }

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    dismissProgress();
                }

            }

            canLoadMore = true;
            adapter.setSearching(false);

        }
    }

    @Override
    public void onSearchError(HappyException exception) {
        // Same handling as onLoadError: hide progress and reopen loading.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            } else {
                dismissProgress();
            }

        }

        canLoadMore = true;
        adapter.setSearching(false);
    }

    @Override
    public void onGroupLoaded(ArrayList<Coworker> coworkers, String responseBody, String resultGroup) {
        // Group results are not checked against the query or lastResponse. Each result replaces
        // the list.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dismissProgress();

            this.coworkers = coworkers;

            if (coworkers.size() > 0) {
                // loadedCount and the cache change only for non-empty results, so an empty reply
                // keeps the previous count and cached body.
                loadedCount = coworkers.size();
                storage.saveValue(TextBuilder.composeGroupCacheKey(cacheKeyPrefix, session.getId()), responseBody);
            } else if (dialog != null && resultGroup.isEmpty()) {
                dialog.dismiss();
            }

            adapter.updateCoworkers(this.coworkers);

            if (shouldSkipLoad()) {
                updateEmptyState(false);
            }

        }

        canLoadMore = true;
        adapter.setSearching(false);
    }

    @Override
    public void onCreateError(HappyException exception) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dismissProgress();
        }

        canLoadMore = true;
        // Halves the recorded offset so shouldSkipLoad compares against a smaller request. Worked
        // example: 150 becomes 75, while 80 becomes 40 and is then reset to 0.
        requestOffset = requestOffset / 2;

        if (requestOffset < 50) {
            requestOffset = 0;
        }

        adapter.setSearching(false);
    }

    public void appendCoworkers(ArrayList<Coworker> coworkers) {
        // Merges the new coworkers into the held list and then sorts it by complete name with the
        // default locale's Collator, so accents and case follow the locale's ordering.
        this.coworkers.addAll(coworkers);
        Collections.sort(this.coworkers, new Comparator<Coworker>() {
            @Override
            public int compare(Coworker o1, Coworker o2) {
                return Collator.getInstance().compare(o1.getCompleteName(), o2.getCompleteName());
            }
        });
        // Passing the merged size as total gives the reload footer when the list is not empty.
        updateList(this.coworkers.size());
    }

    /**
     * Gate for scroll-triggered loads. The scroll listener clears it when it requests a page, and
     * every load callback sets it again.
     */
    private boolean canLoadMore = true;

    /**
     * 0 until a setup method runs, then 1 for coworker lists, modeGroup or modeProfile. While it
     * is 0, scrolling loads nothing.
     */
    private int listMode = 0;

    public void setupSimpleList(View emptyState, View.OnClickListener clickListener, String cacheKeyPrefix, ProgressBar progressBar) {
        coworkers = new ArrayList<>();
        emptyView = emptyState;
        // A simple list has no follow action. Its footer reloads the coworker list.
        adapter = new CoworkerAdapter(activity, coworkers, pageSize, false, true, null, session, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadList();
            }
        }, false);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(clickListener);

        this.cacheKeyPrefix = cacheKeyPrefix;
        // Once set, list loads and their callbacks toggle this bar instead of the dialog. Group
        // loads, follow actions and failureCall still use the dialog.
        this.progressBar = progressBar;
        boolean isIdle = loadCachedList();

        listMode = 1;
        loadCoworkers(query, 50, isIdle, true, filterType);
    }

    public void setupProfileListFlagged(View emptyView, View.OnClickListener clickListener, String groupName, boolean canFollow, final String cacheKeyPrefix) {
        coworkers = new ArrayList<>();
        this.emptyView = emptyView;
        this.groupName = groupName;
        // Profile features are enabled only when the config allows them and the quarantined flag
        // is not 1.
        boolean canProfile = session.getConfig().isProfileEnabled() && session.getConfig().getQuarantined() != 1;
        adapter = new CoworkerAdapter(activity, coworkers, pageSize, canProfile, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Coworker coworker = (Coworker) view.getTag();
                int followed = coworker.isFollow() ? 0 : 1;

                followUser(coworker.getId(), followed, 4);
            }
        }, session, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadList();
            }
        }, canFollow);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(clickListener);

        this.cacheKeyPrefix = cacheKeyPrefix;
        boolean isIdle = loadCachedList();

        // Despite the profile permissions, this loads the coworker list (mode 1), and follow
        // clicks use mode 4.
        listMode = 1;
        loadCoworkers(query, 50, isIdle, true, filterType);

    }
}
