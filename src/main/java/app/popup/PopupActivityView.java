/*
 * Shows popup options as a list anchored to a view inside a BaseActivity and forwards the user's
 * choice to a PopupOptionPresenter that it creates itself. Callers pass items through setOptions
 * or updateOptions. The presenter turns them into PopupOption entries and calls back showOptions,
 * showDialog, showToast, openAddTicket and finishLoading here. The activity is cast to
 * BaseActivity for progress dialogs, error handling and the list popup, so it must be one.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import app.util.LanguageManager;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.ui.reports.add_ticket.AddTicketActivity;
import com.valtevel.woworker.utils.exceptions.HappyException;
import strings.StringDecoder;
import dialogs.DialogUtils;
import popupoption.PopupOptionType;

import java.util.ArrayList;

public class PopupActivityView implements PopupView{

    private final View anchorView;
    private final Activity activity;

    private final PopupPresenter presenter;

    public PopupActivityView(Activity activity, View anchorView){
        this.anchorView = anchorView;
        this.activity = activity;

        this.presenter = new PopupOptionPresenter(this);
    }

    /**
     * Entries that are not a PopupOption are ignored, so clicking them does nothing.
     */
    private void onItemClick(ArrayList list, AdapterView<?> parent, View view, int position, long id){
        Object result = list.get(position);

        if(result instanceof PopupOption){
            PopupOption option = (PopupOption) result;

            presenter.onOptionSelected(option);
        }
    }

    @Override
    public void showOptions(ArrayList<Object> items, boolean oneTap) {
        // An empty list shows nothing.
        if(!items.isEmpty()){
            // A single entry is acted on at once instead of being listed. The exception is a
            // favourite option, which still appears as a one-item list. For example, a list
            // holding only favourite opens the list, while a list holding only block goes straight
            // to the presenter's confirmation dialog.
            if(items.size() == 1){
                Object onlyItem = items.get(0);

                if(onlyItem instanceof PopupOption &&
                        ((PopupOption) onlyItem).getType() == PopupOptionType.OPTION_FAVOURITE){
                    showOptionList(items, oneTap);
                } else{
                    presenter.onOptionSelected(((PopupOption) items.get(0)));
                }
            } else {
                showOptionList(items, oneTap);
            }
        }
    }

    @Override
    public void showToast(String message){
        if(activity!=null){
            ((BaseActivity)activity).setLoadingMessage(message);
            ((BaseActivity)activity).showModalProgressDialog();
        }
    }

    @Override
    public void errorService(HappyException exception) {
        if(this.activity!=null){
            ((BaseActivity)activity).handleException(exception);
        }
    }

    @Override
    public void finishLoading() {
        if(this.activity!=null){
            ((BaseActivity)activity).hideProgressDialog();
        }
    }

    @Override
    public void openAddTicket(Uri capture) {
        // A null capture, as when the screenshot could not be made, opens no screen.
        if(capture!=null){
            Intent ticketIntent = new Intent(getActivity(), AddTicketActivity.class);

            ticketIntent.putExtra(StringDecoder.decode(-211780376613484L), capture.toString());
            // The screenshot's URI is passed as a string extra, together with a fixed integer
            // extra of 6.
            ticketIntent.putExtra(StringDecoder.decode(-211728837005932L), 6);
            activity.startActivity(ticketIntent);
        }
    }

    private void showOptionList(ArrayList<Object> items, boolean oneTap){
        // The fixed string and 225 are passed unchanged to DialogUtils. The click listener looks
        // up the clicked position in the same items list that was shown.
        DialogUtils.showListPopup(((BaseActivity) activity), anchorView, items,
                StringDecoder.decode(-211849096090220L), 225, oneTap,
                (parent, view, position, id) -> onItemClick(items, parent, view, position, id));
    }

    @Override
    public void showDialog(String title, String message, DialogInterface.OnClickListener handler) {

        String positive = LanguageManager.getString(StringDecoder.decode(-211853391057516L));
        String negative = LanguageManager.getString(StringDecoder.decode(-211819031319148L));

        DialogUtils.showConfirmDialog(((BaseActivity)activity), title, message,
                positive, negative, handler);
    }

    public void setOptions(ArrayList<PopupItem> items){
        // setOptions always asks for the normal, non one-tap list; updateOptions lets the caller
        // choose.
        this.presenter.setOptions(items, false);
    }

    public void updateOptions(ArrayList<PopupItem> items, boolean oneTap){
        this.presenter.setOptions(items, oneTap);
    }

    @Override
    public Context getContext() {
        // Both accessors return the same activity, which the presenter and its requester use as
        // their context.
        return activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

}
