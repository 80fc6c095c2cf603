/*
 * Lays the rows out by position: 0 is the header, 1 to n are the n blocks, n+1 is the comments and
 * n+2 is the actions, which exist only when the adapter is not read only. The header and block
 * rows are inflated from view bindings, while the comments and actions rows are plain FrameLayouts
 * refilled with a new view on each bind. The adapter passes itself to EvaluationActionsView as the
 * callback and routes the warnings, submissions and report links it receives to a dialog or to the
 * presenter. update swaps the period and rebinds every row.
 */
package contracts;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.databinding.PeriodBlockItemBinding;
import com.apuntmedia.somapunt.databinding.PeriodHeaderItemBinding;
import com.valtevel.woworker.beans.PeriodBlock;
import com.valtevel.woworker.beans.UserPeriodComplete;

import app.evaluation.ui.EvaluationActionsView;
import app.evaluation.ui.EvaluationCommentsView;
import app.util.GlideHelper;
import dialogs.DialogUtils;
import providers.ImagesFolderProvider;

/**
 * The detail of a period: a header with the evaluated person and the period, one row per block,
 * the comments and, unless the period is read only, its actions (send, comment, done, report as
 * the period's type and state allow), whose answers go to the presenter. A block row carries its
 * index as tag; tapping it goes to the tag listener, which opens that block.
 */
public class PeriodDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ImagesFolderProvider {

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; they are only
     * compared with each other.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_BLOCK = 1;
    private static final int TYPE_COMMENTS = 2;
    private static final int TYPE_ACTIONS = 3;

    private final Activity activity;
    private UserPeriodComplete period;
    private final int periodType;
    private final boolean readOnly;
    private final View.OnClickListener tagListener;
    private final IPeriodDetailPresenter presenter;

    public PeriodDetailAdapter(Activity activity, UserPeriodComplete period, int periodType, boolean readOnly,
                               View.OnClickListener tagListener, IPeriodDetailPresenter presenter) {
        this.activity = activity;
        this.period = period;
        this.periodType = periodType;
        this.readOnly = readOnly;
        this.tagListener = tagListener;
        this.presenter = presenter;
    }

    public void update(UserPeriodComplete period) {
        this.period = period;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The header and comments always count, plus the actions when the adapter is editable: 3
        // blocks give 6 rows, or 5 when read only.
        return period.getPeriodBlocks().size() + (readOnly ? 2 : 3);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // Position 0 has already been handled, so positions 1 to n are blocks.
        if (position <= period.getPeriodBlocks().size()) {
            return TYPE_BLOCK;
        }
        // With 3 blocks, position 4 is the comments and 5 is the actions; a read-only count stops
        // at position 4, so actions never arise then.
        return position == period.getPeriodBlocks().size() + 1 ? TYPE_COMMENTS : TYPE_ACTIONS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(PeriodHeaderItemBinding.inflate(inflater, parent, false));
        }
        if (viewType == TYPE_BLOCK) {
            return new BlockHolder(PeriodBlockItemBinding.inflate(inflater, parent, false));
        }
        if (viewType == TYPE_ACTIONS) {
            FrameLayout actions = new FrameLayout(activity);
            actions.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the plain
            // container.
            return new RecyclerView.ViewHolder(actions) {
            };
        }
        FrameLayout comments = new FrameLayout(activity);
        comments.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(comments) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and block holders are recognised by class, but the comments and actions holders
        // share the anonymous type, so they are told apart by position.
        if (holder instanceof HeaderHolder) {
            PeriodHeaderItemBinding binding = ((HeaderHolder) holder).binding;
            binding.evaluatedName.setText(period.getEvaluatedName());
            binding.titleText.setText(period.getTitle());
            binding.stateText.setText(period.getEvaluationTitle());
            binding.scoreText.setText(period.getScore());
            GlideHelper.getAppRequestManager(activity.getApplicationContext())
                    .load(period.getEvaluatedImage()).into(binding.evaluatedImage);
            // The presenter gets both the tapped image view and the URL it shows.
            binding.evaluatedImage.setOnClickListener(
                    v -> presenter.openImage(binding.evaluatedImage, period.getEvaluatedImage()));
        } else if (holder instanceof BlockHolder) {
            // Shift past the header, so position 1 is block 0. The same index becomes the tag, so
            // the tag listener can look the block up in getPeriodBlocks.
            int index = position - 1;
            PeriodBlock block = period.getPeriodBlocks().get(index);
            PeriodBlockItemBinding binding = ((BlockHolder) holder).binding;
            binding.titleText.setText(block.getTitle());
            binding.scoreText.setText(block.getScore());
            holder.itemView.setTag(index);
            holder.itemView.setOnClickListener(tagListener);
        } else if (getItemViewType(position) == TYPE_COMMENTS) {
            FrameLayout container = (FrameLayout) holder.itemView;
            // Recycled containers keep their old child, and clearing them avoids stacking two
            // comment views.
            container.removeAllViews();
            container.addView(new EvaluationCommentsView(activity, period, null));
        } else if (getItemViewType(position) == TYPE_ACTIONS) {
            // The actions view decides its buttons when built, so each period shown gets a new one.
            // Nothing names when its status warning applies, so it is off.
            FrameLayout container = (FrameLayout) holder.itemView;
            container.removeAllViews();
            container.addView(new EvaluationActionsView(activity, period, periodType, false, this));
        }
    }

    @Override
    public void showWarning(String message) {
        // Shown as a message dialog on this adapter's activity.
        DialogUtils.showMessageDialog(activity, null, message);
    }

    /**
     * Modes 0 (send), 1 (comment) and 3 (done) are the presenter's answer kinds; no note is given.
     */
    @Override
    public void submitEvaluation(int mode, String comment, int evaluationType) {
        presenter.onAnswer(mode, comment, 0);
    }

    @Override
    public void openReportUrl(String url) {
        // Report links open through the presenter like any other document.
        presenter.openDocument(url);
    }

    /**
     * Keeps the binding so bind can set the header views directly.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        final PeriodHeaderItemBinding binding;

        HeaderHolder(PeriodHeaderItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Same pattern for a block row's binding.
     */
    static class BlockHolder extends RecyclerView.ViewHolder {
        final PeriodBlockItemBinding binding;

        BlockHolder(PeriodBlockItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
