/*
 * Builds and immediately shows a menu of sharing actions for one link. The menu can copy the link,
 * share it inside the app through ShareActivity, or pass it to AppHelper.shareText. Only when a
 * Sharer was given does it add an option that hands the description to that Sharer. Both
 * constructors store their arguments and then show the menu: a PopupDialogBuilder dialog when
 * useSimpleDialog is true, otherwise a PopupActivityView anchored to anchorView. The copy, in-app
 * and open actions use link when it is non-empty and fall back to generatedUrl, which buildUrl
 * fills before any option appears.
 */
package share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.DialogPopupOption;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.beans.UniversalLink;
import com.valtevel.woworker.ui.share.ShareActivity;

import app.popup.PopupActivityView;
import app.popup.PopupItem;
import app.util.AppHelper;
import app.util.LanguageManager;
import app.util.PopupDialogBuilder;
import strings.StringDecoder;
import popupoption.PopupOptionType;

import java.util.ArrayList;

/**
 * ShareOptionsView shows the user the common sharing actions for a link:
 * copy it, share it inside the app, open it and, when a {@link Sharer}
 * instance was passed in the constructor, hand it to that sharer.
 * <p>
 *     The options are shown either in a dialog or in a popup
 *     anchored to a view.
 * </p>
 * <p>
 *     Use setOnShareListener to react when the share inside the app was done.
 * </p>
 */

public class ShareOptionsView extends LinearLayout {

    /**
     * Receives the description text when the user picks the extra option; how it shares that text
     * is left to the implementation.
     */
    public interface Sharer {
        void share(String text);
    }

    private Context context;
    private View anchorView;
    private String title, subject, link, description;
    /**
     * Filled by buildUrl before either menu shows; used in place of link whenever link is null or
     * empty.
     */
    private String generatedUrl;
    /**
     * Read only in onShareResult, so it can still be set after the constructor has already shown
     * the menu.
     */
    private ShareListener shareListener;
    // If this is not null, an extra share option
    // handled by this instance is shown
    private Sharer sharer = null;

    /**
     * Behaves like the other constructor with a null Sharer, so the extra Sharer option is never
     * shown.
     */
    public ShareOptionsView(Context context, View anchorView,
                      String title,
                      String subject,
                      String link,
                      String description,
                      boolean useSimpleDialog) {
        super(context);
        this.context = context;
        this.anchorView = anchorView;
        this.title = title;
        this.subject = subject;
        this.link = link;
        this.description = description;
        // The menu is shown from the constructor, so context must be a BaseActivity in dialog mode
        // and an Activity in popup mode, or the later casts fail.
        if (useSimpleDialog) {
            showSharePopup();
        } else {
            showShareOptions();
        }
    }

    public ShareOptionsView(Context context, View anchorView,
                      String title,
                      String subject,
                      String link,
                      Sharer sharer,
                      String description,
                      boolean useSimpleDialog) {
        super(context);
        this.context = context;
        this.anchorView = anchorView;
        this.title = title;
        this.subject = subject;
        this.link = link;
        this.description = description;
        // sharer is assigned before the menu is built, because both menu builders check it to
        // decide whether to add the extra option.
        this.sharer = sharer;
        if (useSimpleDialog) {
            showSharePopup();
        } else {
            showShareOptions();
        }
    }

    // Build an url from title and description
    private void buildUrl() {
        // UniversalLink is built from this decoded deeplink string plus title and description; its
        // generated URL is kept even when link is set.
        String deeplink = StringDecoder.decode(-231090549576300L);
        UniversalLink universalLink = new UniversalLink(deeplink, title, description);
        generatedUrl = universalLink.getGeneratedUrl();
    }

    private void showSharePopup() {
        // buildUrl runs first, so generatedUrl is ready before any option can be tapped.
        buildUrl();
        ArrayList<DialogPopupOption> items = new ArrayList<>();

        // Copy link
        DialogPopupOption option = new DialogPopupOption(R.drawable.ic_copy_icon,
                LanguageManager.getString(StringDecoder.decode(-231447031861868L)),
                com.valtevel.woworker.utils.AppUtils.primaryColor,
                this::onCopyClicked);
        items.add(option);

        // Share in app
        option = new DialogPopupOption(R.drawable.ic_share_icon,
                LanguageManager.getString(StringDecoder.decode(-231378312385132L)) + StringDecoder.decode(-231279528137324L)
                + context.getString(R.string.app_name),
                com.valtevel.woworker.utils.AppUtils.primaryColor, this::onShareInClicked);
        items.add(option);

        // Add open link option only if link exists
        if (!TextUtils.isEmpty(link)) {
            option = new DialogPopupOption(R.drawable.ic_external_link,
                    LanguageManager.getString(StringDecoder.decode(-231305297941100L)),
                    com.valtevel.woworker.utils.AppUtils.primaryColor,
                    this::onOpenLinkClicked);
            items.add(option);
        }

        // Add option handled by the sharer
        if (sharer != null) {
            option = new DialogPopupOption(R.drawable.profile_icon_mail,
                    LanguageManager.getString(StringDecoder.decode(-231262348268140L)),
                    com.valtevel.woworker.utils.AppUtils.primaryColor,
                    this::onEmailClicked);
            items.add(option);
        }

        // The cast requires context to be a BaseActivity; otherwise it throws ClassCastException
        // before the dialog is shown.
        PopupDialogBuilder popupDialogBuilder = new PopupDialogBuilder((BaseActivity) context,
                LanguageManager.getString(StringDecoder.decode(-231206513693292L)),
                StringDecoder.decode(-231103434478188L),
                items,
                true,
                false,
                false);
        popupDialogBuilder.show();
    }

    private void showShareOptions() {
        buildUrl();
        // Build a description string
        String text = LanguageManager.getString(StringDecoder.decode(-232907320742508L));
        if (!TextUtils.isEmpty(link)) {
            text = text + StringDecoder.decode(-232877255971436L) + LanguageManager.getString(StringDecoder.decode(-232834306298476L));
        }
        // Add options to Popup activity dialog view
        ArrayList<PopupItem> items = new ArrayList<>();
        // Each PopupItem pairs a PopupOption with its option type and a Bundle callback, and every
        // option here gets the same color and size value of 25.
        items.add(new PopupItem(new PopupOption(PopupOptionType.OPTION_SHARE_LINK,
                LanguageManager.getString(StringDecoder.decode(-232782766690924L)),
                String.valueOf(R.drawable.ic_copy_icon),
                com.valtevel.woworker.utils.AppUtils.primaryColor, 25,
                text), PopupOptionType.OPTION_SHARE_LINK, null, this::onCopyOptionClicked));
        items.add(new PopupItem(new PopupOption(PopupOptionType.OPTION_SHARE_IN,
                LanguageManager.getString(StringDecoder.decode(-232714047214188L)) + StringDecoder.decode(-232632442835564L)
                        + context.getString(R.string.app_name),
                String.valueOf(R.drawable.ic_share_icon),
                com.valtevel.woworker.utils.AppUtils.primaryColor, 25,
                StringDecoder.decode(-232623852900972L)), PopupOptionType.OPTION_SHARE_IN, null, this::onShareInOptionClicked));
        if (!TextUtils.isEmpty(link)) {
            items.add(new PopupItem(new PopupOption(PopupOptionType.OPTION_SHARE_OUT,
                    LanguageManager.getString(StringDecoder.decode(-232645327737452L)),
                    String.valueOf(R.drawable.ic_external_link),
                    com.valtevel.woworker.utils.AppUtils.primaryColor, 25,
                    text), PopupOptionType.OPTION_SHARE_OUT, null, this::onOpenOptionClicked));
        }

        if (sharer != null) {
            items.add(new PopupItem(new PopupOption(PopupOptionType.OPTION_SHARE_DOCUMENT,
                    LanguageManager.getString(StringDecoder.decode(-232602378064492L)),
                    String.valueOf(R.drawable.profile_icon_mail),
                    com.valtevel.woworker.utils.AppUtils.primaryColor, 25,
                    text), PopupOptionType.OPTION_SHARE_DOCUMENT, null, this::onEmailOptionClicked));
        }
        // Anchors the popup to the view given at construction.
        showPopup(items, anchorView);
    }

    /**
     * The four View callbacks serve the dialog and ignore their view argument; each maps to one of
     * the shared actions below.
     */
    private void onCopyClicked(View view) {
        copyLink();
    }

    private void onShareInClicked(View view) {
        shareInApp();
    }

    private void onOpenLinkClicked(View view) {
        openLink();
    }

    private void onEmailClicked(View view) {
        shareByEmail();
    }

    /**
     * The four Bundle callbacks serve the popup and ignore their bundle, routing to the same
     * actions so both menus behave alike.
     */
    private void onCopyOptionClicked(Bundle bundle) {
        copyLink();
    }

    private void onShareInOptionClicked(Bundle bundle) {
        shareInApp();
    }

    private void onOpenOptionClicked(Bundle bundle) {
        openLink();
    }

    private void onEmailOptionClicked(Bundle bundle) {
        shareByEmail();
    }

    private void copyLink() {
        // The service lookup uses a decoded name and casts the result to ClipboardManager.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(StringDecoder.decode(-230953110622828L));
        ClipData clip;
        // A non-empty link is copied as is; a null or empty link makes it copy generatedUrl under
        // a different localized label.
        if (!TextUtils.isEmpty(link)) {
            clip = ClipData.newPlainText(LanguageManager.getString(StringDecoder.decode(-231975312839276L)),
                    link);
        } else {
            clip = ClipData.newPlainText(LanguageManager.getString(StringDecoder.decode(-231906593362540L)),
                    generatedUrl);
        }
        clipboard.setPrimaryClip(clip);
        // A short localized toast confirms the copy.
        Toast.makeText(context, LanguageManager.getString(StringDecoder.decode(-231837873885804L)), Toast.LENGTH_SHORT).show();
    }

    private void shareInApp() {
        // Launched for a result so onShareResult can notify the listener; the action and every
        // extra key come from decoded strings, and subject is always included.
        Intent intent = new Intent(context, ShareActivity.class);
        intent.setAction(StringDecoder.decode(-231794924212844L));
        intent.putExtra(StringDecoder.decode(-231721909768812L), StringDecoder.decode(-231631715455596L));
        intent.putExtra(StringDecoder.decode(-231593060749932L), true);
        intent.putExtra(StringDecoder.decode(-231485686567532L), subject);
        // link and generatedUrl go under separate extra keys, depending on whether link is empty.
        if (!TextUtils.isEmpty(link)) {
            intent.putExtra(StringDecoder.decode(-243498710094444L), link);
        } else {
            intent.putExtra(StringDecoder.decode(-243352681206380L), generatedUrl);
        }
        ((BaseActivity) context).launchForResult(intent, this::onShareResult);
    }

    private void openLink() {
        // AppHelper.shareText receives the subject together with either link or the generated URL.
        if (!TextUtils.isEmpty(link)) {
            // Share link as is
            AppHelper.shareText(context, subject, link);
        } else {
            // Or share the built link
            AppHelper.shareText(context, subject, generatedUrl);
        }
    }

    private void onShareResult(ActivityResult result) {
        // Only a result code of exactly 145 notifies the listener, and only if one is set; any
        // other code, including a cancel, is ignored.
        if (result.getResultCode() == 145) {
            if (shareListener != null) {
                shareListener.onShareDone();
            }
        }
    }

    private void showPopup(ArrayList<PopupItem> items, View anchor) {
        // getContext() must be an Activity for this cast; the popup is tied to the given anchor
        // view.
        PopupActivityView popupActivityView = new PopupActivityView(
                (Activity) getContext(), anchor);
        popupActivityView.setOptions(items);
    }

    /**
     * Reached only through the option that both menus add when sharer is non-null, so sharer is
     * not null here; it receives description, not the link.
     */
    private void shareByEmail() {
        // Call Sharer instance passed in the constructor
        // assuming that can handle this by the way it wants
        sharer.share(description);
    }

    /**
     * Replaces any earlier listener; passing null stops notification.
     */
    public void setOnShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }
}
