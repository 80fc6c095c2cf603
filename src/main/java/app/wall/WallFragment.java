/*
 * Runs a wall screen of stories and acts as the view for a WallPresenter that onCreateView builds
 * around this fragment and feeds the arguments from newInstance. The presenter holds the screen's
 * logic and calls back into the overridden methods below to show menus, popups, dialogs, media and
 * empty states, or to open other screens. Screens whose outcome matters go through resultLauncher
 * with a callback per screen; those callbacks check the result code and mostly hand the outcome
 * back to the presenter, often reloading the wall and telling a ProfileChangeListener host. The
 * binding, presenter and loader fields are only set in onCreateView, so the view callbacks rely on
 * it having run first.
 */
package app.wall;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.customviews.button_happy.ButtonView;
import com.valtevel.woworker.ui.cropper.CropperActivity;
import com.valtevel.woworker.ui.login.login.LoginActivity;
import com.valtevel.woworker.ui.profile.ProfileActivity;
import com.valtevel.woworker.ui.profile.detail_option.ProfileOptionDetailActivity;
import com.valtevel.woworker.ui.profile.detail_option.detail_card.ProfileCardActivity;
import com.valtevel.woworker.ui.profile.detail_option.detail_information.ProfileOptionInfoActivity;
import com.valtevel.woworker.ui.search.GeneralSearchActivity;
import com.valtevel.woworker.ui.settings.SettingsActivity;
import com.valtevel.woworker.ui.survey.SurveyActivity;
import com.valtevel.woworker.ui.wall.add_comment.AddCommentActivity;
import com.valtevel.woworker.ui.wall.add_story.AddStoryActivity;
import com.valtevel.woworker.ui.wall.detail_post.DetailPostActivity;
import com.valtevel.woworker.ui.wall.wall.WallActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.UserProfile;
import app.model.UserSession;

import app.chat.compose.ComposeData;
import app.chat.compose.ComposeDataListener;

import app.login.CodeListener;
import app.login.LoginPresenter;

import app.popup.PopupActivityView;
import app.popup.PopupItem;

import app.profile.screen.ProfileItemHolder;

import app.util.AppHelper;
import app.util.LanguageManager;
import app.util.LogoutTask;

import reviewers.ProfileChangeListener;

import com.happydonia.exoplayer.models.FeedEntry;
import com.happydonia.exoplayer.models.AutoplayStatus;
import strings.StringDecoder;

import dialogs.DialogUtils;

import share.ShareListener;
import share.ShareOptionsView;

import validation.Validator;
import validation.ValidatorRegistry;

import java.util.ArrayList;

import databinding.WallFragmentBinding;

/**
 * Besides being the presenter's view, it serves as a Validator while started, receives composed
 * story data, and listens for finished shares.
 */
public class WallFragment extends BaseFragment
    implements UserWallView, Validator, ComposeDataListener, ProfileItemHolder.ProfileNavigator, ShareListener {

    /**
     * Single-method callback that takes a user id and a media id.
     */
    public interface PairListener {
        void accept(String userId, String mediaId);
    }

    /**
     * Set in onCreateView; every view method that touches the layout or the story list goes
     * through it.
     */
    private WallFragmentBinding binding;
    /**
     * Only assigned when onCreateOptionsMenu adds the chat entry, so onOptionsItemSelected must
     * check it for null before comparing ids.
     */
    MenuItem chatItem;
    /**
     * Created in onCreateView after the presenter has loaded; confirmCloseSession and goToMainLeft
     * delegate to it.
     */
    private LoginPresenter loader;
    /**
     * Declared as HomeView but always holds the WallPresenter created in onCreateView.
     */
    private HomeView presenter;
    /**
     * Written only by onDataReady; while it is null, startAddStory does nothing.
     */
    private ComposeData storyHolder;

    /**
     * The user id travels in the fragment arguments, which onCreateView later hands to
     * presenter.restoreState; a null id is stored as is.
     */
    public static WallFragment newInstance(String userId) {
        WallFragment wallFragment = new WallFragment();
        Bundle args = new Bundle();
        args.putString(StringDecoder.decode(-277072469447276L), userId);
        wallFragment.setArguments(args);
        return wallFragment;
    }

    /**
     * Registered by openImageEditor; anything other than result code 144, or a result with no
     * data, is dropped without telling the presenter.
     */
    private void onCropResult(ActivityResult result) {
        if (result.getResultCode() == 144) {
            Intent data = result.getData();
            if (data != null) {
                // A missing extra yields null here, and that null is still passed to openFile.
                String filePath = data.getStringExtra(StringDecoder.decode(-287878607164012L));
                presenter.openFile(filePath);
            }
        }
    }

    /**
     * Called at the end of onCreateView, so it launches the add-story screen there only if
     * onDataReady has already stored a holder by then.
     */
    private void startAddStory() {
        if (storyHolder != null) {
            Intent intent = new Intent(getActivity(), AddStoryActivity.class);
            // The destination category is read twice: its name goes in one extra and the category
            // object in another, so it must be non-null.
            intent.putExtra(
                StringDecoder.decode(-276887785853548L),
                storyHolder.getDestination().getCategory().getName()
            );
            intent.putExtra(
                StringDecoder.decode(-276896375788140L),
                storyHolder.getDestination().getCategory()
            );
            // A fresh area from AppUtils is sent rather than one taken from the holder; the holder
            // itself goes along as a fourth extra.
            CompanyArea info = AppUtils.createNetworkArea();
            intent.putExtra(StringDecoder.decode(-276814771409516L), info);
            intent.putExtra(StringDecoder.decode(-276836246245996L), storyHolder);
            resultLauncher.launch(intent, this::onAddStoryResult);
        }
    }

    /**
     * Result code 109 with data removes the returned story from the wall; 109 without data does
     * nothing and does not fall through to onGeneralResult.
     */
    private void onDetailPostResult(ActivityResult result) {
        if (result.getResultCode() == 109) {
            if (result.getData() != null) {
                Intent data = result.getData();
                Story story = (Story) data.getSerializableExtra(StringDecoder.decode(-275710964814444L));
                presenter.removeStory(story);
            }
        } else {
            // Every other code gets the shared handling, so RESULT_OK or 107 from the detail
            // screen still reloads the wall.
            onGeneralResult(result);
        }
    }

    /**
     * The raw result code is forwarded to a CodeListener host, whatever its value; if the host is
     * not one, the result is dropped.
     */
    private void onLoginResult(ActivityResult result) {
        if (getActivity() instanceof CodeListener) {
            ((CodeListener) getActivity()).onCode(result.getResultCode());
        }
    }

    /**
     * Builds a shared-element animation from two pairs: main and its first child, each tagged with
     * its own transition name.
     */
    private ActivityOptionsCompat makeTransitionOptions(RelativeLayout main) {
        Pair<View, String> first = Pair.create(
            main,
            StringDecoder.decode(-287861427294828L)
        );
        Pair<View, String> second = Pair.create(
            main.getChildAt(0),
            StringDecoder.decode(-287732578275948L)
        );
        return ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), first, second);
    }

    /**
     * Only result code 129 adds a story; if that result carries no data, addStory still runs and
     * receives null.
     */
    private void onAddStoryResult(ActivityResult result) {
        if (result.getResultCode() == 129) {
            Story story = null;
            if (result.getData() != null) {
                Intent data = result.getData();
                story = (Story) data.getSerializableExtra(StringDecoder.decode(-276913555657324L));
            }
            presenter.addStory(story);
        }
    }

    /**
     * Uses the session options from the presenter and calls updateOptions with true, unlike the
     * other popups, which call setOptions.
     */
    private void showOptionsMenu(View view) {
        ArrayList<PopupItem> providers = presenter.getSessionOptions();
        new PopupActivityView(getActivity(), view).updateOptions(providers, true);
    }

    /**
     * Only RESULT_OK triggers a refresh and notifies a ProfileChangeListener host.
     */
    private void onProfileOptionResult(ActivityResult result) {
        // Cancelled or failed results leave the wall as it is.
        if (result.getResultCode() == Activity.RESULT_OK) {
            presenter.reloadWall(true);
            if (getActivity() instanceof ProfileChangeListener) {
                ((ProfileChangeListener) getActivity()).onProfileChanged();
            }
        }
    }

    /**
     * Positive-button handler from openDocument: it passes the document to
     * presenter.downloadDocument and only then dismisses the dialog; the button index is ignored.
     */
    private void onDeleteDocumentConfirmed(Document document, DialogInterface dialog, int which) {
        presenter.downloadDocument(document);
        dialog.dismiss();
    }

    /**
     * Unlike onProfileOptionResult, any result code, including a cancel, reloads the wall and
     * notifies the host.
     */
    private void onSettingsResult(ActivityResult result) {
        presenter.reloadWall(true);
        if (getActivity() instanceof ProfileChangeListener) {
            ((ProfileChangeListener) getActivity()).onProfileChanged();
        }
    }

    /**
     * Shared by the comment and reaction screens and by the fallback in onDetailPostResult; only
     * RESULT_OK or 107 reload and notify, any other code is ignored.
     */
    private void onGeneralResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK || result.getResultCode() == 107) {
            presenter.reloadWall(true);
            if (getActivity() instanceof ProfileChangeListener) {
                ((ProfileChangeListener) getActivity()).onProfileChanged();
            }
        }
    }

    /**
     * Attached to the overflow action view built in onCreateOptionsMenu; an empty option list
     * shows no popup at all.
     */
    private void showChatPopup(View view) {
        ArrayList<PopupItem> apps = presenter.getProfileOptions();
        if (!apps.isEmpty()) {
            new PopupActivityView(getActivity(), view).setOptions(apps);
        }
    }

    @Override
    public void showFloatingButton(boolean show) {
        // The click listener and primary-colour tint are set again every time the button is shown;
        // hiding leaves the listener in place.
        if (show) {
            binding.addButton.show();
            binding.addButton.setOnClickListener(this::onFloatingButtonClick);
            binding.addButton.setBackgroundTintList(ColorStateList.valueOf(AppUtils.primaryColor));
        } else {
            binding.addButton.hide();
        }
    }

    @Override
    public void openGeneralSearch(String searchText) {
        // The intent is built before the host check, but it is started only while the fragment is
        // attached.
        Intent intent = new Intent(getActivity(), GeneralSearchActivity.class);
        intent.putExtra(StringDecoder.decode(-275032359981676L), searchText);
        intent.putExtra(StringDecoder.decode(-275036654948972L), presenter.getGroupId());
        if (getActivity() != null) {
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void openProfileCard() {
        if (getActivity() != null) {
            // The screenshot is taken before the card screen starts, and overridePendingTransition
            // must come after startActivity for the fade animations to apply to that launch.
            AppHelper.captureScreenshot(getActivity(), StringDecoder.decode(-287981686379116L));
            Intent intent = new Intent(getActivity(), ProfileCardActivity.class);
            intent.putExtra(StringDecoder.decode(-287943031673452L), presenter.getUser());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in_card, R.anim.fade_out_card);
        }
    }

    @Override
    public void showPopup(View view, ArrayList<PopupItem> providers) {
        new PopupActivityView(getActivity(), view).setOptions(providers);
    }

    @Override
    public void showShareDialog(View view, String title, String description, String url,
                                String imageUrl, boolean shareShortcut) {
        // Passing this as the share listener is what routes a finished share to onShareDone.
        new ShareOptionsView(getContext(), view, title, description, url, imageUrl, shareShortcut)
            .setOnShareListener(this);
    }

    @Override
    public void startActivityFromView(Intent intent, RelativeLayout main) {
        // Plain start with the shared-element animation from main; no result callback is
        // registered.
        startActivity(intent, makeTransitionOptions(main).toBundle());
    }

    @Override
    public void openOptionDetail(int optionType) {
        Intent intent = new Intent(getActivity(), ProfileOptionDetailActivity.class);
        intent.putExtra(StringDecoder.decode(-287032498606700L), presenter.getUser());
        intent.putExtra(StringDecoder.decode(-288067585725036L), optionType);
        // The result goes to onProfileOptionResult, so only RESULT_OK reloads the wall.
        resultLauncher.launch(intent, this::onProfileOptionResult);
    }

    @Override
    public void openSettings(RelativeLayout main) {
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        intent.putExtra(StringDecoder.decode(-287053973443180L), true);
        ActivityOptionsCompat options = makeTransitionOptions(main);
        // Launched with the same shared-element animation as startActivityFromView, but with a
        // result callback that reloads on any outcome.
        resultLauncher.launch(intent, this::onSettingsResult, options);
    }

    @Override
    public void showToast(String message) {
        // The message is shown inside the loading dialog rather than as a toast, so it stays up
        // until finishLoading hides it.
        setLoadingMessage(message);
        showLoadingDialog();
    }

    @Override
    public void errorService(HappyException exception) {
        // Assumes the host is a BaseActivity; the cast fails for any other host, and an unattached
        // fragment drops the error.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).handleException(exception);
        }
    }

    @Override
    public void openSurvey(Story story) {
        // Only the story id is passed, not the story object.
        Intent intent = new Intent(getActivity(), SurveyActivity.class);
        intent.putExtra(StringDecoder.decode(-287303081546348L), story.getId());
        startActivity(intent);
    }

    @Override
    public void setupStoryList() {
        // A LinearLayoutManager defaults to a vertical list.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        binding.storyList.setLayoutManager(manager);
    }

    @Override
    public void openProfileInfo(RelativeLayout main) {
        // Shares the result handling of openOptionDetail, adding a fixed int extra and a boolean
        // flag to the extras sent to the info screen.
        Intent intent = new Intent(getActivity(), ProfileOptionInfoActivity.class);
        intent.putExtra(StringDecoder.decode(-287225772135020L), presenter.getUser());
        intent.putExtra(
            StringDecoder.decode(-287212887233132L),
            200
        );
        intent.putExtra(StringDecoder.decode(-287126987887212L), true);
        ActivityOptionsCompat options = makeTransitionOptions(main);
        resultLauncher.launch(intent, this::onProfileOptionResult, options);
    }

    @Override
    public void openAddReaction(Story story, boolean isAnonymous) {
        Intent intent = new Intent(getActivity(), AddCommentActivity.class);
        intent.putExtra(StringDecoder.decode(-275307237888620L), story);
        intent.putExtra(StringDecoder.decode(-275311532855916L), LanguageManager.getString(StringDecoder.decode(-275285763052140L)));
        intent.putExtra(StringDecoder.decode(-275199863706220L), isAnonymous);
        if (getActivity() != null) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(
                getActivity(), android.R.anim.fade_in, android.R.anim.fade_out
            );
            resultLauncher.launch(intent, this::onGeneralResult, options);
        }
    }

    @Override
    public void invalidateMenu() {
        if (getActivity() != null) {
            // Makes the host rebuild its options menu, which runs onCreateOptionsMenu again with
            // the presenter's current state.
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void openProfile(String id, String name, String lastName) {
        // The Coworker sent to the profile screen carries only the id, first name and last name;
        // every other field keeps its default.
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        Coworker coworker = new Coworker();
        coworker.setId(id);
        coworker.setName(name);
        coworker.setLastName(lastName);
        intent.putExtra(StringDecoder.decode(-275337302659692L), coworker);
        if (getActivity() != null) {
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void updateProfile(String title) {
        // The toolbar title changes only when the host is a ProfileActivity; for any other host
        // the call does nothing.
        if (getActivity() != null && getActivity() instanceof ProfileActivity) {
            ((ProfileActivity) getActivity()).setupToolbarWithTitle(title);
        }
    }

    @Override
    public void finishProfile() {
        // Only a ProfileActivity host is finished; the instanceof test also covers a detached
        // fragment.
        if (getActivity() instanceof ProfileActivity) {
            getActivity().finish();
        }
    }

    @Override
    public void openLogin() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // The result code comes back through onLoginResult to a CodeListener host.
            intent.putExtra(StringDecoder.decode(-275500511416940L), true);
            resultLauncher.launch(intent, this::onLoginResult);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem item;
        // On the user's own wall the menu comes from a resource, and its first item's icon is
        // tinted with the primary colour.
        if (presenter.isOwnWall()) {
            inflater.inflate(R.menu.menu_profile, menu);
            Drawable drawable = menu.getItem(0).getIcon();
            drawable.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            if (presenter.canSendMessage()) {
                // The chat entry gets id 1, which onOptionsItemSelected matches through chatItem
                // rather than a constant.
                chatItem = menu.add(0, 1, 1, LanguageManager.getString(StringDecoder.decode(-275685195010668L)));
                String text = LanguageManager.getString(StringDecoder.decode(-275633655403116L));
                // The span colours the whole text with the primary colour, and that spanned text
                // replaces the title given to menu.add.
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(
                    new ForegroundColorSpan(AppUtils.primaryColor), 0, spannableString.length(), 0
                );
                chatItem.setIcon(R.drawable.profile_icon_chat);
                chatItem.getIcon().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                chatItem.setTitle(spannableString);
                chatItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            // The options entry is always added on another user's wall, with id 2.
            item = menu.add(0, 2, 2, StringDecoder.decode(-275513396318828L));
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.wallcell_icon_options, null);
            if (drawable != null) {
                drawable.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                // With an action view set, taps go to the ImageView's listener and open
                // showChatPopup, not through onOptionsItemSelected; if the drawable cannot be
                // loaded, the item has no action view.
                ImageView imageView = new ImageView(getContext());
                imageView.setImageDrawable(drawable);
                imageView.setOnClickListener(this::showChatPopup);
                item.setActionView(imageView);
            }
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = WallFragmentBinding.inflate(inflater, container, false);
        // The binding exists before the presenter is created, and restoreState runs before
        // loadData, so the presenter has the newInstance arguments when it loads.
        presenter = new WallPresenter(this);
        presenter.restoreState(getArguments());
        presenter.loadData();
        setHasOptionsMenu(true);
        // loader is created after loadData, so a presenter callback that reaches goToMainLeft or
        // confirmCloseSession during loadData would find it still null.
        loader = new LoginPresenter(getActivity());
        startAddStory();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // The player is released before super tears the view down, while the story list still
        // exists.
        binding.storyList.releasePlayer();
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The chat entry is consumed here and refreshes the profile; nothing else handles it.
        if (chatItem != null && item.getItemId() == chatItem.getItemId()) {
            presenter.refreshProfile();
            return true;
        }
        // The popup is anchored to the view the host finds by that id; the event still falls
        // through to super afterwards.
        if (item.getItemId() == R.id.options_icon && getActivity() != null) {
            showOptionsMenu(getActivity().findViewById(R.id.options_icon));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player pauses and resumes with the fragment, so media stop while the screen is not
        // in the foreground.
        binding.storyList.pausePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.storyList.resumePlayer();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment is registered as a validator only between onStart and onStop, so validate
        // is not called while it is stopped.
        ValidatorRegistry.addValidator(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ValidatorRegistry.removeValidator(this);
    }

    @Override
    public void openWall(CompanyArea area) {
        Intent intent = new Intent(getActivity(), WallActivity.class);
        // A plain start; returning from the opened wall does not reload this one.
        intent.putExtra(StringDecoder.decode(-275483331547756L), area);
        startActivity(intent);
    }

    @Override
    public void openAddStoryForCategory(Category category, CompanyArea area) {
        // A null category opens nothing; the name and the category object are sent separately, as
        // in startAddStory.
        if (category != null) {
            Intent intent = new Intent(getActivity(), AddStoryActivity.class);
            intent.putExtra(StringDecoder.decode(-277033814741612L), category.getName());
            intent.putExtra(StringDecoder.decode(-277008044937836L), category);
            intent.putExtra(StringDecoder.decode(-276960800297580L), area);
            resultLauncher.launch(intent, this::onAddStoryResult);
        }
    }

    @Override
    public void addCategoryButton(UserProfile profile) {
        if (getActivity() != null) {
            // The button is built from the presenter's user id, not from the profile argument; if
            // createButton returns null, nothing is added to the root view.
            ButtonView buttonView = new TicketListCallback(getActivity(), true).createButton(presenter.getUserId());
            if (buttonView != null) {
                binding.getRoot().addView(buttonView);
            }
        }
    }

    @Override
    public void shareCardShortcut(UserProfile profile) {
        if (getActivity() != null) {
            LogoutTask shortcutHelper = new LogoutTask(getActivity());
            // A profile with cards gets a home-screen shortcut to its card screen; with no cards,
            // the shortcut is removed instead.
            if (!profile.getCards().isEmpty()) {
                Intent intent = new Intent(
                    StringDecoder.decode(-276737461998188L),
                    Uri.EMPTY,
                    getActivity(),
                    ProfileCardActivity.class
                );
                // setFlags replaces every flag on the intent, leaving only
                // FLAG_ACTIVITY_CLEAR_TASK.
                intent.putExtra(StringDecoder.decode(-276664447554156L), profile.getId())
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                shortcutHelper.addShortcut(
                    StringDecoder.decode(-276574253240940L),
                    LanguageManager.getString(StringDecoder.decode(-276565663306348L)),
                    LanguageManager.getString(StringDecoder.decode(-275406022136428L)),
                    R.drawable.shortcut_card,
                    intent
                );
            } else {
                shortcutHelper.removeShortcut(StringDecoder.decode(-275380252332652L));
            }
        }
    }

    // An update that belongs to this wall stops the refresh on the main thread and is not passed on.
    @Override
    public boolean validate(String userId, String mediaId, int value) {
        if (presenter.isOwnWallUpdate(userId, mediaId)) {
            // The Handler is bound to the main looper, so cancelRefresh runs after validate has
            // returned, whichever thread called it.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(this::cancelRefresh);
            return false;
        }
        // Updates for any other user or media pass through.
        return true;
    }

    @Override
    public void openDetailPost(Story story, String commentId, boolean openKeyboard) {
        Intent intent = new Intent(getActivity(), DetailPostActivity.class);
        intent.putExtra(StringDecoder.decode(-275887058473580L), story.getId());
        // The comment id is sent only when it is neither null nor empty; the keyboard flag and the
        // full story are always sent.
        if (!TextUtils.isEmpty(commentId)) {
            intent.putExtra(StringDecoder.decode(-275899943375468L), commentId);
        }
        intent.putExtra(StringDecoder.decode(-275865583637100L), openKeyboard);
        intent.putExtra(StringDecoder.decode(-275792569193068L), story);
        // The result goes to onDetailPostResult, which can remove the story from this wall.
        resultLauncher.launch(intent, this::onDetailPostResult);
    }

    @Override
    public void showEmptyMessage(boolean show, String message, int drawableResId) {
        if (show) {
            binding.emptyText.setVisibility(View.VISIBLE);
            // The drawable and the text both take the hint colour, with the drawable placed above
            // the text; if the drawable cannot be loaded, the previous compound drawable stays.
            Drawable drawable = ResourcesCompat.getDrawable(
                getResources(), drawableResId, null
            );
            if (drawable != null) {
                drawable.setColorFilter(
                    getResources().getColor(R.color.text_hint),
                    PorterDuff.Mode.SRC_ATOP
                );
                binding.emptyText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }
            binding.emptyText.setText(message);
            binding.emptyText.setTextColor(getResources().getColor(R.color.text_hint));
        } else {
            // Hiding only changes visibility, so the text and drawable stay for the next time it
            // is shown.
            binding.emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void openAddComment(Story story, boolean isAnonymous) {
        Intent intent = new Intent(getActivity(), AddCommentActivity.class);
        intent.putExtra(StringDecoder.decode(-275169798935148L), story);
        intent.putExtra(StringDecoder.decode(-275174093902444L), LanguageManager.getString(StringDecoder.decode(-275148324098668L)));
        intent.putExtra(StringDecoder.decode(-275062424752748L), isAnonymous);
        if (getActivity() != null) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(
                getActivity(), android.R.anim.fade_in, android.R.anim.fade_out
            );
            resultLauncher.launch(intent, this::onGeneralResult, options);
        }
    }

    /**
     * Runs from the Handler posted in validate and reloads with false, the same call onShareDone
     * makes.
     */
    private void cancelRefresh() {
        presenter.reloadWall(false);
    }

    /**
     * Selection callback from showSelectorDialog; the dialog argument is ignored and the chosen
     * item goes to onSessionSelected.
     */
    private void deleteItem(Object item, androidx.appcompat.app.AlertDialog dialog) {
        presenter.onSessionSelected(item);
    }

    /**
     * Positive-button handler from showConfirmDialog; both arguments are ignored and the profile
     * is refreshed.
     */
    private void cancelPending(DialogInterface dialog, int which) {
        presenter.refreshProfile();
    }

    /**
     * Set as the add button's listener in showFloatingButton; the presenter decides what opening
     * the add-story flow means.
     */
    private void onFloatingButtonClick(View view) {
        presenter.openAddStory();
    }

    @Override
    public void showMedia(ArrayList<FeedEntry> entries) {
        // Hands the feed entries to the story list, which owns the player paused, resumed and
        // released by the lifecycle methods.
        binding.storyList.setMediaObjects(entries);
    }

    @Override
    public void confirmCloseSession() {
        // Relies on loader already existing, which onCreateView only guarantees after loadData has
        // returned.
        loader.showConfirmDialog();
    }

    @Override
    public void onDataReady(ComposeData data) {
        // Only stores the data; it is read by startAddStory.
        storyHolder = data;
    }

    @Override
    public void showSelectorDialog(ArrayList<UserSession> users) {
        // Assumes a BaseActivity host; the current user id is passed with the sessions, and the
        // choice comes back through deleteItem.
        DialogUtils.showSessionSelector(
            (BaseActivity) getActivity(),
            users,
            presenter.getUserId(),
            this::deleteItem
        );
    }

    @Override
    public void onShareDone() {
        // Finishing a share reloads the wall without the loading notice.
        presenter.reloadWall(false);
    }

    @Override
    public void finishLoading() {
        // Closes the dialog opened by showToast.
        hideLoadingDialog();
    }

    @Override
    public void openImageEditor(Uri uri, int photoWidth, int quality,
                                boolean compressFormat) {
        // Cropping is launched for this fragment, and its result returns to onCropResult.
        CropperActivity.startForFragment(
            this, uri, photoWidth, quality, compressFormat, this::onCropResult
        );
    }

    @Override
    public void openDocument(Document document) {
        // The message joins two localised strings around a decoded separator, with the second
        // string lower-cased; confirming runs onDeleteDocumentConfirmed for this document.
        DialogUtils.showConfirmDialog(
            (BaseActivity) getActivity(),
            LanguageManager.getString(StringDecoder.decode(-274989410308716L)) + StringDecoder.decode(-274976525406828L)
                + LanguageManager.getString(StringDecoder.decode(-274967935472236L)).toLowerCase(),
            LanguageManager.getString(StringDecoder.decode(-274942165668460L)),
            LanguageManager.getString(StringDecoder.decode(-275947188015724L)),
            LanguageManager.getString(StringDecoder.decode(-275925713179244L)),
            (dialog, which) -> onDeleteDocumentConfirmed(document, dialog, which)
        );
    }

    @Override
    public void showConfirmDialog(String username) {
        // The username replaces a placeholder in the localised message; confirming runs
        // cancelPending.
        DialogUtils.showConfirmDialog(
            (BaseActivity) getActivity(),
            LanguageManager.getString(StringDecoder.decode(-275457561743980L)),
            AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-287431930565228L)), username),
            LanguageManager.getString(StringDecoder.decode(-287328851350124L)),
            LanguageManager.getString(StringDecoder.decode(-287341736252012L)),
            (dialog, which) -> cancelPending(dialog, which)
        );
    }

    @Override
    public void setStoriesAdapter(DocumentsFolderProvider adapter) {
        // The adapter goes straight to the story list; setupStoryList supplies its layout manager.
        binding.storyList.setAdapter(adapter);
    }

    @Override
    public void showDialog(String title, String message) {
        // Assumes a BaseActivity host, like the other dialog helpers.
        DialogUtils.showMessageDialog((BaseActivity) getActivity(), title, message);
    }

    @Override
    public void launchActivity(Intent intent) {
        // Starts the presenter's intent as is, with no result callback.
        startActivity(intent);
    }

    @Override
    public void setAutoplayStatus(AutoplayStatus status) {
        // Forwarded to the story list, which controls media playback.
        binding.storyList.setAutoplayStatus(status);
    }

    @Override
    public void goToMainLeft() {
        // Delegates to loader, so like confirmCloseSession it needs onCreateView to have created
        // it.
        loader.goToMainLeft();
    }
}
