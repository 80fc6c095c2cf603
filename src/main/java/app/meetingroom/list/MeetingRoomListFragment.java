/*
 * Hosts the meeting-room grid as the passive view of RoomListPresenterImpl: it inflates the
 * layout, creates the presenter, and forwards lifecycle events, swipe-to-refresh, registry
 * callbacks and dialog answers to it. The presenter calls back through RoomListView to install the
 * adapter, show dialogs, toggle the loading dialog and open the chat screen. Rooms reload on each
 * resume and on a REFRESH action, and the registries hold this fragment only between onStart and
 * onStop.
 */
package app.meetingroom.list;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.MeetingRoom;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.ui.wall.meetting_room.room.RoomChatActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.event.listeners.ActionType;
import app.event.listeners.ListenerRegistry;
import app.event.listeners.ResultInterceptor;
import app.util.AppHelper;
import app.util.LanguageManager;
import app.wall3.CategoryListener;
import app.wall3.StoryListener;
import display.DisplayUtils;
import dialogs.DialogUtils;
import validation.Validator;
import validation.ValidatorRegistry;

import bindings.FragmentMeetingRoomsBinding;

import strings.StringDecoder;

public class MeetingRoomListFragment extends BaseFragment implements RoomListView, StoryListener, ResultInterceptor, Validator {

    private int columnWidth = 0;
    private RoomListPresenter presenter;
    private FragmentMeetingRoomsBinding binding;

    /**
     * Packs the category and area as serializable arguments for the presenter's readArguments;
     * loadData later needs the category to be present.
     */
    public static BaseFragment newInstance(Category category, CompanyArea area) {
        MeetingRoomListFragment instance = new MeetingRoomListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringDecoder.decode(-417088403296876L), category);
        bundle.putSerializable(StringDecoder.decode(-417058338525804L), area);
        instance.setArguments(bundle);
        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must exist before init, because init calls setupView, which configures
        // binding.recyclerView and binding.swipeRefresh.
        binding = FragmentMeetingRoomsBinding.inflate(inflater, container, false);
        presenter = new RoomListPresenterImpl(this);
        presenter.init();
        // Arguments are read after init and before onResume triggers the first loadData, which
        // dereferences the category.
        presenter.readArguments(getArguments());
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so cached rooms are shown and a network request
        // is sent each time.
        presenter.loadData();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Paired with the removals in onStop, so handle and validate are reachable only while the
        // fragment is started.
        ListenerRegistry.register(this);
        ValidatorRegistry.addValidator(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ListenerRegistry.unregister(this);
        ValidatorRegistry.removeValidator(this);
    }

    @Override
    public void setupView() {
        if (getContext() != null) {
            // For example, if dpToPx(22) returns 66 on a 1080-pixel-wide screen, columnWidth is
            // 1014 and getItemWidth yields 507. Without a context this setup is skipped and
            // columnWidth stays 0.
            columnWidth = DisplayUtils.getScreenWidth(getContext()) - AppHelper.dpToPx(22);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            binding.recyclerView.setLayoutManager(layoutManager);
            binding.swipeRefresh.setColorSchemeColors(AppUtils.primaryColor);
            binding.swipeRefresh.setOnRefreshListener(this::onRefresh);
        }
    }

    @Override
    public void setAdapter(MeetingRoomAdapter adapter) {
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void showToast(String message) {
        // The message becomes the loading dialog's text rather than a toast; finishLoading hides
        // it again.
        setLoadingMessage(message);
        showLoadingDialog();
    }

    @Override
    public void errorService(HappyException he) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).handleException(he);
        }
    }

    @Override
    public void finishLoading() {
        hideLoadingDialog();
        // Also stops the swipe-refresh spinner, so both a pull-to-refresh and a full load end
        // through this one call.
        binding.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onDismissed() {

    }

    @Override
    public void openRoomChat(Bundle data) {
        Intent intent = new Intent(getActivity(), RoomChatActivity.class);
        intent.putExtras(data);
        startActivity(intent);
    }

    @Override
    public void showDialog(String title, String message) {
        DialogUtils.showInfoDialog((BaseActivity) getActivity(), title, message);
    }

    @Override
    public boolean handle(ActionType action, Bundle extras) {
        // A REFRESH action reloads the cached list as well as the network one, and true reports
        // the action as handled.
        if (action == ActionType.REFRESH) {
            presenter.loadData();
            return true;
        }
        return false;
    }

    @Override
    public boolean validate(String method, String action, int version) {
        // When the action equals the string form of 21, the rooms are re-requested from the
        // network and false is returned; any other action returns true.
        if (String.valueOf(21).equals(action)) {
            presenter.refresh();
            return false;
        } else {
            return true;
        }
    }

    private void onRefresh() {
        // refresh only sends the network request, so the grid changes only if the server answer
        // differs from the cache.
        presenter.refresh();
    }


    private void onBookConfirmed(MeetingRoom room, DialogInterface dialog, int which) {
        // The dialog and button index are ignored; confirming starts the join request for this
        // room.
        presenter.onRoomSelected(room);
    }

    @Override
    public void setListener(CategoryListener listener) {

    }

    @Override
    public void onStoryOpened(Story story) {

    }

    @Override
    public void showJoinDialog(String roomName, MeetingRoom room) {
        BaseActivity activity = (BaseActivity) getActivity();
        // The room name becomes the dialog message. The final lambda, run from the dialog, leads
        // through onBookConfirmed to the join request.
        DialogUtils.showConfirmDialog(activity,
                StringDecoder.decode(-416998208983660L),
                roomName,
                LanguageManager.getString(StringDecoder.decode(-417019683820140L)),
                LanguageManager.getString(StringDecoder.decode(-416963849245292L)),
                (dialog, which) -> onBookConfirmed(room, dialog, which));
    }

    @Override
    public int getItemWidth() {
        // Each of the two columns gets half the computed width; this is 0 if setupView ran without
        // a context.
        return columnWidth / 2;
    }
}
