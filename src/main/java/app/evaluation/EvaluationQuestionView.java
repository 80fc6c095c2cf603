/*
 * Renders one evaluation question as a row of five face icons with a title, a description, an
 * optional marker and an edit button, and records the chosen rating on the BlockQuestion. bind
 * must run first, because it stores the question and presenter that the click handlers and popup
 * callbacks read later. Each icon tap goes through selectOption, which dims every icon with
 * applyIconStates and then highlights the tapped one, unless it was already selected. Ratings are
 * the fractions in VALUES, and setValueResponse maps a stored value back to its icon. Edit and
 * delete choices from the popup are passed to the presenter.
 */
package app.evaluation;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import app.popup.PopupActivityView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.BlockQuestion;
import com.valtevel.woworker.beans.PeriodBlock;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.beans.UserPeriodComplete;

import popupoption.PopupOptionType;

import strings.StringDecoder;

import java.util.ArrayList;

import app.blocks.BlockView;

import app.util.DateUtils;
import app.util.LanguageManager;

import contracts.BlockQuestionPresenter;

import ye.EvaluationBinding;

import app.popup.PopupItem;

public class EvaluationQuestionView extends LinearLayout implements BlockView {
    /**
     * Rating stored for each icon, indexed left to right as the click handlers pass them: index 0
     * gives 0, index 3 gives 0.75 and index 4 gives 1.
     */
    private static final double[] VALUES = {0f, .25, .5, .75, 1f};

    /**
     * Holds the inflated child views; it is set once in the constructor and never replaced.
     */
    private EvaluationBinding binding;

    /**
     * Receives edit and delete requests from the options popup; it is null until bind runs.
     */
    private BlockQuestionPresenter listener;
    /**
     * The question whose selected option id selectOption writes; it is null until bind runs.
     */
    private BlockQuestion question;

    public EvaluationQuestionView(Context context) {
        super(context);
        initBinding();
    }

    /**
     * Takes the icon's index into VALUES, plus the "on" drawable and tint to show if the tap
     * selects it. Example: tapping the ok icon when nothing is chosen stores 0.75 and shows that
     * icon at full opacity; tapping it again stores -1 and leaves every icon dimmed.
     */
    private void selectOption(int index, ImageView optionView, Drawable res, int color) {
        // Resets every icon to its dimmed state first, so at most one icon stays highlighted after
        // the tap.
        applyIconStates();
        // Tapping the selected option again clears the selection
        if (question.getSelectedOptionId() == VALUES[index]) {
            // Minus one is the value stored when no rating is chosen.
            question.setSelectedOptionId(-1);
        } else {
            question.setSelectedOptionId(VALUES[index]);
            styleIcon(optionView, res, color, 1f);
        }
    }

    /**
     * Gives each of the five icons its unselected look: the "off" drawable, its own tint and half
     * opacity.
     */
    private void applyIconStates() {
        styleIcon(binding.sadIcon, ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.evaluations_icon_sad_face_off, null), getContext().getResources().getColor(R.color.red), .5f);
        styleIcon(binding.downIcon, ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.evaluations_icon_down_off, null), getContext().getResources().getColor(R.color.orange), .5f);
        styleIcon(binding.neutralIcon, ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.evaluations_icon_neutral_face_off, null), getContext().getResources().getColor(R.color.yellow), .5f);
        styleIcon(binding.okIcon, ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.evaluations_icon_ok_face_off, null), getContext().getResources().getColor(R.color.green), .5f);
        styleIcon(binding.upIcon, ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.evaluations_icon_up_off, null), getContext().getResources().getColor(R.color.dark_green), .5f);
    }

    private void initBinding() {
        // The system service key is decoded at runtime, and the returned object is cast to
        // LayoutInflater.
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(StringDecoder.decode(-187294768058988L));
        // Passing true attaches the inflated layout directly under this LinearLayout.
        binding = EvaluationBinding.inflate(inflater, this, true);
    }

    /**
     * SRC_ATOP tints only the drawable's opaque pixels. A null drawable keeps the current image
     * but still gets the tint and opacity.
     */
    private void styleIcon(ImageView optionView, Drawable res, int color, float alpha) {
        optionView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        optionView.setAlpha(alpha);
        if (res != null) optionView.setImageDrawable(res);
    }

    /**
     * The view's context must be an Activity, or the cast throws ClassCastException.
     */
    private void showPopup(ArrayList<PopupItem> options, View anchor) {
        PopupActivityView popup = new PopupActivityView((Activity) getContext(), anchor);
        popup.setOptions(options);

    }

    /**
     * Fills the row from the question and block, then decides whether the icons and the edit
     * button respond to taps. Neither gets a listener unless its conditions hold.
     */
    @Override
    public void bind(UserPeriodComplete user, PeriodBlock block, BlockQuestion question, int mode, BlockQuestionPresenter listener) {
        this.question = question;
        this.listener = listener;

        binding.titleText.setText(question.getTitle());

        if(!TextUtils.isEmpty(question.getDescription())) {
            binding.descriptionText.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            // For blocks of type 2, the description is prefixed with localized text and the title
            // of the block the question references, looked up through the user's period data.
            if(block.getType() == 2) {
                stringBuilder.append(LanguageManager.getString(StringDecoder.decode(-187226048582252L)));
                stringBuilder.append(StringDecoder.decode(-187144444203628L));
                stringBuilder.append(user.findPeriodBlockById(question.getBlockReference()).getTitle());
                stringBuilder.append(StringDecoder.decode(-187105789497964L));
            }
            // The question's own description always follows any prefix.
            stringBuilder.append(question.getDescription());
            binding.descriptionText.setText(stringBuilder);
        } else {
            binding.descriptionText.setVisibility(View.GONE);
        }

        // Starts with all icons dimmed; a stored answer must be applied afterwards through
        // setValueResponse.
        applyIconStates();

        // The optional label appears only for optional questions; its text wraps a localized word
        // between two decoded strings.
        if(question.isOptional()) {
            binding.optionalText.setVisibility(View.VISIBLE);
            final String sOptional = StringDecoder.decode(-187097199563372L) + LanguageManager.getString(StringDecoder.decode(-187122969367148L)) + StringDecoder.decode(-187075724726892L);
            binding.optionalText.setText(sOptional);
        } else {
            binding.optionalText.setVisibility(View.GONE);
        }

        // The edit button appears only in mode 207, when the block allows editing and the question
        // is custom. Tapping it builds the edit and delete popup.
        if(mode == 207 && block.getCanEdit() == 1 && question.isCustom()) {
            binding.editButton.setVisibility(View.VISIBLE);
            binding.editButton.setColorFilter(getResources().getColor(R.color.other_evaluations_1), PorterDuff.Mode.SRC_ATOP);
            binding.editButton.setOnClickListener(v -> onEditClick(question, v));
        }

        // Ratings can change only in mode 207, while today lies between the user's result start
        // and finish dates, when the user state is 1 or 3, and for blocks not of type 2.
        if(mode == 207 && DateUtils.isBetweenDays(user.getDateStartResultDate(), user.getDateFinishResultDate()) && (user.getState() == 1 || user.getState() == 3) && block.getType() != 2) {
            // Raises the dimmed icons to full opacity to show they can be tapped; the first tap
            // dims them again through applyIconStates.
            resetIconAlpha();
            binding.sadIcon.setOnClickListener(v -> onSadClick(v));
            binding.downIcon.setOnClickListener(v -> onDownClick(v));
            binding.neutralIcon.setOnClickListener(v -> onNeutralClick(v));
            binding.okIcon.setOnClickListener(v -> onOkClick(v));
            binding.upIcon.setOnClickListener(v -> onUpClick(v));
        }
    }

    /**
     * Builds two popup entries: one hands the question to the presenter for editing and the other
     * asks the presenter to remove it. Both are passed to a popup anchored at v.
     */
    public void showOptionsMenu(View v, BlockQuestion question) {
        ArrayList<PopupItem> options = new ArrayList<>();
        options.add(new PopupItem(new PopupOption(PopupOptionType.OPTION_DEFAULT,
                LanguageManager.getString(StringDecoder.decode(-187032775053932L)),
                String.valueOf(R.drawable.edit_icon),
                StringDecoder.decode(-187054249890412L),
                getResources().getColor(R.color.other_evaluations_1)),
                PopupOptionType.OPTION_DEFAULT,
                null,
                (Bundle data) -> onEditOption(question, data)));

        options.add(new PopupItem(new PopupOption(PopupOptionType.OPTION_DELETE,
                LanguageManager.getString(StringDecoder.decode(-187041364988524L)),
                String.valueOf(R.drawable.wow_icon_delete),
                StringDecoder.decode(-187019890152044L),
                R.color.survey_finished),
                PopupOptionType.OPTION_DELETE,
                null,
                (Bundle data) -> onDeleteOption(question, data)));
        // The anchor is the view passed in, which onEditClick sets to the edit button.
        showPopup(options, v);
    }

    /**
     * Changes only opacity; drawables and tints set earlier stay as they are.
     */
    public void resetIconAlpha() {
        binding.sadIcon.setAlpha(1f);
        binding.downIcon.setAlpha(1f);
        binding.neutralIcon.setAlpha(1f);
        binding.okIcon.setAlpha(1f);
        binding.upIcon.setAlpha(1f);
    }

    /**
     * Highlights the icon whose rating equals value exactly. Any other value, such as -1, changes
     * nothing, and the other icons are not reset here.
     */
    @Override
    public void setValueResponse(double value) {
        if (value == 0f) {
            styleIcon(binding.sadIcon, ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.evaluations_icon_sad_face_on, null), getContext().getResources().getColor(R.color.red), 1f);
        } else if (value == .25) {
            styleIcon(binding.downIcon, ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.evaluations_icon_down_on, null), getContext().getResources().getColor(R.color.orange), 1f);
        } else if (value == .5) {
            styleIcon(binding.neutralIcon, ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.evaluations_icon_neutral_face_on, null), getContext().getResources().getColor(R.color.yellow), 1f);
        } else if (value == .75) {
            styleIcon(binding.okIcon, ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.evaluations_icon_ok_face_on, null), getContext().getResources().getColor(R.color.green), 1f);
        } else if (value == 1f) {
            styleIcon(binding.upIcon, ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.evaluations_icon_up_on, null), getContext().getResources().getColor(R.color.dark_green), 1f);
        }
    }

    /**
     * Called from the popup's edit entry built in showOptionsMenu.
     */
    private void onEditOption(BlockQuestion question, Bundle data) {
        listener.selectQuestion(question);
    }

    private void onDeleteOption(BlockQuestion question, Bundle data) {
        listener.removeQuestion(question);
    }

    /**
     * Uses the edit button as the popup anchor, whatever view was clicked.
     */
    private void onEditClick(BlockQuestion question, View v) {
        showOptionsMenu(binding.editButton, question);
    }

    /**
     * Each of the five handlers passes its own index, icon, "on" drawable and tint; this one
     * selects index 0, value 0.
     */
    private void onSadClick(View v) {
        selectOption(0, binding.sadIcon, ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.evaluations_icon_sad_face_on, null), getContext().getResources().getColor(R.color.red));
    }

    private void onDownClick(View v) {
        selectOption(1, binding.downIcon, ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.evaluations_icon_down_on, null), getContext().getResources().getColor(R.color.orange));
    }

    private void onNeutralClick(View v) {
        selectOption(2, binding.neutralIcon, ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.evaluations_icon_neutral_face_on, null), getContext().getResources().getColor(R.color.yellow));
    }

    private void onOkClick(View v) {
        selectOption(3, binding.okIcon, ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.evaluations_icon_ok_face_on, null), getContext().getResources().getColor(R.color.green));
    }

    private void onUpClick(View v) {
        selectOption(4, binding.upIcon, ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.evaluations_icon_up_on, null), getContext().getResources().getColor(R.color.dark_green));
    }

    public BlockQuestion getQuestion() {
        return question;
    }

    @Override
    public View getView() {
        return this;
    }
}
