/*
 * Drives a story wall screen: it holds the current area, categories, stories, banners, mood,
 * summary and promotions, turns them into typed rows for a StoriesAdapter, and reacts to taps,
 * scrolls and menu choices. A FeedPresenter built in the constructor does the loading and gets
 * this object as its view, so results return through callbacks such as setStoryPage and
 * showStories, which refill the stories and call refreshAdapter. start reads companyArea,
 * parentCategory and currentCategory without null checks, so restoreState must have set them
 * first. Session state 1 takes the loadStories path, any other state the loadCategoryStories path.
 * Several callbacks use wallAdapter directly and rely on refreshAdapter having created it.
 */
package app.wall3;

import app.feed2.StoryListener;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Banner;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.DaysCounter;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Mood;
import com.valtevel.woworker.beans.PromotionalContent;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.beans.Summary;
import com.valtevel.woworker.beans.Vote;
import com.valtevel.woworker.customviews.ActionOption;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.data.SecurePrefs;
import app.model.ArticlePreview;
import app.model.HomeFeed;
import app.model.UserSession;
import app.popup.PopupItem;
import popupoption.PopupOptionType;
import app.story.binder.BinderRegistry;
import app.util.LanguageManager;

import app.widgets.AreaItems;

import strings.StringDecoder;

import com.happydonia.exoplayer.models.FeedEntry;
import com.happydonia.exoplayer.models.VideoInfo;

import com.hlab.fabrevealmenu.model.CategoryFilterItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.group.GroupSource;
import stories.StoriesAdapter;

public class WallPresenter implements FeedView, GroupSource, StoryListener {

    /**
     * Rebuilt by setBanners on every applied feed and narrowed in place by refreshBanners. It is
     * final, so the same list object is kept.
     */
    private final ArrayList<Banner> banners = new ArrayList<>();

    /**
     * Set by updateHelpMessage. refreshAdapter hands it to the adapter only when it is non-empty,
     * so an empty value leaves the adapter's earlier help text in place.
     */
    private String helpMessage;

    /**
     * Drawable resource for the empty state, or 0 when updateHelpMessage picks no icon.
     */
    private int helpIcon;
    private CompanyArea companyArea;
    private Category parentCategory;
    /**
     * Starts equal to parentCategory in restoreState. resolveCategory and showCategory later
     * change it.
     */
    private Category currentCategory;
    /**
     * Set true only by onLoadMoreClick, and passed through to every repository load call.
     */
    private boolean refreshing = false;
    private ArrayList<Story> stories = new ArrayList<>();
    /**
     * Lets onScrolled start only one page request at a time: onScrolled clears it and hideProgress
     * sets it again.
     */
    private boolean scrollEnabled = true;
    /**
     * Cleared after a local story change (showStoryDetail, showStoryEdit) so that the next
     * setStoryPage does not rebuild the rows. setStoryPage sets it back to true.
     */
    private boolean shouldRefresh = true;
    /**
     * Stories counted at the last saveStoryCount. Load-more and reloadPage derive their request
     * size from it.
     */
    private int storyCount = 0;
    /**
     * May be null until a feed is applied. mergeWithPromotions accepts null.
     */
    private ArrayList<PromotionalContent> promotionalContents;
    /**
     * Both maps are filled in start. findCategory and findCompanyArea read them without null
     * checks.
     */
    private HashMap<String, Category> categoriesById;
    private HashMap<String, CompanyArea> areasById;
    private Mood mood;
    private Summary summary;
    /**
     * Null until the first refreshAdapter, which creates it and hands it to the view.
     */
    private StoriesAdapter wallAdapter;
    private final FeedActions repository;
    private final StoryScreen view;

    public WallPresenter(StoryScreen view) {
        this.view = view;
        // setView(this) lets the repository call back into this presenter's FeedView methods.
        this.repository = new FeedPresenter(view.getContext());
        this.repository.setView(this);
    }

    /**
     * Row order is fixed: the category header (CATEGORY), mood (9), banners (10), summary (11),
     * then either one empty-state row (HELP) or the merged stories followed by a trailing footer
     * row (FOOTER). Row type codes must match those handled in onItemAction.
     */
    private ArrayList<FeedEntry> buildItems() {
        ArrayList<FeedEntry> wallItems = new ArrayList<>();
        // The category header row appears only for a category that is not alone and has type 1.
        if (!currentCategory.isAlone() && currentCategory.getType() == 1) {
            // Every FeedEntry carries a VideoInfo. Non-video rows get one built with zero
            // dimensions.
            wallItems.add(new FeedEntry(StoriesAdapter.CATEGORY, currentCategory, new VideoInfo(StringDecoder.decode(-398147597521516L), 0, 0)));
        }
        if (mood != null) {
            wallItems.add(new FeedEntry(9, mood, new VideoInfo(StringDecoder.decode(-398151892488812L), 0, 0)));
        }
        for (Banner banner : banners) {
            wallItems.add(new FeedEntry(10, banner, new VideoInfo(StringDecoder.decode(-398104647848556L), 0, 0)));
        }
        // The summary row needs both a special category (type 6 or 7 on the parent or current
        // category) and a summary from the last feed.
        if (isSpecialCategory() && summary != null) {
            wallItems.add(new FeedEntry(11, summary, new VideoInfo(StringDecoder.decode(-398108942815852L), 0, 0)));
        }
        List<Object> items = mergeWithPromotions(stories, promotionalContents);
        // This calls the repository as a side effect: each rebuild with no stories in the "-2"
        // category asks for the company info again.
        if (items.isEmpty()) {
            wallItems.add(new FeedEntry(StoriesAdapter.HELP, null, new VideoInfo(StringDecoder.decode(-398096057913964L), 0, 0)));
            if (currentCategory.getId().equals(String.valueOf(-2))) {
                repository.loadCompanyInfo();
            }
        } else {
            for (Object item : items) {
                int type = StoriesAdapter.STORY;
                // DaysCounter items get their own row type (14). Other merged items, including
                // promotions, use the story row type (STORY).
                if (item instanceof DaysCounter) {
                    type = 14;
                }
                // videoOf gives a Story its own video. Every other item, such as a DaysCounter or
                // a non-story promotion, gets a placeholder.
                wallItems.add(new FeedEntry(type, item, videoOf(item)));
            }
            wallItems.add(new FeedEntry(StoriesAdapter.FOOTER, null, new VideoInfo(StringDecoder.decode(-398100352881260L), 0, 0)));
        }
        return wallItems;
    }

    /**
     * A banner with a URL always opens the link. Without a URL, only the whitelist type does
     * something: it records a flag under the banner id and shows the no-results view. Any other
     * banner or object is ignored.
     */
    private void onBannerClick(Object item) {
        if (item instanceof Banner) {
            Banner banner = (Banner) item;
            if (!TextUtils.isEmpty(banner.getUrl())) {
                view.openLink(banner.getUrl());
            } else if (banner.getType() == Banner.BANNER_TYPE_WHITELIST) {
                SecurePrefs.markFlag(getActivity(), banner.getId());
                view.showNoResults();
            }
        }
    }

    private void openParentCategory() {
        // Looks up the parent of parentCategory inside the current area. When the lookup gives
        // null, nothing is shown.
        Category category = companyArea.findCategoryById(parentCategory.getParentId());
        if (category != null) {
            view.showCategoryDetail(category);
        }
    }

    private void onStoryClick(Object item) {
        // Story rows carry a StoryHolder, not a bare Story. Informative notes in a type-10
        // category do not open.
        if (item instanceof StoryHolder) {
            Story story = ((StoryHolder) item).getStory();
            if (story.getCategoryType() == 10 && story.isInformativeNote()) {
                return;
            }
            openStory(story, false);
        }
    }

    private void applyFeedResult(HomeFeed feed) {
        // Appends rather than replaces, so callers clear stories first. Mood, summary and
        // promotions are replaced, and may become null.
        stories.addAll(feed.getWall());
        mood = feed.getMood();
        summary = feed.getSummary();
        promotionalContents = feed.getPromotionalContent();
        setBanners(feed.getBanners());
    }

    /**
     * The "-7" area id is swapped for the repository's first area when there is one. For example,
     * area "-7" with a first area "12" gives "12". With no first area, "-7" is returned unchanged.
     */
    private String currentAreaId() {
        String companyAreaId = companyArea.getId();
        if (companyAreaId.equals(String.valueOf(-7))) {
            CompanyArea firstArea = repository.getFirstArea();
            if (firstArea != null) {
                companyAreaId = firstArea.getId();
            }
        }
        return companyAreaId;
    }

    private VideoInfo videoOf(Object item) {
        VideoInfo videoInfo = new VideoInfo(StringDecoder.decode(-398121827717740L), 0, 0);
        if (item instanceof Story) {
            videoInfo = ((Story) item).getVideo();
        }
        return videoInfo;
    }

    private boolean isSpecialCategory() {
        // True when the parent or current category has type 6 or 7. It decides whether buildItems
        // adds the summary row.
        return this.parentCategory.getType() == 7 || this.parentCategory.getType() == 6
                || this.currentCategory.getType() == 7 ||
                this.currentCategory.getType() == 6;
    }

    private void updateScrollListener() {
        // Keeps the load-more listener in step with hasPendingStories. It is detached while
        // stories are pending and attached when none are. In the two other combinations the
        // listener is left as it is.
        if (hasPendingStories() && wallAdapter.isLoadMoreAttached()) {
            wallAdapter.setLoadMoreListener(null);
        } else if (!hasPendingStories() && !wallAdapter.isLoadMoreAttached()) {
            WallPresenter wallPresenter = WallPresenter.this;
            wallAdapter.setLoadMoreListener(v -> wallPresenter.onLoadMoreClick(v));
        }
    }

    private boolean hasPendingStories() {
        boolean hasPendingStories = false;
        // Compares the repository's page value with the number of stories held. For example, page
        // 40 with 25 stories gives true, while page 0 never counts as more data.
        boolean moreData = repository.getPage() > 0 && stories != null && stories.size() < repository.getPage();
        // An empty list also counts as pending, whatever the page value.
        boolean emptySet = (stories != null && stories.size() == 0);
        if (moreData || emptySet) {
            hasPendingStories = true;
        }
        return hasPendingStories;
    }

    private void onLoadMoreClick(View view) {
        // A session is needed. Without one the method returns after setting refreshing, and
        // nothing is loaded.
        refreshing = true;
        UserSession sipData = repository.getUserData();
        if (sipData == null) {
            return;
        }
        if (sipData.getSessionState() == 1) {
            // Requests twice the saved count. For example, 20 saved stories gives a request for
            // 40.
            loadPageFromServer(storyCount * 2);
        } else {
            loadPage(storyCount * 2);
        }
    }

    private void onItemAction(View view, int type, Object data) {
        // Only header, banner and story rows react. Mood (9), summary (11), DaysCounter (14), help
        // and footer rows fall through and do nothing.
        switch (type) {
            case StoriesAdapter.CATEGORY:
                openParentCategory();
                break;
            case 10:
                onBannerClick(data);
                break;
            case StoriesAdapter.STORY:
                onStoryClick(data);
                break;
        }
    }

    private void refreshAdapter() {
        ArrayList<FeedEntry> items = buildItems();
        // The adapter is created once and reused. Later calls only swap its rows, so the view
        // receives the adapter a single time.
        if (wallAdapter != null) {
            wallAdapter.setItems(items);
        } else {
            wallAdapter = new StoriesAdapter(view.getActivity(), repository.getUserData(), items, (v, code, model) -> WallPresenter.this.onItemAction(v, code, model), WallPresenter.this);
            view.showFeedSource(wallAdapter);
        }
        if (!TextUtils.isEmpty(helpMessage)) {
            wallAdapter.setHelp(helpMessage, helpIcon);
        }
        // Runs after the rows are set because it checks the freshly held stories against the
        // repository page.
        updateScrollListener();
        wallAdapter.setCategory(currentCategory);
        // The view gets the whole row list, not only the banner rows.
        view.showBanners(items);
        view.setAutoplayStatus(repository.getAutoplayStatus());
    }

    private void loadOffline() {
        // This replaces the stories list object with the returned wall. Mood, summary, promotions
        // and banners keep their earlier values on this path.
        stories = repository.loadStories(currentAreaId(), currentCategory.getId(), 20, isMainArea(), refreshing).getWall();
        refreshAdapter();
    }

    private void loadFromNetwork() {
        // The help text is computed before the load so that refreshAdapter can pass it on.
        updateHelpMessage();
        // The pending-sync prompt is never shown for the "-2" category.
        if (!currentCategory.getId().equals(String.valueOf(-2)) && repository.hasPendingSync(currentCategory.getId())) {
            view.confirmPendingSync(currentCategory.getHelpMsg());
        }
        HomeFeed feed = repository.loadCategoryStories(currentAreaId(), currentCategory.getId(), 20, isMainArea(), refreshing);
        // Cleared before applyFeedResult because that method appends to the list.
        stories.clear();
        applyFeedResult(feed);
        refreshAdapter();
    }

    private void setBanners(ArrayList<Banner> homeBanners) {
        // Resulting order: the custom banner when the feature is on, then the dismissable banner
        // when battery exemption is needed, then the remaining feed banners.
        this.banners.clear();
        if (repository.isFeatureEnabled()) {
            banners.add(AppUtils.createCustomBanner());
        }
        if (repository.needsBatteryExemption()) {
            // Added to the caller's list before filtering, so a dismissed dismissable banner is
            // removed too. The custom banner added above is never filtered.
            homeBanners.add(0, AppUtils.createDismissableBanner());
        }
        ArrayList<Banner> filtered = repository.filterDismissedBanners(homeBanners);
        this.banners.addAll(filtered);
    }

    private void loadData() {
        UserSession userData = repository.getUserData();
        // With no session nothing loads and the loading state is left unchanged.
        if (userData == null) {
            return;
        }
        if (userData.getSessionState() == 1) {
            loadOffline();
            view.setLoadingVisible(false);
        } else {
            loadFromNetwork();
            // The network path passes the canPost result to the view. The other path always passes
            // false.
            view.setLoadingVisible(canPost());
        }
    }

    private void updateHelpMessage() {
        // The "-2" category builds its message from several localized pieces and uses no icon.
        if (currentCategory.getId().equals(String.valueOf(-2))) {
            helpMessage = LanguageManager.getString(StringDecoder.decode(-398783252681324L));
            helpMessage += StringDecoder.decode(-398731713073772L) + LanguageManager.getString(StringDecoder.decode(-398693058368108L)) + StringDecoder.decode(-398637223793260L);

            helpIcon = 0;
        } else if (currentCategory.getType() == 6 || currentCategory.getType() == 7) {
            helpIcon = R.drawable.privategroups_icon_empty;
            // For types 6 and 7 the anonymity type chooses the text. Anonymity 1 also swaps the
            // icon set just above.
            if (currentCategory.getAnonymityType() == 0) {
                helpMessage = LanguageManager.getString(StringDecoder.decode(-398632928825964L));
            } else if (currentCategory.getAnonymityType() == 1) {
                helpIcon = R.drawable.ideas_icon_empty;
                helpMessage = LanguageManager.getString(StringDecoder.decode(-410607297647212L));
            } else {
                helpMessage = LanguageManager.getString(StringDecoder.decode(-410551463072364L));
            }
        } else {
            helpIcon = 0;
            // Any other category shows its own help text with no icon.
            helpMessage = currentCategory.getHelpMsg();
        }
    }

    private void resolveCategory() {
        // Outside the "-7" area, a type-13 parent becomes the current category's source: the first
        // wall category is selected, and the list is shown even when it is empty.
        if (!String.valueOf(-7).equals(companyArea.getId()) && 13 == parentCategory.getType()) {
            ArrayList<Category> subcategories = companyArea.getCategoriesWall();
            if (subcategories.size() > 0) {
                currentCategory = subcategories.get(0);
            }
            view.showCategoryList(subcategories);
        } else {
            // Otherwise, a type-13 grandparent replaces parentCategory and its wall categories are
            // listed. currentCategory is left as it was in this branch.
            Category grandparent = companyArea.findCategoryById(parentCategory.getParentId());
            if (grandparent != null && 13 == grandparent.getType()) {
                parentCategory = grandparent;
                ArrayList<Category> subcategories = companyArea.getCategoriesWall();
                view.showCategoryList(subcategories);
            }
        }
    }

    private List<Object> mergeWithPromotions(ArrayList<Story> stories, ArrayList<PromotionalContent> promotions) {
        // Works on a copy, so the caller's stories list is not changed. Promotions are applied in
        // list order, so each insertion shifts the positions that later ones refer to.
        List<Object> result = new ArrayList<>(stories);
        if (promotions == null) {
            return result;
        }
        for (PromotionalContent content : promotions) {
            // Promotions of a type the binder registry cannot show are dropped.
            if (!BinderRegistry.isSupportedType(content.getType())) {
                continue;
            }
            int insertIndex = content.getIndex();
            // A promoted story already in the list only moves up to its promoted position
            if (content.getContent() instanceof Story && result.contains(content.getContent())) {
                int currentIndex = result.indexOf(content.getContent());
                // A story found after its target index is removed here and inserted again below.
                // For example, a story at 4 with target 1 ends at 1. A story at 0 with target 2
                // stays at 0.
                if (currentIndex > insertIndex) {
                    result.remove(currentIndex);
                } else {
                    insertIndex = -1;
                }
            }
            if (insertIndex != -1) {
                try {
                    result.add(insertIndex, content.getContent());
                } catch (IndexOutOfBoundsException ex) {
                    // A target beyond the end, or any other index that add rejects, appends
                    // instead. For example, with 3 items and target 5 the content lands at index
                    // 3.
                    result.add(content.getContent());
                }
            }
        }
        return result;
    }

    private boolean canPost() {
        // Both the repository-wide and the area interactive switches must be on. After that,
        // either the area has a wall with a writable category, or the current category must pass
        // its own checks.
        return repository.isInteractiveEnabled() && companyArea.isInteractiveEnabled() &&
                ((companyArea.hasWall() && companyArea.containsCategoryWrite()) ||
                        (!AppUtils.isFirstType(currentCategory.getType()) && 4 != currentCategory.getType() && Integer.parseInt(companyArea.getType()) != -7 &&
                                (3 == currentCategory.getType() ?
                                companyArea.containsCategoryWrite() :
                                (currentCategory.isInteractiveEnabled() && currentCategory.isCreateEnabled()))));
    }

    private boolean isMainArea() {
        return companyArea.getId().equals(String.valueOf(-7));
    }

    private void openStory(Story story, boolean like) {
        // Category type 4 stories open as surveys by id. Every other story opens in detail,
        // flagged offline when the session state is 1.
        if (story.getCategoryType() == 4) {
            view.openSurvey(story.getId());
        } else {
            UserSession userData = repository.getUserData();
            boolean offline = userData != null && userData.getSessionState() == 1;
            view.openStoryDetail(story, like, offline);
        }
    }

    private void showCommentsMenu(Story currentStory) {
        ArrayList<ActionOption> listActionOptions = new ArrayList<>();
        ActionOption actionOptionHere = new ActionOption();
        // The option ids 0 and 4 are what the view receives for this comments menu.
        actionOptionHere.setId(0);
        actionOptionHere.setLabel(LanguageManager.getString(StringDecoder.decode(-410134851244652L)));
        ActionOption actionOptionLater = new ActionOption();
        // The second label is the first character of one localized string in upper case, joined to
        // another string from its second character on.
        actionOptionLater.setLabel(LanguageManager.getString(StringDecoder.decode(-411208593068652L)).substring(0, 1).toUpperCase() + LanguageManager.getString(StringDecoder.decode(-411135578624620L)).substring(1));
        actionOptionLater.setId(4);
        listActionOptions.add(actionOptionHere);
        listActionOptions.add(actionOptionLater);
        view.showStoryMenu(currentStory, listActionOptions);
    }

    private void showReactionsMenu(Story currentStory) {
        ArrayList<ActionOption> listActionOptions = new ArrayList<>();
        ActionOption actionOptionHere = new ActionOption();
        // The reactions menu uses ids 0 and 3.
        actionOptionHere.setId(0);
        actionOptionHere.setLabel(LanguageManager.getString(StringDecoder.decode(-410289470067308L)));
        ActionOption actionOptionLater = new ActionOption();
        actionOptionLater.setLabel(LanguageManager.getString(StringDecoder.decode(-410194980786796L)));
        actionOptionLater.setId(3);
        listActionOptions.add(actionOptionHere);
        listActionOptions.add(actionOptionLater);
        view.showStoryList(currentStory, listActionOptions);

    }

    @Override
    public void showStoryDetail(Story story) {
        // The story is updated in place. The next setStoryPage then skips its rebuild, so this
        // change is not overwritten by the rebuild.
        wallAdapter.updateStory(story);
        shouldRefresh = false;
    }

    @Override
    public void onStoryOpen(Story story) {
        ArrayList<ActionOption> listActionOptions = new ArrayList<>();
        ActionOption actionOptionHere = new ActionOption();
        // The story actions menu uses ids 0 and 1.
        actionOptionHere.setId(0);
        actionOptionHere.setLabel(LanguageManager.getString(StringDecoder.decode(-410332419740268L)));
        ActionOption actionOptionLater = new ActionOption();
        actionOptionLater.setLabel(LanguageManager.getString(StringDecoder.decode(-410267995230828L)));
        actionOptionLater.setId(1);
        listActionOptions.add(actionOptionHere);
        listActionOptions.add(actionOptionLater);
        view.showStoryActions(story, listActionOptions);
    }

    @Override
    public void showStoryEdit(Story story) {
        // A new story is ignored unless it belongs here twice over. Its group must match the
        // numeric area id, or the area must be "-2". Its category must match by id or by type, or
        // the parent or current category must be type 3. The area id is parsed with
        // Integer.parseInt.
        if(!(Integer.parseInt(companyArea.getId()) == story.getGroupId() ||
                companyArea.getId().equals(String.valueOf(-2))) ||
                !(currentCategory.getId().equals(story.getCategoryId()) ||
                        currentCategory.getType() == story.getCategoryType() ||
                        parentCategory.getType() == 3 || currentCategory.getType() == 3)
                ){
            return;
        }
        stories.add(0, story);
        // Rows are set directly instead of through refreshAdapter, so the scroll listener, banners
        // and autoplay are not touched.
        ArrayList<FeedEntry> items = buildItems();
        wallAdapter.setItems(items);
        view.scrollToPosition(0);
        shouldRefresh = false;
    }

    @Override
    public void showUser() {
        UserSession userData = repository.getUserData();
        if (userData != null) {
            view.showUser(userData);
        }
    }

    @Override
    public Category findCategory(String categoryId, int categoryType) {
        // Returns null for unknown ids. categoryType is not used, and the map must already be
        // filled by start.
        if (categoriesById.containsKey(categoryId)) {
            return categoriesById.get(categoryId);
        }
        return null;
    }

    @Override
    public void onScrolled(int visibleItemCount, int totalItemCount, int firstVisibleItem) {
        // Fires once the last visible row reaches the end of the list. scrollEnabled stays false
        // until hideProgress, so more scroll events cannot repeat the request.
        if (scrollEnabled && (firstVisibleItem + visibleItemCount >= totalItemCount) && !hasPendingStories()) {
            scrollEnabled = false;
            // storyCount * 2 asks for twice the count recorded by saveStoryCount. With 20 stories,
            // 40 are requested.
            loadPage(storyCount * 2);
            wallAdapter.setLoading(true);
        }
    }

    @Override
    public void showOptions(Story story, View anchorView) {
        ArrayList<PopupItem> items = new ArrayList<>();
        UserSession user = repository.getUserData();
        if (user != null) {
            // Moderation options appear only for another user's story outside category type 1 and
            // not by an admin. In every other case an empty menu is still shown.
            if (!story.getUserId().equals(user.getId())) {
                if (story.getCategoryType() != 1 && !story.isAdmin()) {
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(-410959484965484L), story.getUserName());
                    bundle.putString(StringDecoder.decode(-410890765488748L), story.getUserId());
                    // All three items share one bundle. Report has no handler, and silence and
                    // block both reload only the first page.
                    items.add(new PopupItem(PopupOptionType.OPTION_SILENCE, bundle, b -> WallPresenter.this.onSilenceOption(b)));
                    items.add(new PopupItem(PopupOptionType.OPTION_BLOCK, bundle, b -> WallPresenter.this.onBlockOption(b)));
                    items.add(new PopupItem(PopupOptionType.OPTION_REPORT, bundle, null));
                }
            }
        }
        view.showMenu(items, anchorView);
    }

    @Override
    public ArrayList<Category> getCategories() {
        ArrayList<Category> filteredCategories = new ArrayList<>();
        final boolean interactiveEnabled = repository.isInteractiveEnabled();
        for (Category category : companyArea.getCategories()){
            boolean createEventEnabled = interactiveEnabled && category.isCreateEnabled();
            // Types 5, 6 and 7 and type 10 pass on the same three conditions: the category is
            // interactive, the repository is interactive, and the category allows creation. Every
            // other type is left out.
            if (category.getType() == 5 || category.getType() == 7 || category.getType() == 6) {
                if (category.isInteractiveEnabled() && createEventEnabled) {
                    filteredCategories.add(category);
                }
            }
            else if (category.getType() == 10) {
                if (category.isInteractiveEnabled() && interactiveEnabled && category.isCreateEnabled()) {
                    filteredCategories.add(category);
                }
            }
        }
        return filteredCategories;
    }

    @Override
    public void openComments(Story currentStory) {

        // Reviewed stories ignore the tap. With comments, a story the user already commented opens
        // in detail and any other story shows the menu. With no comments the report dialog opens.
        if (!currentStory.isReviewed()) {
            if (currentStory.getNumberComments() > 0) {
                if (currentStory.getCommented() == 1) {
                    openStory(currentStory, false);
                } else {
                    showCommentsMenu(currentStory);
                }
            } else {
                showReportDialog(currentStory);
            }
        }
    }

    @Override
    public void showCoworkers(ArrayList<Coworker> coworkerList) {
        ArrayList<AreaItems.AreaItem> items = new ArrayList<>();
        for (Coworker coworker : coworkerList) {
            items.add(new AreaItems.AreaItem(coworker.getImage(), coworker.getNumberPublications(), false));
        }
        // The adapter's scroll position goes to the view so the grid can be placed at the tapped
        // row.
        int scrollPosition = wallAdapter.getScrollPosition();
        view.showStoryGrid(items, scrollPosition);
    }

    @Override
    public void showStories(ArrayList<Story> wall) {
        // Refills the same list object instead of replacing it.
        this.stories.clear();
        this.stories.addAll(wall);
        refreshAdapter();
    }

    @Override
    public void openGroup(int option) {
        CompanyArea area = repository.selectArea(option);
        if (area != null) {
            view.showAreaDetail(area);
        }
    }

    @Override
    public void onRefreshAll() {
        // Only the cache entry for this area and category is removed and the adapter reset.
        // Nothing is reloaded here.
        repository.removeFromCache(companyArea.getId(), currentCategory.getId());
        wallAdapter.reset();
    }

    @Override
    public void start() {
        // The lookup maps are filled first. resolveCategory runs before loadData because it may
        // change currentCategory. The list is set up before loadData so refreshAdapter can hand
        // the adapter to a ready view.
        areasById = repository.getAreasById();
        categoriesById = repository.getCategories();
        resolveCategory();
        view.setupList();
        view.setupAddButton();
        loadData();
    }

    @Override
    public void hideProgress() {
        // Lets onScrolled request the next page again.
        scrollEnabled = true;
        wallAdapter.setLoading(false);
    }

    @Override
    public void showRetry() {
        UserSession sessionData = repository.getUserData();
        if (sessionData == null) {
            return;
        }
        if (sessionData.getSessionState() == 1) {
            // Retries with the first page size of 20. A null session does nothing.
            loadPageFromServer(20);
        } else {
            loadPage(20);
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // A null bundle leaves all three fields unchanged. Otherwise the current category restarts
        // at the saved parent.
        if (savedInstanceState != null) {
            parentCategory = (Category) savedInstanceState.getSerializable(StringDecoder.decode(-398220611965548L));
            companyArea = (CompanyArea) savedInstanceState.getSerializable(StringDecoder.decode(-398139007586924L));
            currentCategory = parentCategory;
        }
    }

    @Override
    public void share(int type, Story story, View v) {
        String title = story.getTitle();
        String category = null, imageUrl = null;
        String id = story.getId();
        // Types 5, 6 and 7 may carry an image, which is only used for first-type categories with a
        // share URL. Type 10 appends the event date id to the title. Any type not listed shows no
        // card.
        if (type == 5 || type == 7 || type == 6) {
            category = StringDecoder.decode(-411079744049772L);
            if (AppUtils.isFirstType(story.getCategoryType()) && !TextUtils.isEmpty(story.getShareUrl())) {
                imageUrl = story.getShareUrl();
            }
        } else if (type == 4) {
            category = StringDecoder.decode(-411015319540332L);
        }
        else if(type == 10) {
            category = StringDecoder.decode(-410993844703852L);
            title += StringDecoder.decode(-411002434638444L) + story.getIdEventDate();
        }
        if (category != null) {
            view.showStoryCard(v, category, title, imageUrl, id);
        }
    }

    @Override
    public void onStoryRated(int vote, Story story) {
        // Vote 0 opens the story. Any other value opens the report dialog.
        if (vote == 0) {
            openStory(story, false);
        } else {
            showReportDialog(story);
        }
    }

    @Override
    public void onStoryVoted(int requestCode, Story story) {
        // Request code 0 opens the story. Otherwise the link view gets the user's name and avatar,
        // and nothing happens without a session.
        if (requestCode == 0) {
            openStory(story, false);
        } else {
            UserSession mainDataUser = repository.getUserData();
            if (mainDataUser != null) {
                final String imageUser = mainDataUser.getAvatar();
                final String nameUser = mainDataUser.getFullName();
                view.showStoryLink(story, nameUser, imageUser);
            }
        }
    }

    @Override
    public ArrayList<CategoryFilterItem> toCategoryItems(ArrayList<Category> categories) {
        ArrayList<CategoryFilterItem> newCategories = new ArrayList<>();
        // A leading item with id -1 in the primary color comes first. The other ids are positions
        // in the input list. For example, two categories give ids -1, 0 and 1.
        newCategories.add(new CategoryFilterItem(-1, LanguageManager.getString(StringDecoder.decode(-398117532750444L)), 0, AppUtils.primaryColor));
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            newCategories.add(new CategoryFilterItem(i, category.getName(), 0, 0));
        }
        return newCategories;
    }

    @Override
    public void showStoryPreview(Story story) {
        String storyId = story.getId();
        int type = 0;
        // Events are looked up by event id with type 1, and surveys by story id with type 4.
        // Everything else uses the story id with type 0. The adapter position always uses the
        // story id.
        if (story.isEvent()) {
            type = 1;
            storyId = String.valueOf(story.getEventId());
        } else if (story.getCategoryType() == 4) {
            type = 4;
        }
        int position = wallAdapter.getPositionOf(story.getId());
        repository.loadCoworkers(storyId, type, position);
    }

    @Override
    public void openReactions(Story currentStory) {

        // Mirrors openComments. An earlier reaction opens detail with the like flag set, and a
        // story with no reactions gets the visible prompt.
        if (!currentStory.isReviewed()) {
            if (currentStory.getNumberReactions() > 0) {
                if (currentStory.getReacted() == 1) {
                    openStory(currentStory, true);
                } else {
                    showReactionsMenu(currentStory);
                }
            } else {
                onStoryVisible(currentStory, -1);
            }
        }
    }

    @Override
    public void showAlert(String title, String message) {
        // Missing text falls back to localized defaults. Showing the prompt then also reloads the
        // first page through showDialog.
        if (TextUtils.isEmpty(title)) {
            title = LanguageManager.getString(StringDecoder.decode(-398967936275052L));
        }
        if (TextUtils.isEmpty(message)) {
            message = LanguageManager.getString(StringDecoder.decode(-398937871503980L));
        }
        view.showPrompt(message, title);
        showDialog();
    }

    @Override
    public void showCategory(Category category) {
        currentCategory = category;
        // Cleared before loadData because only the network path clears stories itself.
        stories.clear();
        loadData();
    }

    @Override
    public void playVideo(String link) {
        Document document = new Document();
        document.setName(StringDecoder.decode(-410864995684972L));
        document.setType(StringDecoder.decode(-410839225881196L));
        document.setUrl(link);
        // The document detail opens only when the file is not already in the cache under its cache
        // name.
        if (!repository.isDownloaded(document.getNameCache())) {
            view.showDocumentDetail(document);
        }
    }

    @Override
    public void saveStoryCount() {
        // Later read by onScrolled, onLoadMoreClick and reloadPage to size their requests.
        storyCount = stories.size();
    }

    @Override
    public void showArea(CompanyArea companyArea, boolean created) {
        // A null area with created set shows a dialog. A null area without it does nothing.
        if (companyArea != null) {
            view.showAreaDetail(companyArea);
        } else if (created) {
            view.showDialog(LanguageManager.getString(StringDecoder.decode(-398040223339116L)),
                    LanguageManager.getString(StringDecoder.decode(-399023770849900L)));
        }
    }

    @Override
    public void onStoryUpdated(int code, Story story) {

        // Code 0 opens the story with the like flag. Any other code shows the visible prompt.
        if (code == 0) {
            openStory(story, true);
        } else {
            onStoryVisible(story, -1);
        }
    }

    @Override
    public void onCompanyChange(String authorId, String authorName, String imageAuthor) {
        UserSession user = repository.getUserData();
        // The profile opens only with a session, with profiles enabled in its config, and when the
        // author is someone else.
        if (user == null || !user.getConfig().isProfileEnabled() || authorId.equals(user.getId())) {
            return;
        }
        view.openProfile(authorId, authorName, imageAuthor);
    }

    @Override
    public CompanyArea findCompanyArea(String groupId) {
        // One fixed group id maps to the network area from AppUtils. Every other id is looked up,
        // and unknown ids give null.
        if (!groupId.equals(StringDecoder.decode(-410341009674860L))) {
            if (areasById.containsKey(groupId)) {
                return areasById.get(groupId);
            }
            return null;
        }
        return AppUtils.createNetworkArea();
    }

    @Override
    public void onConfirmEvent(boolean flagged, Story story) {
        // Only events that are not cancelled and are still within the confirmation limit react.
        if (story.getCancelled() == 0 && !story.isAfterEventConfirmationLimitDate()) {
            if (flagged) {
                view.openStory(story);
            } else {
                view.showStoryFooter(story);
            }
        }
    }

    @Override
    public void setStoryPage(HomeFeed feed) {
        stories.clear();
        applyFeedResult(feed);
        // The result is kept from the rows when the first story's category differs from the
        // current one and the current category is neither type 3 nor one of the exempt ids. For
        // example, current id "5" with a first story in "8" and type 1 gives false. An empty
        // result always gives true.
        boolean update =
                !(stories.size() > 0 && (!stories.get(0).getCategoryId().equals(currentCategory.getId()) &&
                        currentCategory.getType() != 3 && !currentCategory.getId().equals(StringDecoder.decode(-398126122685036L)) &&
                          !currentCategory.getId().equals(String.valueOf(-2)) && !currentCategory.getId().equals(String.valueOf(-7))));

        if (update && shouldRefresh) {
            refreshAdapter();
        } else {
            // When the rows are not rebuilt, the load-more listener is still brought up to date.
            updateScrollListener();
        }
        hideProgress();
        if (wallAdapter != null) {
            wallAdapter.setLoading(false);
        }
        // The suppression set by showStoryDetail or showStoryEdit lasts for one page only.
        shouldRefresh = true;
    }

    @Override
    public void refreshBanners() {
        // Filters the banners already held, without a new load, and rebuilds the rows.
        ArrayList<Banner> filtered = repository.filterDismissedBanners(banners);
        banners.clear();
        banners.addAll(filtered);
        refreshAdapter();
    }

    @Override
    public boolean isRefreshing() {
        // True only when the parent category has type 3 or type 13.
        return (3 == parentCategory.getType() || 13 == parentCategory.getType());
    }

    @Override
    public void showPage(int page) {
        wallAdapter.setCurrentPage(page);
    }

    @Override
    public void reloadPage() {
        // Reloads the same number of stories that was saved, not a doubled count.
        loadPage(storyCount);
    }

    public void reloadData() {
        // Reloads only the first page of 20.
        showDialog();
    }

    private void onSilenceOption(Bundle data) {
        reloadData();
    }

    private void onBlockOption(Bundle data) {
        reloadData();
    }

    private void loadPageFromServer(int count) {
        // Runs the loadStories path with the given count. Unlike loadOffline, the returned feed is
        // not applied here.
        repository.loadStories(currentAreaId(), currentCategory.getId(), count, isMainArea(), refreshing);
    }

    @Override
    public void showEmptyState() {
        loadPageFromServer(20);
    }

    public void showReportDialog(Story story) {
        view.showStoryOption(story, LanguageManager.getString(StringDecoder.decode(-410426909020780L)),
                story.isPublic());
    }

    @Override
    public void showMessage(String message) {
        view.showToast(message);
    }

    @Override
    public void openMention(String link) {
        view.openSearch(link,
                repository.getUserLogin());
    }


    @Override
    public void downloadDocument(Document document) {
        repository.downloadDocument(document);
    }

    @Override
    public void onStoryVisible(Story story, int option) {
        view.showStoryPrompt(story, LanguageManager.getString(StringDecoder.decode(-410444088889964L)),
                story.isPublic());
    }

    @Override
    public void errorService(HappyException e) {
        view.errorService(e);
    }

    @Override
    public String getGroupId() {
        return companyArea.getId();
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public Activity getActivity() {
        return view.getActivity();
    }

    @Override
    public Lifecycle getLifecycle() {
        // The view must be a BaseFragment, or the cast throws ClassCastException.
        return ((BaseFragment)view).getLifecycle();
    }

    @Override
    public UserSession getUserData() {
        return repository.getUserData();
    }

    @Override
    public boolean hasStories() {
        return stories != null && !stories.isEmpty();
    }

    @Override
    public void refreshView() {
        // Records a flag keyed by the current category id in the repository.
        repository.markFlag(currentCategory.getId());
    }

    @Override
    public void onFavouriteSelected(Story story) {
        view.showStoryInfo(story);
    }

    @Override
    public void removeEvent(int eventId, int eventDateId, int mode) {
        repository.removeEvent(eventId, eventDateId, mode);
    }

    @Override
    public void sendVote(Story story, Vote option) {
        repository.sendVote(story.getId(), option);
    }

    @Override
    public void showOffline() {
        repository.clearCache();
    }

    @Override
    public void saveLinkPreview(String json, String key) {
        repository.saveValue(json, key);
    }

    @Override
    public ArticlePreview getArticlePreview(String route) {
        return repository.getArticlePreview(route);
    }

    @Override
    public void onFilterChange(String search, String order, boolean fullList, boolean showGlobal) {
        repository.loadFeedFilter(search, order, fullList, showGlobal);
    }

    @Override
    public void loadPage(int count) {
        // Runs the category loader. Unlike loadFromNetwork, which applies the returned feed
        // itself, this call ignores the return value.
        repository.loadCategoryStories(currentAreaId(), currentCategory.getId(), count, isMainArea(), refreshing);
    }

    @Override
    public void clearStories() {
        // Records a flag under a fixed key. The stories held here are not cleared.
        repository.markFlag(StringDecoder.decode(-398869152027244L));
    }

    @Override
    public void showDialog() {
        // Every caller of showDialog reloads the first page of 20 stories.
        loadPage(20);
    }
}
