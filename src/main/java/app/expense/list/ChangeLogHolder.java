/*
 * Shows one change log entry in an item layout it shares with other rows: it fills in the author,
 * a relative time and the description, then hides the options, footer and detail sections that
 * this row does not use.
 */
package app.expense.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.ChangeLog;

import app.util.DateUtils;
import app.util.AppHelper;

import databinding.ChangeLogItemBinding;

/**
 * ViewHolder for a single change log entry.
 */
public class ChangeLogHolder extends RecyclerView.ViewHolder {

    private final ChangeLogItemBinding binding;

    public ChangeLogHolder(ChangeLogItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(ChangeLog log) {
        binding.content.container.setBackgroundResource(R.drawable.background_layout_white);
        binding.content.userNameText.setText(log.getUserName());
        binding.content.dateText.setText(DateUtils.formatRelativeTime(log.getDate()));
        binding.content.descriptionText.setText(log.getDescription());

        // The one dpToPx(8) value pads the left, right and bottom sides and leaves the top at
        // zero, so the text sits flush with the top of the white background.
        int spacing = AppHelper.dpToPx(8);
        binding.content.container.setPadding(spacing, 0, spacing, spacing);

        // GONE rather than INVISIBLE, so the hidden sections take no space in the row.
        binding.content.optionsView.setVisibility(View.GONE);
        binding.content.footerView.setVisibility(View.GONE);
        binding.content.detailView.setVisibility(View.GONE);
    }
}
