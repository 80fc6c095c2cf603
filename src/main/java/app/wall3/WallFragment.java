/*
 * Hosts a feed of stories in a RecyclerView with a floating add button and serves as the screen a
 * presenter drives: the presenter calls the public view methods to fill the list, show dialogs and
 * open other activities, and the user's choices in those dialogs flow back into presenter methods.
 * The binding, presenter and link resolver are created in onCreateView, and every later callback
 * goes through them, so none of these methods works before that point. The list's media player
 * follows the pause, resume and destroy-view lifecycle. Category choices go out through a listener
 * that must be injected with setListener before the add button or category views are used.
 */
package app.wall3;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.beans.UniversalLink;
import com.valtevel.woworker.beans.Vote;
import com.valtevel.woworker.customviews.ActionOption;
import com.valtevel.woworker.ui.profile.ProfileActivity;
import com.valtevel.woworker.ui.search.GeneralSearchActivity;
import com.valtevel.woworker.ui.survey.SurveyActivity;
import com.valtevel.woworker.ui.wall.add_comment.AddCommentActivity;
import com.valtevel.woworker.ui.wall.detail_post.DetailPostActivity;
import com.valtevel.woworker.ui.wall.wall.WallActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.widgets.AreaItems;
import com.happydonia.exoplayer.models.AutoplayStatus;
import app.databinding.CategoryListBinding;
import strings.StringDecoder;
import dialogs.DialogUtils;
import app.filter.ui.CategoryFilterListener;
import app.filter.ui.CategoryFilterMenu;
import app.util.LanguageManager;
import app.event.listeners.ActionType;
import app.event.listeners.ListenerRegistry;
import app.event.listeners.ResultInterceptor;
import com.happydonia.exoplayer.models.FeedEntry;
import app.model.UserSession;
import app.popup.PopupActivityView;
import app.popup.PopupItem;
import share.ShareListener;
import share.ShareOptionsView;
import stories.StoriesAdapter;
import wall.StoryHolder;
import app.webdownload.ResourceLinkResolver;

public class WallFragment extends BaseFragment
  implements StoryScreen, StoryListener, CategoryFilterListener, ResultInterceptor, ShareListener
{
  /**
   * Created fresh in each onCreateView, and null before it; nearly every callback in this class
   * dereferences it without a check.
   */
  private FeedView presenter;
  /**
   * Built in onCreateView right after the presenter starts; openLink relies on it being set.
   */
  private ResourceLinkResolver linkResolver;
  
  /**
   * Assigned only through setListener and used without null checks by the add-button handlers,
   * showCategoryDetail and openCategoryList.
   */
  private CategoryListener listener;
  /**
   * Stays null until showCategoryList runs; once set, onBackPressed takes its return value from
   * this menu.
   */
  private CategoryFilterMenu categoriesView;
  
  /**
   * Inflated in onCreateView and the only route to the list, swipe-refresh layout, add button, FAB
   * menu and container used below.
   */
  private CategoryListBinding binding;
  
  @Override
  public void onDismissed()
  {
    // Swipe-to-refresh, the retry button in the user dialog and a finished share all end up here,
    // so all three ask the presenter for the same dialog.
    this.presenter.showDialog();
  }
  
  private void showConfirmDialog()
  {
    // Raised from handleActivityResult when a returning screen sets its boolean flag; confirming
    // clears the presenter's stories, cancelling shows the offline state.
    DialogUtils.showConfirmationDialog((BaseActivity)getActivity(), LanguageManager.getString(StringDecoder.decode(-419343261127276L)), new DialogUtils.ButtonCallback()
    {
      
      @Override
      public void onConfirm()
      {
        presenter.clearStories();
      }
      
      @Override
      public void onCancel()
      {
        presenter.showOffline();
      }
    }, false);
  }
  
  private void initLinkResolver()
  {
    linkResolver = new ResourceLinkResolver(getActivity());
  }
  
  /**
   * Packs the area and the category as serializable arguments under two decoded keys; onCreateView
   * hands this whole bundle to the presenter's restoreState.
   */
  public static WallFragment newInstance(Category category, CompanyArea area)
  {
    WallFragment fragment = new WallFragment();
    Bundle args = new Bundle();
    args.putSerializable(StringDecoder.decode(-408425454260844L), area);
    args.putSerializable(StringDecoder.decode(-408399684457068L), category);
    fragment.setArguments(args);
    return fragment;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The root is not attached to the container here because the fragment framework adds the
    // returned view itself.
    binding = CategoryListBinding.inflate(inflater, container, false);
    presenter = new WallPresenter(this);
    // A fragment built with the bare constructor has no arguments, so restoring is skipped and the
    // presenter starts from its own defaults.
    if (getArguments() != null) {
      presenter.restoreState(getArguments());
    }
    // The presenter is started before the view is returned, so any view callbacks it makes
    // synchronously act on the freshly inflated binding.
    presenter.start();
    initLinkResolver();
    return binding.getRoot();
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
    // Registration happens every time the fragment starts, while removal happens in onStop.
    // Between those two points, RETRY actions reach handle().
    ListenerRegistry.register(this);
  }
  
  @Override
  public void onStop()
  {
    super.onStop();
    // Pairs with the registration in onStart, so a stopped fragment no longer receives actions.
    ListenerRegistry.unregister(this);
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    // Pausing playback in onPause and resuming it in onResume keeps feed media from playing while
    // the fragment is not in the foreground.
    binding.recyclerView.pausePlayer();
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    binding.recyclerView.resumePlayer();
  }
  
  @Override
  public void onDestroyView()
  {
    // The player is released before super.onDestroyView while the binding still points at the
    // list.
    binding.recyclerView.releasePlayer();
    super.onDestroyView();
  }
  
  private void onRetryClicked(View view)
  {
    onDismissed();
  }
  
  @Override
  public boolean onBackPressed()
  {
    // Fields are read into locals once so every check and call in this method sees the same
    // references.
    CategoryListBinding currentBinding = binding;
    boolean result;
    // Closing an open FAB menu yields false, anything else yields true, but if a category filter
    // menu exists its own answer replaces that result. Example: menu open and filter present, so
    // the menu closes and the filter's value is returned.
    if ((currentBinding != null) && (currentBinding.fabMenu.isShowing()))
    {
      binding.fabMenu.closeMenu();
      result = false;
    }
    else
    {
      result = true;
    }
    CategoryFilterMenu filterMenu = categoriesView;
    if (filterMenu != null) {
      return filterMenu.handleBackPressed().booleanValue();
    }
    return result;
  }
  
  @Override
  public boolean handle(ActionType action, Bundle result)
  {
    // Only RETRY is consumed and turned into the presenter's retry view; false is returned for
    // every other action.
    boolean handled = false;
    if (action == ActionType.RETRY)
    {
      presenter.showRetry();
      handled = true;
    }
    return handled;
  }
  
  private void onVoteSelected(Story story, Object item, androidx.appcompat.app.AlertDialog dialog)
  {
    // The chosen item is cast to Vote, so the choice dialog must pass Vote objects or this throws
    // a ClassCastException.
    Vote vote = (Vote)item;
    presenter.sendVote(story, vote);
  }
  
  /**
   * Wired to showStoryActions; the option id and the story go to the presenter's onStoryVoted, and
   * true is returned to the options dialog.
   */
  private boolean onShareOptionSelected(Story story, ActionOption option)
  {
    presenter.onStoryVoted(option.getId(), story);
    return true;
  }
  
  /**
   * Wired to showStoryList; forwards the option id and story to onStoryUpdated.
   */
  private boolean onReportSelected(Story story, ActionOption option)
  {
    presenter.onStoryUpdated(option.getId(), story);
    return true;
  }
  
  /**
   * Wired to showStoryMenu; forwards the option id and story to onStoryRated.
   */
  private boolean onReactionSelected(Story story, ActionOption option)
  {
    presenter.onStoryRated(option.getId(), story);
    return true;
  }
  
  private void onCategoryClick(ArrayList categories, View view)
  {
    // Only installed when exactly one category exists, so index 0 is that category.
    listener.onCategorySelected((Category)categories.get(0));
  }
  
  /**
   * Three cases. Refreshing with 3 categories gives a reveal menu on the add button; exactly 1
   * category (refreshing or not) makes the button select it directly; 0 categories, or more than 1
   * while not refreshing, make the button request a refresh through openCategoryList. The lambdas
   * keep the list captured at setup time.
   */
  private void setupFabMenu()
  {
    ArrayList categories = presenter.getCategories();
    if ((presenter.isRefreshing()) && (categories.size() > 1))
    {
      binding.fabMenu.setMenuItems(presenter.toCategoryItems(categories));
      binding.fabMenu.bindAnchorView(binding.addButton);
      binding.fabMenu.setOnFABMenuSelectedListener((view, position) -> onCategoryItemClick(categories, view, position));
      // The menu opens upward over a white overlay, with a black menu background and item titles
      // shown.
      binding.fabMenu.setMenuDirection(com.hlab.fabrevealmenu.enums.FabMenuDirection.UP);
      binding.fabMenu.setTitleVisible(true);
      binding.fabMenu.setShowOverlay(true);
      binding.fabMenu.setOverlayBackground(R.color.colorWhite);
      binding.fabMenu.setMenuBackground(R.color.colorBlack);
    }
    else if (categories.size() == 1)
    {
      binding.addButton.setOnClickListener((view) -> onCategoryClick(categories, view));
    }
    else
    {
      binding.addButton.setOnClickListener((view) -> openCategoryList(view));
    }
  }
  
  private void onAddPostClicked(View view)
  {
    // Both this and the adapter variant below only ask the presenter to show the user; the two
    // exist for the two click sources in showStoryGrid.
    presenter.showUser();
  }
  
  private void onAddPostClickedFromAdapter(View view)
  {
    presenter.showUser();
  }
  
  private void onCategoryItemClick(ArrayList categories, View view, int position)
  {
    // Negative positions are dropped before indexing, so get never sees them.
    if (position < 0) {
      return;
    }
    listener.onCategorySelected((Category)categories.get(position));
  }
  
  private void openCategoryList(View view)
  {
    // The category list is not opened here; the listener is asked for a refresh instead.
    listener.onRefreshRequested();
  }
  
  @Override
  public void showAreaDetail(CompanyArea area)
  {
    // Opens a separate wall screen with the area serialized under a decoded key.
    Intent intent = new Intent(getActivity(), WallActivity.class);
    intent.putExtra(StringDecoder.decode(-408988094976620L), area);
    startActivity(intent);
  }
  
  @Override
  public void showCategoryDetail(Category category)
  {
    listener.onCategoryUpdated(category);
  }
  
  @Override
  public void showStoryInfo(Story story)
  {
    // Three localized strings fill an action dialog; its button handler ignores the dialog and
    // index and asks the presenter for the story preview.
    DialogUtils.showActionDialog((BaseActivity)getActivity(), LanguageManager.getString(StringDecoder.decode(-407888583348844L)), LanguageManager.getString(StringDecoder.decode(-407845633675884L)), LanguageManager.getString(StringDecoder.decode(-407695309820524L)), (dialog, which) -> deleteStory(story, dialog, which));
  }
  
  private void deleteStory(Story story, DialogInterface dialog, int which)
  {
    presenter.showStoryPreview(story);
  }
  
  @Override
  public void setAutoplayStatus(AutoplayStatus autoplayStatus)
  {
    // Passed straight to the list view, which owns playback.
    binding.recyclerView.setAutoplayStatus(autoplayStatus);
  }
  
  @Override
  public void showBanners(ArrayList<FeedEntry> banners)
  {
    binding.recyclerView.setMediaObjects(banners);
  }
  
  @Override
  public void showStoryGrid(ArrayList<AreaItems.AreaItem> items, int position)
  {
    // Only a row currently laid out returns a holder; an off-screen or not yet bound row yields
    // null, and then nothing is drawn.
    RecyclerView.ViewHolder holder = binding.recyclerView.findViewHolderForAdapterPosition(position);
    if ((holder instanceof StoryHolder.AreasHolder))
    {
      StoryHolder.AreasHolder areasHolder = (StoryHolder.AreasHolder)holder;
      // A new AreaItems view is built on every call and bound into the holder; its adapter
      // callback and its own click both end in presenter.showUser.
      AreaItems areaItems = new AreaItems(getContext());
      areaItems.setData(items);
      areasHolder.bindAreas(areaItems, (view) -> onAddPostClickedFromAdapter(view));
      areaItems.setOnClickListener((view) -> onAddPostClicked(view));
    }
  }
  
  @Override
  public void showStoryMenu(Story story, ArrayList<ActionOption> actions)
  {
    DialogUtils.showOptionsDialog((BaseActivity)getActivity(), actions, (option) -> onReactionSelected(story, option));
  }
  
  @Override
  public void showToast(String message)
  {
    // The message is shown in the loading dialog rather than as a toast, and stays until
    // finishLoading hides it.
    setLoadingMessage(message);
    showLoadingDialog();
  }
  
  @Override
  public void openSurvey(String surveyId)
  {
    Intent intent = new Intent(getActivity(), SurveyActivity.class);
    intent.putExtra(StringDecoder.decode(-407244338254444L), surveyId);
    // Launched through the shared result launcher so the survey's result code reaches
    // handleSurveyResult.
    resultLauncher.launch(intent, (result) -> handleSurveyResult(result));
  }
  
  @Override
  public void showPrompt(String title, String message)
  {
    // An informational dialog in the primary color whose button has no callback.
    DialogUtils.showInfoDialog((BaseActivity)getActivity(), title, message, LanguageManager.getString(StringDecoder.decode(-419416275571308L)), AppUtils.primaryColor, null);
  }
  
  @Override
  public void setupAddButton()
  {
    // Tints the button before the click behavior is chosen; the presenter's categories must
    // already be loaded for setupFabMenu to pick the right case.
    binding.addButton.setBackgroundTintList(ColorStateList.valueOf(AppUtils.primaryColor));
    setupFabMenu();
  }
  
  @Override
  public void showUser(UserSession userData)
  {
    // The dialog's retry view leads through onRetryClicked to onDismissed.
    DialogUtils.showUserDialog((BaseActivity)getActivity(), userData, (view) -> onRetryClicked(view));
  }
  
  @Override
  public void showFeedSource(StoriesAdapter adapter)
  {
    binding.recyclerView.setAdapter(adapter);
  }
  
  @Override
  public void scrollToPosition(int position)
  {
    // Scrolling is requested only once a layout manager exists. setupList() installs one.
    if (binding.recyclerView.getLayoutManager() != null) {
      binding.recyclerView.getLayoutManager().scrollToPosition(position);
    }
  }
  
  @Override
  public void confirmPendingSync(String message)
  {
    // Confirming asks the presenter to refresh the view, cancelling shows the offline state; the
    // trailing flag here is true, unlike showConfirmDialog.
    DialogUtils.showConfirmationDialog((BaseActivity)getActivity(), message, new DialogUtils.ButtonCallback()
    {
      
      @Override
      public void onConfirm()
      {
        presenter.refreshView();
      }
      
      @Override
      public void onCancel()
      {
        presenter.showOffline();
      }
    }, true);
  }
  
  @Override
  public void setLoadingVisible(boolean visible)
  {
    // A true value shows the add button and false hides it; the list itself is untouched.
    if (visible) {
      binding.addButton.show();
    } else {
      binding.addButton.hide();
    }
  }
  
  @Override
  public void errorService(HappyException error)
  {
    // getActivity returns null while the fragment is detached, so a late service error is dropped
    // then instead of crashing.
    if (getActivity() != null) {
      ((BaseActivity)getActivity()).handleException(error);
    }
  }
  
  private void handleSurveyResult(ActivityResult result)
  {
    // Code 105 with data shows an alert; defaults come from decoded strings and are replaced by
    // the extras whenever an extras bundle exists, even if the keys are missing and getString
    // returns null. Code 108 reopens the presenter's dialog; other codes, and 105 without data, do
    // nothing.
    if (result.getResultCode() == 105)
    {
      Intent data = result.getData();
      if (data != null)
      {
        String title = StringDecoder.decode(-407201388581484L);
        String message = StringDecoder.decode(-407205683548780L);
        if (data.getExtras() != null)
        {
          title = data.getExtras().getString(StringDecoder.decode(-407227158385260L));
          message = data.getExtras().getString(StringDecoder.decode(-407192798646892L));
        }
        presenter.showAlert(title, message);
      }
    }
    else if (result.getResultCode() == 108)
    {
      presenter.showDialog();
    }
  }
  
  private void deleteDocument(Document document, DialogInterface dialog, int which)
  {
    // The dialog's handler passes the document to the presenter's downloadDocument, ignoring
    // dialog and index.
    presenter.downloadDocument(document);
  }
  
  @Override
  public void showCategoryList(ArrayList<Category> categories)
  {
    // Each call builds a new filter menu, adds it to the container and overwrites the field, so
    // back presses go to the latest one.
    categoriesView = new CategoryFilterMenu(getContext(), categories, this);
    binding.container.addView(categoriesView);
  }
  
  @Override
  public void showStoryCard(View anchor, String title, String subject, String link, String description)
  {
    // Registers this fragment as the share listener so onShareDone fires when sharing completes.
    new ShareOptionsView(getActivity(), anchor, title, subject, link, description, false).setOnShareListener(this);
  }
  
  @Override
  public void showDocumentDetail(Document document)
  {
    // The message joins two localized strings with a decoded separator, the second lowercased;
    // three more localized strings label the dialog and buttons.
    DialogUtils.showOptionDialog((BaseActivity)getActivity(), LanguageManager.getString(StringDecoder.decode(-407656655114860L)) + StringDecoder.decode(-407626590343788L) + LanguageManager.getString(StringDecoder.decode(-407618000409196L)).toLowerCase(), LanguageManager.getString(StringDecoder.decode(-407592230605420L)), LanguageManager.getString(StringDecoder.decode(-407566460801644L)), LanguageManager.getString(StringDecoder.decode(-407527806095980L)), (dialog, which) -> deleteDocument(document, dialog, which));
  }
  
  @Override
  public void showStoryList(Story story, ArrayList<ActionOption> actions)
  {
    DialogUtils.showOptionsDialog((BaseActivity)getActivity(), actions, (option) -> onReportSelected(story, option));
  }
  
  @Override
  public void onShareDone()
  {
    onDismissed();
  }
  
  private void handleActivityResult(ActivityResult result)
  {
    // Code 109 with data casts the story extra and shows its detail; any other code with the
    // boolean flag set raises the confirm dialog. reloadPage runs in every case, including 109
    // without data.
    Intent data = result.getData();
    if (result.getResultCode() == 109)
    {
      if (data != null)
      {
        Story story = (Story)data.getSerializableExtra(StringDecoder.decode(-408047497138796L));
        presenter.showStoryDetail(story);
      }
    }
    else if ((data != null) && (data.getBooleanExtra(StringDecoder.decode(-408021727335020L), false))) {
      showConfirmDialog();
    }
    presenter.reloadPage();
  }
  
  @Override
  public void finishLoading()
  {
    // Ends both loading signals, the dialog from showToast and the swipe spinner started by a
    // pull.
    hideLoadingDialog();
    binding.swipeRefresh.setRefreshing(false);
  }
  
  @Override
  public void openStory(Story story)
  {
    // The first handler hides the event (mode 1) and the second deletes it (mode 2); each
    // dismisses the dialog itself.
    DialogUtils.showThreeOptionDialog((BaseActivity)getActivity(), story.getTitle(), LanguageManager.getString(StringDecoder.decode(-408962325172844L)), LanguageManager.getString(StringDecoder.decode(-408906490597996L)), LanguageManager.getString(StringDecoder.decode(-408812001317484L)), (dialog, which) -> hideEventFromFeed(story, dialog, which), (dialog, which) -> deleteEventFromFeed(story, dialog, which), String.valueOf(0));
  }
  
  private void hideEventFromFeed(Story story, DialogInterface dialog, int which)
  {
    // Mode 1 is passed for the hide choice, mode 2 for delete below.
    presenter.removeEvent(story.getEventId(), story.getIdEventDate(), 1);
    dialog.dismiss();
  }
  
  private void deleteEventFromFeed(Story story, DialogInterface dialog, int which)
  {
    presenter.removeEvent(story.getEventId(), story.getIdEventDate(), 2);
    dialog.dismiss();
  }
  
  @Override
  public void openLink(String url)
  {
    // The resolved URL comes back through the callback, which may open it.
    linkResolver.resolveLinks((resolvedUrl) -> openUniversalLink(resolvedUrl), url);
  }
  
  private void openUniversalLink(String url)
  {
    // Without user data in the presenter the resolved link is dropped and nothing opens.
    if (presenter.getUserData() != null) {
      new UniversalLink(StringDecoder.decode(-419034023481964L), url).redirection(getActivity());
    }
  }
  
  @Override
  public void openStoryDetail(Story story, boolean isMine, boolean reload)
  {
    Intent intent = new Intent(getActivity(), DetailPostActivity.class);
    intent.putExtra(StringDecoder.decode(-407149848973932L), story.getId());
    // The category type becomes a label through AppUtils.getTypeLabel, and the confirmed value is
    // sent as a string.
    intent.putExtra(StringDecoder.decode(-407128374137452L), AppUtils.getTypeLabel(false, story.getCategoryType()));
    intent.putExtra(StringDecoder.decode(-407094014399084L), isMine);
    intent.putExtra(StringDecoder.decode(-407020999955052L), story.getEventId());
    intent.putExtra(StringDecoder.decode(-406986640216684L), story.getIdEventDate());
    intent.putExtra(StringDecoder.decode(-406900740870764L), String.valueOf(story.getConfirmed()));
    intent.putExtra(StringDecoder.decode(-406887855968876L), story);
    // reload is captured at launch time and decides on return whether the result is inspected at
    // all.
    resultLauncher.launch(intent, (result) -> handleAddCommentResult(reload, result));
  }
  
  private void handleAddCommentResult(boolean reload, ActivityResult result)
  {
    // Only reorders the arguments for handleDetailResult.
    handleDetailResult(result, reload);
  }
  
  private void handleDetailResult(ActivityResult result, boolean reload)
  {
    // When the flag is true, the stories are reloaded and the result is not inspected, so
    // reloadPage in handleActivityResult is not reached on this path.
    if (reload) {
      presenter.refreshView();
    } else {
      handleActivityResult(result);
    }
  }
  
  @Override
  public void showStoryLink(Story story, String first, String second)
  {
    // A choice dialog between the two given strings; the picked item is treated as a Vote.
    DialogUtils.showChoiceDialog((BaseActivity)getActivity(), LanguageManager.getString(StringDecoder.decode(-407330237600364L)), (item, dialog) -> onVoteSelected(story, item, dialog), first, second);
  }
  
  @Override
  public void showStoryOption(Story story, String actionName, boolean isPublic)
  {
    Intent intent = new Intent(getActivity(), AddCommentActivity.class);
    intent.putExtra(StringDecoder.decode(-408184936092268L), story);
    intent.putExtra(StringDecoder.decode(-408154871321196L), LanguageManager.getString(StringDecoder.decode(-408094741779052L)));
    intent.putExtra(StringDecoder.decode(-408077561909868L), isPublic);
    // Launching needs both an added fragment and a live activity; otherwise the call silently does
    // nothing. The fade animations replace the default transition.
    if (isAdded()) {
      if (getActivity() != null)
      {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(getActivity(), android.R.anim.fade_in, android.R.anim.fade_out);
        resultLauncher.launch(intent, (result) -> handleActivityResult(result), options);
      }
    }
  }
  
  @Override
  public void openProfile(String id, String name, String lastName)
  {
    Intent intent = new Intent(getActivity(), ProfileActivity.class);
    // The profile screen receives a Coworker carrying only id, name and last name.
    Coworker coworker = new Coworker();
    coworker.setId(id);
    coworker.setName(name);
    coworker.setLastName(lastName);
    intent.putExtra(StringDecoder.decode(-408352439816812L), coworker);
    if (getActivity() != null) {
      getActivity().startActivity(intent);
    }
  }
  
  @Override
  public void onCategorySelected(Category category)
  {
    // Filter-menu selections go to the presenter, while add-button selections in setupFabMenu go
    // to the listener.
    presenter.showCategory(category);
  }
  
  @Override
  public void onStoryOpened(Story story)
  {
    presenter.showStoryEdit(story);
  }
  
  @Override
  public void setupList()
  {
    // Until this runs the list has no layout manager, so scrollToPosition does nothing before it.
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    binding.recyclerView.setLayoutManager(layoutManager);
    binding.swipeRefresh.setColorSchemeColors(AppUtils.primaryColor);
    // Pull-to-refresh shares the onDismissed path.
    binding.swipeRefresh.setOnRefreshListener(this::onDismissed);
    // Passes the scroll position to the presenter while scrolling down
    binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
    {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy)
      {
        super.onScrolled(recyclerView, dx, dy);
        // Position data is reported only while scrolling down with stories loaded. Upward
        // scrolls and scrolls of an empty list are ignored.
        if ((presenter.hasStories()) && (dy > 0))
        {
          // Example: with 10 rows on screen, 50 items and item 38 at the top, the presenter
          // receives (10, 50, 38).
          int visibleCount = layoutManager.getChildCount();
          int totalCount = layoutManager.getItemCount();
          int firstVisible = layoutManager.findFirstVisibleItemPosition();
          presenter.onScrolled(visibleCount, totalCount, firstVisible);
        }
      }
      
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}
    });
  }
  
  @Override
  public void onAllFilterVisible(boolean visible)
  {
    // The add button is usable only while the all-categories filter is visible.
    binding.addButton.setEnabled(visible);
  }
  
  @Override
  public void setListener(CategoryListener categoryListener)
  {
    // Must be called before any add-button or category callback runs.
    listener = categoryListener;
  }
  
  @Override
  public void showDialog(String title, String message) {}
  
  @Override
  public void openSearch(String link, String userLogin)
  {
    Intent intent = new Intent(getActivity(), GeneralSearchActivity.class);
    // Both values travel as string extras; the activity starts only while attached.
    intent.putExtra(StringDecoder.decode(-407931533021804L), link);
    intent.putExtra(StringDecoder.decode(-407953007858284L), userLogin);
    if (getActivity() != null) {
      getActivity().startActivity(intent);
    }
  }
  
  private void deleteEventFromFooter(Story story, DialogInterface dialog, int which)
  {
    // Same modes as the feed variants: 2 deletes here, 1 hides below.
    presenter.removeEvent(story.getEventId(), story.getIdEventDate(), 2);
    dialog.dismiss();
  }
  
  private void hideEventFromFooter(Story story, DialogInterface dialog, int which)
  {
    presenter.removeEvent(story.getEventId(), story.getIdEventDate(), 1);
    dialog.dismiss();
  }
  
  @Override
  public void showStoryPrompt(Story story, String actionName, boolean isPublic)
  {
    Intent intent = new Intent(getActivity(), AddCommentActivity.class);
    // Mirrors showStoryOption with its own decoded keys; results also return through
    // handleActivityResult.
    intent.putExtra(StringDecoder.decode(-408322375045740L), story);
    intent.putExtra(StringDecoder.decode(-408292310274668L), LanguageManager.getString(StringDecoder.decode(-408232180732524L)));
    intent.putExtra(StringDecoder.decode(-408215000863340L), isPublic);
    if (isAdded()) {
      if (getActivity() != null)
      {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(getActivity(), android.R.anim.fade_in, android.R.anim.fade_out);
        resultLauncher.launch(intent, (result) -> handleActivityResult(result), options);
      }
    }
  }
  
  @Override
  public void showStoryActions(Story story, ArrayList<ActionOption> actions)
  {
    // Options chosen here go to onShareOptionSelected.
    DialogUtils.showOptionsDialog((BaseActivity)getActivity(), actions, (option) -> onShareOptionSelected(story, option));
  }
  
  @Override
  public void showStoryFooter(Story story)
  {
    // The first handler hides the event, the second deletes it.
    DialogUtils.showDeleteOptionsDialog((BaseActivity)getActivity(), story.getTitle(), LanguageManager.getString(StringDecoder.decode(-408678857331308L)), LanguageManager.getString(StringDecoder.decode(-408588663018092L)), LanguageManager.getString(StringDecoder.decode(-408528533475948L)), (dialog, which) -> hideEventFromFooter(story, dialog, which), (dialog, which) -> deleteEventFromFooter(story, dialog, which));
  }
  
  @Override
  public void showNoResults()
  {
    // The app name fills a placeholder in the localized message; the positive handler starts
    // launchPromptAction.
    DialogUtils.showOptionDialog((BaseActivity)getActivity(), LanguageManager.getString(StringDecoder.decode(-407506331259500L)), AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-407433316815468L)), getString(R.string.app_name)), LanguageManager.getString(StringDecoder.decode(-419437750407788L)), LanguageManager.getString(StringDecoder.decode(-419454930276972L)), (dialog, which) -> launchPromptAction(dialog, which));
  }
  
  // Opens the screen for the intent action stored as an encoded string
  private void launchPromptAction(DialogInterface dialog, int which)
  {
    // Dialog and index are ignored; startActivity throws ActivityNotFoundException if nothing
    // handles the action.
    startActivity(new Intent(StringDecoder.decode(-419265951715948L)));
  }
  
  @Override
  public void showMenu(ArrayList<PopupItem> menu, View anchor)
  {
    // An empty list shows no popup at all.
    if (!menu.isEmpty()) {
      new PopupActivityView(getActivity(), anchor).setOptions(menu);
    }
  }
}
