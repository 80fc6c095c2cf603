/*
 * Shows one choice question as a row of round icons, one per option of the block, each tinted with
 * its option's colour and using the option id as its view id. bind fills the title, description
 * and optional label, shows the edit button for custom questions, and builds the icons. It makes
 * them tappable only when the period type is 207, today lies within the period's result dates and
 * the period state is 1 or 3. Taps go through selectOption, which keeps the bound question's
 * selected option id and the icons' drawables and alphas in step. The edit button opens a popup
 * whose edit and delete entries call the presenter given to bind.
 */
package app.evaluation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.blocks.BlockView;
import app.popup.PopupActivityView;
import app.popup.PopupItem;
import app.util.DateUtils;
import app.util.LanguageManager;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.BlockOption;
import com.valtevel.woworker.beans.BlockQuestion;
import com.valtevel.woworker.beans.PeriodBlock;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.beans.UserPeriodComplete;

import popupoption.PopupOptionType;

import strings.StringDecoder;

import java.util.ArrayList;

import contracts.BlockQuestionPresenter;

import databinding.OptionsBinding;

public class OptionsQuestionView extends LinearLayout implements BlockView {

    /**
     * Set by bind, so the edit and delete callbacks only work once bind has run.
     */
    private BlockQuestionPresenter listener;
    private final Context context;
    /**
     * Holds the inflated child views, so lookups happen once in the constructor rather than on
     * each bind or tap.
     */
    private final OptionsHolder views;

    /**
     * The bound question also holds the selection: its selected option id is an option id, or -1
     * when nothing is chosen.
     */
    private BlockQuestion question;

    public OptionsQuestionView(Context context) {
        super(context);

        // Inflating with attachToParent true puts the layout's children directly under this
        // LinearLayout.
        OptionsBinding binding = OptionsBinding.inflate(
                (LayoutInflater) getContext().getSystemService(StringDecoder.decode(-187007005250156L)), this, true);

        this.context = context;
        this.views = new OptionsHolder(binding);
    }

    /**
     * Walks every icon and compares ids. For example, with option 5 selected, tapping 7 sets the
     * selection to 7, draws 7 as on at full alpha, and draws all others, 5 included, as off at
     * half alpha. Tapping 5 again sets the selection to -1 and clears every icon.
     */
    private void selectOption(ImageView selectedView) {
        boolean deselectQuestion = false;
        for (int i = 0; i < views.optionsContainer.getChildCount(); i++) {
            final ImageView optionView = (ImageView) views.optionsContainer.getChildAt(i);
            // Icon ids equal option ids because bind sets them that way, so this test finds the
            // tapped option.
            if (optionView.getId() == selectedView.getId()) {
                // Toggle selected state
                if (question.getSelectedOptionId() == selectedView.getId()) {
                    // The tapped icon is left as it is here; the clearOptions call after the loop
                    // redraws it.
                    question.setSelectedOptionId(-1);
                    deselectQuestion = true;
                } else {
                    question.setSelectedOptionId(selectedView.getId());
                    optionView.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                    context.getResources(),
                                    R.drawable.evaluations_icon_circle_on,
                                    null
                            )
                    );
                    optionView.setAlpha(1.0f);
                }
            } else {
                // This branch also runs during a deselect, which briefly dims the other icons
                // before clearOptions resets them.
                optionView.setImageDrawable(
                        ResourcesCompat.getDrawable(
                                context.getResources(),
                                R.drawable.evaluations_icon_circle_off,
                                null
                        )
                );
                optionView.setAlpha(.5f);
            }
        }
        // Unselect all options
        if (deselectQuestion) {
            clearOptions();
        }
    }

    private void showPopup(ArrayList<PopupItem> options, View target) {
        // The cast means this view must sit in an Activity context; the popup is anchored to
        // target.
        PopupActivityView popupView = new PopupActivityView((Activity) getContext(), target);
        popupView.setOptions(options);
    }

    /**
     * Off drawable with full alpha marks an answerable question with no choice made; it differs
     * from the half alpha used for icons not chosen.
     */
    private void clearOptions() {
        for (int i = 0; i < views.optionsContainer.getChildCount(); i++) {
            final ImageView optionView = (ImageView) views.optionsContainer.getChildAt(i);
            optionView.setImageDrawable(
                    ResourcesCompat.getDrawable(
                            context.getResources(),
                            R.drawable.evaluations_icon_circle_off,
                            null
                    )
            );
            optionView.setAlpha(1.0f);
        }
    }

    @Override
    public void bind(UserPeriodComplete period, final PeriodBlock block, BlockQuestion question,
                     int periodType, BlockQuestionPresenter blockListener) {
        this.question = question;
        this.listener = blockListener;

        // question and listener must be stored first, because the click lambdas below read the
        // fields.
        views.titleView.setText(question.getTitle());

        // TextUtils.isEmpty is true for null as well as "", so a missing description hides the
        // view.
        if (!TextUtils.isEmpty(question.getDescription())) {
            views.descriptionView.setVisibility(VISIBLE);
            views.descriptionView.setText(question.getDescription());
        } else {
            views.descriptionView.setVisibility(GONE);
        }

        if (question.isOptional()) {
            views.optionalView.setVisibility(VISIBLE);
            // The label is a localised string placed between two fixed pieces.
            String optional = StringDecoder.decode(-186938285773420L)
                    + LanguageManager.getString(StringDecoder.decode(-187994847728236L))
                    + StringDecoder.decode(-187964782957164L);
            views.optionalView.setText(optional);
        } else {
            views.optionalView.setVisibility(GONE);
        }

        // The edit button appears only for this period type, an editable block and a custom
        // question; otherwise it keeps the visibility set in the layout.
        if (periodType == 207 && block.getCanEdit() == 1 && question.isCustom()) {
            views.editButton.setVisibility(VISIBLE);
            views.editButton.setColorFilter(getResources().getColor(
                    R.color.other_evaluations_1), PorterDuff.Mode.SRC_ATOP);
            views.editButton.setOnClickListener(view -> onCustomClicked(question, view));
        }

        // Icons are appended to the container in the order of the block's options.
        for (BlockOption opt : block.getBlockOptions()) {
            final ImageView optionView = new ImageView(context);
            optionView.setId(opt.getId());
            optionView.setImageResource(R.drawable.evaluations_icon_circle_off);
            // Color.parseColor throws IllegalArgumentException if the option colour string is not
            // a colour it can parse.
            optionView.setColorFilter(Color.parseColor(opt.getColor()), PorterDuff.Mode.SRC_ATOP);
            optionView.setAlpha(.5f);
            optionView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            // Outside these conditions the icon stays at half alpha with no click listener, so the
            // question is read-only.
            if (periodType == 207
                    && DateUtils.isBetweenDays(period.getDateStartResultDate(), period.getDateFinishResultDate())
                    && (period.getState() == 1 || period.getState() == 3)) {
                // Full alpha marks the icon as tappable.
                highlightOption(optionView);
                optionView.setOnClickListener(view -> onOptionClicked(optionView, view));
            }

            views.optionsContainer.addView(optionView);
        }
    }

    /**
     * Builds a two-entry popup of edit and delete, and each entry's callback closes over the given
     * question.
     */
    public void showOptionsMenu(View target, BlockQuestion question) {
        ArrayList<PopupItem> options = new ArrayList<>();

        options.add(
                new PopupItem(
                        new PopupOption(
                                PopupOptionType.OPTION_DEFAULT,
                                LanguageManager.getString(StringDecoder.decode(-187956193022572L)),
                                String.valueOf(R.drawable.edit_icon),
                                StringDecoder.decode(-187926128251500L),
                                getResources().getColor(R.color.other_evaluations_1)
                        ),
                        PopupOptionType.OPTION_DEFAULT,
                        null,
                        bundle -> onEditClicked(question, bundle)
                )
        );
        options.add(
                new PopupItem(
                        new PopupOption(
                                PopupOptionType.OPTION_DELETE,
                                LanguageManager.getString(StringDecoder.decode(-187930423218796L)),
                                String.valueOf(R.drawable.wow_icon_delete),
                                StringDecoder.decode(-187891768513132L),
                                R.color.survey_finished
                        ),
                        PopupOptionType.OPTION_DELETE,
                        null,
                        bundle -> onDeleteClicked(question, bundle)
                )
        );
        showPopup(options, target);
    }

    @Override
    public void setValueResponse(double value) {
        // The int view id widens to double for the comparison, so a value of 7.0 matches the icon
        // with id 7 and -1 matches none. Icons that don't match are only dimmed; their drawable is
        // left as it was.
        for (int i = 0; i < views.optionsContainer.getChildCount(); i++) {
            ImageView childView = (ImageView) views.optionsContainer.getChildAt(i);
            if (childView.getId() == value) {
                childView.setImageDrawable(
                        ResourcesCompat.getDrawable(
                                context.getResources(),
                                R.drawable.evaluations_icon_circle_on,
                                null
                        )
                );
                childView.setAlpha(1.0f);
            } else  {
                childView.setAlpha(.5f);
            }
        }
    }

    private void onEditClicked(BlockQuestion question, Bundle bundle) {
        // Passes the question to the presenter for editing.
        listener.selectQuestion(question);
    }

    private void onDeleteClicked(BlockQuestion question, Bundle bundle) {
        // Asks the presenter to remove this question.
        listener.removeQuestion(question);
    }

    private void onCustomClicked(BlockQuestion question, View target) {
        // The menu is always anchored to the edit button, whatever view was clicked.
        showOptionsMenu(views.editButton, question);
    }

    private void onOptionClicked(ImageView childView, View target) {
        // The first argument is the captured icon, which selectOption matches by id.
        selectOption(childView);
    }

    public void highlightOption(ImageView optionView) {
        // Alpha alone marks a tappable icon; its drawable is not changed.
        optionView.setAlpha(1.0f);
    }

    public BlockQuestion getQuestion() {
        return question;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Keeps the binding's child views under shorter names for the outer class.
     */
    public static class OptionsHolder {
        TextView titleView;
        TextView descriptionView;
        TextView optionalView;
        ImageView editButton;
        LinearLayout optionsContainer;

        public OptionsHolder(OptionsBinding binding) {
            this.titleView = binding.titleText;
            this.descriptionView = binding.descriptionText;
            this.optionalView = binding.optionalText;
            this.editButton = binding.editButton;
            this.optionsContainer = binding.optionsContainer;
        }
    }
}
