/*
 * Binds one settlement record into an expense item layout: a header with a styled title, a status
 * initial and a status color, a set of severity-colored banners, and a summary text of counts and
 * totals with bold spans applied. Both constructors keep the same kind of expense binding, taken
 * directly or from a settlement item's nested binding, so bind works the same for either layout.
 */
package settlements;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Amounts;
import com.valtevel.woworker.beans.BannerExpense;
import com.valtevel.woworker.beans.Settlement;
import com.valtevel.woworker.customviews.SeverityColors;
import com.valtevel.woworker.customviews.wall.items.HeaderItemWall;
import com.valtevel.woworker.utils.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import app.util.AppHelper;
import app.util.DateUtils;
import app.util.LanguageManager;

import ui.label.LabelLayout;

import app.databinding.ExpenseItemBinding;
import app.databinding.ItemSettlementBinding;

import strings.StringDecoder;

public class SettlementViewHolder extends RecyclerView.ViewHolder {

    private final ExpenseItemBinding binding;

    public SettlementViewHolder(ExpenseItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * Keeps only the nested expense binding; this holder never touches the outer settlement
     * layout's other views.
     */
    public SettlementViewHolder(ItemSettlementBinding binding) {
        super(binding.getRoot());
        this.binding = binding.expenseBinding;
    }

    private void bindHeader(Settlement settlement) {
        HeaderItemWall.HeaderData headerData = new HeaderItemWall.HeaderData(StringDecoder.decode(-258462376153708L), buildTitle(settlement), getStatusInitial(settlement), getStatusColor(settlement));
        binding.header.bind(headerData);
    }

    /**
     * Creates a fresh LabelLayout for each banner, with background and text colors chosen by its
     * severity, and appends it in list order without clearing.
     */
    private void bindBanners(ArrayList<BannerExpense> incoming) {
        for (BannerExpense expense : incoming) {
            LabelLayout labelLayout = new LabelLayout(binding.getRoot().getContext());
            int colorCode = SeverityColors.getSeverityBackground(expense.getSeverity());
            int textColorCode = SeverityColors.getSeverityText(expense.getSeverity());
            labelLayout.setLabel(expense.getText(), colorCode, textColorCode);

            binding.bannerContainer.addView(labelLayout);
        }
    }

    /**
     * Joins localized labels with the user name and with the approved, rejected and pending counts
     * into one builder. The status part is added only when showStatus is false, and its label key
     * is a fixed prefix plus the status. One segment follows for each Amounts entry, with the
     * amount formatted by the same pattern and followed by its currency symbol.
     */
    private SpannableString buildSummary(Settlement settlement, boolean showStatus) {
        StringBuilder summary = new StringBuilder();

        summary.append(LanguageManager.getString(StringDecoder.decode(-255790906495596L)));
        summary.append(StringDecoder.decode(-255795201462892L)).append(settlement.getUser().getName());

        if (!showStatus) {
            summary.append(StringDecoder.decode(-255756546757228L));
            summary.append(LanguageManager.getString(StringDecoder.decode(-255747956822636L)));
            summary.append(StringDecoder.decode(-255722187018860L)).append(LanguageManager.getString(StringDecoder.decode(-255735071920748L) + settlement.getStatus()));
        }

        summary.append(StringDecoder.decode(-255662057476716L));
        summary.append(LanguageManager.getString(StringDecoder.decode(-258917642687084L)));
        summary.append(StringDecoder.decode(-258801678570092L)).append(settlement.getApprovedExpensesCount());
        summary.append(StringDecoder.decode(-258831743341164L));
        summary.append(LanguageManager.getString(StringDecoder.decode(-258823153406572L)));
        summary.append(StringDecoder.decode(-258672829551212L)).append(settlement.getRejectedExpensesCount());
        summary.append(StringDecoder.decode(-258668534583916L));
        summary.append(LanguageManager.getString(StringDecoder.decode(-258694304387692L)));
        summary.append(StringDecoder.decode(-258591225172588L)).append(settlement.getPendingExpensesCount());

        DecimalFormat df = new DecimalFormat(StringDecoder.decode(-258535390597740L));

        for (Amounts amounts : settlement.getTotal()) {
            summary.append(StringDecoder.decode(-258556865434220L));
            summary.append(LanguageManager.getString(StringDecoder.decode(-258548275499628L)));
            summary.append(StringDecoder.decode(-258509620793964L)).append(df.format(amounts.getTotalCurrency()));
            summary.append(StringDecoder.decode(-258470966088300L)).append(amounts.getCurrency().getSymbol());
        }

        return AppUtils.applyBoldSpans(summary);
    }

    private int getStatusColor(Settlement settlement) {
        // The resource name is a fixed prefix plus the status, so each status value picks its own
        // named color.
        return AppHelper.getColorByName(binding.getRoot().getContext(), StringDecoder.decode(-258483850990188L) + settlement.getStatus());
    }

    private String getStatusInitial(Settlement settlement) {
        // Takes the first character of the localized status label and upper-cases it, so a label
        // starting with "a" gives "A"; the label must be non-empty for substring(0, 1).
        return LanguageManager.getString(StringDecoder.decode(-258410836546156L) + settlement.getStatus()).substring(0, 1).toUpperCase();
    }

    private SpannableString buildTitle(Settlement settlement) {
        String name = settlement.getName();
        // A null name is replaced before any length is measured, so the spans below always line up
        // with the text.
        if (name == null) name = StringDecoder.decode(-259385794122348L);

        String dateText = DateUtils.formatDate(settlement.getDateFrom(), StringDecoder.decode(-259411563926124L)) + StringDecoder.decode(-259372909220460L) + DateUtils.formatDate(settlement.getDateTo(), StringDecoder.decode(-259321369612908L));

        String fullTitle = name + StringDecoder.decode(-259299894776428L) + dateText;
        SpannableString spannable = new SpannableString(fullTitle);
        int primaryColor = binding.getRoot().getContext().getResources().getColor(R.color.profile_expenses_1);

        // The name part, from 0 to name.length(), gets the color and bold; everything after it,
        // the separator and the date range, is drawn at the small text size.
        spannable.setSpan(new ForegroundColorSpan(primaryColor), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int dateTextSize = binding.getRoot().getContext().getResources().getDimensionPixelSize(R.dimen.text_mini);
        spannable.setSpan(new AbsoluteSizeSpan(dateTextSize), name.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    public void bind(Settlement settlement, boolean showStatus) {
        bindHeader(settlement);
        // Clearing before bindBanners makes a recycled holder replace the previous settlement's
        // banners instead of stacking new ones onto them.
        binding.bannerContainer.removeAllViews();
        bindBanners(settlement.getBanners());
        binding.totalText.setText(buildSummary(settlement, showStatus));
    }
}
