/*
 * Shows a company area's wall: a strip of category tabs above one child content fragment, plus an
 * options menu with search, settings and a notifications bell. onCreateView inflates the binding
 * and hands this view and the arguments to a presenter, which then drives the screen through the
 * view callbacks (setupWall, showChatOnly, showPostsOnly, showCategoryContent and the alert
 * methods). currentFragment holds the content now placed in contentWall, and suppressTabSelect and
 * pendingCategoryId coordinate selections made in code with the tab listener. Add-story and
 * add-event screens report back through handleAddStoryResult, and the fragment is registered with
 * ListenerRegistry only between onStart and onStop.
 */
package gardadex;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.chat.ChatFragment;
import app.chat.compose.ComposeData;
import app.chat.compose.ComposeDataListener;
import app.chat.menu.ChatMenuBuilder;
import app.event.listeners.ActionType;
import app.event.listeners.ListenerRegistry;
import app.event.listeners.ResultInterceptor;
import app.item.registry.ItemBuilderRegistry;
import app.lifecycle.Lifecycle;
import app.lifecycle.LifecycleRegistry;
import app.menu.MenuHost;
import app.model.AppStartupData;
import com.valtevel.woworker.MainLeftActivity;
import app.util.AppHelper;
import app.util.LanguageManager;
import app.wall3.CategoryListener;
import app.wall3.StoryListener;
import app.whatsup.ResultListener;
import app.whatsup.WhatsupChecker;

import com.apuntmedia.somapunt.R;
import com.google.android.material.tabs.TabLayout;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.ui.events.event_create.AddEventActivity;
import com.valtevel.woworker.ui.login.login.LoginActivity;
import com.valtevel.woworker.ui.notifications.NotificationsActivity;
import com.valtevel.woworker.ui.personal_groups.settings.SettingsGroupActivity;
import com.valtevel.woworker.ui.search.GeneralSearchActivity;
import com.valtevel.woworker.ui.settings.SettingsActivity;
import com.valtevel.woworker.ui.wall.add_story.AddStoryActivity;
import com.valtevel.woworker.ui.working_hours.wh_introduction.WorkingHoursIntroductionActivity;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import dialogs.DialogUtils;

import posts.PostsFragment;



import databinding.TabItemBinding;
import databinding.WallTabsBinding;

import androidx.activity.result.ActivityResult;

import display.DisplayUtils;

public class GardaDexFragment extends BaseFragment implements WallView, CategoryListener, Lifecycle, ResultInterceptor {
    /**
     * Inflated in onCreateView; the tab layout, container and contentWall used by almost every
     * method come from it, so none of them may run before the view exists.
     */
    private WallTabsBinding binding;
    /**
     * Created in onCreateView, so any method that uses it needs the view to have been created
     * first.
     */
    private WorkingHoursIntroPresenter presenter;
    private MenuHost dataListener;
    /**
     * When true, onTabSelected switches the content itself. selectCategoryById calls showCategory
     * directly and then sets this to false just before tab.select(), so the listener skips a
     * second build; the listener resets it to true after each selection.
     */
    private boolean suppressTabSelect = true;
    /**
     * Set when the requested category is shown under its parent's tab; the next showCategory opens
     * this id instead of the tab's category and then resets it.
     */
    private String pendingCategoryId = StringDecoder.decode(-477097686356588L);
    /**
     * Content child currently placed in contentWall; several callbacks cast it to BaseFragment,
     * StoryListener or ComposeDataListener.
     */
    public Fragment currentFragment;
    /**
     * Bell item from onCreateOptionsMenu; null until the menu is built, which is why refreshAlerts
     * checks it.
     */
    private MenuItem notificationsMenuItem;
    /**
     * Loaded by loadPendulumAnimation with infinite repeat; started on the bell when alerts are
     * unread and cleared on read, pause and destroy.
     */
    private Animation pendulumAnimation;

    /**
     * Shared result handler for both add-story and add-event launches; the loading dialog is
     * hidden first whatever the outcome. Result code 129 carries a story, and any other code tells
     * the content that composing was dismissed.
     */
    private void handleAddStoryResult(ActivityResult result) {
        finishLoading();
        if (result.getResultCode() == 129) {
            Intent data = result.getData();
            if (data != null) {
                Story story = (Story) data.getSerializableExtra(StringDecoder.decode(-476642419823212L));
                if (story != null) {
                    CompanyArea area = presenter.getCompanyArea();
                    // A story with group id 42 matches an area whose id is "42"; an area with id
                    // "-2" instead matches any public story.
                    boolean sameGroup = String.valueOf(story.getGroupId()).equals(area.getId());
                    boolean genericPublic = String.valueOf(-2).equals(area.getId()) && story.isPublic();
                    boolean hasUser = !TextUtils.isEmpty(story.getUserId());
                    if ((sameGroup || genericPublic) && hasUser && currentFragment instanceof StoryListener) {
                        ((StoryListener) currentFragment).onStoryOpened(story);
                    }
                    // A story without a user id is never forwarded; an alert is shown in its
                    // place.
                    if (!hasUser) {
                        DialogUtils.showAlert((BaseActivity) getActivity(),
                                LanguageManager.getString(StringDecoder.decode(-475517138391660L)),
                                LanguageManager.getString(StringDecoder.decode(-475499958522476L)));
                    }
                }
            }
        } else if (currentFragment instanceof StoryListener) {
            ((StoryListener) currentFragment).onDismissed();
        }
    }

    /**
     * Adds one tab per presenter category, in list order, so tab index i holds category i.
     */
    private void addCategoryTabs() {
        ArrayList<Category> categories = presenter.getCategories();
        for (int i = 0; i < categories.size(); i++) {
            addCategoryTab(i, categories.get(i));
        }
    }

    /**
     * Each tab carries its Category as the tag, which selectCategoryById, onTabSelected and
     * onRefreshRequested read back; an empty name gets a fallback title, and any other name is
     * shown in upper case.
     */
    private void addCategoryTab(int index, Category category) {
        TabLayout.Tab tab = binding.tabLayout.newTab();
        tab.setTag(category);
        TabItemBinding itemBinding = TabItemBinding.inflate(getLayoutInflater(), null, false);
        String tabTitle = TextUtils.isEmpty(category.getName()) ? StringDecoder.decode(-476788448711276L) : category.getName().toUpperCase();
        itemBinding.title.setText(tabTitle);
        itemBinding.title.setTextColor(getResources().getColor(R.color.tabs_text));
        itemBinding.getRoot().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tab.setCustomView(itemBinding.getRoot());
        // An index beyond the current count is pulled back by one: with 2 tabs and index 3 the tab
        // goes to position 2, the end of the strip.
        int position = binding.tabLayout.getTabCount() < index ? index - 1 : index;
        // Added unselected, so adding a tab never fires onTabSelected.
        binding.tabLayout.addTab(tab, position, false);
    }

    /**
     * An empty id selects the first tab. Otherwise the first pass looks for the tab of the
     * category itself or of its parent; a parent match stores the child id in pendingCategoryId so
     * the parent tab shows the child. An unknown id does nothing.
     */
    private void selectCategoryById(String categoryId) {
        if (TextUtils.isEmpty(categoryId)) {
            TabLayout.Tab tab = binding.tabLayout.getTabAt(0);
            if (tab != null) {
                tab.select();
            }
        } else {
            int tabCount = binding.tabLayout.getTabCount();
            Category category = presenter.getCategoryById(categoryId);
            if (category != null) {
                boolean found = false;
                for (int i = 0; i < tabCount && !found; i++) {
                    TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
                    if (tab != null && tab.getTag() != null && (tab.getTag() instanceof Category)) {
                        Category tabCategory = (Category) tab.getTag();
                        // Matches the category itself or its parent tab
                        if (tabCategory.getId().equals(category.getId()) || tabCategory.getId().equals(category.getParentId())) {
                            if (!tabCategory.getId().equals(category.getId())) {
                                pendingCategoryId = categoryId;
                            }
                            int tabIndex = i;
                            // Posted so that the scroll and selection run after the tabs added in
                            // the same call have been laid out.
                            binding.tabLayout.post(() -> GardaDexFragment.this.scrollToTab(tabIndex, tab));
                            found = true;
                        }
                    }
                }
                if (!found) {
                    // Fallback when no tab matches by id or parent: tabs with the same category
                    // type. The loop does not stop, so each such tab repeats these steps and the
                    // last one stays selected.
                    for (int i = 0; i < tabCount; i++) {
                        TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
                        if (tab != null && tab.getTag() != null && (tab.getTag() instanceof Category)) {
                            Category tabCategory = (Category) tab.getTag();
                            if (tabCategory.getType() == category.getType()) {
                                showCategory(category);
                                // showCategory has already built the content, so the flag makes
                                // the listener skip its own build for this select.
                                suppressTabSelect = false;
                                tab.select();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A pending child id overrides the given category once and is then cleared. The old content
     * gets onFirstShow before it is replaced, the new content is built by ItemBuilderRegistry from
     * the category type, and a stored compose draft is pinned and handed over. If the draft's
     * destination has type 5, the add-story screen opens at once. A null category leaves
     * currentFragment unchanged, and it is placed again.
     */
    private void showCategory(Category category) {
        if (category != null) {
            if (!TextUtils.isEmpty(pendingCategoryId)) {
                category = presenter.getCategoryById(pendingCategoryId);
                pendingCategoryId = StringDecoder.decode(-476835693351532L);
            }

            ItemBuilderRegistry items = new ItemBuilderRegistry(category, presenter.getCompanyArea());
            if (currentFragment != null && currentFragment instanceof BaseFragment) {
                ((BaseFragment) currentFragment).onFirstShow();
            }
            currentFragment = items.buildItem(category.getType(), this);
            ComposeData storedStory = presenter.getStoredStory();
            if (storedStory != null) {
                storedStory.setPinned(true);
                if (currentFragment instanceof ComposeDataListener) {
                    ((ComposeDataListener) currentFragment).onDataReady(storedStory);
                }
                if (storedStory.getDestination().getCategory().getType() == 5) {
                    openAddStory(storedStory.getDestination().getCategory(), storedStory);
                }
            }
        }
        // The child fragment manager is only used while the fragment is attached.
        if (isAdded()) {
            replaceContentFragment(currentFragment);
        }
    }

    private void setActionBarTitle(String title) {
        if(getActivity() != null) {
            androidx.appcompat.app.ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }

    /**
     * Uses a normal commit while the inherited visible flag is set and commitAllowingStateLoss
     * otherwise, since state may already be saved; an IllegalStateException is swallowed, leaving
     * the previous content in place.
     */
    private void replaceContentFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.contentWall, fragment);
        try {
            if (visible) {
                transaction.commit();
            } else {
                transaction.commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            // NOP
        }
    }

    private void openNotifications() {
        if (isAdded() && getActivity() != null) {
            startActivity(new Intent(getActivity(), NotificationsActivity.class));
        }
    }

    /**
     * Moves the indicator and scroll position first, then selects the tab, which fires
     * onTabSelected.
     */
    private void scrollToTab(int i, TabLayout.Tab tab) {
        binding.tabLayout.setScrollPosition(i, 0f, true);
        tab.select();
    }

    /**
     * Sends the area and the category; the result goes through the same handler as stories.
     */
    private void openAddEvent(Category category) {
        Intent intent = new Intent(getActivity(), AddEventActivity.class);
        intent.putExtra(StringDecoder.decode(-475388289372780L), presenter.getCompanyArea());
        intent.putExtra(StringDecoder.decode(-475341044732524L), category);
        resultLauncher.launch(intent, result -> handleAddStoryResult(result));
    }

    /**
     * Sends the category name, the category and the area, plus the draft only when one is given;
     * the inherited resultLauncher routes the result to handleAddStoryResult.
     */
    private void openAddStory(Category category, ComposeData composeData) {
        Intent intent = new Intent(getActivity(), AddStoryActivity.class);
        intent.putExtra(StringDecoder.decode(-476792743678572L), category.getName());
        intent.putExtra(StringDecoder.decode(-476801333613164L), category);
        intent.putExtra(StringDecoder.decode(-476719729234540L), presenter.getCompanyArea());
        if (composeData != null) {
            intent.putExtra(StringDecoder.decode(-476741204071020L), composeData);
        }
        resultLauncher.launch(intent, result -> handleAddStoryResult(result));
    }

    /**
     * Skipped until the menu has built the bell, so alerts are not refreshed before there is an
     * item to show them.
     */
    private void refreshAlerts() {
        if (notificationsMenuItem != null) {
            presenter.refreshAlerts();
        }
    }

    /**
     * Packs every parameter into the arguments bundle; the presenter reads them in onCreateView
     * through loadArguments. storedStory may be null.
     */
    public static GardaDexFragment newInstance(CompanyArea area, boolean forceReload, boolean showAlerts, boolean showSearch, int prevSection, ComposeData storedStory) {

        GardaDexFragment fragment = new GardaDexFragment();
        Bundle args = new Bundle();
        args.putSerializable(StringDecoder.decode(-477101981323884L), area);
        args.putBoolean(StringDecoder.decode(-477106276291180L), forceReload);
        args.putBoolean(StringDecoder.decode(-477028966879852L), showAlerts);
        args.putBoolean(StringDecoder.decode(-477011787010668L), showSearch);
        args.putInt(StringDecoder.decode(-476947362501228L), prevSection);
        args.putSerializable(StringDecoder.decode(-476861463155308L), storedStory);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Sets the title, attaches the tab listener before any tab exists, adds the tabs unselected,
     * schedules the width pass and then selects the requested category. A null id selects nothing,
     * whereas an empty id selects the first tab.
     */
    @Override
    public void setupWall(String categoryId, String name) {
        setActionBarTitle(name);
        binding.tabLayout.setSmoothScrollingEnabled(true);
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        if (tab.getCustomView() != null) {
                            ((TextViewCF) tab.getCustomView().findViewById(R.id.title)).setTextColor(AppUtils.primaryColor);
                        }
                        Category category = (Category) tab.getTag();
                        // A presenter-held pending category replaces the tab's own category for
                        // this one selection and is consumed here.
                        if (suppressTabSelect) {
                            if (presenter.hasPendingCategory()) {
                                presenter.consumePendingCategory();
                                Category selectedCategory = presenter.getSelectedCategory();
                                if (selectedCategory != null) {
                                    category = selectedCategory;
                                }
                            }
                            showCategory(category);
                        }
                        suppressTabSelect = true;
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        if (tab.getCustomView() != null) {
                            ((TextViewCF) tab.getCustomView().findViewById(R.id.title)).setTextColor(getResources().getColor(R.color.tabs_text));
                        }
                    }
                }
        );
        addCategoryTabs();
        setupTabWidth();
        if (categoryId != null) {
            selectCategoryById(categoryId);
        }
        binding.tabLayout.setSelectedTabIndicatorColor(AppUtils.primaryColor);
        binding.tabLayout.setTabTextColors(getResources().getColor(R.color.text_tab_unselected), AppUtils.primaryColor);
    }

    /**
     * Opens the composer rather than reloading. A selected tab of type 5, 6 or 7 composes in its
     * own category. Other types open only when filterCategories leaves exactly one category of the
     * area, and that one is used; with three left nothing opens. With no tab selected, a helped
     * category from createHelpedCategory is used.
     */
    @Override
    public void onRefreshRequested() {
        int tabPosition = binding.tabLayout.getSelectedTabPosition();
        if (tabPosition != -1) {
            TabLayout.Tab tab = binding.tabLayout.getTabAt(tabPosition);
            if (tab != null) {
                Category category = (Category) tab.getTag();
                if (category != null) {
                    if (category.getType() == 7 || category.getType() == 6 || category.getType() == 5) {
                        openAddStory(category, null);
                    } else {
                        List<Category> filtered = AppUtils.filterCategories(presenter.getCompanyArea().getCategories());
                        if (filtered.size() == 1) {
                            openAddStory(filtered.get(0), null);
                        }
                    }
                }
            }
        } else {
            Category category = AppUtils.createHelpedCategory();
            openAddStory(category, null);
        }
    }

    /**
     * Removes the tab at the position, re-runs the width pass and selects the category with id
     * "-6".
     */
    @Override
    public void onPageChanged(int position) {
        binding.tabLayout.removeTabAt(position);
        setupTabWidth();
        selectCategoryById(String.valueOf(-6));
    }

    @Override
    public void openWorkingHoursIntro() {
        Intent intent = new Intent(getActivity(), WorkingHoursIntroductionActivity.class);
        intent.putExtra(StringDecoder.decode(-475096231596652L), false);
        startActivity(intent);
    }

    /**
     * The message is set before the dialog is shown, so the dialog opens with this text.
     */
    @Override
    public void showLoadingMessage(String text) {
        setLoadingMessage(text);
        showLoadingDialog();
    }

    /**
     * Needs notificationsMenuItem to be set and its action view to be an ImageView; switches to
     * the unread icon tinted with the primary colour and starts the pendulum swing.
     */
    @Override
    public void showUnreadAlerts() {
        ((ImageView) notificationsMenuItem.getActionView()).setImageResource(R.drawable.wow_icon_alerts_unread);
        ((ImageView) notificationsMenuItem.getActionView()).setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        notificationsMenuItem.getActionView().startAnimation(pendulumAnimation);
    }

    /**
     * Hides the tabs and padding and shows a chat fragment as the only content. The old content
     * gets onFirstShow first, and a stored draft is pinned and passed on. The cast relies on the
     * chat fragment implementing ComposeDataListener.
     */
    @Override
    public void showChatOnly(String name) {
        binding.container.setPadding(0, 0, 0, 0);
        binding.tabLayout.setVisibility(View.GONE);
        setActionBarTitle(name);
        if (isAdded()) {
            if (currentFragment != null && currentFragment instanceof BaseFragment) {
                ((BaseFragment) currentFragment).onFirstShow();
            }
            currentFragment = new ChatFragment().newInstance(presenter.getCompanyArea(), true);
            ComposeData storedStory = presenter.getStoredStory();
            if (storedStory != null) {
                storedStory.setPinned(true);
                ((ComposeDataListener) currentFragment).onDataReady(storedStory);
            }
            replaceContentFragment(currentFragment);
        }
    }

    /**
     * Shows one category without tabs; pendingCategoryId still applies inside showCategory.
     */
    @Override
    public void showCategoryContent(Category category) {
        binding.container.setPadding(0, 0, 0, 0);
        binding.tabLayout.setVisibility(View.GONE);
        setActionBarTitle(category.getName());
        showCategory(category);
    }

    @Override
    public void loadPendulumAnimation() {
        pendulumAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.pendulum);
        pendulumAnimation.setRepeatCount(Animation.INFINITE);
    }

    /**
     * Inserts a tab for the category at the position, then runs the same width pass and "-6"
     * selection as onPageChanged.
     */
    @Override
    public void onCategoryPageChanged(Category category, int position) {
        addCategoryTab(position, category);
        setupTabWidth();
        selectCategoryById(String.valueOf(-6));
    }

    @Override
    public void onCategoryUpdated(Category category) {
        showCategory(category);
    }

    /**
     * Type 10 opens the event form; every other type opens the story composer without a draft.
     */
    @Override
    public void onCategorySelected(Category category) {
        if (category.getType() == 10) {
            openAddEvent(category);
        } else {
            openAddStory(category, null);
        }
    }

    @Override
    public void onAreaChanged(CompanyArea area) {
        presenter.setCompanyArea(area);
    }

    /**
     * Like showChatOnly, but it keeps the title and hands over no draft.
     */
    @Override
    public void showPostsOnly() {
        binding.container.setPadding(0, 0, 0, 0);
        binding.tabLayout.setVisibility(View.GONE);
        if (isAdded()) {
            if (currentFragment != null && currentFragment instanceof BaseFragment) {
                ((BaseFragment) currentFragment).onFirstShow();
            }
            currentFragment = PostsFragment.newInstance(presenter.getCompanyArea());
            replaceContentFragment(currentFragment);
        }
    }

    /**
     * Restores the read icon with the same tint and stops the pendulum.
     */
    @Override
    public void showAlertsRead() {
        ((ImageView) notificationsMenuItem.getActionView()).setImageResource(R.drawable.wow_icon_alerts_read);
        ((ImageView) notificationsMenuItem.getActionView()).setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        notificationsMenuItem.getActionView().clearAnimation();
    }

    /**
     * The hosting activity must implement ResultListener for this cast to succeed.
     */
    @Override
    public boolean checkWhatsup(AppStartupData data) {
        return new WhatsupChecker(getActivity()).showWhatsup(data, (ResultListener) getActivity());
    }

    @Override
    public void finishLoading() {
        hideLoadingDialog();
    }

    private void onNotificationsClick(View v) {
        openNotifications();
    }

    private void onUserMenuClick(View v) {
        reloadCurrentFragment();
    }

    /**
     * Runs once on the next layout pass, because the listener removes itself first. Tabs whose
     * widths plus 20dp each total under 85% of the screen become fixed and stretch to the parent.
     * Otherwise the strip scrolls, and any space left on screen is shared equally among the tabs.
     * Example on a 1000 px screen with 3 tabs: a total of 600 is fixed; a total of 900 scrolls and
     * each tab widens by 33; a total of 1200 scrolls unchanged.
     */
    private void setupTabWidth() {
        binding.tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Make sure to remove the listener to avoid duplicates
                binding.tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Get the screen width and calculate the 85% width
                int screenWidth = AppHelper.getScreenWidth(getContext());
                // Integer arithmetic: a 1080 px screen gives 1080 - 162 = 918.
                int totalTabAreaWidth = screenWidth - (screenWidth * 15 / 100); // 85% of screen width

                // Calculate the total width of all tabs including a 20dp spacing each
                int totalTabWidth = 0;
                for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
                    if (tab != null) {
                        View tabView = tab.getCustomView();
                        if (tabView != null) {
                            totalTabWidth += tabView.getWidth() + DisplayUtils.dpToPx(getContext(), 20);
                        }
                    }
                }

                // If total tab width is less than 85% of the screen, set to fixed and match parent width
                if (totalTabWidth < totalTabAreaWidth) {
                    binding.tabLayout.setTabMode(TabLayout.MODE_FIXED);

                    // Stretch the tab layout to the parent width
                    ViewGroup.LayoutParams params = binding.tabLayout.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    binding.tabLayout.setLayoutParams(params);
                } else {
                    // Otherwise, keep scrollable layout and spread any remaining screen width over the tabs
                    binding.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

                    if (totalTabWidth < AppHelper.getScreenWidth(getContext())) {
                        // Share of the remaining screen width for each tab
                        int tabWidth = (AppHelper.getScreenWidth(getContext()) - totalTabWidth) / binding.tabLayout.getTabCount();

                        for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
                            TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
                            if (tab != null) {
                                // The cast requires the tab item root to be a LinearLayout.
                                LinearLayout tabView = (LinearLayout) tab.getCustomView();
                                if (tabView != null) {
                                    ViewGroup.LayoutParams params = tabView.getLayoutParams();
                                    params.width = tabView.getWidth() + tabWidth; // Widen each tab by its share
                                    tabView.setLayoutParams(params);
                                }
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Returns true only for ACTION_DEFAULT; the extras are not read.
     */
    @Override
    public boolean handle(ActionType action, Bundle extras) {
        return action == ActionType.ACTION_DEFAULT;
    }

    @Override
    public MenuHost getDataListener() {
        // Returns whatever setDataListener stored, or null if it was never called.
        return dataListener;
    }

    @Override
    public void onNotificationsUpdated() {
        refreshAlerts();
    }

    public void setDataListener(MenuHost dataListener) {
        this.dataListener = dataListener;
    }

    @Override
    public void onRefreshNeeded() {
        // Nothing
    }

    /**
     * Tells the content that composing was dismissed; currentFragment must be a StoryListener.
     */
    public void reloadCurrentFragment() {
        ((StoryListener) currentFragment).onDismissed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Rebuilt from scratch after clear, but only for an area with an id; otherwise the menu stays
     * empty and notificationsMenuItem keeps its previous value.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();

        CompanyArea companyArea = presenter.getCompanyArea();
        if(companyArea != null && companyArea.getId() != null){
            ChatMenuBuilder chatMenuBuilder  = new ChatMenuBuilder(presenter.getUserData(), companyArea, false, menu);

            chatMenuBuilder.addFollowMenu();
            chatMenuBuilder.addSearchMenu();
            chatMenuBuilder.addAddUserMenu();
            // Receives pendulumAnimation as it is now, which is null if loadPendulumAnimation has
            // not run yet.
            notificationsMenuItem = chatMenuBuilder.addAlertsMenu(
                    presenter.getStoredNotifications(),
                    presenter.clearSession(),
                    getActivity(),
                    pendulumAnimation,
                    this::onNotificationsClick
            );
            chatMenuBuilder.addSettingsMenu();
            chatMenuBuilder.addTabSettingsMenu();
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated before the presenter is created, because setupWall and the other view callbacks
        // all go through the binding.
        binding = WallTabsBinding.inflate(inflater, container, false);
        if(getActivity() != null){
            getActivity().getWindow().setBackgroundDrawable(null);
        }
        presenter = new WorkingHoursIntroPresenterImpl(this);
        if (getArguments() != null) {
            presenter.loadArguments(getArguments());
        }
        presenter.onStart();
        setHasOptionsMenu(true);
        // Paired with the unregister in onDestroy.
        LifecycleRegistry.register(this);

        return binding.getRoot();
    }

    /**
     * Stops the bell animation, leaves both registries and lets the content run onFirstShow.
     * ListenerRegistry was normally already left in onStop.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (notificationsMenuItem != null) {
            notificationsMenuItem.getActionView().clearAnimation();
        }
        LifecycleRegistry.unregister(this);

        ListenerRegistry.unregister(this);

        if (currentFragment != null && currentFragment instanceof BaseFragment) {
            ((BaseFragment) currentFragment).onFirstShow();
        }
    }

    /**
     * Dispatches on numeric item ids. In search, an area whose id parses to a negative number,
     * such as "-2", is sent as "-7" without a name; otherwise its own id and name are sent.
     * parseInt throws on a non-numeric id.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (1 == item.getItemId()) {
            Intent intent = new Intent(getContext(), GeneralSearchActivity.class);
            CompanyArea companyArea = presenter.getCompanyArea();

            if (Integer.parseInt(companyArea.getId()) < 0) {
                intent.putExtra(StringDecoder.decode(-475328159830636L), String.valueOf(-7));
            } else {
                intent.putExtra(StringDecoder.decode(-475280915190380L), companyArea.getId());
                intent.putExtra(StringDecoder.decode(-475285210157676L), companyArea.getName());
            }
            startActivity(intent);
        } else if (item.getItemId() == 0) {
            DialogUtils.showUserPopup((BaseActivity) getActivity(), presenter.getUserData(), this::onUserMenuClick);
        } else if (3 == item.getItemId()) {
            Intent intent = new Intent(getActivity(), SettingsGroupActivity.class);
            intent.putExtra(StringDecoder.decode(-475207900746348L), presenter.getCompanyArea());
            startActivity(intent);
        } else if (2 == item.getItemId()) {
            if (getActivity() != null) {
                ((MainLeftActivity) getActivity()).navigateTo(1, null, false, false, -1);
            }
        } else if (4 == item.getItemId()) {
            startActivity(new Intent(getActivity(), SettingsActivity.class));
        } else if (6 == item.getItemId()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra(StringDecoder.decode(-475229375582828L), true);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (notificationsMenuItem != null) {
            notificationsMenuItem.getActionView().clearAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for fresh alert state each time the screen returns, once the bell exists.
        refreshAlerts();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment receives ListenerRegistry events only while started.
        ListenerRegistry.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ListenerRegistry.unregister(this);
    }

    @Override
    public boolean onBackPressed() {
        // Back handling goes to the content when there is one; it must be a BaseFragment.
        return currentFragment != null ? ((BaseFragment) currentFragment).onBackPressed() : super.onBackPressed();
    }
}
