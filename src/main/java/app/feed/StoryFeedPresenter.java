/*
 * Presents a paged feed of stories and routes the user's actions on them. The constructor builds a
 * FeedPresenter as its data source, registers itself as that source's view, reads the cached
 * stories, areas and category maps, then asks for a load. Replies come back through addStories and
 * finishLoading; these replace the held list and rebuild the adapter entries in refreshList.
 * Paging keeps the offset fixed and grows pageSize instead, and hasMore and updateFooter compare
 * the list size with it. Actions on a story (comments, reactions, share, options, vote, favourite
 * removal) become dialogs on the screen or repository calls.
 */
package app.feed;

import app.feed2.StoryListener;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.beans.Vote;
import com.valtevel.woworker.customviews.ActionListDialog;
import com.valtevel.woworker.customviews.ActionOption;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import popupoption.PopupOptionType;

import app.popup.PopupItem;

import strings.StringDecoder;

import app.model.UserSession;
import app.model.ArticlePreview;

import java.util.ArrayList;
import java.util.HashMap;

import com.happydonia.exoplayer.models.FeedEntry;

import com.happydonia.exoplayer.models.VideoInfo;

import app.util.Logger;
import app.util.AppHelper;
import app.util.JsonResponseParser;
import app.util.LanguageManager;

import dialogs.DialogUtils;

import app.areas.AreaFinder;
import app.areas.AreaListener;

import app.storage.DownloadStorage;

import app.wall3.StoryHolder;

import app.group.GroupSource;
import stories.StoriesAdapter;

/**
 * One object serves as the repository's view, the adapter's story listener, the group source and
 * the AreaFinder listener, so every callback lands on the same stories, pageSize and adapter
 * state.
 */
class StoryFeedPresenter implements FeedView, GroupSource, AreaListener, StoryListener {

    private static final String logTag =  StringDecoder.decode(-362606743147116L);

    /*
     *   view
     */

    private final FeedScreen screen;

    /**
     * Declared as FeedDataSource, but the constructor always assigns a FeedPresenter bound to the
     * screen's context.
     */
    private final FeedDataSource repository;

    /*
     *  data
     */

    private ArrayList<Story> stories;

    private final UserSession userData;

    /**
     * Keyed by login; findCompanyArea reads it and returns null for keys that are absent.
     */
    private final HashMap<String, CompanyArea> companyAreasByName;

    private final HashMap<String, Category> categoriesByName;

    /**
     * Keyed by numeric id. findCategory uses it for one reserved type string only; every other
     * type goes through categoriesByName.
     */
    private final HashMap<Integer, Category> categoriesById;

    /*
     *  state
     */

    private int offset;

    /**
     * Default window size. Loading more doubles it, so 50 becomes 100 and then 200, and each
     * request starts again from the same offset.
     */
    private int pageSize = 50;

    /*
     * ui
     */

    private StoriesAdapter adapter;

    /*
     * public API
     */

    public StoryFeedPresenter(FeedScreen screen, Bundle args) {
        // Order matters here. attachView must run before any load so the replies reach this
        // object, and readArguments must set offset before getStories and loadStories use it.
        this.screen = screen;
        repository = new FeedPresenter(screen.getContext());
        repository.attachView(this);
        userData = repository.getUserData();
        readArguments(args);
        stories = repository.getStories(offset);
        companyAreasByName = repository.getAreasById();
        categoriesByName = repository.getCategories();
        categoriesById = repository.getCategoryTypes();
        boolean isLoad = true;
        // Cached stories are shown at once, and the network load still runs with isLoad false.
        // With nothing cached, the load runs with isLoad true and the list first appears in
        // addStories.
        if (stories.size() > 0) {
            isLoad = false;
            refreshList();
        }
        repository.loadStories(offset, pageSize, isLoad);
    }

    @Override
    public void onCoworkerSelected(CompanyArea area, boolean showProgress, Coworker coworker) {

    }

    @Override
    public void openMention(String message) {
        screen.openSearch(message, repository.getUserSetting());
    }

    @Override
    public void search(String text) {
        // The token is the hex hash of the user id joined to the search text. It is saved before
        // the reload so that the reload can use it.
        String key = AppUtils.hashToHex(userData.getId() + text);
        repository.saveToken(key);
        repository.loadStories(offset, pageSize, false);
    }

    @Override
    public void playVideo(String url) {
        Document document = new Document();
        document.setName(StringDecoder.decode(-362091347071596L));
        document.setType(StringDecoder.decode(-362065577267820L));
        document.setUrl(url);
        DownloadStorage loader = new DownloadStorage(screen.getContext());
        // Asks for confirmation only when no download with this cached name exists; otherwise
        // nothing happens.
        if (!loader.downloadExists(document.getNameCache())) {
            screen.confirmDocument(document);
        }
    }

    @Override
    public void downloadDocument(Document document) {
       repository.downloadDocument(document);
    }

    @Override
    public void openComments(Story story) {
        // Reviewed stories ignore the tap. A story with comments opens directly if getCommented()
        // is 1 and shows a two-option dialog otherwise. A story with no comments goes to
        // onStoryDetail.
        if (story.isReviewed()) {
            return;
        }
        if (story.getNumberComments() > 0) {
            if (story.getCommented() == 1) {
                openStoryNow(story, false);
            } else {
                showCommentOptions(story);
            }
        } else {
            onStoryDetail(story);
        }
    }

    @Override
    public boolean hasMore() {
        // True when the last reply filled the window. With pageSize 50, a reply of 50 stories
        // gives true and a reply of 37 gives false.
        return stories.size() >= pageSize;
    }

    @Override
    public void openReactions(Story story) {
        // Same branching as openComments, but for reactions. A direct open passes postReaction
        // true, and a story with no reactions goes to onStoryVisible with position -1.
        if (story.isReviewed()) {
            return;
        }
        if (story.getNumberReactions() > 0) {
            if (story.getReacted() == 1) {
                openStoryNow(story, true);
            } else {
                showReactionOptions(story);
            }
        } else {
            onStoryVisible(story, -1);
        }
    }

    @Override
    public void setPageSize(int size) {
        // A size of zero restores the default of 50, so pageSize never becomes zero.
        if (size == 0) {
            pageSize = 50;
        } else {
            pageSize = size;
        }
        repository.loadStories(offset, size, false);
    }

    @Override
    public String getGroupId() {
        return AppUtils.createSurveysArea().getId();
    }

    @Override
    public void onAreaSelected(CompanyArea area, boolean loadChat, boolean fromLink, boolean showProgress) {
        // A found area opens its wall. A null area shows an error dialog only when showProgress is
        // set and is ignored otherwise.
        if (area != null) {
            screen.openWall(area);
        } else if (showProgress) {
            screen.showDialog(LanguageManager.getString(StringDecoder.decode(-362778541838956L)), LanguageManager.getString(StringDecoder.decode(-362696937460332L)));
        }
    }

    @Override
    public void errorService(HappyException e) {
        screen.errorService(e);
    }

    @Override
    public void finishLoading() {
        // The empty state is set before the screen stops loading, and the footer is updated after
        // it, from the same list.
        updateEmptyState();
        screen.finishLoading();
        updateFooter();
    }

    @Override
    public void addStories(ArrayList<Story> stories) {
        screen.finishLoading();
        // The list can be null here, so it is created on first use. Every load asks for the whole
        // window from the same offset (a larger page each time), so the reply replaces the list
        // rather than being appended to it.
        if (this.stories == null) {
            this.stories = new ArrayList<>();
        }
        this.stories.clear();
        this.stories.addAll(stories);
        refreshList();
    }

    @Override
    public void share(int type, Story story, View source) {
        String contentType = StringDecoder.decode(-367799358607980L);
        String title = story.getTitle();
        String image = null;
        String id = story.getId();
        // Types 5, 6 and 7 share one content type. They attach the story's share URL as the image
        // only when AppUtils.isFirstType accepts the category type and the URL is non-empty. Types
        // 4 and 10 get their own content types, and type 10 also appends the event date id to the
        // title. Every other type keeps the default type with no image.
        if (type == 5 || type == 7 || type == 6) {
            contentType = StringDecoder.decode(-367803653575276L);
            if (AppUtils.isFirstType(story.getCategoryType()) && !TextUtils.isEmpty(story.getShareUrl())) {
                image = story.getShareUrl();
            }
        } else if (type == 4) {
            contentType = StringDecoder.decode(-367807948542572L);
        } else if (type == 10) {
            contentType = StringDecoder.decode(-362288915567212L);
            title += StringDecoder.decode(-362228786025068L) + story.getIdEventDate();
        }
        screen.showPopup(source, contentType, title, image, id, false);
    }

    @Override
    public void showOptions(Story story, View view) {
        ArrayList<PopupItem> items = new ArrayList<>();
        Bundle args = new Bundle();
        // All three popup items share this bundle. Report has no callback, and silence and block
        // both end in resetPageSize.
        args.putString(StringDecoder.decode(-362254555828844L), story.getUserName());
        args.putString(StringDecoder.decode(-362185836352108L), story.getUserId());
        items.add(new PopupItem(PopupOptionType.OPTION_SILENCE, args, (data) -> onSilenceClicked(data)));
        items.add(new PopupItem(PopupOptionType.OPTION_BLOCK, args, (data) -> onBlockClicked(data)));
        items.add(new PopupItem(PopupOptionType.OPTION_REPORT, args, null));
        screen.showOptionsMenu(view, items);
    }

    @Override
    public void removeStory(int position) {
        // Removes the row only from the adapter. The stories field keeps the story until the next
        // addStories replaces the list.
        adapter.removeAt(position);
    }

    @Override
    public Category findCategory(String type, int id) {
        // For the reserved type string the numeric id is used and the name is ignored. For any
        // other type the id is ignored. Either way, null comes back when there is no match.
        if (StringDecoder.decode(-367919617692268L).equals(type)) {
            if (categoriesById.containsKey(id)) {
                return categoriesById.get(id);
            }
        } else if (categoriesByName.containsKey(type)) {
            return categoriesByName.get(type);
        }
        return null;
    }

    @Override
    public void startLoading(String text, boolean withProgress) {
        // Only the text is shown, as a toast; withProgress does not affect anything here.
        screen.showToast(text);
    }

    @Override
    public void onFilterChange(String categoryId, String categoryName, boolean showHideFilter, boolean showReadFilter) {

    }

    @Override
    public void onFavouriteSelected(Story story) {
        // The story is captured by the lambda, so confirming the dialog removes that story from
        // favourites.
        screen.showConfirmDialog((dialog, which) -> onDeleteConfirmed(story, dialog, which));
    }

    @Override
    public void onStoryVisible(Story story, int position) {

    }

    @Override
    public void onPullToRefresh() {

    }

    @Override
    public  Activity getActivity() {
        return screen.getActivity();
    }

    @Override
    public void onStoryOpen(Story story) {
        // Type 0 opens the story and type 1 opens the vote dialog. The types, not the list
        // positions, decide the action.
        ArrayList<ActionOption> actions = new ArrayList<>();

        ActionOption option = new ActionOption();
        option.setType(0);
        String label = LanguageManager.getString(StringDecoder.decode(-367911027757676L));

        option.setLabel(label);
        ActionOption option1 = new ActionOption();
        label = LanguageManager.getString(StringDecoder.decode(-367829423379052L));

        option1.setLabel(label);
        option1.setType(1);
        actions.add(option);
        actions.add(option1);
        DialogUtils.showActionListDialog((BaseActivity) screen.getActivity(), actions, new ActionListDialog.ActionOptionListener() {
            @Override
            public boolean onOptionSelected(ActionOption option) {
                switch (option.getType()) {
                    case 0:
                        openStory(story, false);
                        break;
                    case 1:
                        showVoteDialog(story);
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public CompanyArea findCompanyArea(String login) {
        // One reserved login always maps to a network area built by AppUtils; other logins are
        // looked up in the map. login must be non-null, because equals is called on it.
        if (login.equals(StringDecoder.decode(-367893847888492L))) {
            return AppUtils.createNetworkArea();
        }
        if (companyAreasByName.containsKey(login)) {
            return companyAreasByName.get(login);
        }
        return null;
    }

    @Override
    public void refresh() {
        // Routed through setPageSize so the doubled value is also stored. Since pageSize is never
        // zero, 50 becomes 100 and the reload asks for 100.
        setPageSize(pageSize*2);
    }

    @Override
    public void loadMoreStories(boolean showLoading) {
        // Doubling with the offset fixed means each request fetches the earlier stories again,
        // which is why addStories replaces the list instead of appending to it.
        pageSize *= 2;
        repository.loadStories(offset, pageSize, showLoading);
    }

    @Override
    public ArticlePreview getArticlePreview(String url) {
        // Reads JSON stored under the URL as its key, the counterpart of saveLinkPreview. A parse
        // failure is logged and gives null, so callers must handle a null preview.
        String json = repository.getSetting(url);
        ArticlePreview cacheData = null;
        try {
            cacheData = JsonResponseParser.parseArticlePreview(json);
        } catch (HappyException e) {
            Logger.error(StringDecoder.decode(-368082826449516L), StringDecoder.decode(-367984042201708L), e);
        }
        return cacheData;
    }

    @Override
    public void openGroup(int idCompanyArea) {
        AreaFinder finder = new AreaFinder(screen.getActivity(), userData, this);
        // The result is used at once; when the finder returns null, no wall is opened here.
        CompanyArea area = finder.find(String.valueOf(idCompanyArea), false, true, true, 1550);
        if (area != null) {
            screen.openWall(area);
        }
    }

    @Override
    public void onCompanyChange(String identifier, String message, String type) {

    }

    @Override
    public void saveLinkPreview(String json, String key) {
        // Stores the JSON under the caller's key; getArticlePreview reads it back when the key is
        // the URL.
        repository.saveValue(json, key);
    }

    @Override
    public Lifecycle getLifecycle() {
        return screen.getLifecycle();
    }

    /*
     private implementation
     */

    private void onDeleteConfirmed(Story story, DialogInterface dialog, int button) {
        // The dialog and the pressed button are not inspected, so any click that reaches this
        // callback removes the favourite.
        removeFavourite(story);
    }

    private void onSilenceClicked(Bundle args) {
        // The bundle is ignored. Resetting to a page of 20 triggers a reload through setPageSize.
        resetPageSize();
    }

    private void onBlockClicked(Bundle args) {
        resetPageSize();
    }

    private void onRetryClicked(View view) {
        // The footer's retry action. It doubles the window and shows loading progress, for example
        // 50 to 100.
        loadMoreStories(true);
    }

    private void onStoryClicked(View v, int type, Object item) {
        // Only StoryHolder items open a survey; clicks on any other item type are ignored.
        if (item instanceof StoryHolder) {
            Story story = ((StoryHolder) item).getStory();
            screen.openSurvey(story);
        }
    }

    private void readArguments(Bundle arguments) {
        // Offset defaults to 0 when the key is absent. The arguments bundle itself must be
        // non-null.
        offset = arguments.getInt(StringDecoder.decode(-368074236514924L), 0);
    }

    private void updateEmptyState() {
        // A null list and an empty list both count as empty.
        boolean empty = stories == null || stories.size() == 0;
        screen.setEmptyState(empty);
    }

    private void openStoryNow(Story story, boolean postReaction) {
        openStory(story, postReaction);
    }

    public void onStoryDetail(Story story) {

    }

    private void openStory(Story story, boolean postReaction) {

        screen.openSurvey(story);
    }

    private void showCommentOptions(Story story) {
        ArrayList<ActionOption> actions = new ArrayList<>();

        ActionOption option = new ActionOption();
        option.setType(0);
        String label = LanguageManager.getString(StringDecoder.decode(-361902368510572L));

        option.setLabel(label);
        ActionOption option1 = new ActionOption();
        // The label joins the first character of one string, upper-cased, to the second string
        // from index 1 onward. Both strings must be non-empty, or substring throws.
        label = LanguageManager.getString(StringDecoder.decode(-361842238968428L)).substring(0, 1).toUpperCase()
                + LanguageManager.getString(StringDecoder.decode(-361769224524396L)).substring(1);
        option1.setLabel(label);
        option1.setType(1);
        actions.add(option);
        actions.add(option1);
        DialogUtils.showActionListDialog((BaseActivity) screen.getActivity(), actions, new ActionListDialog.ActionOptionListener() {
            @Override
            public boolean onOptionSelected(ActionOption option) {
                switch (option.getType()) {
                    case 0:
                        openStory(story, false);
                        break;
                    case 1:
                        onStoryDetail(story);
                        break;
                }
                return true;
            }
        });
    }

    private void showReactionOptions(Story story) {
        ArrayList<ActionOption> actions = new ArrayList<>();

        ActionOption option = new ActionOption();
        option.setType(0);
        String label = LanguageManager.getString(StringDecoder.decode(-361988267856492L));

        option.setLabel(label);
        ActionOption option1 = new ActionOption();
        label = LanguageManager.getString(StringDecoder.decode(-361928138314348L));

        option1.setLabel(label);
        option1.setType(1);
        actions.add(option);
        actions.add(option1);
        DialogUtils.showActionListDialog((BaseActivity) screen.getActivity(), actions, new ActionListDialog.ActionOptionListener() {
            @Override
            public boolean onOptionSelected(ActionOption option) {
                switch (option.getType()) {
                    case 0:
                        openStory(story, true);
                        break;
                    case 1:
                        onStoryVisible(story, -1);
                        break;
                }
                return true;
            }
        });
    }

    private void showVoteDialog(Story story) {
        // These defaults stay in place only when there is no user session; otherwise the user's
        // avatar and full name are used.
        String image = StringDecoder.decode(-362082757137004L);
        String name = StringDecoder.decode(-362069872235116L);
        if (userData != null) {
            image = userData.getAvatar();
            name = userData.getFullName();
        }
        String titles = LanguageManager.getString(StringDecoder.decode(-362074167202412L));

        DialogUtils.showVoteChoices((BaseActivity) screen.getActivity(), titles, (item, dialog) ->
                onVoteSelected(story, item, dialog), name, image);
    }

    private void onVoteSelected(Story story, Object item, androidx.appcompat.app.AlertDialog dialog) {
        // The chosen item is cast to Vote, so the vote dialog must only supply Vote items. The
        // dialog is not dismissed here.
        Vote vote = (Vote) item;
        repository.sendVote(story.getId(), vote);
    }

    private boolean hasAnonymousStories() {
        boolean result = false;
        // The `!result` condition stops the scan at the first story whose anonymous type is
        // non-zero.
        for (int a = 0; a < stories.size() && !result; a++) {
            Story s = stories.get(a);
            if (s.getAnonymousType() != 0) {
                result = true;
            }
        }
        return result;
    }

    private void updateFooter() {
        // Does nothing before the first refreshList creates the adapter. The retry footer appears
        // only when the reply filled the window: 50 of 50 shows it, 12 of 50 removes it.
        if (adapter != null) {
            boolean startScroll = stories.size() < pageSize;
            boolean empty = stories.size() == 0;
            if (startScroll || empty) {
                adapter.setFooterAction(null);
            } else {
                adapter.setFooterAction(this::onRetryClicked);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void refreshList() {
        // Runs before the entries are built, so any missing anonymous key is handled before
        // anonymous stories are shown.
        ensureAnonymousId();
        ArrayList<FeedEntry> entries = buildListItems();
        // The adapter is created once and handed to the screen; later refreshes only swap its
        // items.
        if (adapter == null) {
            adapter = new StoriesAdapter(screen.getActivity(), userData, entries, this::onStoryClicked, this);
            screen.showAdapter(adapter);
        } else {
            adapter.setItems(entries);
        }
        screen.showMedia(entries);
        screen.showAutoplayStatus(repository.getAutoplayStatus());
        updateEmptyState();
        updateFooter();
    }

    private ArrayList<FeedEntry> buildListItems() {
        ArrayList<FeedEntry> entries = new ArrayList<>();
        // Each story becomes one STORY entry carrying its video. The FOOTER entry is always
        // added last, so the list has stories plus one entries and is never empty. For example, 3
        // stories give 4 entries.
        for (Story story : stories) {
            FeedEntry entry = new FeedEntry(StoriesAdapter.STORY, story, story.getVideo());
            entries.add(entry);
        }
        // trailing entry appended after all stories
        VideoInfo disclaimer = new VideoInfo(StringDecoder.decode(-368095711351404L), 0, 0);
        FeedEntry entry = new FeedEntry(StoriesAdapter.FOOTER, null, disclaimer);
        entries.add(entry);
        return entries;
    }

    private void ensureAnonymousId() {
        String key = repository.getUserToken();
        // Only matters when the list has an anonymous story and no token is stored. It then tries
        // the key from AppHelper for this user, saves it if found, and otherwise opens the send
        // dialog.
        if (hasAnonymousStories() && TextUtils.isEmpty(key)) {
            key = AppHelper.getUserKey(screen.getActivity(), userData.getId());
            if (TextUtils.isEmpty(key)) {
                screen.showSendDialog();
            } else {
                repository.saveToken(key);
            }
        }
    }

    private void removeFavourite(Story story) {
        String idStory = story.getId();
        // The position comes from the adapter by story id, not from the stories list, and is
        // passed to the repository with the story id.
        int position = adapter.indexOf(story.getId());
        repository.removeFavourite(idStory, 4, position);
    }

    @Override
    public void onConfirmEvent(boolean autoplayActivated, Story story) {

    }

    @Override
    public void onStateChanged() {

    }

    public void resetPageSize() {
        // Uses a window of 20, below the default of 50, and reloads through setPageSize.
        setPageSize(20);
    }
}
