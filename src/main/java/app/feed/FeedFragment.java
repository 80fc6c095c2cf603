/*
 * Shows the story feed in a RecyclerView and acts as the screen side of the feed. onCreateView
 * inflates the layout, creates a StoryFeedPresenter from this fragment and its arguments, and
 * wires pull-to-refresh and a scroll listener to it. The presenter then calls back through the
 * FeedScreen methods to set the adapter, media, empty state and dialogs, or to open the survey,
 * wall and search screens. Paging is gated by canLoadMore, which is cleared when a page is
 * requested and set again in finishLoading. Pause, resume and view destruction are forwarded to
 * the list's player.
 */
package app.feed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.customviews.EditTextCF;
import com.valtevel.woworker.customviews.empty_view.EmptyView;
import com.valtevel.woworker.ui.search.GeneralSearchActivity;
import com.valtevel.woworker.ui.survey.SurveyActivity;
import com.valtevel.woworker.ui.wall.wall.WallActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.popup.PopupActivityView;
import app.popup.PopupItem;
import app.util.LanguageManager;
import dialogs.DialogUtils;
import share.ShareOptionsView;
import com.happydonia.exoplayer.models.FeedEntry;
import com.happydonia.exoplayer.models.AutoplayStatus;
import stories.StoriesAdapter;

import app.databinding.FragmentFeedBinding;

import java.util.ArrayList;

import static strings.StringDecoder.decode;

public class FeedFragment extends BaseFragment implements FeedScreen {

    public static final String TAG = decode(-361455691911788L);

    /**
     * Typed as FeedView and built in onCreateView, so it is null until the view exists; every user
     * action on the feed goes through it.
     */
    private FeedView presenter;
    /**
     * Set in onCreateView; every method reading it assumes the view has been created.
     */
    private FragmentFeedBinding binding;

    // Para controlar cargas al seleccionar la paginación
    private boolean canLoadMore = true;


    /**
     * The index is stored in the arguments bundle, which onCreateView hands unchanged to the
     * presenter.
     */
    public static BaseFragment newInstance(int index) {
        FeedFragment fragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putSerializable(decode(-362525138768492L), index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Acts only on result code 105 with returned data. Title and message start from fixed texts
     * and are replaced by the result extras when extras exist. A missing or empty value, including
     * null from an absent extra key, falls back to a localized text, and the feed is refreshed
     * after the dialog is shown.
     */
    private void handleSurveyResult(ActivityResult result) {
        if (result.getResultCode() == 105 && result.getData() != null) {
            String title = decode(-362434944455276L);
            String message = decode(-362456419291756L);
            if (result.getData().getExtras() != null) {
                title = result.getData().getExtras().getString(decode(-362460714259052L));
                message = result.getData().getExtras().getString(decode(-362426354520684L));
            }
            if (TextUtils.isEmpty(title)) {
                title = LanguageManager.getString(decode(-362383404847724L));
            }
            if (TextUtils.isEmpty(message)) {
                message = LanguageManager.getString(decode(-362318980338284L));
            }
            DialogUtils.showInfoDialog((BaseActivity) getActivity(), message, title, LanguageManager.getString(decode(-361150749233772L)), AppUtils.primaryColor, null);
            presenter.refresh();
        }
    }

    /**
     * The input dialog's view must be an EditTextCF, since it is cast without a check; its text
     * becomes the search query.
     */
    private void submitText(View view) {
        String text = ((EditTextCF) view).getText().toString();
        presenter.search(text);
    }


    @Override
    public void showOptionsMenu(View view, ArrayList<PopupItem> options) {
        PopupActivityView menu = new PopupActivityView(getActivity(), view);
        menu.setOptions(options);
    }

    /**
     * Shows the message through the loading dialog rather than as a toast.
     */
    @Override
    public void showToast(String message) {
        setLoadingMessage(message);
        showLoadingDialog();
    }

    /**
     * Skipped when the fragment is detached, because the exception handling lives in the hosting
     * BaseActivity.
     */
    @Override
    public void errorService(HappyException error) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).handleException(error);
        }
    }

    @Override
    public void finishLoading() {
        binding.swipeRefresh.setRefreshing(false);
        hideLoadingDialog();
        // A finished load ends the load-more spinner and lets the next scroll to the end ask again.
        canLoadMore = true;
        // The adapter exists only after showAdapter; before that there is no load-more footer to
        // end.
        if (binding.storiesList.getAdapter() != null) {
            ((StoriesAdapter) binding.storiesList.getAdapter()).setLoadingMore(false);
        }
    }

    /**
     * The survey screen gets the story id, and its result comes back through handleSurveyResult.
     */
    @Override
    public void openSurvey(Story story) {
        if (isAdded() && getActivity() != null) {
            Intent intent = new Intent(getActivity(), SurveyActivity.class);
            intent.putExtra(decode(-362477894128236L), story.getId());
            resultLauncher.launch(intent, this::handleSurveyResult);
        }
    }

    /**
     * An existing EmptyView is reused, so repeated calls do not stack several. A new one goes to
     * position 0 of the root and fills it, and hiding the list leaves only the empty message in
     * view.
     */
    @Override
    public void setEmptyState(boolean empty) {
        if (empty) {
            EmptyView emptyView = findEmptyView(binding.getRoot());
            if (emptyView == null) {
                emptyView = new EmptyView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                emptyView.setLayoutParams(params);
                binding.getRoot().addView(emptyView, 0);
            }
            emptyView.setMessage(LanguageManager.getString(decode(-361043375051372L)), R.drawable.wow_icon_empty_state_posts);
            binding.storiesList.setVisibility(View.GONE);
        } else {
            removeEmptyView(binding.getRoot());
            binding.storiesList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The layout manager is set before the presenter is built, and the presenter is built before
     * the listeners that call it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentFeedBinding.inflate(inflater, container, false);
        binding.storiesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        presenter = new StoryFeedPresenter(this, getArguments());
        binding.swipeRefresh.setColorSchemeColors(AppUtils.primaryColor);
        binding.swipeRefresh.setOnRefreshListener(() -> reloadFeed());
        binding.storiesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    // Only downward scrolls reach this point, and getChildCount counts the
                    // laid-out rows, not all items. Example: 5 rows attached, first visible
                    // position 15 and 20 items in the adapter give 5 + 15 = 20, which is at least
                    // 20, so the next page is requested.
                    int totalItemCount = recyclerView.getLayoutManager().getChildCount();
                    int totalCount = recyclerView.getLayoutManager().getItemCount();
                    int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    // Check for load more content
                    if (canLoadMore && (totalItemCount + firstVisibleItem) >= totalCount) {
                        // Cleared before asking, so further scroll events in the same gesture do
                        // not send duplicate page requests.
                        canLoadMore = false;
                        // If there are no more pages, canLoadMore stays false and later scrolls do
                        // nothing until another load finishes.
                        if (presenter.hasMore()) {
                            // Passing false asks for no loading message; the adapter's load-more
                            // footer shows progress instead.
                            presenter.loadMoreStories(false);
                            if (recyclerView.getAdapter() != null) {
                                ((StoriesAdapter) recyclerView.getAdapter()).setLoadingMore(true);
                            }
                        }
                    }
                }
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Releases the list's player before the base class destroys the view.
        binding.storiesList.releasePlayer();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses with the fragment and is resumed in onResume.
        binding.storiesList.pausePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.storiesList.resumePlayer();
    }

    @Override
    public void openWall(CompanyArea area) {
        // Skipped when detached, so no Intent is built without an activity; the area travels to
        // the wall screen as an extra.
        if (isAdded() && getActivity() != null) {
            Intent intent = new Intent(getActivity(), WallActivity.class);
            intent.putExtra(decode(-361112094528108L), area);
            startActivity(intent);
        }
    }

    @Override
    public void openSearch(String search, String userSetting) {
        // Passes both the typed query and the stored user setting to the search screen.
        Intent intent = new Intent(getActivity(), GeneralSearchActivity.class);
        intent.putExtra(decode(-361086324724332L), search);
        intent.putExtra(decode(-361021900214892L), userSetting);
        getActivity().startActivity(intent);
    }

    /**
     * Pull-to-refresh hands off to the presenter, and the spinner stops when finishLoading is
     * called.
     */
    private void reloadFeed() {
        presenter.refresh();
    }

    @Override
    public void showSendDialog() {
        // The positive action sends the input view to submitText, which runs the search; the
        // negative action only dismisses.
        DialogUtils.showInputDialog((BaseActivity) getActivity(),
                LanguageManager.getString(decode(-360918820999788L)),
                LanguageManager.getString(decode(-360910231065196L)),
                LanguageManager.getString(decode(-360841511588460L)),
                LanguageManager.getString(decode(-360811446817388L)),
                view -> submitText(view),
                (DialogInterface dialog, int id) -> dismissDialog(dialog, id)
        );
    }

    /**
     * Static because it uses nothing of the fragment; the button id is ignored.
     */
    private static void dismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * Gives code that holds only the FeedScreen interface the Fragment itself.
     */
    @Override
    public Fragment asFragment() {
        return this;
    }

    @Override
    public void showPopup(View view, String id, String email, String mSlugX, String url, boolean backup) {
        ShareOptionsView shareView2 = new ShareOptionsView(getContext(), view, id, email, mSlugX, url, backup);
    }

    @Override
    public void showConfirmDialog(DialogInterface.OnClickListener listener) {
        // The caller's listener runs on confirmation, so the action being confirmed is decided
        // outside this fragment.
        DialogUtils.showConfirmDialog((BaseActivity) getActivity(), LanguageManager.getString(decode(-361653260407404L)),
                LanguageManager.getString(decode(-361575950996076L)),
                LanguageManager.getString(decode(-361442807009900L)),
                listener);
    }

    @Override
    public void showMedia(ArrayList<FeedEntry> items) {
        // Hands the entries to the list, which also owns the media player.
        binding.storiesList.setMediaObjects(items);
    }

    @Override
    public void confirmDocument(Document doc) {
        // The message joins two localized texts with a fixed separator, the second lowercased.
        DialogUtils.showActionDialog((BaseActivity) getActivity(),
                LanguageManager.getString(decode(-360772792111724L)) + decode(-360742727340652L) + LanguageManager.getString(decode(-360734137406060L)).toLowerCase(),
                LanguageManager.getString(decode(-360708367602284L)),
                LanguageManager.getString(decode(-361713389949548L)),
                LanguageManager.getString(decode(-361674735243884L)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Downloads through the presenter first, then closes the dialog.
                        presenter.downloadDocument(doc);
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void showAdapter(StoriesAdapter adapter) {
        // Once the adapter is set, finishLoading and the scroll listener can switch its load-more
        // footer.
        binding.storiesList.setAdapter(adapter);
    }

    @Override
    public void showDialog(String title, String msg) {
        DialogUtils.showMessageDialog((BaseActivity) getActivity(), title, msg);
    }


    @Override
    public void showAutoplayStatus(AutoplayStatus status) {
        binding.storiesList.setAutoplayStatus(status);
    }
}
