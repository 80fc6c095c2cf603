/*
 * Builds the app's alert dialogs, list dialogs and anchored list popups, and shows them at once on
 * the given activity. Every public method ends in a few private helpers: builder sets the optional
 * title and message, show creates the dialog, skips showing it while the activity is finishing and
 * tints its buttons, and label turns list items into text. viewButtons and itemDialog wrap
 * callbacks that need the dialog itself, so they keep it in a one-element array that is filled
 * once show returns. Many public methods only forward their arguments to another one. All methods
 * are static and share no state between calls.
 */
package dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ListPopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.valtevel.woworker.beans.Award;
import com.valtevel.woworker.beans.BlockOption;
import com.valtevel.woworker.beans.BlockQuestion;
import com.valtevel.woworker.beans.CalendarDay;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.Coin;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.ComparativeItem;
import com.valtevel.woworker.beans.ComparativeRequest;
import com.valtevel.woworker.beans.ConcurrentDate;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Legend;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.beans.Reaction;
import com.valtevel.woworker.beans.Skill;
import com.valtevel.woworker.customviews.ActionListDialog;
import com.valtevel.woworker.customviews.ActionOption;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import contracts.AnswerListener;
import contracts.BlockQuestionPresenter;
import providers.ImagesFolderProvider;
import java.util.List;

import app.model.UserSession;
import app.requests.SearchRequest;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import app.util.CoworkerMentionCallback;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;
import eventcalendar.StoryDetail;
import items.LevelItem;
import strings.StringDecoder;

/**
 * The app's dialogs: messages, confirmations with one, two or three buttons, lists to pick from
 * and small input forms. Every method builds the dialog on the given activity and shows it at
 * once; callbacks get the user's answer.
 */
public class DialogUtils {

    /**
     * Taps on a mention: the mentioned text, or the position of the mentioned contact.
     */
    public interface ItemClickListener {
        void onItemClicked(String text);

        void onItemSelected(int position);
    }

    /**
     * An item chosen in a list dialog, with the dialog so the receiver can close it.
     */
    public interface ItemSelectedListener {
        /**
         * The dialog comes from the one-element holder in itemDialog, which is filled before any
         * tap can reach this method, so the receiver may dismiss it.
         */
        void onItemSelected(Object item, AlertDialog dialog);
    }

    /**
     * An item chosen in a single-choice dialog, with the dialog so the receiver can close it.
     */
    public interface OnItemSelectedListener {
        /**
         * Only showSingleChoiceDialog with skills uses this; it adapts it into an
         * ItemSelectedListener, so both get the same item and dialog.
         */
        void onItemSelected(Object selectedItem, AlertDialog dialog);
    }

    /**
     * The two answers of a confirmation.
     */
    public interface ButtonCallback {
        /**
         * In showConfirmationDialog, onConfirm runs from the accept button and onCancel from the
         * cancel button; closing the dialog any other way calls neither.
         */
        void onConfirm();

        void onCancel();
    }

    /**
     * An item chosen in a selection dialog.
     */
    public interface SelectionCallback {
        /**
         * showSelectionDialog passes the chosen LevelItem's value, not the item, and it dismisses
         * the dialog before the call.
         */
        void onSelected(Object item);
    }

    /**
     * The values a form dialog returns, in a Bundle.
     */
    public interface BundleCallback {
        /**
         * The input and PIN dialogs put the typed text under a key made by StringDecoder, so a
         * reader must ask the Bundle for the same key; a cancelled PIN gets an empty Bundle.
         */
        void onResult(Bundle data);
    }

    /**
     * The text the user typed and the text the field started with.
     */
    public interface TextCallback {
        /**
         * In showListDialog with comma-separated options, initialValue carries the key the list
         * was asked for, not a starting text.
         */
        void onText(String value, String initialValue);
    }

    /**
     * The text the user typed and whether the dialog was cancelled.
     */
    public interface PromptCallback {
        /**
         * In this class onPrompt is only called from the positive button, always with cancelled
         * set to false.
         */
        void onPrompt(String message, boolean cancelled);
    }

    /**
     * The comment written in a dialog, and the state of its switch.
     */
    public interface CheckCallback {
        /**
         * comment is the typed text as it stands, possibly empty, and checked is the switch state
         * at the moment of the tap.
         */
        void onChecked(String comment, boolean checked);
    }

    /**
     * The folder chosen to share a document into.
     */
    public interface FolderCallback {
        /**
         * In showShareDialog the folder is a UserSession, so folderId and folderName are that
         * session's id and full name.
         */
        void onFolderPicked(Document document, String folderId, String folderName);
    }

    /**
     * Only static helpers live here, so the private constructor keeps the class from being
     * instantiated.
     */
    private DialogUtils() {
    }

    // ---- building blocks ----

    private static AlertDialog.Builder builder(Activity activity, String title, String message) {
        // Title and message are set only when non-empty, so a null or "" argument leaves that part
        // of the dialog out instead of showing an empty line.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        return builder;
    }

    /**
     * The button texts come from LanguageManager under "ACCEPT" and "CANCEL", so they follow the
     * app's chosen language rather than the system's.
     */
    private static String ok() {
        return LanguageManager.getString("ACCEPT");
    }

    private static String cancel() {
        return LanguageManager.getString("CANCEL");
    }

    /** Shows the dialog unless the activity is closing, and paints its buttons in the colour. */
    private static AlertDialog show(Activity activity, AlertDialog.Builder builder, int color) {
        // The dialog is created even when it will not be shown, so callers that read its buttons
        // or dismiss it always receive an object rather than null.
        AlertDialog dialog = builder.create();
        // Showing a dialog on a finishing activity is not allowed by the window system, so in that
        // case the created dialog is returned unshown; a null activity is caught here too.
        if (activity == null || activity.isFinishing()) {
            return dialog;
        }
        // The buttons only exist after show, which is why the tinting comes after this call.
        dialog.show();
        // A colour of 0 means keep the theme's button colours; any other int is used as an ARGB
        // colour.
        if (color != 0) {
            // All three button kinds are tried, so one loop covers dialogs with one, two or three
            // buttons.
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
                Button button = dialog.getButton(which);
                // getButton returns null for a button the builder never got, so buttons that were
                // not added are skipped.
                if (button != null) {
                    button.setTextColor(color);
                }
            }
        }
        return dialog;
    }

    /** An icon given as a drawable id written as text; anything else shows no icon. */
    private static void setIcon(Activity activity, AlertDialog.Builder builder, String icon) {
        // The icon must be a decimal drawable resource id such as "2131230850"; an empty, null or
        // non-numeric string gives no icon.
        if (!TextUtils.isEmpty(icon) && TextUtils.isDigitsOnly(icon)) {
            // ContextCompat resolves the id against the activity's theme and may return null,
            // which the next check handles.
            Drawable drawable = ContextCompat.getDrawable(activity, Integer.parseInt(icon));
            if (drawable != null) {
                builder.setIcon(drawable);
            }
        }
    }

    /** A positive button that runs a View listener with the dialog's own view. */
    private static AlertDialog viewButtons(Activity activity, AlertDialog.Builder builder, String positive, String negative,
                                           int color, View.OnClickListener positiveListener,
                                           View.OnClickListener negativeListener) {
        // The button lambdas need the dialog that is created later, so they read it through this
        // one-element array, which show fills before any button can be tapped.
        final AlertDialog[] holder = new AlertDialog[1];
        if (positive != null) {
            // A null positive text adds no positive button, so one-button dialogs pass null for
            // the negative text.
            builder.setPositiveButton(positive, (dialog, which) -> {
                if (positiveListener != null) {
                    // The listener receives the dialog window's decor view, so it can find views
                    // in the dialog; a dialog without a window passes null.
                    positiveListener.onClick(holder[0].getWindow() != null ? holder[0].getWindow().getDecorView() : null);
                }
            });
        }
        if (negative != null) {
            builder.setNegativeButton(negative, (dialog, which) -> {
                if (negativeListener != null) {
                    negativeListener.onClick(holder[0].getWindow() != null ? holder[0].getWindow().getDecorView() : null);
                }
            });
        }
        // The dialog closes by itself after either button, as AlertDialog does for builder
        // buttons, so the listeners need not dismiss it.
        holder[0] = show(activity, builder, color);
        return holder[0];
    }

    /**
     * Gives each known bean its display field; the instanceof checks run top to bottom and the
     * first match wins.
     */
    private static String label(Object item) {
        if (item instanceof PopupOption) {
            return ((PopupOption) item).getTitle();
        } else if (item instanceof CompanyArea) {
            return ((CompanyArea) item).getName();
        } else if (item instanceof Category) {
            return ((Category) item).getName();
        } else if (item instanceof ActionOption) {
            return ((ActionOption) item).getLabel();
        } else if (item instanceof Skill) {
            return ((Skill) item).getName();
        } else if (item instanceof Reaction) {
            return ((Reaction) item).getName();
        } else if (item instanceof Coworker) {
            return ((Coworker) item).getCompleteName();
        } else if (item instanceof UserSession) {
            return ((UserSession) item).getFullName();
        } else if (item instanceof LevelItem) {
            return ((LevelItem) item).getLabel();
        } else if (item instanceof ConcurrentDate) {
            // A date without an end shows only its start, e.g. "10:00"; with an end it becomes
            // "10:00 - 12:00".
            ConcurrentDate date = (ConcurrentDate) item;
            return TextUtils.isEmpty(date.getEventDateFinish()) ? date.getEventDateStart()
                    : date.getEventDateStart() + " - " + date.getEventDateFinish();
        }
        // Strings, Integers and any other type fall back to toString, so the vote lists show their
        // text and the rating list shows "1" to "5"; a null item becomes "null".
        return String.valueOf(item);
    }

    private static String[] labels(List<?> items) {
        // The labels keep the list's order, so the index the dialog reports addresses the same
        // element in items.
        String[] labels = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            labels[i] = label(items.get(i));
        }
        return labels;
    }

    /** A list dialog whose taps go to the listener with the chosen item and the dialog. */
    private static AlertDialog itemDialog(Activity activity, String title, List<?> items, int color,
                                          ItemSelectedListener listener) {
        // Same holder trick as viewButtons: the item lambda needs the dialog created by show
        // below.
        final AlertDialog[] holder = new AlertDialog[1];
        AlertDialog.Builder builder = builder(activity, title, null)
                .setItems(labels(items), (dialog, which) -> {
                    if (listener != null) {
                        // A null listener makes the rows close the dialog without reporting
                        // anything.
                        listener.onItemSelected(items.get(which), holder[0]);
                    }
                })
                .setNegativeButton(cancel(), null);
        // The returned dialog may be unshown if the activity was finishing; callers here do not
        // use it further.
        holder[0] = show(activity, builder, color);
        return holder[0];
    }

    private static EditText input(Activity activity, String value, boolean singleLine) {
        // A plain EditText made in code, so its look follows the activity's theme.
        EditText input = new EditText(activity);
        input.setText(value);
        // singleLine keeps Enter from adding lines; otherwise the field is plain text that allows
        // several lines.
        if (singleLine) {
            input.setSingleLine(true);
        } else {
            // Setting the input type replaces any earlier one, so callers that need digits or
            // passwords set theirs after this call.
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        return input;
    }

    // ---- messages ----

    public static void show(Activity activity, String title, String message) {
        // Forwards to showMessageDialog; many message variants below do the same with a title, a
        // message and an accept button.
        showMessageDialog(activity, title, message);
    }

    public static void showMessageDialog(Activity activity, String title, String message) {
        // The accept button has no listener, so it only closes the dialog.
        show(activity, builder(activity, title, message).setPositiveButton(ok(), null), 0);
    }

    public static void showMessage(Activity activity, String title, String message) {
        showMessageDialog(activity, title, message);
    }

    public static void showSimpleDialog(Activity activity, String title, String message) {
        showMessageDialog(activity, title, message);
    }

    public static void showAlert(Activity activity, String title, String message) {
        showMessageDialog(activity, title, message);
    }

    public static void showDialog(Activity activity, String title, String message) {
        showMessageDialog(activity, title, message);
    }

    public static void showInfoDialog(Activity activity, String title, String message) {
        showMessageDialog(activity, title, message);
    }

    public static void showTextDialog(Activity activity, String title, String message) {
        showMessageDialog(activity, title, message);
    }

    /** The generic error of the working hours screens. */
    public static void showErrorDialog(Activity activity) {
        // Both texts come from LanguageManager keys, so the error follows the app language.
        showMessageDialog(activity, LanguageManager.getString("ERROR"), LanguageManager.getString("ERROR_GENERIC"));
    }

    /** A message whose one button (with the given text) runs the listener. */
    public static void showMessageDialog(Activity activity, String message, String button, String title,
                                         DialogInterface.OnClickListener listener) {
        // The argument order here is message, button, title, unlike the other one-button variants,
        // which take title first.
        show(activity, builder(activity, title, message).setPositiveButton(button, listener), 0);
    }

    public static void showMessageDialog(Activity activity, String title, String message, String positive, String negative,
                                         int color, DialogInterface.OnClickListener listener) {
        // The negative button only closes the dialog; only the positive button runs the listener.
        show(activity, builder(activity, title, message).setPositiveButton(positive, listener)
                .setNegativeButton(negative, null), color);
    }

    public static void showAlert(Activity activity, String title, String message, String button,
                                 DialogInterface.OnClickListener listener) {
        // The listener also receives the dialog and which button was pressed, as
        // DialogInterface.OnClickListener does.
        show(activity, builder(activity, title, message).setPositiveButton(button, listener), 0);
    }

    public static void showAlertDialog(Activity activity, String title, String message, String button,
                                       DialogInterface.OnClickListener listener) {
        showAlert(activity, title, message, button, listener);
    }

    public static void showAlertWithAction(Activity activity, String title, String message, String button,
                                           DialogInterface.OnClickListener listener) {
        showAlert(activity, title, message, button, listener);
    }

    public static void showAcceptDialog(Activity activity, String title, String message, String button,
                                        DialogInterface.OnClickListener listener) {
        showAlert(activity, title, message, button, listener);
    }

    public static void showButtonDialog(Activity activity, String title, String message, String button,
                                        DialogInterface.OnClickListener listener) {
        showAlert(activity, title, message, button, listener);
    }

    public static void showActionDialog(Activity activity, String title, String message, String button,
                                        DialogInterface.OnClickListener listener) {
        showAlert(activity, title, message, button, listener);
    }

    public static void showMessageWithAction(Activity activity, String title, String message, String button,
                                             DialogInterface.OnClickListener listener) {
        // Not cancelable: back and taps outside do not close it, so the only way out is the
        // button, and the listener always runs before the dialog goes.
        show(activity, builder(activity, title, message).setPositiveButton(button, listener).setCancelable(false), 0);
    }

    public static void showInfoDialog(Activity activity, String title, String message, String button,
                                      DialogInterface.OnClickListener listener, boolean cancelable) {
        // With cancelable false, back and outside taps are ignored; with true they close the
        // dialog without calling the listener.
        show(activity, builder(activity, title, message).setPositiveButton(button, listener).setCancelable(cancelable), 0);
    }

    public static void showAlertDialog(Activity activity, String title, String message, String button,
                                       DialogInterface.OnClickListener listener, boolean cancelable) {
        showInfoDialog(activity, title, message, button, listener, cancelable);
    }

    /** A message with one coloured button; the listener gets the dialog's view. */
    public static void showInfoDialog(Activity activity, String title, String message, String button, int color,
                                      View.OnClickListener listener) {
        // The negative text is null, so viewButtons adds only the positive button.
        viewButtons(activity, builder(activity, title, message), button, null, color, listener, null);
    }

    public static void showActionDialog(Activity activity, String title, String message, String button, int color,
                                        View.OnClickListener listener) {
        showInfoDialog(activity, title, message, button, color, listener);
    }

    public static void showDialog(Activity activity, String title, String message, String button, int color,
                                  View.OnClickListener listener) {
        showInfoDialog(activity, title, message, button, color, listener);
    }

    public static void showResultDialog(Activity activity, String title, String message, String button, int color,
                                        View.OnClickListener listener) {
        showInfoDialog(activity, title, message, button, color, listener);
    }

    public static void showSuccessDialog(Activity activity, String title, String message, String button, int color,
                                         View.OnClickListener listener) {
        showInfoDialog(activity, title, message, button, color, listener);
    }

    /** A message with an icon (a drawable id as text) and one coloured button. */
    public static void showIconDialog(Activity activity, String title, String message, String icon, String button,
                                      int color, View.OnClickListener listener) {
        // The icon is set on the builder before it is built, as AlertDialog.Builder requires.
        AlertDialog.Builder builder = builder(activity, title, message);
        setIcon(activity, builder, icon);
        // The icon string is read as a drawable resource id; anything not all digits leaves the
        // dialog without an icon.
        viewButtons(activity, builder, button, null, color, listener, null);
    }

    public static void showInfoDialog(Activity activity, String title, String message, String icon, String button,
                                      int color, View.OnClickListener listener) {
        showIconDialog(activity, title, message, icon, button, color, listener);
    }

    public static void showAlert(Activity activity, String title, String message, String icon, String button,
                                 int color, View.OnClickListener listener) {
        showIconDialog(activity, title, message, icon, button, color, listener);
    }

    public static void showCoinInfoDialog(Activity activity, String title, String message, String icon, String button,
                                          int color, View.OnClickListener listener) {
        showIconDialog(activity, title, message, icon, button, color, listener);
    }

    // ---- confirmations ----

    /** A question with a confirm button that runs the listener, and a cancel button. */
    public static void showConfirmDialog(Activity activity, String title, String message, String positive,
                                         DialogInterface.OnClickListener listener) {
        // The cancel text comes from LanguageManager, so callers only give the confirm text.
        show(activity, builder(activity, title, message).setPositiveButton(positive, listener)
                .setNegativeButton(cancel(), null), 0);
    }

    public static void showConfirmDialog(Activity activity, String title, String message, String positive,
                                         String negative, DialogInterface.OnClickListener listener) {
        // Forwards with no negative listener and cancelable true, so cancel, back and outside taps
        // all just close the dialog.
        showConfirmDialog(activity, title, message, positive, negative, listener, null, true);
    }

    public static void showConfirmDialog(Activity activity, String title, String message, String positive,
                                         String negative, DialogInterface.OnClickListener positiveListener,
                                         DialogInterface.OnClickListener negativeListener) {
        showConfirmDialog(activity, title, message, positive, negative, positiveListener, negativeListener, true);
    }

    public static void showConfirmDialog(Activity activity, String title, String message, String positive,
                                         String negative, DialogInterface.OnClickListener positiveListener,
                                         DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        // A null negative text adds no negative button, so this can also build a one-button dialog
        // with a set cancelable flag.
        show(activity, builder(activity, title, message).setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener).setCancelable(cancelable), 0);
    }

    /** A question with an icon (a drawable id as text) and two coloured buttons. */
    public static void showConfirmDialog(Activity activity, String title, String message, String icon, String positive,
                                         String negative, int color, View.OnClickListener positiveListener,
                                         View.OnClickListener negativeListener, boolean cancelable) {
        // The cancelable flag is set on the builder first; viewButtons then adds both buttons and
        // shows the dialog.
        AlertDialog.Builder builder = builder(activity, title, message).setCancelable(cancelable);
        setIcon(activity, builder, icon);
        viewButtons(activity, builder, positive, negative, color, positiveListener, negativeListener);
    }

    public static void showAreaMenuDialog(Activity activity, String title, String message, String icon, String positive,
                                          String negative, int color, View.OnClickListener positiveListener,
                                          View.OnClickListener negativeListener, boolean cancelable) {
        showConfirmDialog(activity, title, message, icon, positive, negative, color, positiveListener, negativeListener, cancelable);
    }

    public static void showImageDialog(Activity activity, String title, String message, String icon, String positive,
                                       String negative, int color, View.OnClickListener positiveListener,
                                       View.OnClickListener negativeListener, boolean cancelable) {
        showConfirmDialog(activity, title, message, icon, positive, negative, color, positiveListener, negativeListener, cancelable);
    }

    public static void showTwoButtonDialog(Activity activity, String title, String message, String icon, String positive,
                                           String negative, int color, View.OnClickListener positiveListener,
                                           View.OnClickListener negativeListener, boolean cancelable) {
        showConfirmDialog(activity, title, message, icon, positive, negative, color, positiveListener, negativeListener, cancelable);
    }

    public static void showChoiceDialog(Activity activity, String title, String message, String positive,
                                        String negative, DialogInterface.OnClickListener listener) {
        showConfirmDialog(activity, title, message, positive, negative, listener);
    }

    public static void showChoiceDialog(Activity activity, String title, String message, String positive,
                                        String negative, DialogInterface.OnClickListener positiveListener,
                                        DialogInterface.OnClickListener negativeListener) {
        showConfirmDialog(activity, title, message, positive, negative, positiveListener, negativeListener);
    }

    public static void showChoiceDialog(Activity activity, String title, String message, String positive,
                                        String negative, DialogInterface.OnClickListener positiveListener,
                                        DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        showConfirmDialog(activity, title, message, positive, negative, positiveListener, negativeListener, cancelable);
    }

    public static void showConfirmation(Activity activity, String title, String message, String positive,
                                        String negative, DialogInterface.OnClickListener listener) {
        showConfirmDialog(activity, title, message, positive, negative, listener);
    }

    public static void showConfirmation(Activity activity, String title, String message, String positive,
                                        String negative, DialogInterface.OnClickListener positiveListener,
                                        DialogInterface.OnClickListener negativeListener) {
        showConfirmDialog(activity, title, message, positive, negative, positiveListener, negativeListener);
    }

    public static void showActionDialog(Activity activity, String title, String message, String positive,
                                        String negative, DialogInterface.OnClickListener listener) {
        showConfirmDialog(activity, title, message, positive, negative, listener);
    }

    public static void showAlertDialog(Activity activity, String title, String message, String positive,
                                       String negative, DialogInterface.OnClickListener listener) {
        showConfirmDialog(activity, title, message, positive, negative, listener);
    }

    public static void showOptionDialog(Activity activity, String title, String message, String positive,
                                        String negative, DialogInterface.OnClickListener listener) {
        showConfirmDialog(activity, title, message, positive, negative, listener);
    }

    public static void showOptionsDialog(Activity activity, String title, String message, String positive,
                                         DialogInterface.OnClickListener listener) {
        showConfirmDialog(activity, title, message, positive, listener);
    }

    public static void showOptionsDialog(Activity activity, String title, String message, String positive,
                                         String negative, DialogInterface.OnClickListener positiveListener,
                                         DialogInterface.OnClickListener negativeListener) {
        showConfirmDialog(activity, title, message, positive, negative, positiveListener, negativeListener);
    }

    public static void showOptionsDialog(Activity activity, String title, String message, String positive,
                                         String negative, DialogInterface.OnClickListener positiveListener,
                                         DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        showConfirmDialog(activity, title, message, positive, negative, positiveListener, negativeListener, cancelable);
    }

    /** Three buttons: positive, negative and neutral (in that order of the texts). */
    public static void showOptionsDialog(Activity activity, String title, String message, String positive,
                                         String negative, String neutral,
                                         DialogInterface.OnClickListener positiveListener,
                                         DialogInterface.OnClickListener negativeListener) {
        // The neutral button gets no listener, so it only closes the dialog.
        show(activity, builder(activity, title, message).setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener).setNeutralButton(neutral, null), 0);
    }

    public static void showQuestionDialog(Activity activity, String title, String message, String positive,
                                          String negative, DialogInterface.OnClickListener listener) {
        showConfirmDialog(activity, title, message, positive, negative, listener);
    }

    public static void showQuestionDialogCancelable(Activity activity, String title, String message, String positive,
                                                    String negative, DialogInterface.OnClickListener listener,
                                                    boolean cancelable) {
        // Only the positive button runs a listener; the negative just closes, and cancelable
        // decides whether back and outside taps close too.
        showConfirmDialog(activity, title, message, positive, negative, listener, null, cancelable);
    }

    public static void showTwoActionDialog(Activity activity, String title, String message, String positive,
                                           String negative, DialogInterface.OnClickListener listener) {
        showConfirmDialog(activity, title, message, positive, negative, listener);
    }

    public static void showTwoActionDialog(Activity activity, String title, String message, String positive,
                                           String negative, DialogInterface.OnClickListener positiveListener,
                                           DialogInterface.OnClickListener negativeListener) {
        showConfirmDialog(activity, title, message, positive, negative, positiveListener, negativeListener);
    }

    public static void showDeleteOptionsDialog(Activity activity, String title, String message, String positive,
                                               String negative, DialogInterface.OnClickListener positiveListener,
                                               DialogInterface.OnClickListener negativeListener) {
        showConfirmDialog(activity, title, message, positive, negative, positiveListener, negativeListener);
    }

    public static void showDeleteDialog(Activity activity, String title, String message, String positive,
                                        String negative, DialogInterface.OnClickListener positiveListener,
                                        DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        showConfirmDialog(activity, title, message, positive, negative, positiveListener, negativeListener, cancelable);
    }

    /**
     * Two actions and a cancel button; the last argument is the value the negative action stands
     * for, shown on no button.
     */
    public static void showThreeOptionDialog(Activity activity, String title, String message, String positive,
                                             String negative, DialogInterface.OnClickListener positiveListener,
                                             DialogInterface.OnClickListener negativeListener, String neutral) {
        // The neutral button always shows the localised cancel text and only closes the dialog, so
        // the two actions sit on the positive and negative buttons.
        show(activity, builder(activity, title, null).setMessage(message).setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener).setNeutralButton(cancel(), null), 0);
    }

    /** Confirm or cancel a question; the callback hears which. */
    public static void showConfirmationDialog(Activity activity, String message, ButtonCallback callback, boolean cancelable) {
        // Each button calls exactly one method of the callback; the dialog then closes on its own,
        // as builder buttons do.
        show(activity, builder(activity, null, message)
                .setPositiveButton(ok(), (dialog, which) -> callback.onConfirm())
                .setNegativeButton(cancel(), (dialog, which) -> callback.onCancel())
                .setCancelable(cancelable), 0);
    }

    public static void showConfirmationDialog(Activity activity, String title, String positive, String negative,
                                              String message, DialogInterface.OnClickListener listener) {
        // The message comes fifth here, after the button texts; it is passed on in the usual
        // title, message order.
        showConfirmDialog(activity, title, message, positive, negative, listener);
    }

    /** Remind options of a survey: now, in 15 minutes, in an hour. */
    public static void showReminderOptions(Activity activity, String message, View.OnClickListener now,
                                           View.OnClickListener in15Minutes, View.OnClickListener inOneHour) {
        // Holds the dialog for the item lambda, filled by show below before any row can be tapped.
        final AlertDialog[] holder = new AlertDialog[1];
        // The listeners sit in the same order as the labels, so row 0 runs now, row 1 in15Minutes
        // and row 2 inOneHour.
        View.OnClickListener[] listeners = {now, in15Minutes, inOneHour};
        String[] labels = {LanguageManager.getString("REMIND_NOW"), LanguageManager.getString("REMIND_15_MIN"),
                LanguageManager.getString("REMIND_1_HOUR")};
        // The dialog has rows and no buttons, so it closes only by a row tap or by back and
        // outside taps.
        AlertDialog.Builder builder = builder(activity, null, message).setItems(labels, (dialog, which) -> {
            if (listeners[which] != null) {
                // The listener receives the dialog's ListView as its View argument.
                listeners[which].onClick(holder[0].getListView());
            }
        });
        // Nothing keeps the dialog after this; the holder is read only by the row lambda.
        holder[0] = show(activity, builder, 0);
    }

    // ---- input ----

    /** One line of text; the positive button gives it in a Bundle, under the key its reader uses. */
    public static void showInputDialog(Activity activity, String title, String hint, BundleCallback callback) {
        // A single-line field with no starting text.
        EditText input = input(activity, null, true);
        input.setHint(hint);
        show(activity, builder(activity, title, null).setView(input)
                .setPositiveButton(ok(), (dialog, which) -> {
                    // A fresh Bundle is built on each tap, so the callback owns it.
                    Bundle data = new Bundle();
                    // The key is produced by StringDecoder from a fixed number, so the receiver
                    // must read the Bundle under that same decoded key.
                    data.putString(StringDecoder.decode(-310100767953516L), input.getText().toString());
                    callback.onResult(data);
                })
                .setNegativeButton(cancel(), null), 0);
    }

    /** One line of text; the positive button hands the text field to the listener. */
    public static void showInputDialog(Activity activity, String title, String hint, View.OnClickListener listener) {
        // The listener receives the EditText itself as the View, so it reads the text with
        // getText.
        EditText input = input(activity, null, true);
        input.setHint(hint);
        show(activity, builder(activity, title, null).setView(input)
                .setPositiveButton(ok(), (dialog, which) -> listener.onClick(input))
                .setNegativeButton(cancel(), null), 0);
    }

    /**
     * A text field with a value; maxLines 1 keeps it on one line. The callback gets the new text
     * and the value it started with.
     */
    public static void showInputDialog(Activity activity, String title, String hint, String value, int maxLines,
                                       TextCallback callback) {
        // maxLines is only tested for 1; any other value, including 0 or 5, gives the multi-line
        // field.
        EditText input = input(activity, value, maxLines == 1);
        input.setHint(hint);
        show(activity, builder(activity, title, null).setView(input)
                .setPositiveButton(ok(), (dialog, which) -> callback.onText(input.getText().toString(), value))
                .setNegativeButton(cancel(), null), 0);
    }

    /** A text field; the submit button hands the text field to the listener. */
    public static void showInputDialog(Activity activity, String title, String hint, String positive, String negative,
                                       View.OnClickListener submitListener, DialogInterface.OnClickListener cancelListener) {
        // Multi-line field; the submit listener gets the EditText, and cancel runs cancelListener
        // as a DialogInterface listener.
        EditText input = input(activity, null, false);
        input.setHint(hint);
        show(activity, builder(activity, title, null).setView(input)
                .setPositiveButton(positive, (dialog, which) -> submitListener.onClick(input))
                .setNegativeButton(negative, cancelListener), 0);
    }

    /**
     * A text field under a message; with required, an empty text keeps the dialog open. The
     * listener gets the text field.
     */
    public static void showInputDialog(Activity activity, String title, String message, String positive, int color,
                                       boolean required, View.OnClickListener listener) {
        // A multi-line field with no starting text.
        EditText input = input(activity, null, false);
        // The positive button is added with a null listener so that it exists, and its click is
        // replaced below after showing.
        AlertDialog dialog = show(activity, builder(activity, title, message).setView(input)
                .setPositiveButton(positive, null).setNegativeButton(cancel(), null), color);
        // Replacing the button's own click listener after show stops AlertDialog from dismissing
        // on every tap, which makes the required check possible.
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (button != null) {
            // The positive button reads the field on each tap rather than once, so text typed
            // after an empty tap counts.
            button.setOnClickListener(v -> {
                // trim means text made only of spaces counts as empty, e.g. "   " keeps the dialog
                // open.
                if (required && TextUtils.isEmpty(input.getText().toString().trim())) {
                    return;
                }
                listener.onClick(input);
                // Because the default dismiss was replaced, the dialog must be closed here by hand
                // after the listener runs.
                dialog.dismiss();
            });
        }
    }

    /** Edits a value; the callback gets the new text and the value it started with. */
    public static void showEditDialog(Activity activity, String title, String message, String value, TextCallback callback) {
        EditText input = input(activity, value, false);
        show(activity, builder(activity, title, message).setView(input)
                .setPositiveButton(ok(), (dialog, which) -> callback.onText(input.getText().toString(), value))
                .setNegativeButton(cancel(), null), 0);
    }

    /**
     * A message to write; the callback gets the text when it is confirmed (its caller takes every
     * call as a confirmation), cancelling closes the dialog. With required the text may not be empty.
     */
    public static void showPromptDialog(Activity activity, String title, String message, String hint, String value,
                                        boolean required, int positiveColor, int negativeColor, PromptCallback callback,
                                        boolean cancelable) {
        // The field starts with value, may hold several lines and shows the hint while empty.
        EditText input = input(activity, value, false);
        input.setHint(hint);
        // Colour 0 leaves the theme colours, because each button gets its own colour just below.
        AlertDialog dialog = show(activity, builder(activity, title, message).setView(input).setCancelable(cancelable)
                .setPositiveButton(ok(), null)
                .setNegativeButton(cancel(), null), 0);
        // getButton can return null, e.g. when show returned without showing because the activity
        // was finishing, so both buttons are checked before use.
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // The negative button keeps its default behaviour and only closes the dialog, without
        // calling the callback.
        if (negative != null) {
            negative.setTextColor(negativeColor);
        }
        if (positive != null) {
            positive.setTextColor(positiveColor);
            // Overriding the click after show keeps the dialog open when the required check fails,
            // as in the required input dialog above.
            positive.setOnClickListener(v -> {
                String text = input.getText().toString();
                // With required, "" or "  " stops here and nothing is reported; without it, empty
                // text is reported.
                if (required && TextUtils.isEmpty(text.trim())) {
                    return;
                }
                // The untrimmed text is passed, so surrounding spaces reach the callback as typed.
                callback.onPrompt(text, false);
                dialog.dismiss();
            });
        }
    }

    /** A PIN to type; the confirm callback gets it in a Bundle, under the key its reader uses. */
    public static void showSecurityPinDialog(Activity activity, boolean hasPin, BundleCallback onConfirm,
                                             BundleCallback onCancel) {
        // A single-line field whose input type is then replaced by the PIN type.
        EditText input = input(activity, null, true);
        // Number class with the password variation: a digit keyboard, with the typed digits
        // masked.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The title key depends on hasPin, so a user without a PIN is asked to set a new one.
        String title = LanguageManager.getString(hasPin ? "SECURITY_PIN" : "SECURITY_PIN_NEW");
        show(activity, builder(activity, title, null).setView(input)
                .setPositiveButton(ok(), (dialog, which) -> {
                    Bundle data = new Bundle();
                    // Like the text input dialog, the PIN goes under a StringDecoder key that the
                    // receiver must read with the same key.
                    data.putString(StringDecoder.decode(-300102084088428L), input.getText().toString());
                    onConfirm.onResult(data);
                })
                .setNegativeButton(cancel(), (dialog, which) -> onCancel.onResult(new Bundle())), 0);
    }

    public static void showPinDialog(Activity activity, boolean hasPin, BundleCallback onConfirm, BundleCallback onCancel) {
        showSecurityPinDialog(activity, hasPin, onConfirm, onCancel);
    }

    // ---- lists ----

    public static void showListDialog(Activity activity, DialogInterface.OnClickListener listener, String[] options) {
        // No title and no buttons; the listener receives the index of the tapped option in
        // options.
        show(activity, new AlertDialog.Builder(activity).setItems(options, listener), 0);
    }

    public static void showListDialog(Activity activity, String title, ArrayList<ConcurrentDate> dates,
                                      ItemSelectedListener listener) {
        itemDialog(activity, title, dates, 0, listener);
    }

    /**
     * A list of values; options holds them separated by ",". The callback gets the chosen value
     * and the key it was asked for.
     */
    public static void showListDialog(Activity activity, String title, String options, String key, int maxSelected,
                                      TextCallback callback) {
        // An empty or null options string gives a dialog without rows; otherwise "a,b,c" gives
        // three rows, and spaces around commas stay in the values.
        String[] values = TextUtils.isEmpty(options) ? new String[0] : options.split(",");
        // The tapped value goes to the callback together with key, in the initialValue place of
        // TextCallback.
        show(activity, builder(activity, title, null)
                .setItems(values, (dialog, which) -> callback.onText(values[which], key))
                .setNegativeButton(cancel(), null), 0);
    }

    /**
     * The coworkers of a profile's follows (type 0 or 1, the profile's two actions), loaded for the
     * session and listed under the title; a failed load shows the generic error.
     */
    public static void showActionDialog(Activity activity, UserSession session, String userId, int type, String title) {
        // The request body holds the session id, the profile's user id, the type and the app's
        // version code and stored setting.
        String body = JsonBodyBuilder.buildIntPairBody(session.getSessionId(), userId, type,
                AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
        // The dialog is built only when the request answers, so it can appear some time after the
        // call, or not at all if the activity is finishing by then.
        SearchRequest.send(body, null, new SearchRequest.SearchCallback() {
            @Override
            public void onCoworkersFetched(ArrayList<Coworker> coworkers, String responseBody, Bundle callbackArgs) {
                // The names keep the order the server returned.
                String[] names = new String[coworkers.size()];
                for (int i = 0; i < coworkers.size(); i++) {
                    names[i] = coworkers.get(i).getCompleteName();
                }
                // The rows have no listener, so the list is only for reading; the cancel button
                // closes it.
                show(activity, builder(activity, title, null).setItems(names, null).setNegativeButton(cancel(), null), 0);
            }

            @Override
            public void onSearchError(HappyException exception) {
                // A failed request shows the generic localised error instead of the list.
                showErrorDialog(activity);
            }
        });
    }

    public static void showSingleChoiceDialog(Activity activity, String[] options, DialogInterface.OnClickListener listener) {
        // -1 means no row starts checked; the listener gets the tapped index, and the dialog is
        // not closed on a tap.
        show(activity, new AlertDialog.Builder(activity).setSingleChoiceItems(options, -1, listener), 0);
    }

    public static void showSingleChoiceDialog(Activity activity, String title, ArrayList<Skill> options,
                                              OnItemSelectedListener listener) {
        // Skills show by their name through label, and the tapped Skill is handed on with the
        // dialog.
        itemDialog(activity, title, options, 0, (item, dialog) -> listener.onItemSelected(item, dialog));
    }

    public static void showOptionsDialog(Activity activity, String title, List<String> options,
                                         ItemSelectedListener listener) {
        itemDialog(activity, title, options, 0, listener);
    }

    /** The users a ticket can go to (mode 1) or its files (mode 2). */
    public static void showOptionsDialog(Activity activity, int mode, String title, List<?> options, int color,
                                         ItemSelectedListener listener) {
        // mode does not change the dialog; the items show through label and the buttons take the
        // colour.
        itemDialog(activity, title, options, color, listener);
    }

    public static void showOptionsDialog(Activity activity, ArrayList<ActionOption> options,
                                         ActionListDialog.ActionOptionListener listener) {
        // ActionListDialog builds and shows its own dialog from the options.
        ActionListDialog.show(activity, options, listener);
    }

    public static void showActionListDialog(Activity activity, ArrayList<ActionOption> options,
                                            ActionListDialog.ActionOptionListener listener) {
        ActionListDialog.show(activity, options, listener);
    }

    /** A switch, a comment and two buttons: the callback gets the comment and the switch's state. */
    public static void showOptionsDialog(Activity activity, String title, String message, String positive,
                                         String negative, boolean checked, int positiveColor, int negativeColor,
                                         CheckCallback callback, boolean cancelable) {
        // The switch carries the message as its text and starts in the given state.
        android.widget.Switch toggle = new android.widget.Switch(activity);
        toggle.setChecked(checked);
        toggle.setText(message);
        // The comment field starts empty; the callback reads it only when the positive button is
        // tapped.
        EditText comment = new EditText(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(toggle);
        content.addView(comment);
        // The switch sits above the comment in a vertical layout that becomes the dialog's whole
        // content.
        AlertDialog dialog = show(activity, builder(activity, title, null).setView(content).setCancelable(cancelable)
                .setPositiveButton(positive, (d, which) -> callback.onChecked(comment.getText().toString(), toggle.isChecked()))
                .setNegativeButton(negative, null), 0);
        // Button colours are applied after show because the buttons only exist then; a dialog that
        // was not shown gives nulls, which are skipped.
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (positiveButton != null) {
            positiveButton.setTextColor(positiveColor);
        }
        if (negativeButton != null) {
            negativeButton.setTextColor(negativeColor);
        }
    }

    /**
     * A list of entries under a title and a message; the value of the chosen entry goes to the
     * callback. The entry whose value equals selected is shown checked.
     */
    public static void showSelectionDialog(Activity activity, String title, String message, String selected,
                                           String button, int color, ArrayList<LevelItem> items,
                                           SelectionCallback callback) {
        // -1 leaves every row unchecked when selected is null or matches no value.
        int checked = -1;
        for (int i = 0; i < items.size(); i++) {
            // Values are compared as text, so selected "2" matches a value 2; the loop does not
            // stop, so with duplicate values the last match is checked.
            if (selected != null && selected.equals(String.valueOf(items.get(i).getValue()))) {
                checked = i;
            }
        }
        // An empty title falls back to the message, because single-choice rows and a message
        // cannot share an AlertDialog.
        AlertDialog.Builder builder = builder(activity, TextUtils.isEmpty(title) ? message : title, null)
                .setSingleChoiceItems(labels(items), checked, (dialog, which) -> {
                    // The dialog is closed before the callback, so the callback may open another
                    // dialog at once.
                    dialog.dismiss();
                    // The callback gets the item's value, not its label or index.
                    callback.onSelected(items.get(which).getValue());
                })
                .setNegativeButton(button, null);
        show(activity, builder, color);
    }

    public static void showOptionsDialog(Activity activity, String title, String message, String selected,
                                         String button, int color, ArrayList<LevelItem> items,
                                         SelectionCallback callback) {
        showSelectionDialog(activity, title, message, selected, button, color, items, callback);
    }

    public static void showSelectionDialog(Activity activity, String title, ArrayList<Reaction> items,
                                           ItemSelectedListener listener) {
        itemDialog(activity, title, items, 0, listener);
    }

    /** A vote: the listener gets the chosen answer's text. */
    public static void showChoiceDialog(Activity activity, String title, ItemSelectedListener listener,
                                        String first, String second) {
        // The two answers show as rows in this order, and the listener gets the tapped answer's
        // String.
        ArrayList<String> answers = new ArrayList<>();
        answers.add(first);
        answers.add(second);
        itemDialog(activity, title, answers, 0, listener);
    }

    /** The answers of a survey asked on behalf of a user (name and picture). */
    public static void showVoteChoices(Activity activity, String answers, ItemSelectedListener listener,
                                       String name, String image) {
        ArrayList<String> items = new ArrayList<>();
        // "Yes, No ,Maybe" becomes "Yes", "No", "Maybe", since each part is trimmed.
        for (String answer : answers.split(",")) {
            items.add(answer.trim());
        }
        itemDialog(activity, name, items, 0, listener);
    }

    /** A rating from 1 to 5 asked on behalf of a user; the listener gets the chosen number. */
    public static void showRatingDialog(Activity activity, String title, ItemSelectedListener listener,
                                        String name, String image) {
        // The rows are the Integers 1 to 5, shown as "1" to "5" by label, and the listener gets
        // the Integer.
        ArrayList<Integer> votes = new ArrayList<>();
        for (int vote = 1; vote <= 5; vote++) {
            votes.add(vote);
        }
        // A name adds to the title, e.g. "Rate" with "Ann" gives "Rate - Ann"; an empty or null
        // name leaves the title alone.
        itemDialog(activity, TextUtils.isEmpty(name) ? title : title + " - " + name, votes, 0, listener);
    }

    public static void showUserPicker(Activity activity, ArrayList<UserSession> users, String token,
                                      ItemSelectedListener listener) {
        // The users show by their full name through label.
        itemDialog(activity, LanguageManager.getString("SELECT_USER"), users, 0, listener);
    }

    /** The saved sessions; the listener gets the chosen session and the dialog. */
    public static void showSessionSelector(Activity activity, ArrayList<UserSession> users, String currentUserId,
                                           ItemSelectedListener listener) {
        // No title; each session shows by its full name.
        itemDialog(activity, null, users, 0, listener);
    }

    public static void showStoryPicker(Activity activity, StoryDetail day,
                                       DialogInterface.OnClickListener listener) {
        // One entry per story of the calendar cell, in the cell's order, so the chosen index
        // addresses day.getStories().
        String[] labels = new String[day.getStories().size()];
        for (int i = 0; i < day.getStories().size(); i++) {
            labels[i] = day.getStories().get(i).getTitle();
        }
        // No title and no buttons; the listener gets the tapped index.
        show(activity, new AlertDialog.Builder(activity).setItems(labels, listener), 0);
    }

    /**
     * The coworkers to mention, from the coworker list the coworker screen keeps in the cache;
     * the chosen one goes to the callback with the position to mention at.
     */
    public static void showCoworkerPicker(Activity activity, String title, UserSession session,
                                          CoworkerMentionCallback callback, int position) {
        // Starts empty, so a missing session or an unreadable cache still shows a dialog, just
        // without rows.
        ArrayList<Coworker> coworkers = new ArrayList<>();
        if (session != null) {
            // The cache key combines a StringDecoder text with the session id, so each session
            // reads its own stored coworker list.
            String cached = AppDatabase.getInstance(activity).getValue(
                    TextBuilder.composeListCacheKey(StringDecoder.decode(-340569265951340L), session.getId()));
            // A parse failure is logged and the empty list kept, so the dialog still opens.
            try {
                ArrayList<Coworker> list = JsonResponseParser.parseCoworkerList(cached);
                if (list != null) {
                    coworkers = list;
                }
            } catch (HappyException e) {
                Logger.error(DialogUtils.class.getSimpleName(), "coworker cache", e);
            }
        }
        // The picked item is cast to Coworker, which holds because only coworkers are in the list.
        itemDialog(activity, title, coworkers, 0, (item, dialog) -> {
            callback.onCoworkerMentioned((Coworker) item, position);
            // The dialog is closed after the callback, as builder rows in setItems would also do.
            dialog.dismiss();
        });
    }

    public static void showPickerDialog(Activity activity, String title, UserSession session,
                                        CoworkerMentionCallback callback, int position) {
        showCoworkerPicker(activity, title, session, callback, position);
    }

    /** The coworkers who validated a skill. */
    public static void showValidations(Activity activity, String title, UserSession session, ArrayList<Coworker> coworkers) {
        // Coworkers show by their complete name; the rows have no listener and accept closes the
        // dialog.
        show(activity, builder(activity, title, null).setItems(labels(coworkers), null)
                .setPositiveButton(ok(), null), 0);
    }

    /** The user's menu: profile and settings, as the listener decides from the tapped view. */
    public static void showUserPopup(Activity activity, UserSession user, View.OnClickListener listener) {
        showUserDialog(activity, user, listener);
    }

    public static void showUserDialog(Activity activity, UserSession user, View.OnClickListener listener) {
        // A null user gives a dialog without a title; accept runs the listener with the dialog's
        // view and cancel only closes.
        viewButtons(activity, builder(activity, user != null ? user.getFullName() : null, null),
                ok(), cancel(), 0, listener, null);
    }

    /** Days of a vacation request with their status; the button runs the listener. */
    public static void showVacationDaysDialog(Activity activity, ArrayList<CalendarDay> days, int status,
                                              int ticketId, boolean showButton,
                                              DialogInterface.OnClickListener listener) {
        // One row per day in list order, the date and the status text separated by two spaces.
        String[] labels = new String[days.size()];
        for (int i = 0; i < days.size(); i++) {
            CalendarDay day = days.get(i);
            labels[i] = day.getDate() + "  " + day.getStatusDesc();
        }
        // No title; the rows have no listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setItems(labels, null);
        // Without showButton the dialog has no buttons and closes only by back or an outside tap.
        if (showButton) {
            builder.setPositiveButton(ok(), listener).setNegativeButton(cancel(), null);
        }
        show(activity, builder, 0);
    }

    public static void showCalendarDaysDialog(Activity activity, ArrayList<CalendarDay> days, int status, int ticketId,
                                              boolean showButton, DialogInterface.OnClickListener listener) {
        showVacationDaysDialog(activity, days, status, ticketId, showButton, listener);
    }

    /** The legend of the calendar colours. */
    public static void showLegendDialog(Activity activity, ArrayList<Legend> legend, int color, String title) {
        // Only each entry's name is shown, one row per entry.
        String[] labels = new String[legend.size()];
        for (int i = 0; i < legend.size(); i++) {
            labels[i] = legend.get(i).getName();
        }
        // The colour tints the accept button.
        show(activity, builder(activity, title, null).setItems(labels, null).setPositiveButton(ok(), null), color);
    }

    /**
     * One person of a vacation comparison: the periods they asked for, one line each (start - end,
     * then its info). The renderer passes its ticket id and mode; the id tints the buttons as a
     * colour, as the compare presenter hands its colour in that place.
     */
    public static void showComparativeDetail(Activity activity, ComparativeItem item, int ticketId, int mode) {
        // Each requested period becomes one line; a null list gives an empty message, which
        // builder leaves out.
        StringBuilder message = new StringBuilder();
        if (item.getRequestedPeriods() != null) {
            for (ComparativeRequest request : item.getRequestedPeriods()) {
                // A newline goes before every line but the first, so there is no trailing newline.
                if (message.length() > 0) {
                    message.append("\n");
                }
                // A period reads "start - end", with ": info" added when it has info, e.g. "01/03
                // - 05/03: Trip".
                message.append(request.getStartRequestDate()).append(" - ").append(request.getEndRequestDate());
                if (!TextUtils.isEmpty(request.getInfo())) {
                    message.append(": ").append(request.getInfo());
                }
            }
        }
        show(activity, builder(activity, item.getName(), message.toString()).setPositiveButton(ok(), null), ticketId);
    }

    /** The options of an evaluation block, each with its colour. */
    public static void showBlockOptions(Activity activity, ArrayList<BlockOption> options, int color) {
        // The rows show each option's id as text.
        String[] labels = new String[options.size()];
        for (int i = 0; i < options.size(); i++) {
            // String.valueOf turns the id into its text, e.g. 7 becomes "7".
            labels[i] = String.valueOf(options.get(i).getId());
        }
        show(activity, new AlertDialog.Builder(activity).setItems(labels, null).setPositiveButton(ok(), null), color);
    }

    /** An award received: its title, value in the company's coin and date. */
    public static void showAwardDialog(Activity activity, Award award, Coin coin, int color, boolean single) {
        // Exactly 1 takes the singular coin name and every other value the plural, e.g. "1 coin"
        // or "3 coins".
        String coins = award.getValue() + " " + (award.getValue() == 1 ? coin.getCoinName() : coin.getCoinNamePlural());
        show(activity, builder(activity, award.getTitle(), coins + "\n" + award.getDate())
                .setPositiveButton(ok(), null), color);
    }

    /** Where to move a document: the chosen folder goes to the callback. */
    public static void showDocumentDialog(Activity activity, Document document, FolderCallback callback) {
        showShareDialog(activity, document, callback);
    }

    /** The folders a document can be shared or moved into: the user's own folder. */
    public static void showShareDialog(Activity activity, Document document, FolderCallback callback) {
        // The current session is the only folder offered; with no session the list is empty.
        UserSession user = UserSession.getInstance(activity);
        ArrayList<UserSession> folders = new ArrayList<>();
        // UserSession.getInstance may give null, in which case no row is added.
        if (user != null) {
            folders.add(user);
        }
        // The document's name is the title, and picking a row hands the session's id and full name
        // to the callback before closing.
        itemDialog(activity, document.getName(), folders, 0, (item, dialog) -> {
            UserSession folder = (UserSession) item;
            callback.onFolderPicked(document, folder.getId(), folder.getFullName());
            dialog.dismiss();
        });
    }

    // ---- popups anchored to a view ----

    /** A list under the anchor; the current item is the one whose id is selectedId. */
    public static ListPopupWindow showListPopup(Activity activity, View anchor, ArrayList<Object> items,
                                                String selectedId, AdapterView.OnItemClickListener listener) {
        // 250 dp wide, closing after a tap; selectedId is passed on in the tag place.
        return showListPopup(activity, anchor, items, selectedId, 250, true, listener);
    }

    /**
     * A list under the anchor, width in dp; with oneTap the popup closes after a tap.
     */
    public static ListPopupWindow showListPopup(Activity activity, View anchor, ArrayList<Object> items, String tag,
                                                int widthDp, boolean oneTap, AdapterView.OnItemClickListener listener) {
        // The popup is returned so the caller can dismiss it later.
        ListPopupWindow popup = new ListPopupWindow(activity);
        // Rows use the platform's one-line item layout and the label text of each item.
        popup.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, labels(items)));
        popup.setAnchorView(anchor);
        // The width is converted from dp to pixels with the screen density, e.g. 250 dp on a
        // density of 2 becomes 500 px.
        popup.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp,
                activity.getResources().getDisplayMetrics()));
        // Modal means outside touches close the popup instead of reaching the views behind it.
        popup.setModal(true);
        // The caller's listener runs first, then the popup closes if oneTap is set; otherwise it
        // stays open for more taps.
        popup.setOnItemClickListener((parent, view, position, id) -> {
            listener.onItemClick(parent, view, position, id);
            if (oneTap) {
                popup.dismiss();
            }
        });
        // Showing on a finishing activity is skipped, as in show, but the popup is still returned.
        if (!activity.isFinishing()) {
            popup.show();
        }
        return popup;
    }

    // ---- evaluations ----

    /**
     * A comment field prefilled with the comment; the positive button hands the answer kind, the
     * text and, for a rated answer (3), the note to the listener.
     */
    public static void showAnswerDialog(Activity activity, int periodType, String comment, int answer,
                                        boolean required, String title, String hint, AnswerListener listener) {
        // The field starts with the given comment, allows several lines and shows the hint while
        // empty.
        EditText input = input(activity, comment, false);
        input.setHint(hint);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(input);
        // The rating bar allows 1 to 5 whole stars.
        RatingBar rating = new RatingBar(activity);
        rating.setNumStars(5);
        rating.setStepSize(1);
        // The bar is only added for answer 3; for other answers it stays off screen and its
        // rating, which the user cannot change, is still passed on.
        if (answer == 3) {
            content.addView(rating);
        }
        // The listener gets the answer kind, the text and the stars as an int, e.g. 4 stars give
        // 4.
        show(activity, builder(activity, title, null).setView(content)
                .setPositiveButton(ok(), (dialog, which) ->
                        listener.onAnswer(answer, input.getText().toString(), (int) rating.getRating()))
                .setNegativeButton(cancel(), null), 0);
    }

    /**
     * A comment field for a period's evaluation; the positive button submits it with the mode and
     * the evaluation type.
     */
    public static void showEvaluationCommentDialog(Activity activity, int evaluationType, String comment, int mode,
                                                   boolean required, String title, String hint,
                                                   ImagesFolderProvider callback) {
        // The field starts with the given comment; the positive button hands mode, the text and
        // evaluationType to submitEvaluation.
        EditText input = input(activity, comment, false);
        input.setHint(hint);
        show(activity, builder(activity, title, null).setView(input)
                .setPositiveButton(ok(), (dialog, which) ->
                        callback.submitEvaluation(mode, input.getText().toString(), evaluationType))
                .setNegativeButton(cancel(), null), 0);
    }

    /**
     * The comment of a block; the positive button saves (edit mode) or sends the block's questions
     * with the new comment.
     */
    public static void showCommentDialog(Activity activity, boolean editMode, String comment, String title,
                                         String hint, String button, BlockQuestionPresenter presenter,
                                         int blockId, ArrayList<BlockQuestion> questions) {
        // The field starts with the block's comment; the positive button uses the caller's text.
        EditText input = input(activity, comment, false);
        input.setHint(hint);
        show(activity, builder(activity, title, null).setView(input)
                .setPositiveButton(button, (dialog, which) -> {
                    // editMode picks saveQuestions, otherwise sendQuestions; both get the typed
                    // comment, the block id and the same questions list.
                    if (editMode) {
                        presenter.saveQuestions(input.getText().toString(), blockId, questions);
                    } else {
                        presenter.sendQuestions(input.getText().toString(), blockId, questions);
                    }
                })
                .setNegativeButton(cancel(), null), 0);
    }
}
