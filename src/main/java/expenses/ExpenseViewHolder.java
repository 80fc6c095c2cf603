/*
 * Fills one expense row: the check icon, a header with category icon, styled description and
 * status badge, an attachments area, and the amount line. bind does the full pass and clears the
 * attachments container first, because holders are reused; updateCheck redraws only the icon after
 * a toggle. The text comes from LanguageManager keys and decoded strings, and the status colour is
 * looked up by resource name.
 */
package expenses;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppHelper;
import app.util.DateUtils;
import app.util.LanguageManager;
import app.widget.ImageLinkView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.DocumentExpense;
import com.valtevel.woworker.beans.Expense;
import com.valtevel.woworker.beans.ImageSize;
import com.valtevel.woworker.customviews.media_view.MediaGridView;
import com.valtevel.woworker.customviews.wall.items.HeaderItemWall;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import java.util.ArrayList;

import databinding.ItemExpenseBinding;

public class ExpenseViewHolder extends RecyclerView.ViewHolder {
    private final ItemExpenseBinding binding;

    public ExpenseViewHolder(ItemExpenseBinding itemView){
        super(itemView.getRoot());
        binding = itemView;
        int margin = AppHelper.dpToPx(12);
        // Padding of 12dp on the top, right and bottom and none on the left.
        binding.content.getRoot().setPadding(
                0,
                margin,
                margin,
                margin
        );
    }

    private void updateCheckIcon(Expense expense){
        // Chooses the enabled or disabled check drawable from the expense's current flag.
        if (expense.isCheck())
            binding.checkIcon.setImageDrawable(ResourcesCompat.getDrawable(
                    binding.getRoot().getResources(),
                    R.drawable.exp_icon_check_enabled,
                    null
            ));
        else
            binding.checkIcon.setImageDrawable(ResourcesCompat.getDrawable(
                    binding.getRoot().getResources(),
                    R.drawable.exp_icon_check_disabled,
                    null
            ));
    }

    /**
     * Localized label, then a decoded separator, then the amount. A total of 0 is replaced by a
     * decoded string; otherwise the number is followed by the currency symbol when a currency is
     * set. For example, a total of 12 with a currency gives label + separator + 12 + symbol.
     */
    private String buildAmountText(Expense expense){
        StringBuilder builder = new StringBuilder();
        builder.append(LanguageManager.getString(StringDecoder.decode(-257852490797676L)));
        builder.append(StringDecoder.decode(-269908463997548L));

        if(expense.getTotalCurrency() == 0) builder.append(StringDecoder.decode(-269904169030252L));
        else {
            builder.append(expense.getTotalCurrency());
            if(null != expense.getCurrency())
                builder.append(expense.getCurrency().getSymbol());
        }

        return builder.toString();
    }

    /**
     * Adds one link view per document, each with an 8dp top margin. The documents list must not be
     * null, because it is iterated directly.
     */
    private void addDocumentViews(ArrayList<DocumentExpense> docs){
        for(DocumentExpense doc : docs){
            ImageLinkView view = new ImageLinkView(itemView.getContext());
            // Takes the text after the last occurrence of the decoded delimiter and lowercases it.
            // When the delimiter is missing, lastIndexOf gives -1, so +1 = 0 and the whole URL is
            // used.
            String lowercase = doc.getUrl()
                    .substring(doc.getUrl().lastIndexOf(StringDecoder.decode(-269478967267948L)) + 1)
                    .toLowerCase();

            String template = StringDecoder.decode(-269470377333356L);
            // The lowercased suffix fills the placeholder of a decoded template, which is passed
            // with the URL and title to the link view.
            view.bindWithTint(
                    doc.getUrl(),
                    AppUtils.replacePlaceholder(template, lowercase),
                    doc.getTitle(),
                    false
            );
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            lp.setMargins(0, AppHelper.dpToPx(8), 0, 0);
            view.setLayoutParams(lp);

            binding.content.attachmentsContainer.addView(view);
        }
    }

    private String getCategoryIcon(Expense expense){
        // A decoded default is used when the expense has no category.
        String icon = StringDecoder.decode(-269929938834028L);

        if(null != expense.getCategory())
            icon = expense.getCategory().getIcon();

        return icon;
    }

    private void addImageViews(ArrayList<ImageSize> images){
        // An empty list adds nothing; otherwise all images go into a single grid view placed above
        // the documents.
        if(!images.isEmpty()){
            MediaGridView galleryView = new MediaGridView(itemView.getContext());
            LinearLayout.LayoutParams mediaGalleryLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            mediaGalleryLp.setMargins(0, AppHelper.dpToPx(8), 0, 0);
            galleryView.setLayoutParams(mediaGalleryLp);
            galleryView.setImages(images, true, 0, false);

            binding.content.attachmentsContainer.addView(galleryView);
        }
    }

    private int getStatusColor(Expense expense){
        // The colour resource name is a decoded prefix followed by the status value, so each
        // status needs a matching colour entry.
        return AppHelper.getColorByName(
                binding.getRoot().getContext(),
                StringDecoder.decode(-269917053932140L)
                        + expense.getStatus()
        );
    }

    private String getStatusInitial(Expense expense){
        // The localized text for the prefix plus the status supplies the badge letter, its first
        // character in upper case. An empty localized string would make substring throw.
        return LanguageManager.getString(StringDecoder.decode(-269848334455404L)
                + expense.getStatus())
                .substring(0, 1)
                .toUpperCase();
    }

    /**
     * Builds "code + separator + category + separator + date". The part before the second
     * separator is bold and coloured, and the rest is drawn at 0.8 size. A missing cost centre,
     * category or date falls back to a localized string.
     */
    private SpannableString buildDescription(Expense expense){
        StringBuilder draftTextBuilder = new StringBuilder();

        String code;
        if(null != expense.getCostcenter())
            code = expense.getCostcenter().getCode();
        else
            code = LanguageManager.getString(StringDecoder.decode(-269779614978668L));

        draftTextBuilder.append(code);

        draftTextBuilder.append(StringDecoder.decode(-269659355894380L));

        String categoryName;
        if(null != expense.getCategory())
            categoryName = expense.getCategory().getName();
        else
            categoryName = LanguageManager.getString(StringDecoder.decode(-269676535763564L));

        draftTextBuilder.append(categoryName);

        String date;
        if(TextUtils.isEmpty(expense.getDate())){
            date = LanguageManager.getString(StringDecoder.decode(-269612111254124L));
        }
        else {
            // The date pattern is assembled from two decoded pieces around a localized piece, so
            // its format can differ by language.
            String fromPattern = StringDecoder.decode(-269547686744684L)
                    + LanguageManager.getString(StringDecoder.decode(-269500442104428L))
                    + StringDecoder.decode(-269513327006316L);
            date = DateUtils.formatDate(expense.getDate(), fromPattern);
        }

        // The length is taken before the second separator, so it marks where the bold coloured
        // part ends and the smaller part begins.
        int separatorLen = draftTextBuilder.length();
        draftTextBuilder.append(StringDecoder.decode(-269453197464172L));
        draftTextBuilder.append(date);

        SpannableString spannableTextBuilder = new SpannableString(draftTextBuilder);
        spannableTextBuilder.setSpan(
                new ForegroundColorSpan(binding.getRoot().getContext().getResources().getColor(R.color.profile_expenses_1)),
                0,
                separatorLen,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        spannableTextBuilder.setSpan(
                new StyleSpan(Typeface.BOLD),
                0,
                separatorLen,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannableTextBuilder.setSpan(
                new RelativeSizeSpan(0.8f),
                separatorLen,
                spannableTextBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        return spannableTextBuilder;
    }

    public void bind(Expense expense){
        updateCheckIcon(expense);
        bindHeader(expense);

        // Must run before the add calls: a reused holder would otherwise keep the previous
        // expense's attachments and add new ones below them.
        binding.content.attachmentsContainer.removeAllViews();

        addImageViews(expense.getImages());
        addDocumentViews(expense.getDocuments());

        binding.content.amountText.setText(buildAmountText(expense));
    }

    private void bindHeader(Expense expense) {
        String icon = getCategoryIcon(expense);
        SpannableString description = buildDescription(expense);
        String statusInitial = getStatusInitial(expense);
        int statusColor = getStatusColor(expense);

        HeaderItemWall.HeaderData headerData = new HeaderItemWall.HeaderData(
                icon,
                description,
                statusInitial,
                statusColor
        );
        binding.content.header.bind(headerData);
    }

    public void updateCheck(Expense expense){
        // Redraws only the icon, so a toggle does not rebuild the header or the attachments.
        updateCheckIcon(expense);
    }
}
