/*
 * Turns PopupItem entries into displayable options, reacts to the user's choice and handles the
 * server's reply. setOptions stores the items and builds the list for the view. onOptionSelected
 * finds the matching item by type and either opens a confirmation dialog, takes a screenshot for a
 * report, or runs the item's callback at once. A confirmed dialog sends an action code through the
 * requester created in the constructor. Its reply reaches onOptionResult, which finds the item
 * again by type and runs its callback with the reply bundle. Items are matched only by type, so
 * setOptions must run first.
 */
package app.popup;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;

import app.util.AppHelper;
import app.util.LanguageManager;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;
import strings.StringDecoder;
import popupoption.PopupOptionFactory;
import popupoption.PopupOptionType;

import java.util.ArrayList;

/**
 * Maps popup options to their items, asks for confirmation before block, silence or unblock, and
 * runs item popupOptions on results.
 */
public class PopupOptionPresenter implements PopupPresenter{

    /**
     * Set by setOptions. findOption iterates this list, so a lookup made before setOptions would
     * fail on null.
     */
    private ArrayList<PopupItem> options;
    private final PopupView view;
    private final OptionActionContract requester;

    public PopupOptionPresenter(PopupView view){
        this.view = view;

        this.requester = new OptionActionRequester(view.getContext());
        // Registers this presenter so the requester's results and errors come back here.
        this.requester.setView(this);
    }

    /**
     * Linear search that returns the first item whose type matches, or null when no item matches;
     * with two items of one type, the later one is never found.
     */
    private PopupItem findOption(PopupOptionType type){
        for(PopupItem item : options){
            if(type == item.getType()){
                return item;
            }
        }

        return null;
    }

    private void runOptionAction(Bundle bundle, PopupItem item) {
        // An item with a null callback makes its option a no-op.
        OptionCallback callback = item.getCallback();

        if(callback!=null){
            callback.execute(bundle);
        }
    }

    private void sendOptionRequest(String id, int action, PopupItem item){
        requester.sendOption(id, action, item.getType());
    }

    // Action codes sent with the request: 0 unblock/unmute, 1 silence, 2 block
    private void confirmUnblock(String id, PopupItem item, DialogInterface dialog, int which){
        sendOptionRequest(id, 0, item);
    }

    private void confirmSilence(String id, PopupItem item, DialogInterface dialog, int which){
        sendOptionRequest(id, 1, item);
    }

    private void confirmBlock(String id, PopupItem item, DialogInterface dialog, int which){
        sendOptionRequest(id, 2, item);
    }

    @Override
    public void setOptions(ArrayList<PopupItem> items, boolean oneTap){
        this.options = items;

        ArrayList<Object> popupOptions = new ArrayList<>();
        PopupOptionFactory factory = new PopupOptionFactory();

        for(PopupItem item : items){
            // Items without a ready-made option get one from the factory by type. Types for which
            // the factory returns null are left out of the displayed list but stay in options.
            if(null == item.getOption()){

                PopupOption option = factory.create(item.getType());

                if(option!=null){
                    popupOptions.add(option);
                }
            } else{
                popupOptions.add(item.getOption());
            }
        }

        view.showOptions(popupOptions, oneTap);
    }

    @Override
    public void showMessage(String message){
        view.showToast(message);
    }

    @Override
    public void errorService(HappyException exception) {
        view.errorService(exception);
    }

    @Override
    public void finishLoading(){
        view.finishLoading();
    }

    @Override
    public void onOptionResult(Bundle bundle) {
        // The requester put this type into the bundle when the request was sent.
        PopupOptionType type = (PopupOptionType)
                bundle.getSerializable(StringDecoder.decode(-212055254520428L));

        PopupItem item = findOption(type);

        // A reply for a type no longer in options, for example after setOptions replaced the list,
        // is dropped.
        if(item!=null){
            runOptionAction(bundle, item);
        }
    }

    @Override
    public void onOptionSelected(PopupOption option) {
        PopupItem item = findOption(option.getType());

        if(item!=null){

            // Unblock and unmute share one path and both send action 0; only the dialog texts
            // differ.
            if(PopupOptionType.OPTION_UNBLOCK == option.getType() ||
                    PopupOptionType.OPTION_UNMUTE == option.getType()){

                Bundle bundle = item.getBundle();
                // Name and id come from the item's own bundle. The name fills the placeholder in
                // the message, and the id is what the request sends.
                String name = bundle.getString(StringDecoder.decode(-213103226540652L));
                String id = bundle.getString(StringDecoder.decode(-213034507063916L));

                String title, message;
                if(PopupOptionType.OPTION_UNMUTE == option.getType()){
                    title = LanguageManager.getString(StringDecoder.decode(-212974377521772L));
                    message = LanguageManager.getString(StringDecoder.decode(-212957197652588L));
                } else {
                    title = LanguageManager.getString(StringDecoder.decode(-212854118437484L));
                    message = LanguageManager.getString(StringDecoder.decode(-212819758699116L));
                }

                message = AppUtils.replacePlaceholder(message, name);

                // The lambda captures the id and item read here, so the request uses these values
                // whenever the dialog invokes the handler.
                view.showDialog(title, message, (d, i)-> confirmUnblock(id, item, d, i));
            } else if(PopupOptionType.OPTION_SILENCE == option.getType()){

                Bundle bundle = item.getBundle();
                String name = bundle.getString(StringDecoder.decode(-211621462823532L));
                String id = bundle.getString(StringDecoder.decode(-211552743346796L));

                String title = LanguageManager.getString(StringDecoder.decode(-211458254066284L));
                String message = LanguageManager.getString(StringDecoder.decode(-211406714458732L));
                message = AppUtils.replacePlaceholder(message, name);

                view.showDialog(title, message, (d, i)-> confirmSilence(id, item, d, i));
            } else if(PopupOptionType.OPTION_BLOCK == option.getType()){

                Bundle bundle = item.getBundle();
                String name = bundle.getString(StringDecoder.decode(-211256390603372L));
                String id = bundle.getString(StringDecoder.decode(-211187671126636L));

                String title = LanguageManager.getString(StringDecoder.decode(-211161901322860L));
                String message = LanguageManager.getString(StringDecoder.decode(-212149743800940L));
                message = AppUtils.replacePlaceholder(message, name);

                view.showDialog(title, message, (d, i)-> confirmBlock(id, item, d, i));
            } else if( PopupOptionType.OPTION_REPORT == option.getType() ||
                    PopupOptionType.OPTION_REPORT_USER == option.getType()){

                String fileName = StringDecoder.decode(-212093909226092L);
                // A screenshot of the current activity is handed to openAddTicket, which attaches
                // it to the report screen.
                Uri capture = AppHelper.captureScreenshot(view.getActivity(), fileName);

                view.openAddTicket(capture);
            } else{

                // Options without a confirmation dialog run their callback right away with the
                // item's own bundle.
                runOptionAction(item.getBundle(), item);
            }
        }
    }

}
