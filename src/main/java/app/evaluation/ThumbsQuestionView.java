/*
 * Shows one two-way question as an up and a down icon, tinted green and red. The bound question's
 * selected option id holds 1 for up, 0 for down and -1 for no answer. bind fills the title, the
 * optional label and the description. For blocks of type 2, bind puts before the description a
 * localised label and the title of the block the question refers to. bind wires the icons only
 * when the period type is 207, today lies within the result dates, the state is 1 or 3 and the
 * block type is not 2. The edit button for custom questions opens the same edit and delete popup,
 * which forwards to the presenter from bind, and setValueResponse draws a stored answer.
 */
package app.evaluation;

import android.app.Activity;
import android.content.Context;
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
import com.valtevel.woworker.beans.BlockQuestion;
import com.valtevel.woworker.beans.PeriodBlock;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.beans.UserPeriodComplete;

import popupoption.PopupOptionType;

import strings.StringDecoder;

import java.util.ArrayList;

import contracts.BlockQuestionPresenter;

import databinding.ThumbsBinding;

public class ThumbsQuestionView extends LinearLayout implements BlockView {

    /**
     * Set by bind; the popup callbacks use it.
     */
    private BlockQuestionPresenter listener;
    private final Context context;
    private final ThumbsHolder views;

    /**
     * The clicks toggle this question's selected option id, so the question also holds the answer
     * shown by the icons.
     */
    private BlockQuestion question;

    public ThumbsQuestionView(Context context) {
        super(context);

        // The layout is inflated straight into this view, with attachToParent true.
        ThumbsBinding binding = ThumbsBinding.inflate(
                (LayoutInflater) getContext().getSystemService(StringDecoder.decode(-188643387789932L)), this, true);

        this.context = context;
        this.views = new ThumbsHolder(binding);
    }

    private void showPopup(ArrayList<PopupItem> options, View target) {
        // The cast requires this view to live in an Activity context.
        PopupActivityView popupView = new PopupActivityView((Activity) getContext(), target);
        popupView.setOptions(options);
    }

    @Override
    public void bind(UserPeriodComplete period, PeriodBlock block, BlockQuestion question,
                     int periodType, BlockQuestionPresenter blockListener) {
        this.question = question;
        this.listener = blockListener;

        // question and listener are stored before any listener is set, since the handlers below
        // read them.
        views.titleView.setText(question.getTitle());

        if (!TextUtils.isEmpty(question.getDescription())) {
            views.descriptionView.setVisibility(VISIBLE);
            // Both branches start from a fixed piece and add the question's own description last.
            String descriptionText = StringDecoder.decode(-188574668313196L);
            if (block.getType() == 2) {
                String columnText = LanguageManager.getString(StringDecoder.decode(-188596143149676L));
                // For type 2 blocks this looks up the block named by the question's block
                // reference and puts its title between two fixed pieces.
                String columnName = period.findPeriodBlockById(question.getBlockReference()).getTitle();
                descriptionText = columnText + StringDecoder.decode(-187432207012460L) + columnName
                        + StringDecoder.decode(-187376372437612L);
            }
            descriptionText += question.getDescription();
            views.descriptionView.setText(descriptionText);
        } else {
            views.descriptionView.setVisibility(GONE);
        }

        views.upButton.setColorFilter(context.getResources().getColor(R.color.green), PorterDuff.Mode.SRC_ATOP);
        views.downButton.setColorFilter(context.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);

        // Both icons start dimmed, which is the read-only look when the conditions below are not
        // met.
        views.downButton.setAlpha(.5f);
        views.upButton.setAlpha(.5f);

        if (question.isOptional()) {
            views.optionalView.setVisibility(VISIBLE);
            // The label is a localised string placed between two fixed pieces.
            String optional = StringDecoder.decode(-187367782503020L)
                    + LanguageManager.getString(StringDecoder.decode(-187393552306796L))
                    + StringDecoder.decode(-187363487535724L);
            views.optionalView.setText(optional);
        } else {
            views.optionalView.setVisibility(GONE);
        }

        // Shown only for this period type, an editable block and a custom question.
        if (periodType == 207 && block.getCanEdit() == 1 && question.isCustom()) {
            views.editButton.setVisibility(VISIBLE);
            views.editButton.setColorFilter(getResources().getColor(
                    R.color.other_evaluations_1), PorterDuff.Mode.SRC_ATOP);
            views.editButton.setOnClickListener(view -> onCustomClicked(question, view));
        }

        // Type 2 blocks are excluded, so their icons never get listeners and stay dimmed.
        if (periodType == 207
                && DateUtils.isBetweenDays(period.getDateStartResultDate(), period.getDateFinishResultDate())
                && (period.getState() == 1 || period.getState() == 3)
                && (block.getType() != 2)) {

            // Full alpha on both icons marks the question as answerable before any choice.
            resetAlphas();
            views.upButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // With up already chosen (1), a tap clears the answer to -1 and shows both
                    // icons off at full alpha, as after resetAlphas. From -1 or 0, it selects up,
                    // dims down and swaps both drawables.
                    if (question.getSelectedOptionId() == 1.0) {
                        question.setSelectedOptionId(-1);
                        views.upButton.setImageResource(R.drawable.evaluations_icon_up_off);
                        views.upButton.setAlpha(1.0f);
                        views.downButton.setImageResource(R.drawable.evaluations_icon_down_off);
                        views.downButton.setAlpha(1.0f);
                    } else {
                        question.setSelectedOptionId(1);
                        views.upButton.setImageResource(R.drawable.evaluations_icon_up_on);
                        views.upButton.setAlpha(1.0f);
                        views.downButton.setImageResource(R.drawable.evaluations_icon_down_off);
                        views.downButton.setAlpha(.5f);
                    }
                }
            });
            views.downButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Same as for up: with down already chosen (0), a tap clears to -1 and both
                    // icons go off at full alpha. Otherwise down becomes 0, shown on, and up is
                    // dimmed.
                    if (question.getSelectedOptionId() == 0.0) {
                        question.setSelectedOptionId(-1);
                        views.downButton.setImageResource(R.drawable.evaluations_icon_down_off);
                        views.downButton.setAlpha(1.0f);
                        views.upButton.setImageResource(R.drawable.evaluations_icon_up_off);
                        views.upButton.setAlpha(1.0f);
                    } else {
                        question.setSelectedOptionId(0);
                        views.downButton.setImageResource(R.drawable.evaluations_icon_down_on);
                        views.downButton.setAlpha(1.0f);
                        views.upButton.setImageResource(R.drawable.evaluations_icon_up_off);
                        views.upButton.setAlpha(.5f);
                    }
                }
            });
        }
    }

    /**
     * Builds the edit and delete entries; each callback closes over the given question.
     */
    public void showOptionsMenu(View target, BlockQuestion question) {
        ArrayList<PopupItem> options = new ArrayList<>();

        options.add(
                new PopupItem(
                        new PopupOption(
                                PopupOptionType.OPTION_DEFAULT,
                                LanguageManager.getString(StringDecoder.decode(-187354897601132L)),
                                String.valueOf(R.drawable.edit_icon),
                                StringDecoder.decode(-187324832830060L),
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
                                LanguageManager.getString(StringDecoder.decode(-187329127797356L)),
                                String.valueOf(R.drawable.wow_icon_delete),
                                StringDecoder.decode(-187290473091692L),
                                R.color.survey_finished
                        ),
                        PopupOptionType.OPTION_DELETE,
                        null,
                        bundle -> onDeleteClicked(question, bundle)
                )
        );
        // Anchors the popup at the given target.
        showPopup(options, target);
    }

    /**
     * The drawables are not touched; only the icons' alpha changes.
     */
    public void resetAlphas() {
        views.downButton.setAlpha(1.0f);
        views.upButton.setAlpha(1.0f);
    }

    /**
     * A value of 1.0 is drawn as an up answer and 0.0 as a down answer, while -1 leaves both
     * buttons as bind set them. Only the icon of the chosen side is changed here, and the other
     * side is just dimmed.
     */
    @Override
    public void setValueResponse(double value) {
        // Only an exact 1.0 or 0.0 takes a branch; any other value changes nothing.
        if (value == 1.0) {
            views.upButton.setImageDrawable(
                    ResourcesCompat.getDrawable(
                            context.getResources(),
                            R.drawable.evaluations_icon_up_on,
                            null
                    )
            );
            views.upButton.setAlpha(1.0f);
            views.downButton.setAlpha(.5f);
        } else if (value == 0.0) {
            views.downButton.setImageDrawable(
                    ResourcesCompat.getDrawable(
                            context.getResources(),
                            R.drawable.evaluations_icon_down_on,
                            null
                    )
            );
            views.downButton.setAlpha(1.0f);
            views.upButton.setAlpha(.5f);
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
        // The menu is always anchored to the edit button, not to the clicked view.
        showOptionsMenu(views.editButton, question);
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
    public static class ThumbsHolder {
        TextView titleView;
        TextView descriptionView;
        TextView optionalView;
        ImageView editButton;
        ImageView upButton;
        ImageView downButton;

        public ThumbsHolder(ThumbsBinding binding) {
            this.titleView = binding.titleText;
            this.descriptionView = binding.descriptionText;
            this.optionalView = binding.optionalText;
            this.editButton = binding.editButton;
            this.upButton = binding.upButton;
            this.downButton = binding.downButton;
        }
    }
}
