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

/**
 * Hosts the wall feed. It turns presenter calls into dialogs, launched screens and RecyclerView
 * updates, and sends user actions back to the presenter or to the CategoryListener.
 */
public class WallFragment extends BaseFragment
  implements StoryScreen, StoryListener, CategoryFilterListener, ResultInterceptor, ShareListener
{
  private FeedView presenter;
  private ResourceLinkResolver linkResolver;
  
  private CategoryListener listener;
  private CategoryFilterMenu categoriesView;
  
  private CategoryListBinding binding;
  
  @Override
  public void onDismissed()
  {
    this.presenter.showDialog();
  }
  
  private void showConfirmDialog()
  {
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
   * Both values go into the arguments Bundle, so they outlive recreation of the fragment.
   * onCreateView hands them to the presenter through restoreState.
   */
  public static WallFragment newInstance(Category paramCategory, CompanyArea paramCompanyArea)
  {
    WallFragment localWallFragment = new WallFragment();
    Bundle localBundle = new Bundle();
    localBundle.putSerializable(StringDecoder.decode(-408425454260844L), paramCompanyArea);
    localBundle.putSerializable(StringDecoder.decode(-408399684457068L), paramCategory);
    localWallFragment.setArguments(localBundle);
    return localWallFragment;
  }
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // The binding must exist before the presenter is built, because the view callbacks it triggers
    // use binding.
    binding = CategoryListBinding.inflate(paramLayoutInflater, paramViewGroup, false);
    presenter = new WallPresenter(this);
    // If the fragment was built without newInstance, there are no arguments and restoreState is
    // skipped.
    if (getArguments() != null) {
      presenter.restoreState(getArguments());
    }
    presenter.showProgress();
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
    ListenerRegistry.unregister(this);
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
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
    // The player is released while the binding still holds the RecyclerView, before super tears
    // the view down.
    binding.recyclerView.releasePlayer();
    super.onDestroyView();
  }
  
  private void onRetryClicked(View paramView)
  {
    onDismissed();
  }
  
  @Override
  public boolean onBackPressed()
  {
    // The field is read into a local so the null check and the call use the same reference.
    CategoryListBinding localCategoryBinding = binding;
    boolean bool;
    // If the fab menu is open, it is closed and the back press counts as consumed, so the result
    // is false.
    if ((localCategoryBinding != null) && (localCategoryBinding.fabMenu.isShowing()))
    {
      binding.fabMenu.closeMenu();
      bool = false;
    }
    else
    {
      bool = true;
    }
    // Once a category filter menu has been shown, its answer replaces the fab menu result, even
    // when the fab menu was just closed.
    CategoryFilterMenu localCategoryFilterMenu = categoriesView;
    if (localCategoryFilterMenu != null) {
      return localCategoryFilterMenu.handleBackPressed().booleanValue();
    }
    return bool;
  }
  
  @Override
  public boolean handle(ActionType paramActionType, Bundle paramBundle)
  {
    boolean bool = false;
    // Only RETRY is handled here. Any other action returns false, so the registry can pass it on.
    if (paramActionType == ActionType.RETRY)
    {
      presenter.showRetry();
      bool = true;
    }
    return bool;
  }
  
  private void onVoteSelected(Story paramStory, Object paramObject, androidx.appcompat.app.AlertDialog paramDialog)
  {
    Vote localVote = (Vote)paramObject;
    presenter.showVote(paramStory, localVote);
  }
  
  private boolean onShareOptionSelected(Story paramStory, ActionOption paramActionOption)
  {
    presenter.onStoryVoted(paramActionOption.getId(), paramStory);
    return true;
  }
  
  private boolean onReportSelected(Story paramStory, ActionOption paramActionOption)
  {
    presenter.onStoryUpdated(paramActionOption.getId(), paramStory);
    return true;
  }
  
  private boolean onReactionSelected(Story paramStory, ActionOption paramActionOption)
  {
    presenter.onStoryRated(paramActionOption.getId(), paramStory);
    return true;
  }
  
  private void onCategoryClick(ArrayList paramArrayList, View paramView)
  {
    listener.onCategorySelected((Category)paramArrayList.get(0));
  }
  
  private void setupFabMenu()
  {
    ArrayList localArrayList = presenter.getCategories();
    // The expanding fab menu is used only while the presenter reports refreshing and there are at
    // least two categories. Menu item positions map directly onto indexes of this list.
    if ((presenter.isRefreshing()) && (localArrayList.size() > 1))
    {
      binding.fabMenu.setMenuItems(presenter.toCategoryItems(localArrayList));
      binding.fabMenu.bindAnchorView(binding.addButton);
      // The lambda captures this exact list, so later changes to the presenter's categories do not
      // affect an already built menu.
      binding.fabMenu.setOnFABMenuSelectedListener((paramView, paramInt) -> onCategoryItemClick(localArrayList, paramView, paramInt));
      binding.fabMenu.setMenuDirection(com.hlab.fabrevealmenu.enums.FabMenuDirection.UP);
      binding.fabMenu.setTitleVisible(true);
      binding.fabMenu.setShowOverlay(true);
      binding.fabMenu.setOverlayBackground(R.color.colorWhite);
      binding.fabMenu.setMenuBackground(R.color.colorBlack);
    }
    else if (localArrayList.size() == 1)
    {
      binding.addButton.setOnClickListener((paramView) -> onCategoryClick(localArrayList, paramView));
    }
    else
    {
      binding.addButton.setOnClickListener((paramView) -> openCategoryList(paramView));
    }
  }
  
  private void onAddPostClicked(View paramView)
  {
    presenter.showLoader();
  }
  
  private void onAddPostClickedFromAdapter(View paramView)
  {
    presenter.showLoader();
  }
  
  private void onCategoryItemClick(ArrayList paramArrayList, View paramView, int paramInt)
  {
    if (paramInt < 0) {
      return;
    }
    listener.onCategorySelected((Category)paramArrayList.get(paramInt));
  }
  
  private void openCategoryList(View paramView)
  {
    listener.onRefreshRequested();
  }
  
  @Override
  public void showAreaDetail(CompanyArea paramCompanyArea)
  {
    Intent localIntent = new Intent(getActivity(), WallActivity.class);
    localIntent.putExtra(StringDecoder.decode(-408988094976620L), paramCompanyArea);
    startActivity(localIntent);
  }
  
  @Override
  public void showCategoryDetail(Category paramCategory)
  {
    listener.onCategoryUpdated(paramCategory);
  }
  
  @Override
  public void showStoryInfo(Story paramStory)
  {
    DialogUtils.showActionDialog((BaseActivity)getActivity(), LanguageManager.getString(StringDecoder.decode(-407888583348844L)), LanguageManager.getString(StringDecoder.decode(-407845633675884L)), LanguageManager.getString(StringDecoder.decode(-407695309820524L)), (paramDialogInterface, paramInt) -> deleteStory(paramStory, paramDialogInterface, paramInt));
  }
  
  private void deleteStory(Story paramStory, DialogInterface paramDialogInterface, int paramInt)
  {
    presenter.showStoryPreview(paramStory);
  }
  
  @Override
  public void showFilter(AutoplayStatus paramAutoplayStatus)
  {
    binding.recyclerView.setAutoplayStatus(paramAutoplayStatus);
  }
  
  @Override
  public void showBanners(ArrayList<FeedEntry> paramArrayList)
  {
    binding.recyclerView.setMediaObjects(paramArrayList);
  }
  
  @Override
  public void showStoryGrid(ArrayList<AreaItems.AreaItem> paramArrayList, int paramInt)
  {
    // The holder can be null when that position is not laid out. The instanceof check then skips
    // binding, and the items are dropped.
    RecyclerView.ViewHolder localViewHolder = binding.recyclerView.findViewHolderForAdapterPosition(paramInt);
    if ((localViewHolder instanceof StoryHolder.AreasHolder))
    {
      StoryHolder.AreasHolder localAreasHolder = (StoryHolder.AreasHolder)localViewHolder;
      AreaItems localAreaItems = new AreaItems(getContext());
      localAreaItems.setData(paramArrayList);
      // The holder callback and the item view's own click both lead to presenter.showLoader.
      localAreasHolder.bindAreas(localAreaItems, (paramView) -> onAddPostClickedFromAdapter(paramView));
      localAreaItems.setOnClickListener((paramView) -> onAddPostClicked(paramView));
    }
  }
  
  @Override
  public void showStoryMenu(Story paramStory, ArrayList<ActionOption> paramArrayList)
  {
    DialogUtils.showOptionsDialog((BaseActivity)getActivity(), paramArrayList, (paramActionOption) -> onReactionSelected(paramStory, paramActionOption));
  }
  
  @Override
  public void showToast(String paramString)
  {
    // This does not show a transient toast. The text is used as the loading message and the
    // loading UI is shown.
    setLoadingMessage(paramString);
    showLoading3();
  }
  
  @Override
  public void openSurvey(String paramString)
  {
    Intent localIntent = new Intent(getActivity(), SurveyActivity.class);
    localIntent.putExtra(StringDecoder.decode(-407244338254444L), paramString);
    // The result comes back through handleSurveyResult.
    resultLauncher.launch(localIntent, (paramActivityResult) -> handleSurveyResult(paramActivityResult));
  }
  
  @Override
  public void showPrompt(String paramString1, String paramString2)
  {
    DialogUtils.showInfoDialog((BaseActivity)getActivity(), paramString1, paramString2, LanguageManager.getString(StringDecoder.decode(-419416275571308L)), AppUtils.primaryColor, null);
  }
  
  @Override
  public void refresh()
  {
    // The tint is applied before the menu is rebuilt, so both fab paths show the current primary
    // color.
    binding.addButton.setBackgroundTintList(ColorStateList.valueOf(AppUtils.primaryColor));
    setupFabMenu();
  }
  
  @Override
  public void showUser(UserSession paramUserSession)
  {
    DialogUtils.showUserDialog((BaseActivity)getActivity(), paramUserSession, (paramView) -> onRetryClicked(paramView));
  }
  
  @Override
  public void showFeedSource(StoriesAdapter paramStoryAdapter)
  {
    binding.recyclerView.setAdapter(paramStoryAdapter);
  }
  
  @Override
  public void showPageIndex(int paramInt)
  {
    // Scrolling is requested only once a layout manager exists. dismiss() installs one.
    if (binding.recyclerView.getLayoutManager() != null) {
      binding.recyclerView.getLayoutManager().scrollToPosition(paramInt);
    }
  }
  
  @Override
  public void showTitle(String paramString)
  {
    DialogUtils.showConfirmationDialog((BaseActivity)getActivity(), paramString, new DialogUtils.ButtonCallback()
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
  public void setLoadingVisible(boolean paramBoolean)
  {
    if (paramBoolean) {
      binding.addButton.show();
    } else {
      binding.addButton.hide();
    }
  }
  
  @Override
  public void errorService(HappyException paramHappyException)
  {
    // If the fragment is detached there is no activity, and the exception is dropped.
    if (getActivity() != null) {
      ((BaseActivity)getActivity()).handleException(paramHappyException);
    }
  }
  
  private void handleSurveyResult(ActivityResult paramActivityResult)
  {
    // Only result codes 105 and 108 do anything. Any other code, including a cancel, is ignored.
    if (paramActivityResult.getResultCode() == 105)
    {
      Intent localIntent = paramActivityResult.getData();
      if (localIntent != null)
      {
        // These decoded values are the defaults used when the result has no extras.
        String str1 = StringDecoder.decode(-407201388581484L);
        String str2 = StringDecoder.decode(-407205683548780L);
        if (localIntent.getExtras() != null)
        {
          // When extras exist but a key is missing, Bundle.getString returns null, and the null
          // replaces the default.
          str1 = localIntent.getExtras().getString(StringDecoder.decode(-407227158385260L));
          str2 = localIntent.getExtras().getString(StringDecoder.decode(-407192798646892L));
        }
        presenter.showAlert(str1, str2);
      }
    }
    else if (paramActivityResult.getResultCode() == 108)
    {
      presenter.showDialog();
    }
  }
  
  private void deleteDocument(Document paramDocument, DialogInterface paramDialogInterface, int paramInt)
  {
    presenter.showDocument(paramDocument);
  }
  
  @Override
  public void showCategoryList(ArrayList<Category> paramArrayList)
  {
    // Each call adds another menu view to the container. Only the newest is kept for back
    // handling.
    categoriesView = new CategoryFilterMenu(getContext(), paramArrayList, this);
    binding.container.addView(categoriesView);
  }
  
  @Override
  public void showStoryCard(View paramView, String paramString1, String paramString2, String paramString3, String paramString4)
  {
    new ShareOptionsView(getActivity(), paramView, paramString1, paramString2, paramString3, paramString4, false).setOnShareListener(this);
  }
  
  @Override
  public void showDocumentDetail(Document paramDocument)
  {
    DialogUtils.showOptionDialog((BaseActivity)getActivity(), LanguageManager.getString(StringDecoder.decode(-407656655114860L)) + StringDecoder.decode(-407626590343788L) + LanguageManager.getString(StringDecoder.decode(-407618000409196L)).toLowerCase(), LanguageManager.getString(StringDecoder.decode(-407592230605420L)), LanguageManager.getString(StringDecoder.decode(-407566460801644L)), LanguageManager.getString(StringDecoder.decode(-407527806095980L)), (paramDialogInterface, paramInt) -> deleteDocument(paramDocument, paramDialogInterface, paramInt));
  }
  
  @Override
  public void showStoryList(Story paramStory, ArrayList<ActionOption> paramArrayList)
  {
    DialogUtils.showOptionsDialog((BaseActivity)getActivity(), paramArrayList, (paramActionOption) -> onReportSelected(paramStory, paramActionOption));
  }
  
  @Override
  public void onShareDone()
  {
    onDismissed();
  }
  
  private void handleActivityResult(ActivityResult paramActivityResult)
  {
    Intent localIntent = paramActivityResult.getData();
    // For code 109, the returned Story is read from the intent. Without data, nothing is shown,
    // but the loader is still hidden.
    if (paramActivityResult.getResultCode() == 109)
    {
      if (localIntent != null)
      {
        Story localStory = (Story)localIntent.getSerializableExtra(StringDecoder.decode(-408047497138796L));
        presenter.showStoryDetail(localStory);
      }
    }
    else if ((localIntent != null) && (localIntent.getBooleanExtra(StringDecoder.decode(-408021727335020L), false))) {
      showConfirmDialog();
    }
    // This runs for every result that reaches here, including cancelled ones.
    presenter.hideLoader();
  }
  
  @Override
  public void finishLoading()
  {
    hideLoading4();
    binding.swipeRefresh.setRefreshing(false);
  }
  
  @Override
  public void openStory(Story paramStory)
  {
    DialogUtils.showThreeOptionDialog((BaseActivity)getActivity(), paramStory.getTitle(), LanguageManager.getString(StringDecoder.decode(-408962325172844L)), LanguageManager.getString(StringDecoder.decode(-408906490597996L)), LanguageManager.getString(StringDecoder.decode(-408812001317484L)), (paramDialogInterface, paramInt) -> hideEventFromFeed(paramStory, paramDialogInterface, paramInt), (paramDialogInterface, paramInt) -> deleteEventFromFeed(paramStory, paramDialogInterface, paramInt), String.valueOf(0));
  }
  
  private void hideEventFromFeed(Story paramStory, DialogInterface paramDialogInterface, int paramInt)
  {
    // Mode 1 is sent for this action and mode 2 for the delete variant. Otherwise the event id and
    // event date are passed the same way.
    presenter.showCalendarRange(paramStory.getEventId(), paramStory.getIdEventDate(), 1);
    paramDialogInterface.dismiss();
  }
  
  private void deleteEventFromFeed(Story paramStory, DialogInterface paramDialogInterface, int paramInt)
  {
    presenter.showCalendarRange(paramStory.getEventId(), paramStory.getIdEventDate(), 2);
    paramDialogInterface.dismiss();
  }
  
  @Override
  public void showNotice(String paramString)
  {
    linkResolver.resolveLinks((paramString1) -> openUniversalLink(paramString1), paramString);
  }
  
  private void openUniversalLink(String paramString)
  {
    // Links are opened only when the presenter has user data. Otherwise the tap does nothing.
    if (presenter.getUserData() != null) {
      new UniversalLink(StringDecoder.decode(-419034023481964L), paramString).redirection(getActivity());
    }
  }
  
  @Override
  public void showStoryStatus(Story paramStory, boolean paramBoolean1, boolean paramBoolean2)
  {
    Intent localIntent = new Intent(getActivity(), DetailPostActivity.class);
    localIntent.putExtra(StringDecoder.decode(-407149848973932L), paramStory.getId());
    localIntent.putExtra(StringDecoder.decode(-407128374137452L), AppUtils.getTypeLabel(false, paramStory.getCategoryType()));
    localIntent.putExtra(StringDecoder.decode(-407094014399084L), paramBoolean1);
    localIntent.putExtra(StringDecoder.decode(-407020999955052L), paramStory.getEventId());
    localIntent.putExtra(StringDecoder.decode(-406986640216684L), paramStory.getIdEventDate());
    localIntent.putExtra(StringDecoder.decode(-406900740870764L), String.valueOf(paramStory.getConfirmed()));
    localIntent.putExtra(StringDecoder.decode(-406887855968876L), paramStory);
    // The flag is captured when the screen is launched and decides later how the result is
    // handled.
    resultLauncher.launch(localIntent, (paramActivityResult) -> handleAddCommentResult(paramBoolean2, paramActivityResult));
  }
  
  private void handleAddCommentResult(boolean paramBoolean, ActivityResult paramActivityResult)
  {
    handleDetailResult(paramActivityResult, paramBoolean);
  }
  
  private void handleDetailResult(ActivityResult paramActivityResult, boolean paramBoolean)
  {
    // When the flag is true, the stories are reloaded and the result is not inspected, so
    // hideLoader in handleActivityResult is not reached on this path.
    if (paramBoolean) {
      presenter.refreshView();
    } else {
      handleActivityResult(paramActivityResult);
    }
  }
  
  @Override
  public void showStoryLink(Story paramStory, String paramString1, String paramString2)
  {
    DialogUtils.showChoiceDialog((BaseActivity)getActivity(), LanguageManager.getString(StringDecoder.decode(-407330237600364L)), (paramObject, paramDialog) -> onVoteSelected(paramStory, paramObject, paramDialog), paramString1, paramString2);
  }
  
  @Override
  public void showStoryOption(Story paramStory, String paramString, boolean paramBoolean)
  {
    Intent localIntent = new Intent(getActivity(), AddCommentActivity.class);
    localIntent.putExtra(StringDecoder.decode(-408184936092268L), paramStory);
    localIntent.putExtra(StringDecoder.decode(-408154871321196L), LanguageManager.getString(StringDecoder.decode(-408094741779052L)));
    localIntent.putExtra(StringDecoder.decode(-408077561909868L), paramBoolean);
    // If the fragment is not added or has no activity, the intent is built but silently not
    // launched.
    if (isAdded()) {
      if (getActivity() != null)
      {
        ActivityOptionsCompat localOptions = ActivityOptionsCompat.makeCustomAnimation(getActivity(), android.R.anim.fade_in, android.R.anim.fade_out);
        resultLauncher.launch(localIntent, (paramActivityResult) -> handleActivityResult(paramActivityResult), localOptions);
      }
    }
  }
  
  @Override
  public void showDialogInfo(String paramString1, String paramString2, String paramString3)
  {
    Intent localIntent = new Intent(getActivity(), ProfileActivity.class);
    // The profile screen receives a Coworker filled only with id, name and last name.
    Coworker localCoworker = new Coworker();
    localCoworker.setId(paramString1);
    localCoworker.setName(paramString2);
    localCoworker.setLastName(paramString3);
    localIntent.putExtra(StringDecoder.decode(-408352439816812L), localCoworker);
    if (getActivity() != null) {
      getActivity().startActivity(localIntent);
    }
  }
  
  @Override
  public void onCategorySelected(Category paramCategory)
  {
    presenter.showCategory(paramCategory);
  }
  
  @Override
  public void onStoryOpened(Story paramStory)
  {
    presenter.showStoryEdit(paramStory);
  }
  
  @Override
  public void dismiss()
  {
    // The scroll listener below captures this layoutManager instance. If a different manager is
    // later set on the RecyclerView, the listener keeps reading this one.
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    binding.recyclerView.setLayoutManager(layoutManager);
    binding.swipeRefresh.setColorSchemeColors(AppUtils.primaryColor);
    // A swipe refresh goes through the same path as dismissing a share or retrying from the user
    // dialog.
    binding.swipeRefresh.setOnRefreshListener(this::onDismissed);
    // Passes the scroll position to the presenter while scrolling down
    binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
    {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy)
      {
        super.onScrolled(recyclerView, dx, dy);
        // Position data is reported only while scrolling down with network available. Upward
        // scrolls and offline scrolls are ignored.
        if ((presenter.hasNetwork()) && (dy > 0))
        {
          int j = layoutManager.getChildCount();
          int k = layoutManager.getItemCount();
          int l = layoutManager.findFirstVisibleItemPosition();
          presenter.showDate(j, k, l);
        }
      }
      
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}
    });
  }
  
  @Override
  public void onAllFilterVisible(boolean paramBoolean)
  {
    // The fab is disabled while the "all" filter is not visible.
    binding.addButton.setEnabled(paramBoolean);
  }
  
  @Override
  public void setListener(CategoryListener paramCategoryListener)
  {
    listener = paramCategoryListener;
  }
  
  @Override
  public void showDialog(String title, String message) {}
  
  @Override
  public void showMessageDialog(String paramString1, String paramString2)
  {
    Intent localIntent = new Intent(getActivity(), GeneralSearchActivity.class);
    localIntent.putExtra(StringDecoder.decode(-407931533021804L), paramString1);
    localIntent.putExtra(StringDecoder.decode(-407953007858284L), paramString2);
    // The intent is built even without an activity, but it is started only when one exists.
    if (getActivity() != null) {
      getActivity().startActivity(localIntent);
    }
  }
  
  private void deleteEventFromFooter(Story paramStory, DialogInterface paramDialogInterface, int paramInt)
  {
    presenter.showCalendarRange(paramStory.getEventId(), paramStory.getIdEventDate(), 2);
    paramDialogInterface.dismiss();
  }
  
  private void hideEventFromFooter(Story paramStory, DialogInterface paramDialogInterface, int paramInt)
  {
    // Same modes as the feed variants: 1 here, 2 for delete.
    presenter.showCalendarRange(paramStory.getEventId(), paramStory.getIdEventDate(), 1);
    paramDialogInterface.dismiss();
  }
  
  @Override
  public void showStoryPrompt(Story paramStory, String paramString, boolean paramBoolean)
  {
    Intent localIntent = new Intent(getActivity(), AddCommentActivity.class);
    localIntent.putExtra(StringDecoder.decode(-408322375045740L), paramStory);
    localIntent.putExtra(StringDecoder.decode(-408292310274668L), LanguageManager.getString(StringDecoder.decode(-408232180732524L)));
    localIntent.putExtra(StringDecoder.decode(-408215000863340L), paramBoolean);
    // As with AddCommentActivity, the launch is skipped when the fragment is detached.
    if (isAdded()) {
      if (getActivity() != null)
      {
        ActivityOptionsCompat localOptions = ActivityOptionsCompat.makeCustomAnimation(getActivity(), android.R.anim.fade_in, android.R.anim.fade_out);
        resultLauncher.launch(localIntent, (paramActivityResult) -> handleActivityResult(paramActivityResult), localOptions);
      }
    }
  }
  
  @Override
  public void showStoryActions(Story paramStory, ArrayList<ActionOption> paramArrayList)
  {
    DialogUtils.showOptionsDialog((BaseActivity)getActivity(), paramArrayList, (paramActionOption) -> onShareOptionSelected(paramStory, paramActionOption));
  }
  
  @Override
  public void showStoryFooter(Story paramStory)
  {
    DialogUtils.showDeleteOptionsDialog((BaseActivity)getActivity(), paramStory.getTitle(), LanguageManager.getString(StringDecoder.decode(-408678857331308L)), LanguageManager.getString(StringDecoder.decode(-408588663018092L)), LanguageManager.getString(StringDecoder.decode(-408528533475948L)), (paramDialogInterface, paramInt) -> hideEventFromFooter(paramStory, paramDialogInterface, paramInt), (paramDialogInterface, paramInt) -> deleteEventFromFooter(paramStory, paramDialogInterface, paramInt));
  }
  
  @Override
  public void showNoResults()
  {
    DialogUtils.showOptionDialog((BaseActivity)getActivity(), LanguageManager.getString(StringDecoder.decode(-407506331259500L)), AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-407433316815468L)), getString(R.string.app_name)), LanguageManager.getString(StringDecoder.decode(-419437750407788L)), LanguageManager.getString(StringDecoder.decode(-419454930276972L)), (paramDialogInterface, paramInt) -> launchPromptAction(paramDialogInterface, paramInt));
  }
  
  // Opens the screen for the intent action stored as an encoded string
  private void launchPromptAction(DialogInterface paramDialogInterface, int paramInt)
  {
    startActivity(new Intent(StringDecoder.decode(-419265951715948L)));
  }
  
  @Override
  public void showMenu(ArrayList<PopupItem> paramArrayList, View paramView)
  {
    // An empty list opens no popup at all.
    if (!paramArrayList.isEmpty()) {
      new PopupActivityView(getActivity(), paramView).setOptions(paramArrayList);
    }
  }
}
