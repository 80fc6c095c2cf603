/*
 * Renders one expense as a card: a header with category icon, a status initial, a status colour
 * and a styled title, then a content area and a description. bind rebuilds the content area in a
 * fixed order of banners, images and document links, then sets a bold-spanned description that is
 * short when changeTextColor is true and detailed otherwise. Labels come from LanguageManager, and
 * several keys are built by appending the expense status to a prefix. One constructor takes the
 * settlement row binding and uses its nested expense card; the other takes the card binding
 * directly.
 */
package app.expense2;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppHelper;
import app.util.DateUtils;
import app.util.LanguageManager;
import app.widget.ImageLinkView;
import ui.label.LabelLayout;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.BannerExpense;
import com.valtevel.woworker.beans.DocumentExpense;
import com.valtevel.woworker.beans.Expense;
import com.valtevel.woworker.beans.ImageSize;
import com.valtevel.woworker.customviews.MediaPost;
import com.valtevel.woworker.customviews.SeverityColors;
import com.valtevel.woworker.customviews.wall.items.HeaderItemWall;
import com.valtevel.woworker.utils.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import strings.StringDecoder;
import databinding.ExpenseItemBinding;
import databinding.ItemSettlementBinding;

public class ExpenseViewHolder extends RecyclerView.ViewHolder {
    private final ExpenseItemBinding binding;
    public ExpenseViewHolder(ItemSettlementBinding itemSettlementBinding) {
        super(itemSettlementBinding.getRoot());
        // itemView is the outer settlement root, while this binding points at the nested expense
        // card inside it.
        this.binding = itemSettlementBinding.expenseItem;
    }
    /**
     * Adds one label per banner in list order, with background and text colours chosen from the
     * banner's severity.
     */
    private void addBanners(ArrayList<BannerExpense> banners) {
        for (BannerExpense banner : banners) {
            LabelLayout labelLayout = new LabelLayout(binding.getRoot().getContext());
            labelLayout.setLabel(banner.getText(), SeverityColors.getSeverityBackground(banner.getSeverity()), SeverityColors.getSeverityText(banner.getSeverity()));
            binding.contentLayout.addView(labelLayout);
        }
    }
    /**
     * Alternates localized labels, separators and values into one string, then applies bold spans
     * to it. The expense must have a user, since its name is read without a check.
     */
    private SpannableString buildDetailText(Expense expense) {
        StringBuilder fullText = new StringBuilder();
        fullText.append(LanguageManager.getString(StringDecoder.decode(-261760911037036L)));
        fullText.append(StringDecoder.decode(-261730846265964L));
        fullText.append(expense.getUser().getName());
        fullText.append(StringDecoder.decode(-261726551298668L));
        fullText.append(LanguageManager.getString(StringDecoder.decode(-261752321102444L)));
        fullText.append(StringDecoder.decode(-261692191560300L));
        // The status label key is the prefix followed by the status value, so every status value
        // needs its own string entry.
        fullText.append(LanguageManager.getString(StringDecoder.decode(-261705076462188L) + expense.getStatus()));
        fullText.append(StringDecoder.decode(-262735868613228L));
        fullText.append(LanguageManager.getString(StringDecoder.decode(-262692918940268L)));
        fullText.append(StringDecoder.decode(-262705803842156L));
        // A zero total prints a fixed placeholder with no currency; otherwise the total is
        // formatted with a DecimalFormat pattern, and a separator and symbol are added only when a
        // currency is set.
        if (expense.getTotalCurrency() == 0.0) {
            fullText.append(StringDecoder.decode(-262649969267308L));
        } else {
            fullText.append(new DecimalFormat(StringDecoder.decode(-262675739071084L)).format(expense.getTotalCurrency()));
            if (expense.getCurrency() != null) {
                fullText.append(StringDecoder.decode(-262628494430828L));
                fullText.append(expense.getCurrency().getSymbol());
            }
        }
        fullText.append(StringDecoder.decode(-262619904496236L));
        fullText.append(LanguageManager.getString(StringDecoder.decode(-262645674300012L)));
        fullText.append(StringDecoder.decode(-262555479986796L));
        // Settlement and country fall back to fixed text only when null.
        if (expense.getSettlement() == null) {
            fullText.append(StringDecoder.decode(-262551185019500L));
        } else {
            fullText.append(expense.getSettlement().getName());
        }
        fullText.append(StringDecoder.decode(-262576954823276L));
        fullText.append(LanguageManager.getString(StringDecoder.decode(-262568364888684L)));
        fullText.append(StringDecoder.decode(-262534005150316L));
        if (expense.getCountry() == null) {
            fullText.append(StringDecoder.decode(-262478170575468L));
        } else {
            fullText.append(expense.getCountry().getName());
        }
        fullText.append(StringDecoder.decode(-262503940379244L));
        fullText.append(LanguageManager.getString(StringDecoder.decode(-262495350444652L)));
        fullText.append(StringDecoder.decode(-262448105804396L));
        // Location falls back when null or empty; observations below fall back only when null, so
        // an empty value adds nothing.
        if (TextUtils.isEmpty(expense.getLocation())) {
            fullText.append(StringDecoder.decode(-262460990706284L));
        } else {
            fullText.append(expense.getLocation());
        }
        fullText.append(StringDecoder.decode(-262418041033324L));
        fullText.append(LanguageManager.getString(StringDecoder.decode(-262409451098732L)));
        fullText.append(StringDecoder.decode(-262396566196844L));
        if (expense.getObservations() == null) {
            fullText.append(StringDecoder.decode(-262340731621996L));
        } else {
            fullText.append(expense.getObservations());
        }
        return AppUtils.applyBoldSpans(fullText);
    }
    /**
     * Only user and total; the total goes through StringBuilder.append(double), so 12.5 prints as
     * "12.5" and 12.0 as "12.0", not the pattern used in the detailed text.
     */
    private SpannableString buildShortText(Expense expense) {
        StringBuilder fullText = new StringBuilder();
        fullText.append(LanguageManager.getString(StringDecoder.decode(-261863990252140L)));
        fullText.append(StringDecoder.decode(-261833925481068L));
        fullText.append(expense.getUser().getName());
        fullText.append(StringDecoder.decode(-261829630513772L));
        fullText.append(LanguageManager.getString(StringDecoder.decode(-261855400317548L)));
        fullText.append(StringDecoder.decode(-261816745611884L));
        if (expense.getTotalCurrency() == 0.0) {
            fullText.append(StringDecoder.decode(-261812450644588L));
        } else {
            fullText.append(expense.getTotalCurrency());
            if (expense.getCurrency() != null) {
                fullText.append(StringDecoder.decode(-261769500971628L));
                fullText.append(expense.getCurrency().getSymbol());
            }
        }
        return AppUtils.applyBoldSpans(fullText);
    }
    /**
     * Adds one link view per document, each with an 8 dp top margin so stacked links are spaced
     * apart.
     */
    private void addDocuments(ArrayList<DocumentExpense> documents, boolean changeTextColor) {
        for (DocumentExpense document : documents) {
            ImageLinkView labelLinkLayout = new ImageLinkView(itemView.getContext());
            // The extension is the text after the last occurrence of the delimiter, lowercased;
            // when the delimiter is absent, lastIndexOf returns -1 and the +1 makes it the whole
            // URL.
            String extension = document.getUrl().substring(document.getUrl().lastIndexOf(StringDecoder.decode(-256400791851628L)) + 1).toLowerCase();
            labelLinkLayout.bindWithTint(
                    document.getUrl(),
                    AppUtils.replacePlaceholder(StringDecoder.decode(-256426561655404L), extension),
                    document.getTitle(),
                    !changeTextColor
            );
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, AppHelper.dpToPx(8), 0, 0);
            labelLinkLayout.setLayoutParams(layoutParams);
            binding.contentLayout.addView(labelLinkLayout);
        }
    }
    /**
     * A fixed icon is used when the expense has no category.
     */
    private String getCategoryIcon(Expense expense) {
        String defaultIcon = StringDecoder.decode(-262366501425772L);
        return expense.getCategory() != null ? expense.getCategory().getIcon() : defaultIcon;
    }
    /**
     * No media view is added for an empty image list. The cast requires the card's context to be
     * an Activity.
     */
    private void addImages(ArrayList<ImageSize> images, boolean changeTextColor) {
        if (images.isEmpty()) {
            return;
        }
        MediaPost mediaPost = new MediaPost((Activity) binding.getRoot().getContext());
        mediaPost.showImages(images, changeTextColor);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, AppHelper.dpToPx(8), 0, 0);
        mediaPost.setLayoutParams(layoutParams);
        binding.contentLayout.addView(mediaPost);
    }
    private int getStatusColor(Expense expense) {
        // The colour resource is looked up by a name built from a prefix followed by the status
        // value.
        return AppHelper.getColorByName(binding.getRoot().getContext(), StringDecoder.decode(-262370796393068L) + expense.getStatus());
    }
    private String getStatusInitial(Expense expense) {
        // Uses the first letter of the localized status name, uppercased, so that string must not
        // be empty.
        return LanguageManager.getString(StringDecoder.decode(-262302076916332L) + expense.getStatus()).substring(0, 1).toUpperCase();
    }
    /**
     * The first part is the cost-centre code or a fallback, a separator, then the category name or
     * a fallback; the date, or a fallback when it is empty, follows after another separator. The
     * date pattern is built from fixed pieces around a localized piece.
     */
    private SpannableString buildHeaderTitle(Expense expense) {
        StringBuilder headerTitleString = new StringBuilder();
        if (expense.getCostcenter() != null) {
            headerTitleString.append(expense.getCostcenter().getCode());
        } else {
            headerTitleString.append(LanguageManager.getString(StringDecoder.decode(-256735799300716L)));
        }
        headerTitleString.append(StringDecoder.decode(-256615540216428L));
        if (expense.getCategory() != null) {
            headerTitleString.append(expense.getCategory().getName());
        } else {
            headerTitleString.append(LanguageManager.getString(StringDecoder.decode(-256632720085612L)));
        }
        String date;
        if (TextUtils.isEmpty(expense.getDate())) {
            date = LanguageManager.getString(StringDecoder.decode(-256551115706988L));
        } else {
            date = DateUtils.formatDate(
                    expense.getDate(),
                    StringDecoder.decode(-256469511328364L) + LanguageManager.getString(StringDecoder.decode(-256439446557292L)) + StringDecoder.decode(-256435151589996L)
            );
        }
        // Spans split at the first part's length: if that part is 12 characters, colour and bold
        // cover 0 to 12 and the smaller size covers 12 to the end, including the separator before
        // the date.
        SpannableString text = new SpannableString(headerTitleString + StringDecoder.decode(-256409381786220L) + date);
        text.setSpan(
                new ForegroundColorSpan(binding.getRoot().getContext().getResources().getColor(R.color.profile_expenses_1)),
                0,
                headerTitleString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        text.setSpan(
                new StyleSpan(Typeface.BOLD),
                0,
                headerTitleString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        text.setSpan(
                new AbsoluteSizeSpan(binding.getRoot().getContext().getResources().getDimensionPixelSize(R.dimen.text_mini)),
                headerTitleString.length(),
                text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return text;
    }
    public void bind(Expense expense, boolean changeTextColor) {
        bindHeader(expense);
        // Clears views left from a previous expense before any are added; without this a recycled
        // holder would stack old banners, images and links.
        binding.contentLayout.removeAllViews();
        addBanners(expense.getBanners());
        addImages(expense.getImages(), changeTextColor);
        addDocuments(expense.getDocuments(), changeTextColor);
        // True gives the short text, which the adapter always requests; the same flag also drives
        // image and document styling above.
        if (changeTextColor) {
            binding.descriptionText.setText(buildShortText(expense));
        } else {
            binding.descriptionText.setText(buildDetailText(expense));
        }
    }
    /**
     * Used when the expense card binding is the row itself, so itemView and the card share a root.
     */
    public ExpenseViewHolder(ExpenseItemBinding itemView) {
        super(itemView.getRoot());
        binding = itemView;
    }
    /**
     * Computes icon, status colour, status initial and title, then hands them to the header as one
     * HeaderData.
     */
    private void bindHeader(Expense expense) {
        String categoryIcon = getCategoryIcon(expense);
        int statusColor = getStatusColor(expense);
        String statusInitial = getStatusInitial(expense);
        SpannableString title = buildHeaderTitle(expense);
        binding.header.bind(new HeaderItemWall.HeaderData(
                categoryIcon,
                title,
                statusInitial,
                statusColor
        ));
    }
}
