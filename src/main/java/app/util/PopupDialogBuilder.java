/*
 * Builds an AlertDialog from an inflated layout that holds an optional title, an optional message
 * and one clickable row per DialogPopupOption. The constructor does all view setup through init,
 * so the options list must be complete before construction. show then styles the window and
 * applies the cancel rules. The dialog is kept in a field because each option row, including the
 * cancel row, dismisses it after running its action. With bottomSheet set, the dialog sits at the
 * bottom of the screen at 95 percent of screen width.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.DialogPopupOption;

import java.util.ArrayList;

import app.databinding.PopupOptionBinding;
import display.DisplayUtils;
import strings.StringDecoder;

public class PopupDialogBuilder extends AlertDialog.Builder {

    /**
     * Null until show runs; rows can only be clicked after that, so the dismiss calls find it set.
     */
    private AlertDialog dialog;

    private Activity activity;
    private String title;
    private String message;
    /**
     * The caller's list is used directly, and addCancelOption appends to it.
     */
    private ArrayList<DialogPopupOption> options;
    private boolean cancelable;
    private boolean showCancelOption;
    private boolean bottomSheet;
    private int dialogWidth;
    private LinearLayout optionContainer;
    private TextView titleView;
    private TextView messageView;

    public PopupDialogBuilder(Activity context, String title, String message, ArrayList<DialogPopupOption> options, boolean cancelable, boolean showCancelOption, boolean bottomSheet) {
        super(context);
        this.activity = context;
        this.title = title;
        this.message = message;
        this.options = options;
        this.cancelable = cancelable;
        this.showCancelOption = showCancelOption;
        // Integer math: a screen width of 1080 gives 1080 * 95 / 100 = 1026.
        this.dialogWidth = DisplayUtils.getScreenWidth(activity) * 95 / 100;
        this.bottomSheet = bottomSheet;
        init();
    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.title);
        messageView = view.findViewById(R.id.text);
        optionContainer = view.findViewById(R.id.container);
    }

    private void init() {
        // Inflated without a parent; setView places it in the dialog.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(activity).inflate(R.layout.dialog_popup_view, null);
        setView(view);
        bindViews(view);
        // Runs before addOptionViews, so the cancel row it appends to the list is drawn last.
        addCancelOption();
        updateTitle();
        updateMessage();
        addOptionViews();
        setOnDismissListener(PopupDialogBuilder::onDismissed);
        setOnCancelListener(PopupDialogBuilder::onCancelled);
    }

    private void addOptionViews() {
        for (DialogPopupOption option : options) {
            OptionView optionView = new OptionView(activity, option);
            optionContainer.addView(optionView);
        }
    }

    private void addCancelOption() {
        if (showCancelOption) {
            // Adds a red row with a decoded label whose click dismisses the dialog; building
            // another dialog from the same list with this flag adds a second such row.
            options.add(new DialogPopupOption(-1, StringUtils.getString(StringDecoder.decode(-77785986912876L)), R.color.red, view -> dismissDialog(view)));
        }
    }

    private static void onCancelled(DialogInterface dialogInterface) {
        // Nothing to do
    }

    private static void onDismissed(DialogInterface dialogInterface) {
        // Nothing to do
    }

    private void dismissDialog(View view) {
        dialog.dismiss();
    }

    private void updateMessage() {
        // TextUtils.isEmpty treats null and an empty string alike, and both hide the view.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    private void updateTitle() {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public AlertDialog show() {
        // super.show creates and displays the dialog; the styling below applies to the live
        // window.
        dialog = super.show();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The radius is in pixels and rounds all four corners of the window background.
        drawable.setCornerRadius(20F);
        dialog.getWindow().setBackgroundDrawable(drawable);
        if (bottomSheet) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Copies the current attributes so that only gravity, width and animation change.
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.gravity = Gravity.BOTTOM;
            lp.width = this.dialogWidth;
            lp.windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setAttributes(lp);
        }

        // Back-button cancelling and touch-outside cancelling are always switched together.
        if (cancelable) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        } else {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        return dialog;
    }

    /**
     * An inner class, so each row can reach the enclosing builder's dialog field to close it.
     */
    class OptionView extends LinearLayout {

        private DialogPopupOption option;

        public OptionView(Activity context, DialogPopupOption option) {
            super(context);
            this.option = option;
            bindOption();
        }

        private void bindOption() {
            // Inflates the row layout and attaches it directly into this LinearLayout.
            PopupOptionBinding binding = PopupOptionBinding.inflate((LayoutInflater) getContext().getSystemService(StringDecoder.decode(-18051581760108L)), this, true);
            binding.getRoot().setOnClickListener(this::onOptionClicked);
            binding.optionText.setText(option.getOption());
            binding.optionText.setTextSize(14);
            int color = 0;
            // The value is first read as a color resource id; when no such resource exists, the
            // same value is used as a raw color int.
            try {
                color = getContext().getResources().getColor(option.getColor());
            } catch (Resources.NotFoundException e) {
                color = option.getColor();
            }
            binding.optionText.setTextColor(color);
            // -1 marks an option without an icon; an icon is tinted with the same color as the
            // text.
            if (option.getImage() != -1) {
                Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), option.getImage(), null);
                if (drawable != null) {
                    drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    binding.optionText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
            }
            // Only the text is used, so the detail and trailing parts of the row layout stay
            // hidden.
            binding.detailView.setVisibility(View.GONE);
            binding.trailingView.setVisibility(View.GONE);
        }

        private void onOptionClicked(View view) {
            // The option's own action runs first and the dialog closes afterwards; for the cancel
            // row both steps dismiss.
            option.getListener().onClick(view);
            dialog.dismiss();
        }
    }
}
