/*
 * Presents one user's wall. It keeps the current story list, the loaded profile and the category
 * and area lookups, and turns them into rows for a DocumentsFolderProvider adapter. Loading starts
 * at loadData, which works out whether the wall belongs to the signed-in user and calls the
 * interactor's loadStoryDetail. When a profile arrives through showProfile, stories are requested;
 * showStories then filters them and rebuilds the rows through refreshWall and buildWallItems.
 * Local adds and removes update the list at once and set a flag so that the reload following them
 * is not applied, while menus and dialogs built here route each choice back to the interactor or
 * the view.
 */
package app.wall;

import app.feed2.StoryListener;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import app.item.registry.ItemBuilderRegistry;
import dialogs.DialogUtils;
import com.happydonia.exoplayer.models.FeedEntry;
import com.happydonia.exoplayer.models.VideoInfo;
import app.group.GroupSource;
import popupoption.PopupOptionType;
import app.model.UserSession;
import app.model.ArticlePreview;
import app.model.UserProfile;
import app.popup.PopupItem;
import app.storage.DownloadStorage;
import app.storage.ImageStorage;
import app.wall3.StoryHolder;
import stories.StoriesAdapter;
import strings.StringDecoder;
import app.util.Logger;
import app.util.DateUtils;
import app.util.JsonResponseParser;
import app.util.LanguageManager;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.beans.UserInfo;
import com.valtevel.woworker.beans.Vote;
import com.valtevel.woworker.customviews.ActionOption;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class WallPresenter implements HomeView, GroupSource, app.groups.GroupSource, StoryListener {

    private final UserWallView view;
    /**
     * Size of the last story request; hasPendingStories compares the number of stories received
     * against it to tell whether more may exist.
     */
    public int requestedCount = 0;

    private static final String tag = StringDecoder.decode(-318192486339180L);

    private final HomeInteractor interactor;

    /**
     * Id of the user whose wall is shown, set by restoreState. It is passed to every interactor
     * reload and compared with the session id to set ownWall.
     */
    private String wallUserId;

    private UserSession session;
    /**
     * Null until the first story list arrives or a guest load sets it empty; buildWallItems needs
     * it to be non-null.
     */
    private ArrayList<Story> stories;

    /**
     * Set by loadMoreStories so that the next loadStories call is sent as a follow-on page;
     * loadStories clears it again.
     */
    private boolean loadingMore = false;
    private UserProfile profile;

    private DocumentsFolderProvider adapter;

    private final HashMap<String, CompanyArea> areas;

    private final HashMap<String, Category> categories;

    private final HashMap<Integer, Category> categoriesByType;

    /**
     * Stays true until a profile whose main user info passes the date check is shown, so the
     * birthday button is added at most once per presenter.
     */
    private boolean birthdayCheckPending = true;

    /**
     * Number of stories in the last applied list; loadMoreStories doubles it to size the next
     * request.
     */
    private int loadedCount = 0;
    // Set after a local add or remove so the next story list received is not applied
    private boolean skipNextUpdate = false;
    /**
     * Recomputed by checkIsCurrentUser on every loadData. It controls the floating button, the
     * session options and the birthday button.
     */
    private boolean ownWall;

    /**
     * The interactor is attached before the session and the area and category maps are read from
     * it. Those maps are captured once here and are not refreshed later.
     */
    public WallPresenter(UserWallView wallView) {
        this.view = wallView;
        this.interactor = new HomePresenter(wallView.getContext());
        this.interactor.attachView(this);
        this.session = this.interactor.getUserData();
        this.areas = this.interactor.getAllAreas();
        this.categories = this.interactor.getCategories();
        this.categoriesByType = this.interactor.getCategoriesByType();
        this.birthdayCheckPending = true;
    }

    /**
     * Ignores the position and reloads the whole wall without a loading indicator.
     */
    @Override
    public void reloadAt(int position) {
        this.interactor.loadStoryDetail(this.wallUserId, false);
    }

    /**
     * A non-null public story is put at the top and shown at once, and the flag makes the reload
     * that follows be ignored. A private or null story is picked up only by that reload.
     */
    @Override
    public void addStory(Story story) {
        if (story != null && story.isPublic()) {
            this.stories.add(0, story);
            ArrayList<FeedEntry> list = this.buildWallItems();
            this.adapter.setItems(list);
            this.skipNextUpdate = true;
        }
        this.interactor.loadStoryDetail(this.wallUserId, false);
    }

    @Override
    public void onConfirmEvent(boolean isRemove, Story story) {

    }

    /**
     * Removes only the first story for which compare matches, then rebuilds the rows. The rows are
     * rebuilt and the next reload is skipped even when nothing matched.
     */
    @Override
    public void removeStory(Story story) {
        boolean removed = false;
        for (int index = 0; index < this.stories.size() && !removed; index++) {
            if (stories.get(index).compare(story)) {
                stories.remove(index);
                removed = true;
            }
        }
        ArrayList<FeedEntry> list = this.buildWallItems();
        adapter.setItems(list);
        this.skipNextUpdate = true;

        this.interactor.loadStoryDetail(this.wallUserId, false);
    }

    /**
     * Menu ids 5, 6 and 7 share one label and may carry the story's share link, ids 4 and 10 each
     * have their own label, and any other id keeps the default label. For id 10 the event date is
     * appended to the title.
     */
    @Override
    public void share(int menuId, Story story, View view) {
        String share = StringDecoder.decode(-324299929834092L);
        String title = story.getTitle();
        String shareUrl = null;
        String storyId = story.getId();
        if (menuId == 5 || menuId == 7 || menuId == 6) {
            share = StringDecoder.decode(-324304224801388L);
            // The link is sent only for stories of the first category type that have a non-empty
            // share URL; otherwise shareUrl stays null.
            if (AppUtils.isFirstType(story.getCategoryType()) && !TextUtils.isEmpty(story.getShareUrl())) {
                shareUrl = story.getShareUrl();
            }
        } else if (menuId == 4) {
            share = StringDecoder.decode(-324308519768684L);
        } else if (menuId == 10) {
            share = StringDecoder.decode(-324287044932204L);
            title = title + StringDecoder.decode(-324226915390060L) + story.getIdEventDate();
        }
        this.view.showShareDialog(view, share, title, shareUrl, storyId, false);
    }

    @Override
    public void showLoadingMessage(String message) {
        this.view.showToast(message);
    }

    @Override
    public void downloadDocument(Document document) {
        this.interactor.downloadDocument(document);
    }

    /**
     * Resolves the path through ImageStorage and hands a file URI to the adapter's viewer, so the
     * adapter must already exist.
     */
    @Override
    public void openFile(String filePath) {
        ImageStorage imageStorage = new ImageStorage(getActivity());

        File path = imageStorage.getImageFile(filePath);
        Uri fileUri = Uri.fromFile(path);
        this.adapter.openWithViewer(fileUri);
    }

    /**
     * Wraps the URL in a Document whose cache name is checked against stored downloads. The
     * document is opened only when no download of it exists yet.
     */
    @Override
    public void playVideo(String documentUrl) {
        Document document = new Document();
        document.setName(StringDecoder.decode(-324089476436588L));
        document.setType(StringDecoder.decode(-324063706632812L));
        document.setUrl(documentUrl);

        DownloadStorage downloadStorage = new DownloadStorage(view.getContext());

        if (!downloadStorage.downloadExists(document.getNameCache())) {
            this.view.openDocument(document);
        }
    }

    @Override
    public void saveLinkPreview(String json, String key) {
        this.interactor.saveValue(key, json);
    }

    @Override
    public String getUserId() {
        return this.session.getId();
    }

    @Override
    public boolean isOwnWall() {
        return this.ownWall;
    }

    /**
     * Reopens the group for this wall only after a profile has been loaded.
     */
    @Override
    public void refreshProfile() {
        if (this.profile != null) {
            this.interactor.openGroup(this.wallUserId);
        }
    }

    /**
     * Returns null when the saved value cannot be parsed; the error is logged and not passed on.
     */
    @Override
    public ArticlePreview getArticlePreview(String preferenceKey) {
        String savedData = this.interactor.getSavedValue(preferenceKey);
        ArticlePreview articlePreview = null;

        try {
            articlePreview = JsonResponseParser.parseArticlePreview(savedData);
        } catch (HappyException e) {
            Logger.error(StringDecoder.decode(-323449526309484L), StringDecoder.decode(-323385101800044L), e);
        }
        return articlePreview;
    }

    @Override
    public void finishLoading() {
        this.view.finishLoading();
    }

    public void showStoryDetails(Story story) {
        this.view.openAddComment(story, isPublicStory(story));
    }

    @Override
    public void openWall(CompanyArea area) {
        this.view.openWall(area);
    }

    @Override
    public void showOptions(Story story, View anchorView) {
        ArrayList<PopupItem> menuItems = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(-324252685193836L), story.getUserName());
        bundle.putString(StringDecoder.decode(-324183965717100L), story.getUserId());
        menuItems.add(new PopupItem(PopupOptionType.OPTION_SILENCE, bundle, this::onSilenceStoryClicked));
        menuItems.add(new PopupItem(PopupOptionType.OPTION_BLOCK, bundle, this::onBlockStoryClicked));
        menuItems.add(new PopupItem(PopupOptionType.OPTION_REPORT, bundle, null));

        this.view.showPopup(anchorView, menuItems);
    }

    @Override
    public void reloadWall(boolean showLoading) {
        this.interactor.loadStoryDetail(this.wallUserId, showLoading);
    }

    @Override
    public void subscribeCategory() {
        this.interactor.subscribeCategory(this.wallUserId);
    }

    /**
     * Ignores storyCount; the story's public flag decides how the reaction screen opens.
     */
    @Override
    public void onStoryVisible(Story story, int storyCount) {
        boolean isPublicReaction = isPublicStory(story);
        this.view.openAddReaction(story, isPublicReaction);
    }

    /**
     * True only with a session whose config enables both interaction and chat, plus a loaded
     * profile whose private-chat flag is 0 and whose block type is 0.
     */
    @Override
    public boolean canSendMessage() {
        UserSession session = this.interactor.getUserData();

        return session != null && session.getConfig().isInteractiveEnabled() && session.getConfig().isChatEnabled() && this.profile != null && this.profile.getDisablePrivateChat() == 0 && this.profile.getBlockType() == 0;
    }

    /**
     * A null profile is stored and nothing else happens. Otherwise twenty stories are requested
     * and the status icon, header, menu and card shortcut are refreshed before the birthday check.
     */
    @Override
    public void showProfile(UserProfile profile) {
        this.profile = profile;
        if (profile != null) {
            loadStories(20);

            updateUserStatusIcon();
            this.view.updateProfile(getDisplayName());
            this.view.invalidateMenu();
            this.view.shareCardShortcut(this.profile);
            openPersonalWallOnce();
        }
    }

    /**
     * The first list that arrives after a local add or remove is dropped and only clears the flag.
     * Any later list replaces stories with its filtered copy, records its size and rebuilds the
     * wall without a footer.
     */
    @Override
    public void showStories(ArrayList<Story> story) {
        boolean needsUpdate = true;
        if (skipNextUpdate) {
            this.skipNextUpdate = false;
            needsUpdate = false;
        } else {
            this.stories = this.filterStories(story);
        }

        if (needsUpdate) {
            this.loadedCount = this.stories.size();
            refreshWall(false);
        }
    }

    /**
     * Block type 0 offers silence, block and report; 1 offers unblock, block and report; 2 offers
     * unblock, silence and report; any other value offers report only. Options always appear in
     * the order unblock, silence, block, report, and the list is empty without a profile.
     */
    @Override
    public ArrayList<PopupItem> getProfileOptions() {
        ArrayList<PopupItem> options = new ArrayList<>();
        if (this.profile != null) {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(-323767353889388L), this.profile.getName() + StringDecoder.decode(-323698634412652L) + this.profile.getLastname());
            bundle.putString(StringDecoder.decode(-323690044478060L), this.profile.getId());

            boolean canBlock;
            boolean canSilence = true;
            boolean canUnblock = false;
            if (this.profile.getBlockType() == 0) {
                canBlock = true;
            } else if (this.profile.getBlockType() == 1) {
                canBlock = true;
                canUnblock = true;
                canSilence = false;
            } else if (this.profile.getBlockType() == 2) {
                canBlock = false;
                canUnblock = true;
            } else {
                canBlock = false;
                canSilence = false;
            }

            if (canUnblock) {
                options.add(new PopupItem(PopupOptionType.OPTION_UNBLOCK, bundle, this::onUnblockUserClicked));
            }
            if (canSilence) {
                options.add(new PopupItem(PopupOptionType.OPTION_SILENCE, bundle, this::onSilenceUserClicked));
            }
            if (canBlock) {
                options.add(new PopupItem(PopupOptionType.OPTION_BLOCK, bundle, this::onBlockUserClicked));
            }
            options.add(new PopupItem(PopupOptionType.OPTION_REPORT_USER, bundle, null));
        }
        return options;
    }

    /**
     * Adding and switching accounts both need the ticket check to pass, and switching also needs
     * more than one saved user. Closing the session is always offered, as the last option.
     */
    @Override
    public ArrayList<PopupItem> getSessionOptions() {
        ArrayList<PopupItem> options = new ArrayList<>();
        TicketListCallback tickets = new TicketListCallback(this.view.getActivity(), this.ownWall);
        if (tickets.isAllowed()) {
            options.add(new PopupItem(PopupOptionType.OPTION_ADD_SESSION, null, this::onAddSessionClicked));
            if (this.interactor.getSavedUsers().size() > 1) {
                options.add(new PopupItem(PopupOptionType.OPTION_CHANGE_SESSION, null, this::onChangeSessionClicked));
            }
        }
        options.add(new PopupItem(PopupOptionType.OPTION_CLOSE_SESSION, null, this::onCloseSessionClicked));
        return options;
    }

    @Override
    public void onSessionSelected(Object selection) {
        // A null selection means "add account" and opens login. Otherwise the chosen session is
        // saved and the main screen opens again.
        if (selection == null) {
            this.openLogin();
        } else {
            this.interactor.saveSession(((UserSession) selection).getId());
            this.view.goToMainLeft();
        }
    }

    @Override
    public void errorService(HappyException exception) {
        this.view.errorService(exception);
    }

    @Override
    public void onFavouriteSelected(Story story) {

    }

    @Override
    public void notifyAdapter() {
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Reviewed stories do nothing. With no reactions the reaction screen opens. With reactions, a
     * reacted value of 1 opens the story on its tab and any other value shows a two-option dialog.
     */
    @Override
    public void openReactions(Story story) {
        if (!story.isReviewed()) {
            if (story.getNumberReactions() > 0) {
                if (story.getReacted() == 1) {
                    this.openStoryFromMenu(story, true);
                } else {
                    this.showReactedStoryOptions(story);
                }
            } else {
                this.onStoryVisible(story, -1);
            }
        }
    }

    /**
     * Follows the same pattern for comments: reviewed stories do nothing, no comments opens the
     * add-comment screen, a commented value of 1 opens the story directly, and any other value
     * shows a dialog.
     */
    @Override
    public void openComments(Story story) {
        if (!story.isReviewed()) {
            if (story.getNumberComments() > 0) {
                if (story.getCommented() == 1) {
                    this.openStoryFromMenu(story, false);
                } else {
                    this.showCommentedStoryOptions(story);
                }
            } else {
                this.showStoryDetails(story);
            }
        }
    }

    @Override
    public String getGroupId() {
        return AppUtils.createHomeArea(this.session.getCompany().getHomeIcon()).getId();
    }

    /**
     * Matches only updates whose type string is "3" and that are for this wall's user; userId must
     * be non-null.
     */
    @Override
    public boolean isOwnWallUpdate(String userId, String updateType) {
        return String.valueOf(3).equals(updateType) && userId.equals(this.wallUserId);
    }

    /**
     * Requires the view to be a WallFragment, or the cast fails.
     */
    @Override
    public Lifecycle getLifecycle() {
        return ((WallFragment) this.view).getLifecycle();
    }

    @Override
    public void onReset() {

    }

    @Override
    public UserProfile getUser() {
        return this.profile;
    }

    /**
     * The wall user id falls back from the stored id to the serialized user's id and then to the
     * session's id. A null bundle leaves it unchanged.
     */
    @Override
    public void restoreState(Bundle state) {
        if (state != null) {
            this.wallUserId = state.getString(StringDecoder.decode(-325244822639212L));
            Coworker user = (Coworker) state.getSerializable(StringDecoder.decode(-325206167933548L));
            if (this.wallUserId == null) {
                if (user != null) {
                    this.wallUserId = user.getId();
                } else {
                    UserSession session = this.interactor.getUserData();
                    if (session != null) {
                        this.wallUserId = session.getId();
                    }
                }
            }
        }
    }

    /**
     * One special key maps to a fresh network area. Other keys are looked up in the areas loaded
     * at construction, giving null when absent.
     */
    @Override
    public CompanyArea findCompanyArea(String area) {
        if (area.equals(StringDecoder.decode(-323294907486828L))) {
            return AppUtils.createNetworkArea();
        } else if (this.areas.containsKey(area)) {
            return this.areas.get(area);
        } else {
            return null;
        }
    }

    /**
     * An area opens its wall. Without one, a joined state shows the confirm dialog with the
     * profile's full name, which needs a loaded profile, and group plus area shows an info dialog;
     * any other case shows nothing.
     */
    @Override
    public void showArea(CompanyArea area, boolean hasGroup, boolean hasJoined, boolean hasArea) {
        if (area != null) {
            this.view.openWall(area);
        } else if (hasJoined) {
            this.view.showConfirmDialog(this.profile.getName() + StringDecoder.decode(-323629914935916L) + this.profile.getLastname());
        } else if (hasGroup && hasArea) {
            this.view.showDialog(LanguageManager.getString(StringDecoder.decode(-323621325001324L)), LanguageManager.getString(StringDecoder.decode(-323522540753516L)));
        }

    }

    /**
     * Opens another profile only when profiles are enabled and the user differs from the one on
     * this wall; the profile must already be loaded.
     */
    @Override
    public void onCompanyChange(String userId, String groupId, String areaId) {
        if (this.session.getConfig().isProfileEnabled()) {
            if (!this.profile.getId().equals(userId)) {
                this.view.openProfile(userId, groupId, areaId);
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this.view.getActivity();
    }

    @Override
    public String getLabel() {
        return StringDecoder.decode(-318179601437292L);
    }

    /**
     * One special id selects the category by type id, and any other id is looked up by id. Either
     * lookup gives null when the key is missing.
     */
    @Override
    public Category findCategory(String categoryId, int typeId) {
        if (StringDecoder.decode(-323320677290604L).equals(categoryId)) {
            if (this.categoriesByType.containsKey(typeId)) {
                return this.categoriesByType.get(typeId);
            }
        } else if (this.categories.containsKey(categoryId)) {
            return this.categories.get(categoryId);
        }
        return null;
    }

    @Override
    public void onFilterChange(String categoryId, String areaId, boolean isClosed, boolean isGuest) {
        this.interactor.createStory(categoryId, areaId);
    }

    /**
     * Does nothing when the interactor has no group for the item.
     */
    @Override
    public void openGroup(int item) {
        CompanyArea group = this.interactor.getGroup(item);
        if (group != null) {
            this.view.openWall(group);
        }
    }

    @Override
    public void openAddStory() {
        Category category = AppUtils.createHelpedCategory();
        CompanyArea area = AppUtils.createNetworkArea();
        this.view.openAddStoryForCategory(category, area);
    }

    @Override
    public void reloadStories() {
        loadStories(20);
    }

    @Override
    public void openMention(String message) {
        this.view.showToast(message);
    }

    /**
     * The rows are built first. The adapter is created once, and only after both a profile and a
     * session exist; until then the rows are built but no list shows them. Later calls replace the
     * adapter's rows and set the footer from loadMore.
     */
    private void refreshWall(boolean loadMore) {
        ArrayList<FeedEntry> items = this.buildWallItems();
        if (this.adapter == null) {
            if (profile != null && this.session != null) {

                this.adapter = new DocumentsFolderProvider(this.view.getContext(), (WallFragment) this.view, this.view.getActivity(), items, this.ownWall, this.session, this::onItemClick, this::onReloadClicked, this, this, loadMore);
                this.view.setStoriesAdapter(this.adapter);
            }
        } else {
            this.adapter.setItems(items);
            adapter.setFooterVisible(loadMore);
        }
        this.view.showMedia(items);

        this.view.setAutoplayStatus(this.interactor.getProfileInfo());

        // When fewer stories arrived than were requested, or none arrived, tapping the empty view
        // does nothing; otherwise it loads more. Example: a requestedCount of 20 with 12 stories
        // disables the tap, while 20 stories enable it.
        if (adapter != null) {
            if (this.hasPendingStories()) {
                adapter.setEmptyViewListener(null);
            } else {
                adapter.setEmptyViewListener(this::onEmptyViewClicked);
            }
        }
    }

    @Override
    public void finishProfile() {
        this.view.finishProfile();
    }

    /**
     * checkIsCurrentUser must run before updatePersonalWallState, which reads ownWall. With a
     * cached profile the header is shown at once and the reload runs without a loading indicator;
     * without one, the reload shows it.
     */
    @Override
    public void loadData() {
        this.view.setupStoryList();
        this.interactor.loadFeed();

        this.checkIsCurrentUser();
        this.updatePersonalWallState();

        this.profile = this.interactor.getCachedProfile(wallUserId);
        boolean loadProfile = true;
        if (profile != null) {
            this.view.updateProfile(this.getDisplayName());
            this.stories = this.interactor.getStoriesFromCache(this.wallUserId);
            // The cached list is emptied, so the wall starts with only the profile and help rows
            // until showStories delivers stories. getStoriesFromCache must return a non-null list
            // here.
            this.stories.clear();
            this.stories = this.filterStories(this.stories);

            this.updateUserStatusIcon();
            this.refreshWall(true);
            loadProfile = false;
        }
        this.interactor.loadStoryDetail(this.wallUserId, loadProfile);
    }

    public void onMenuDone() {

    }

    /**
     * The floating button shows only on the user's own wall, for a non-guest session whose config
     * enables both interaction and the personal wall.
     */
    private void updatePersonalWallState() {
        UserSession session = this.interactor.getUserData();
        boolean visible = session != null && this.ownWall && session.getConfig().isInteractiveEnabled() && session.getConfig().isPersonalWallEnabled() && !session.isGuest();

        this.view.showFloatingButton(visible);
    }

    /**
     * The check runs only while it is pending, and it ends only when DateUtils.isSameMonthAndDay
     * accepts the main user info's value. The button is then added under the same conditions as
     * the floating button. A loaded profile is required.
     */
    private void openPersonalWallOnce() {
        if (birthdayCheckPending) {

            UserInfo userInfo = this.profile.getMainUserInfo();
            if (userInfo != null && DateUtils.isSameMonthAndDay(userInfo.getValue())) {
                this.birthdayCheckPending = false;

                UserSession session = this.interactor.getUserData();
                boolean showBirthday = session != null && session.getConfig().isInteractiveEnabled() && session.getConfig().isPersonalWallEnabled() && !session.isGuest();

                if (showBirthday && ownWall) {
                    this.view.addCategoryButton(this.profile);
                }
            }
        }
    }

    /**
     * Only clicks whose item is a StoryHolder open a story; the raw view and the raw id are
     * ignored.
     */
    private void onItemClick(View rawView, int rawStoryId, Object itemView) {

        if (itemView instanceof StoryHolder) {
            this.openStory((StoryHolder) itemView);
        }
    }

    private void openStory(StoryHolder clicked) {
        Story story = clicked.getStory();
        this.view.openDetailPost(story, StringDecoder.decode(-324926995059308L), false);
    }

    /**
     * The vote object must be a Vote; it is sent with the story id.
     */
    private void onVoteSelected(Story story, Object vote, androidx.appcompat.app.AlertDialog dialog) {
        Vote selectedVote = (Vote) vote;
        this.interactor.sendVote(story.getId(), selectedVote);
    }

    /**
     * Starts from false so that a wall switched to another user does not keep the earlier value.
     */
    private void checkIsCurrentUser() {
        this.ownWall = false;

        UserSession session = this.interactor.getUserData();
        if (session != null && session.getId().equals(this.wallUserId)) {
            this.ownWall = true;
        }
    }

    /**
     * Block type 0 hides the icon and keeps the default text. Type 1 shows the muted icon. Any
     * other value shows the blocked icon, with text that depends on whether the profile blocked
     * the current user.
     */
    private void updateUserStatusIcon() {
        boolean showIcon = false;
        int iconRes = 0;
        String text = StringDecoder.decode(-325124563554924L);

        if (this.profile.getBlockType() != 0) {
            if (this.profile.getBlockType() == 1) {

                iconRes = R.drawable.profile_icon_muted;
                text = LanguageManager.getString(StringDecoder.decode(-325128858522220L));
            } else {

                iconRes = R.drawable.profile_icon_blocked;
                if (this.profile.isBlockedMe()) {
                    text = LanguageManager.getString(StringDecoder.decode(-325047254143596L));
                } else {
                    text = LanguageManager.getString(StringDecoder.decode(-324982829634156L));
                }
            }
            showIcon = true;
        }

        this.view.showEmptyMessage(showIcon, text, iconRes);
    }

    /**
     * On the user's own wall a localized label replaces the name and last name.
     */
    private String getDisplayName() {
        String fullName = this.profile.getName() + StringDecoder.decode(-324931290026604L) + this.profile.getLastname();
        UserSession session = this.interactor.getUserData();
        if (session != null && this.wallUserId.equals(session.getId())) {
            fullName = LanguageManager.getString(StringDecoder.decode(-323788828725868L));
        }
        return fullName;
    }

    private boolean isPublicStory(Story story) {
        return story.isPublic();
    }

    /**
     * Needs a loaded profile. Guests and any non-zero block type see no stories.
     */
    private boolean canViewWall() {
        UserSession session = this.interactor.getUserData();
        return session != null && !session.isGuest() && this.profile.getBlockType() == 0;
    }

    /**
     * Returns a new list, which is empty when the input is null or the wall can't be viewed.
     * Otherwise it keeps, in order, only the stories whose category type is among the registry's
     * type ids.
     */
    private ArrayList<Story> filterStories(ArrayList<Story> stories) {
        ArrayList<Story> filtered = new ArrayList<>();
        if (stories != null && canViewWall()) {
            ItemBuilderRegistry categoryTypes = new ItemBuilderRegistry();
            ArrayList<Integer> allowedTypes = categoryTypes.getTypeIds();

            for (Story story : stories) {
                if (allowedTypes.contains(story.getCategoryType())) {
                    filtered.add(story);
                }
            }
        }
        return filtered;
    }

    @Override
    public void loadPage(int pageSize) {
        loadStories(pageSize);
    }

    /**
     * Without a session nothing happens, and a guest gets an empty list at once. Otherwise the
     * request is marked as a follow-on page when no list exists yet or when loadMoreStories asked
     * for one, and the flag is cleared before the call.
     */
    private void loadStories(int limit) {
        UserSession session = this.interactor.getUserData();
        if (session != null) {
            if (!session.isGuest()) {
                this.requestedCount = limit;
                boolean loadMore = this.stories == null || this.loadingMore;
                this.loadingMore = false;
                this.interactor.sendComment(limit, loadMore, this.wallUserId);
            } else {
                this.view.finishLoading();
                this.stories = new ArrayList<>();
                refreshWall(false);
            }
        }
    }

    /**
     * Row layout: a profile header (PROFILE) always comes first. It is followed by either one
     * empty row (HELP), or one row (STORY) per story plus a closing row (FOOTER). stories must be
     * non-null when this runs.
     */
    private ArrayList<FeedEntry> buildWallItems() {
        // Example: three stories give five rows (profile, three stories, footer), while no stories
        // give two rows (profile and help).
        ArrayList<FeedEntry> items = new ArrayList<>();
        items.add(new FeedEntry(DocumentsFolderProvider.PROFILE, profile, new VideoInfo(StringDecoder.decode(-324914110157420L), 0, 0)));
        if (stories.isEmpty()) {
            items.add(new FeedEntry(StoriesAdapter.HELP, null, new VideoInfo(StringDecoder.decode(-324935584993900L), 0, 0)));
        } else {
            for (Story story : stories) {
                items.add(new FeedEntry(StoriesAdapter.STORY, story, story.getVideo()));
            }

            items.add(new FeedEntry(StoriesAdapter.FOOTER, null, new VideoInfo(StringDecoder.decode(-324939879961196L), 0, 0)));
        }
        return items;
    }

    /**
     * The dialog shows default strings for the avatar and name unless a session exists, in which
     * case its avatar and full name are used. A chosen vote goes to onVoteSelected.
     */
    private void showVoteDialog(Story story) {
        String avatar = StringDecoder.decode(-324080886501996L);
        String name = StringDecoder.decode(-324068001600108L);
        if (this.session != null) {
            avatar = this.session.getAvatar();
            name = this.session.getFullName();
        }
        DialogUtils.showRatingDialog((com.valtevel.woworker.BaseActivity) this.view.getActivity(), LanguageManager.getString(StringDecoder.decode(-324072296567404L)), (vote, dialog) -> this.onVoteSelected(story, vote, dialog), name, avatar);
    }

    /**
     * Option 0 opens the story on its tab and option 1 opens the reaction screen. The listener
     * returns true for every choice.
     */
    private void showReactedStoryOptions(Story story) {
        ArrayList<ActionOption> options = new ArrayList<>();
        ActionOption openOption = new ActionOption();
        openOption.setId(0);
        openOption.setLabel(LanguageManager.getString(StringDecoder.decode(-323986397221484L)));

        ActionOption reactOption = new ActionOption();
        reactOption.setLabel(LanguageManager.getString(StringDecoder.decode(-323926267679340L)));
        reactOption.setId(1);

        options.add(openOption);
        options.add(reactOption);

        DialogUtils.showActionListDialog((com.valtevel.woworker.BaseActivity) this.view.getActivity(), options, new com.valtevel.woworker.customviews.ActionListDialog.ActionOptionListener() {

            @Override
            public boolean onOptionSelected(ActionOption model) {
                switch (model.getId()) {
                    case 0:
                        WallPresenter.this.openStoryItem(story, true);
                        break;
                    case 1:
                        WallPresenter.this.onStoryVisible(story, -1);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Category type 4 opens the survey screen. Any other type opens the detail view with a label
     * derived from the type.
     */
    private void openStoryItem(Story story, boolean openTab) {
        if (story.getCategoryType() == 4) {
            this.view.openSurvey(story);
        } else {
            this.view.openDetailPost(story, com.valtevel.woworker.utils.AppUtils.getTypeLabel(false, story.getCategoryType()), openTab);
        }
    }

    /**
     * Nothing happens for stories posted by the current session user. For any other story a
     * two-option dialog opens: 0 opens the story and 1 shows the rating dialog.
     */
    @Override
    public void onStoryOpen(Story story) {
        if (!story.getUserId().equals(this.session.getId())) {
            ArrayList<ActionOption> options = new ArrayList<>();
            ActionOption openOption = new ActionOption();
            openOption.setId(0);
            openOption.setLabel(LanguageManager.getString(StringDecoder.decode(-323312087356012L)));

            ActionOption shareOption = new ActionOption();
            shareOption.setLabel(LanguageManager.getString(StringDecoder.decode(-324329994605164L)));
            shareOption.setId(1);

            options.add(openOption);
            options.add(shareOption);

            DialogUtils.showActionListDialog((com.valtevel.woworker.BaseActivity) this.view.getActivity(), options, new com.valtevel.woworker.customviews.ActionListDialog.ActionOptionListener() {

                @Override
                public boolean onOptionSelected(ActionOption model) {
                    switch (model.getId()) {
                        case 0:
                            WallPresenter.this.openStoryItem(story, false);
                            break;
                        case 1:
                            WallPresenter.this.showVoteDialog(story);
                            break;
                    }
                    return true;
                }
            });
        }
    }

    private void onSilenceStoryClicked(Bundle payload) {
        this.onMenuDone();
    }

    private void onBlockStoryClicked(Bundle payload) {
        this.onMenuDone();
    }

    /**
     * The three user menu actions share one response, a reload of the wall with the loading
     * indicator.
     */
    private void onUnblockUserClicked(Bundle payload) {
        this.interactor.loadStoryDetail(this.wallUserId, true);
    }

    private void onSilenceUserClicked(Bundle payload) {
        this.interactor.loadStoryDetail(this.wallUserId, true);
    }

    private void onBlockUserClicked(Bundle payload) {
        this.interactor.loadStoryDetail(this.wallUserId, true);
    }

    private void onAddSessionClicked(Bundle payload) {
        this.openLogin();
    }

    private void onChangeSessionClicked(Bundle payload) {
        this.showSessionList();
    }

    private void onCloseSessionClicked(Bundle payload) {
        this.onSessionClosed();
    }

    private void openLogin() {
        this.view.openLogin();
    }

    /**
     * Lists every saved session; the choice comes back through onSessionSelected.
     */
    private void showSessionList() {
        ArrayList<UserSession> sessions = this.interactor.getSavedUsers();
        this.view.showSelectorDialog(sessions);
    }

    private void onSessionClosed() {
        this.view.confirmCloseSession();
    }

    private void onReloadClicked(View button) {
        this.loadMoreStories();
    }

    private void onEmptyViewClicked(View button) {
        this.loadMoreStories();
    }

    /**
     * Asks for twice the stories applied so far. For example, 20 loaded leads to a request of 40;
     * with none loaded the request size is 0.
     */
    private void loadMoreStories() {
        this.loadingMore = true;
        this.loadStories(this.loadedCount * 2);
    }

    /**
     * Option 0 opens the story and option 1 opens the comment screen. The second label is the
     * first character of one looked-up string in upper case, followed by another looked-up string
     * from its second character onward.
     */
    private void showCommentedStoryOptions(Story story) {
        ArrayList<ActionOption> options = new ArrayList<>();
        ActionOption openOption = new ActionOption();
        openOption.setId(0);
        openOption.setLabel(LanguageManager.getString(StringDecoder.decode(-323900497875564L)));

        ActionOption viewOption = new ActionOption();
        viewOption.setLabel(LanguageManager.getString(StringDecoder.decode(-323840368333420L)).substring(0, 1).toUpperCase() +
                            LanguageManager.getString(StringDecoder.decode(-318269795750508L)).substring(1));
        viewOption.setId(1);

        options.add(openOption);
        options.add(viewOption);

        DialogUtils.showActionListDialog((com.valtevel.woworker.BaseActivity) this.view.getActivity(), options, new com.valtevel.woworker.customviews.ActionListDialog.ActionOptionListener() {

            @Override
            public boolean onOptionSelected(ActionOption model) {
                switch (model.getId()) {
                    case 0:
                        WallPresenter.this.openStoryItem(story, false);
                        break;
                    case 1:
                        WallPresenter.this.showStoryDetails(story);
                        break;
                }
                return true;
            }
        });
    }

    private void openStoryFromMenu(Story story, boolean react) {
        this.openStoryItem(story, react);
    }

    /**
     * Counts as pending when the last response held fewer stories than were requested, or held
     * none at all.
     */
    private boolean hasPendingStories() {
        boolean hasAll = this.requestedCount > 0 && this.stories != null && stories.size() < this.requestedCount;
        boolean hasNone = this.stories != null && stories.size() == 0;
        return hasAll || hasNone;
    }
}
