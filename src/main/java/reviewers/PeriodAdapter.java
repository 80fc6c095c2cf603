/*
 * Binds reviewer periods into RecyclerView rows built from a generated view binding.
 * onCreateViewHolder inflates a row and gives its root the one click listener shared by every row.
 * onBindViewHolder fills the holder's views and stores the period in the root's tag, so the
 * listener can tell which period was tapped. setData swaps the whole list and redraws every row.
 */
package reviewers;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.ReviewerPeriod;

import java.util.ArrayList;

import app.util.LanguageManager;

import strings.StringDecoder;

import databinding.PeriodItemBinding;

public class PeriodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced wholesale by setData. getItemCount reads its size, so it must not be null.
     */
    private ArrayList<ReviewerPeriod> periods;

    /**
     * One listener for all rows. It tells rows apart only by the tag set in onBindViewHolder.
     */
    private final View.OnClickListener clickListener;

    private final Context context;
    public PeriodAdapter(Context context, ArrayList<ReviewerPeriod> periods, View.OnClickListener onClickListener) {
        this.context = context;
        this.periods = periods;
        this.clickListener = onClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast only holds for holders made by onCreateViewHolder. The tag is set before the
        // texts so a tap always reads the period shown.
        final ReviewerPeriod item = periods.get(position);
        PeriodViewHolder periodViewHolder = (PeriodViewHolder) holder;
        periodViewHolder.setTag(item);

        periodViewHolder.titleEvaluationView.setText(item.getTitleEvaluation());
        periodViewHolder.titleView.setText(item.getTitle());
        // Each person line is built as a localized label, then a decoded separator, then the name.
        periodViewHolder.evaluatorView.setText(LanguageManager.getString(StringDecoder.decode(-283471970718316L)) +
                StringDecoder.decode(-283463380783724L) + item.getEvaluatorName());
        periodViewHolder.evaluatedView.setText(LanguageManager.getString(StringDecoder.decode(-283459085816428L)) +
                StringDecoder.decode(-283381776405100L) + item.getEvaluatedName());
        // The tint is reapplied on every bind because holders are recycled between rows.
        periodViewHolder.iconView.setColorFilter(context.getResources().getColor(R.color.black30), PorterDuff.Mode.SRC_ATOP);
        // States 0 to 9 each set a localized label and a colour. Some states share a colour: 3 and
        // 7, 4 and 9, 5 and 8. Other states set nothing here.
        switch (item.getState()) {
            case 0:
                periodViewHolder.stateView.setText(LanguageManager.getString(StringDecoder.decode(-283394661306988L)));
                periodViewHolder.stateView.setTextColor(context.getResources().getColor(R.color.blue));
                break;
            case 1:
                periodViewHolder.stateView.setText(LanguageManager.getString(StringDecoder.decode(-283360301568620L)));
                periodViewHolder.stateView.setTextColor(context.getResources().getColor(R.color.turquoise));
                break;
            case 2:
                periodViewHolder.stateView.setText(LanguageManager.getString(StringDecoder.decode(-283295877059180L)));
                periodViewHolder.stateView.setTextColor(context.getResources().getColor(R.color.orange));
                break;
            case 3:
                periodViewHolder.stateView.setText(LanguageManager.getString(StringDecoder.decode(-283171323007596L)));
                periodViewHolder.stateView.setTextColor(context.getResources().getColor(R.color.my_evaluations_1));
                break;
            case 4:
                periodViewHolder.stateView.setText(LanguageManager.getString(StringDecoder.decode(-281998796935788L)));
                periodViewHolder.stateView.setTextColor(context.getResources().getColor(R.color.green));
                break;
            case 5:
                periodViewHolder.stateView.setText(LanguageManager.getString(StringDecoder.decode(-281985912033900L)));
                periodViewHolder.stateView.setTextColor(context.getResources().getColor(R.color.red));
                break;
            case 6:
                periodViewHolder.stateView.setText(LanguageManager.getString(StringDecoder.decode(-281942962360940L)));
                periodViewHolder.stateView.setTextColor(context.getResources().getColor(R.color.pink));
                break;
            case 7:
                periodViewHolder.stateView.setText(LanguageManager.getString(StringDecoder.decode(-281921487524460L)));
                periodViewHolder.stateView.setTextColor(context.getResources().getColor(R.color.my_evaluations_1));
                break;
            case 8:
                periodViewHolder.stateView.setText(LanguageManager.getString(StringDecoder.decode(-281848473080428L)));
                periodViewHolder.stateView.setTextColor(context.getResources().getColor(R.color.red));
                break;
            case 9:
                periodViewHolder.stateView.setText(LanguageManager.getString(StringDecoder.decode(-281732508963436L)));
                periodViewHolder.stateView.setTextColor(context.getResources().getColor(R.color.green));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context and not attached, because RecyclerView adds the row
        // itself.
        PeriodItemBinding binding = PeriodItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        binding.getRoot().setOnClickListener(clickListener);
        return new PeriodViewHolder(binding);
    }

    /**
     * Whole-list notify with no diffing, so every visible row rebinds.
     */
    public void setData(ArrayList<ReviewerPeriod> items) {
        this.periods = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() { return periods.size(); }

    /**
     * Caches the binding's views so each bind avoids lookups. setTag writes to the root, which is
     * the view the shared listener receives.
     */
    public static class PeriodViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        TextView titleEvaluationView;
        TextView titleView, evaluatorView, evaluatedView, stateView;
        ImageView iconView;
        public PeriodViewHolder(PeriodItemBinding binding) {
            super(binding.getRoot());
            itemView = binding.getRoot();
            titleEvaluationView = binding.textTitleEvaluation;
            titleView = binding.textTitle;
            evaluatorView = binding.textEvaluator;
            evaluatedView = binding.textEvaluated;
            stateView = binding.textState;
            iconView = binding.imageIcon;
        }

        public void setTag(Object tag) {
            this.itemView.setTag(tag);
        }
    }
}
