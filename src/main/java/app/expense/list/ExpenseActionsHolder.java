/*
 * Builds the action row of an expense. bind reads the expense's action keys. Two particular keys
 * only set flags for the layout's fixed editButton and approveButton. Every other key is looked up
 * in a map of ButtonViews, which are built again on each bind, and the buttons found are added to
 * a container. Each click goes to a handler that passes a decoded action string to the
 * ActionListener, and does nothing while no listener is set.
 */
package app.expense.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Expense;
import com.valtevel.woworker.customviews.button_happy.ButtonView;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.LanguageManager;

import bindings.ExpenseActionsBinding;

/**
 * ViewHolder for the action buttons of an expense.
 */
public class ExpenseActionsHolder extends RecyclerView.ViewHolder {

    private final ExpenseActionsBinding binding;
    /**
     * Null until setActionListener runs; every click handler checks it when the click happens, not
     * when the button is built.
     */
    private ExpenseAdapter.ActionListener actionListener;
    /**
     * Maps an action key to a button built for it; createButtons replaces the whole map on each
     * bind.
     */
    private HashMap<String, View> buttonsByAction;

    /**
     * Decoded once, when the class is initialized; two of these constants are public so that other
     * classes can read them.
     */
    private static final String keyEditAction = StringDecoder.decode(-277484786307692L);
    public static final String keyDeleteAction = StringDecoder.decode(-277476196373100L);
    private static final String keyShareAction = StringDecoder.decode(-277433246700140L);
    private static final String keyApproveAction = StringDecoder.decode(-277424656765548L);
    private static final String keyRejectAction = StringDecoder.decode(-277450426569324L);
    private static final String keyViewAction = StringDecoder.decode(-277441836634732L);
    public static final String keyOpenAction = StringDecoder.decode(-277398886961772L);

    public ExpenseActionsHolder(ExpenseActionsBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * Builds a wrap-content ButtonView in the holder's context, with a translated label looked up
     * by a decoded key and the profile_expenses_1 color. The other three create methods follow the
     * same pattern and differ only in the label key and the click handler.
     */
    private ButtonView createEditButton() {
        ButtonView button = new ButtonView(binding.getRoot().getContext());
        button.setText(LanguageManager.getString(StringDecoder.decode(-278747506692716L)));
        button.setColorButton(binding.getRoot().getContext().getResources().getColor(R.color.profile_expenses_1));
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        button.setClickListener(v -> onEditClicked(v));
        return button;
    }

    private ButtonView createDeleteButton() {
        ButtonView button = new ButtonView(binding.getRoot().getContext());
        button.setText(LanguageManager.getString(StringDecoder.decode(-278854880875116L)));
        button.setColorButton(binding.getRoot().getContext().getResources().getColor(R.color.profile_expenses_1));
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        button.setClickListener(v -> onRejectClicked(v));
        return button;
    }

    private ButtonView createShareButton() {
        ButtonView button = new ButtonView(binding.getRoot().getContext());
        button.setText(LanguageManager.getString(StringDecoder.decode(-277536325915244L)));
        button.setColorButton(binding.getRoot().getContext().getResources().getColor(R.color.profile_expenses_1));
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        button.setClickListener(v -> onShareClicked(v));
        return button;
    }

    private ButtonView createViewButton() {
        ButtonView button = new ButtonView(binding.getRoot().getContext());
        button.setText(LanguageManager.getString(StringDecoder.decode(-277557800751724L)));
        button.setColorButton(binding.getRoot().getContext().getResources().getColor(R.color.profile_expenses_1));
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        button.setClickListener(v -> onViewClicked(v));
        return button;
    }

    /**
     * Runs at the start of each bind, so a recycled holder never reuses button views from an
     * earlier expense. A key that is not one of these four returns null from the map, and bind
     * skips nulls.
     */
    private void createButtons() {
        buttonsByAction = new HashMap<>();
        buttonsByAction.put(StringDecoder.decode(-279009499697772L), createDeleteButton());
        buttonsByAction.put(StringDecoder.decode(-279035269501548L), createEditButton());
        buttonsByAction.put(StringDecoder.decode(-279026679566956L), createShareButton());
        buttonsByAction.put(StringDecoder.decode(-278983729893996L), createViewButton());
    }

    /**
     * When enabled, the button gets the profile color and a click listener. When disabled, it gets
     * the layout_background color and a null listener, so it stays on screen but does nothing when
     * clicked.
     */
    private void bindEditButton(boolean enable) {
        binding.editButton.setText(LanguageManager.getString(StringDecoder.decode(-278876355711596L)));
        // The 0 is only a placeholder, since both branches assign a color.
        int color = 0;
        View.OnClickListener onClickListener = null;
        if(enable) {
            color = binding.getRoot().getContext().getResources().getColor(R.color.profile_expenses_1);
            onClickListener = v -> onDeleteClicked(v);
        } else {
            color = binding.getRoot().getContext().getResources().getColor(R.color.layout_background);
        }
        binding.editButton.setColorButton(color);
        binding.editButton.setClickListener(onClickListener);
    }

    private void onDeleteClicked(View view) {
        if(actionListener != null) {
            actionListener.onDelete(StringDecoder.decode(-277459016503916L));
        }
    }

    /**
     * Works the same way as bindEditButton, but uses the survey_finished color when enabled.
     */
    private void bindApproveButton(boolean enable) {
        binding.approveButton.setText(LanguageManager.getString(StringDecoder.decode(-278841995973228L)));
        int color = 0;
        View.OnClickListener onClickListener = null;
        if(enable) {
            color = binding.getRoot().getContext().getResources().getColor(R.color.survey_finished);
            onClickListener = v -> onApproveClicked(v);
        } else {
            color = binding.getRoot().getContext().getResources().getColor(R.color.layout_background);
        }
        binding.approveButton.setColorButton(color);
        binding.approveButton.setClickListener(onClickListener);
    }

    /**
     * Both fixed buttons share one visibility. For example, editVisible true and approveVisible
     * false shows both buttons, with the approve button greyed out and not clickable. Both are
     * hidden only when neither action is allowed.
     */
    private void setButtonsVisibility(boolean editVisible, boolean approveVisible) {
        if(!editVisible && !approveVisible) {
            binding.editButton.setVisibility(View.GONE);
            binding.approveButton.setVisibility(View.GONE);
        } else {
            binding.editButton.setVisibility(View.VISIBLE);
            binding.approveButton.setVisibility(View.VISIBLE);
        }
    }

    private void onEditClicked(View view) {
        if(actionListener != null) {
            actionListener.onEdit(StringDecoder.decode(-277519146046060L));
        }
    }

    /**
     * Unlike the other handlers, this one passes no action string.
     */
    private void onShareClicked(View view) {
        if(actionListener != null) {
            actionListener.onShare();
        }
    }

    private void onApproveClicked(View view) {
        if(actionListener != null) {
            actionListener.onApprove(StringDecoder.decode(-277467606438508L));
        }
    }

    private void onRejectClicked(View view) {
        if(actionListener != null) {
            actionListener.onReject(StringDecoder.decode(-277510556111468L));
        }
    }

    private void onViewClicked(View view) {
        if(actionListener != null) {
            actionListener.onView(StringDecoder.decode(-277493376242284L));
        }
    }

    /**
     * The adapter calls this after bind. That still works, because the click lambdas read the
     * field at click time.
     */
    public void setActionListener(ExpenseAdapter.ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void bind(Expense expense) {
        // This must run before the loop, because the loop reads buttonsByAction.
        createButtons();
        // The for-each throws NullPointerException if getActions returns null; an empty list
        // leaves both flags false and adds no buttons.
        List<String> buttonsKeys = expense.getActions();
        ArrayList<View> buttons = new ArrayList<>();
        boolean canShowBtnEdit = false;
        boolean canShowBtnApprove = false;

        for (String key: buttonsKeys) {
            if(StringDecoder.decode(-278975139959404L).equals(key)) {
                canShowBtnEdit = true;
            } else if (StringDecoder.decode(-279000909763180L).equals(key)) {
                canShowBtnApprove = true;
            } else {
                // An unknown key adds null here; the null check below filters it out.
                buttons.add(buttonsByAction.get(key));
            }
        }

        bindEditButton(canShowBtnEdit);
        bindApproveButton(canShowBtnApprove);
        setButtonsVisibility(canShowBtnEdit, canShowBtnApprove);

        // Clears the buttons left over from this holder's previous bind before the new ones are
        // added.
        binding.buttonsContainer.removeAllViews();
        for (View button : buttons) {
            if(button != null){
                // If a map key appears twice in getActions, the list holds the same View twice.
                // The second addView throws IllegalStateException because the view already has a
                // parent, and the catch lets that button appear only once.
                try {
                    binding.buttonsContainer.addView(button);
                } catch (IllegalStateException ignored) {
                    // the view already has a parent; skip it
                }

            }
        }

        // Show status
        binding.statusText.setTextColor(binding.getRoot().getContext().getResources().getColor(R.color.profile_expenses_1));
        // The status color and label are the same for every expense; the label comes from one
        // fixed decoded key.
        binding.statusText.setText(LanguageManager.getString(StringDecoder.decode(-278992319828588L)));
    }
}
