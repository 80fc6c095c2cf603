package contracts;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.databinding.PeriodBlockItemBinding;
import com.apuntmedia.somapunt.databinding.PeriodHeaderItemBinding;
import com.valtevel.woworker.beans.PeriodBlock;
import com.valtevel.woworker.beans.UserPeriodComplete;

import app.evaluation.ui.EvaluationCommentsView;
import app.util.GlideHelper;

/**
 * The detail of a period: a header with the evaluated person and the period, one row per block
 * and the comments at the end. A block row carries its index as tag; tapping it goes to the tag
 * listener, which opens that block.
 */
public class PeriodDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_BLOCK = 1;
    private static final int TYPE_COMMENTS = 2;

    private final Activity activity;
    private UserPeriodComplete period;
    private final View.OnClickListener tagListener;
    private final IPeriodDetailPresenter presenter;

    public PeriodDetailAdapter(Activity activity, UserPeriodComplete period, int periodType, boolean readOnly,
                               View.OnClickListener tagListener, IPeriodDetailPresenter presenter) {
        this.activity = activity;
        this.period = period;
        this.tagListener = tagListener;
        this.presenter = presenter;
    }

    public void update(UserPeriodComplete period) {
        this.period = period;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return period.getPeriodBlocks().size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return position <= period.getPeriodBlocks().size() ? TYPE_BLOCK : TYPE_COMMENTS;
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
        EvaluationCommentsView comments = new EvaluationCommentsView(activity, period, null);
        comments.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(comments) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            PeriodHeaderItemBinding binding = ((HeaderHolder) holder).binding;
            binding.evaluatedName.setText(period.getEvaluatedName());
            binding.titleText.setText(period.getTitle());
            binding.stateText.setText(period.getEvaluationTitle());
            binding.scoreText.setText(period.getScore());
            GlideHelper.getAppRequestManager(activity.getApplicationContext())
                    .load(period.getEvaluatedImage()).into(binding.evaluatedImage);
            binding.evaluatedImage.setOnClickListener(
                    v -> presenter.openImage(binding.evaluatedImage, period.getEvaluatedImage()));
        } else if (holder instanceof BlockHolder) {
            int index = position - 1;
            PeriodBlock block = period.getPeriodBlocks().get(index);
            PeriodBlockItemBinding binding = ((BlockHolder) holder).binding;
            binding.titleText.setText(block.getTitle());
            binding.scoreText.setText(block.getScore());
            holder.itemView.setTag(index);
            holder.itemView.setOnClickListener(tagListener);
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        final PeriodHeaderItemBinding binding;

        HeaderHolder(PeriodHeaderItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static class BlockHolder extends RecyclerView.ViewHolder {
        final PeriodBlockItemBinding binding;

        BlockHolder(PeriodBlockItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
