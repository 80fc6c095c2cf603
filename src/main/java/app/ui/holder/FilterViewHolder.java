/*
 * RecyclerView row that shows the current filter key, or localized placeholder text when there is
 * none, and forwards taps to an ActionListener. The clear button is visible only when a key is
 * shown. Tapping the text calls onPrimaryClick with the view, and tapping the clear button calls
 * onSecondaryClick. Visibility and both listeners are set on every bind, so a recycled holder
 * never keeps an earlier row's state.
 */
package app.ui.holder;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;

import app.base.model.BaseDataSource;
import app.databinding.ItemFilterBinding;
import strings.StringDecoder;
import app.util.LanguageManager;

public class FilterViewHolder extends RecyclerView.ViewHolder {

    private final ItemFilterBinding binding;

    public FilterViewHolder(ItemFilterBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(ActionListener clickListener, BaseDataSource source) {
        // Fallback when source is null; TextUtils.isEmpty on the result decides whether the
        // placeholder branch runs.
        String filterName = StringDecoder.decode(-449330722787948L);
        if (source != null) {
            filterName = source.getKey();
        }

        // A null or empty key hides the clear button, since there is nothing to dismiss.
        if (TextUtils.isEmpty(filterName)) {
            binding.filterText.setText(LanguageManager.getString(StringDecoder.decode(-449352197624428L)));
            binding.clearButton.setVisibility(View.GONE);
        } else {
            binding.filterText.setText(filterName);
            binding.clearButton.setVisibility(View.VISIBLE);
        }
        // The tint is reapplied on each bind because the background drawable persists across
        // rebinds.
        binding.filterText.getBackground().setColorFilter(binding.getRoot().getContext().getResources().getColor(R.color.empty_color), PorterDuff.Mode.SRC_ATOP);

        binding.filterText.setOnClickListener(clickListener::onPrimaryClick);
        binding.clearButton.setOnClickListener(view -> onDismissClicked(clickListener, view));
    }

    private static void onDismissClicked(ActionListener clickListener, View view) {
        clickListener.onSecondaryClick();
    }

    public interface ActionListener {
        void onPrimaryClick(View view);
        void onSecondaryClick();
    }
}
