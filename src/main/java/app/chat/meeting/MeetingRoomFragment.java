/*
 * Chat screen for one meeting room, built on ChatFragment, that installs a MeetingRoomPresenter as
 * the inherited presenter and casts it to RoomPresenter for every room action. Input from the
 * options menu, avatar taps, the back key and coworker picks goes to the presenter. The
 * MeetingRoomScreen methods implemented here show the confirm, info and alert dialogs, fill the
 * avatar strip, set the background and finish the activity. Dialog buttons route through small
 * private handlers that call back into the presenter or close the screen. The presenter must also
 * implement ChatListener, and the host must be a BaseActivity (a RoomChatActivity for updateRoom).
 */
package app.chat.meeting;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import app.chat.ChatFragment;
import app.chat.ChatListener;
import app.coworker.view.CoworkerAvatarView;
import app.popup.PopupActivityView;
import app.popup.PopupItem;
import app.util.AppHelper;
import app.util.CoworkerMentionCallback;
import app.util.GlideHelper;
import app.util.LanguageManager;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.MeetingRoom;
import com.valtevel.woworker.ui.wall.meetting_room.room.RoomChatActivity;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import java.util.ArrayList;

import dialogs.DialogUtils;

public class MeetingRoomFragment extends ChatFragment implements MeetingRoomScreen, CoworkerMentionCallback {

    /**
     * Stores the chat id and a false flag in the arguments bundle, which Android keeps across
     * fragment recreation; the keys are decoded at run time.
     */
    public static MeetingRoomFragment newInstance(String idChat) {
        MeetingRoomFragment fragment = new MeetingRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(-414880790106732L), idChat);
        bundle.putBoolean(StringDecoder.decode(-414799185728108L), false);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Set in onCreateOptionsMenu and null until the menu is built, which onOptionsItemSelected
     * checks before comparing ids.
     */
    private MenuItem optionsMenuItem;
    /**
     * Avatar strip above the chat, created on the first addRoomHeader call and reused after that;
     * until it exists, showCoworkers ignores its input.
     */
    private CoworkerAvatarView coworkerList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before the parent's onCreateView runs, so the presenter already exists during
        // the parent's view setup; every later cast to RoomPresenter or ChatListener relies on
        // this object.
        super.presenter = new MeetingRoomPresenter(this);

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Without this, Android never calls onCreateOptionsMenu and the options item never
        // appears.
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Loads the room's info, reloading the chat if joined, then sets up the comment input.
     */
    @Override
    public void initComments() {
        ((RoomPresenter) presenter).loadRoomInfo(true);
        setupCommentInput();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Menu.FIRST is 1, so the item gets id 12 and order 2; onOptionsItemSelected matches on
        // that id.
        optionsMenuItem = menu.add(Menu.NONE, Menu.FIRST + 11, Menu.FIRST + 1, StringDecoder.decode(-414739056185964L));
        optionsMenuItem.setIcon(R.drawable.wallcell_icon_options);
        // SRC_ATOP tints the icon with the primary color while keeping the icon's own
        // transparency.
        optionsMenuItem.getIcon().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        optionsMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other items go straight to the parent's handling.
        if (optionsMenuItem != null && optionsMenuItem.getItemId() == item.getItemId()) {
            ArrayList<PopupItem> options = ((RoomPresenter) presenter).getOptions();
            // The popup is anchored to the activity view that carries the menu item's id.
            View v = getActivity().findViewById(item.getItemId());
            // An empty option list from the presenter shows no popup.
            if (!options.isEmpty()) {
                new PopupActivityView((Activity) getContext(), v).setOptions(options);
            }
        }
        // The parent is called for every item, including the options item after its popup opens,
        // and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void addRoomHeader(String name) {
        // On the first call the strip is inserted at index 1 of the content view's RelativeLayout
        // parent, and the content view moves from the parent top to just below the strip. Later
        // calls skip this and keep the same view.
        if (coworkerList == null) {
            coworkerList = new CoworkerAvatarView(getActivity());
            // A tap passes the tapped view to onCoworkerClick, which reads the coworker from its
            // tag.
            coworkerList.setClickListener(v -> onCoworkerClick(v));
            ((RelativeLayout) binding.contentView.getParent()).addView(coworkerList, 1);

            ((RelativeLayout.LayoutParams) binding.contentView.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            ((RelativeLayout.LayoutParams) binding.contentView.getLayoutParams()).addRule(RelativeLayout.BELOW, coworkerList.getId());
        }

        // Runs on every call: the strip spans the full width, wraps its content height and is
        // pinned to the parent top, replacing any earlier layout params.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        coworkerList.setLayoutParams(params);
    }

    @Override
    public void showCloseRoomDialog() {
        // Confirming closes the room through the presenter; cancelling does nothing. The title and
        // icon come from the presenter's room.
        DialogUtils.showConfirmDialog(
                (BaseActivity) getActivity(),
                ((RoomPresenter) presenter).getRoomName(),
                LanguageManager.getString(StringDecoder.decode(-414704696447596L)),
                ((RoomPresenter) presenter).getRoomIcon(),
                LanguageManager.getString(StringDecoder.decode(-414567257494124L)),
                LanguageManager.getString(StringDecoder.decode(-414528602788460L)),
                AppUtils.primaryColor,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((RoomPresenter) presenter).closeRoom();
                    }
                },
                v -> {},
                true
        );
    }

    @Override
    public void showReopenRoomDialog() {
        // Confirming reopens the room through the presenter. Cancelling does nothing.
        DialogUtils.showConfirmDialog(
                (BaseActivity) getActivity(),
                ((RoomPresenter) presenter).getRoomName(),
                LanguageManager.getString(StringDecoder.decode(-415439135855212L)),
                ((RoomPresenter) presenter).getRoomIcon(),
                LanguageManager.getString(StringDecoder.decode(-415340351607404L)),
                LanguageManager.getString(StringDecoder.decode(-415301696901740L)),
                AppUtils.primaryColor,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((RoomPresenter) presenter).reopenRoom();
                    }
                },
                v -> {},
                true
        );
    }

    /**
     * Same shape as the close dialog, but confirming suspends the room.
     */
    @Override
    public void showSuspendDialog() {
        DialogUtils.showConfirmDialog(
                (BaseActivity) getActivity(),
                ((RoomPresenter) presenter).getRoomName(),
                LanguageManager.getString(StringDecoder.decode(-415245862326892L)),
                ((RoomPresenter) presenter).getRoomIcon(),
                LanguageManager.getString(StringDecoder.decode(-415155668013676L)),
                LanguageManager.getString(StringDecoder.decode(-415134193177196L)),
                AppUtils.primaryColor,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((RoomPresenter) presenter).suspendRoom();
                    }
                },
                v -> {},
                true
        );
    }

    @Override
    public void showJoinRoomDialog(String subtitle, MeetingRoom room) {
        // Built with the delete-dialog helper. The positive button joins the given room, and the
        // negative button closes the whole screen through onDialogCloseClick, so declining leaves
        // the activity.
        DialogUtils.showDeleteDialog((BaseActivity) getActivity(),
                StringDecoder.decode(-413605184819820L),
                subtitle,
                LanguageManager.getString(StringDecoder.decode(-413592299917932L)),
                LanguageManager.getString(StringDecoder.decode(-413570825081452L)),
                (dialog, which) -> onJoinRoomConfirmed(room, dialog, which),
                (dialog, which) -> onDialogCloseClick(dialog, which),
                false);
    }

    @Override
    public void showDeleteSelfDialog() {
        // Confirming removes the current user from the room through the presenter.
        DialogUtils.showConfirmDialog(
                (BaseActivity) getActivity(),
                ((RoomPresenter) presenter).getRoomName(),
                LanguageManager.getString(StringDecoder.decode(-414541487690348L)),
                ((RoomPresenter) presenter).getRoomIcon(),
                LanguageManager.getString(StringDecoder.decode(-415499265397356L)),
                LanguageManager.getString(StringDecoder.decode(-415477790560876L)),
                AppUtils.primaryColor,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((RoomPresenter) presenter).removeSelf();
                    }
                },
                v -> {},
                true
        );
    }

    @Override
    public void updateRoom(MeetingRoom room) {
        // Skipped while detached; when attached, the host must be a RoomChatActivity or the cast
        // throws.
        if (getActivity() != null) {
            ((RoomChatActivity) getActivity()).showRoomHeader(room);
        }
    }

    @Override
    public void showCoworkerPicker() {
        // Passes this fragment as the CoworkerMentionCallback, so the picked coworker arrives in
        // onCoworkerMentioned.
        DialogUtils.showPickerDialog((BaseActivity) getActivity(),
                LanguageManager.getString(StringDecoder.decode(-415095538471532L)),
                ((RoomPresenter) presenter).getUserData(),
                this, 0);
    }

    @Override
    public void showToastMessage() {
        Toast.makeText(getContext(), LanguageManager.getString(StringDecoder.decode(-413927307367020L)), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void leaveScreen() {
        // Unlike close, there is no null check here, so this must run while attached; onFirstShow
        // runs after finish has been requested.
        getActivity().finish();
        onFirstShow();
    }

    @Override
    public void close() {
        // Does nothing when the fragment is already detached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void setBackgroundImage(String image) {
        // Returning early avoids touching resources and the image request manager while detached.
        if (getActivity() == null) {
            return;
        }

        // TextUtils.isEmpty treats null like an empty string, so both get the default drawable
        // tinted with the layout background color.
        if (TextUtils.isEmpty(image)) {
            binding.getRoot().setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.background_layout, null));
            binding.getRoot().getBackground().setColorFilter(getResources().getColor(R.color.layout_background), PorterDuff.Mode.SRC_ATOP);
        } else {
            // A non-empty value is loaded as an image, center-cropped, into the background image
            // view; the root's own background is left unchanged.
            GlideHelper.getFragmentRequestManager(getActivity()).load(image).centerCrop().into(binding.backgroundImage);
        }
    }

    @Override
    public void showCoworkers(ArrayList<Coworker> coworkers, boolean isMe) {
        // Dropped when addRoomHeader has not yet created the strip.
        if (coworkerList != null) {
            coworkerList.setCoworkers(coworkers, isMe);
        }
    }

    /**
     * Resets every margin of the top bar to zero except the top, which becomes 51 dp converted to
     * pixels.
     */
    @Override
    public void adjustTopMargin() {
        ((RelativeLayout.LayoutParams) binding.topBar.getLayoutParams()).setMargins(0, AppHelper.dpToPx(51), 0, 0);
    }

    @Override
    public void showInfoDialog(String title, String message) {
        // The host context must be a BaseActivity; the button closes the screen through
        // onInfoDismissed.
        DialogUtils.showInfoDialog((BaseActivity) getContext(),
                title,
                message,
                LanguageManager.getString(StringDecoder.decode(-413626659656300L)),
                (dialog, which) -> {
                    onInfoDismissed(dialog, which);
                },
                false);
    }

    @Override
    public void showAlert(String title, String message) {
        // The button runs onLeaveConfirmed, which calls leaveScreen and so finishes the activity.
        DialogUtils.showAlertDialog((BaseActivity) getActivity(),
                title,
                message,
                LanguageManager.getString(StringDecoder.decode(-413884357694060L)),
                (dialog, which) -> {
                    onLeaveConfirmed(dialog, which);
                });
    }

    @Override
    public boolean onBackPressed() {
        ((RoomPresenter) presenter).leaveRoom();
        // Returns false in every case, after the presenter has been asked to leave the room.
        return false;
    }

    /**
     * Adds the picked coworker to the room through the presenter.
     */
    @Override
    public void onCoworkerMentioned(Coworker coworker, int roomId) {
        ((RoomPresenter) presenter).addCoworkerToRoom(coworker);
    }

    /**
     * The host context must be a BaseActivity for the cast.
     */
    @Override
    public void showCoworkerDialog(Coworker coworker) {
        // The coworker's image is passed where the other dialogs pass the room icon.
        // Confirming removes the coworker from the room.
        DialogUtils.showConfirmDialog((BaseActivity) getContext(),
                coworker.getCompleteName(),
                LanguageManager.getString(StringDecoder.decode(-413862882857580L)),
                coworker.getImage(),
                LanguageManager.getString(StringDecoder.decode(-413721148936812L)),
                LanguageManager.getString(StringDecoder.decode(-413665314361964L)),
                AppUtils.primaryColor,
                v -> onCoworkerDeleteClick(coworker, v),
                v -> {},
                true);
    }

    /**
     * Negative button of the join dialog.
     */
    private void onDialogCloseClick(DialogInterface dialog, int which) {
        close();
    }

    /**
     * Positive button of the join dialog; the room is the one passed to showJoinRoomDialog.
     */
    private void onJoinRoomConfirmed(MeetingRoom room, DialogInterface dialog, int which) {
        ((RoomPresenter) presenter).joinRoom(room);
    }

    /**
     * Button handler of showAlert.
     */
    private void onLeaveConfirmed(DialogInterface dialog, int which) {
        leaveScreen();
    }

    /**
     * Button handler of showInfoDialog.
     */
    private void onInfoDismissed(DialogInterface dialog, int which) {
        close();
    }

    /**
     * Confirm handler of showCoworkerDialog.
     */
    private void onCoworkerDeleteClick(Coworker coworker, View v) {
        ((RoomPresenter) presenter).removeCoworker(coworker);
    }

    /**
     * Both casts must hold: each avatar view's tag must be a Coworker and the presenter must
     * implement ChatListener, or a ClassCastException is thrown.
     */
    private void onCoworkerClick(View v) {
        ((ChatListener) presenter).onCoworkerClicked((Coworker) v.getTag(), v);
    }

}
