/*
 * Row holding a settlement's localized title, a name field and a subtitle. The field writes each
 * edit back into the bound Settlement through a TextWatcher, and the holder keeps that watcher so
 * the next bind can remove it.
 */
package expenses;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Settlement;
import com.valtevel.woworker.utils.AppUtils;

import app.util.LanguageManager;

import strings.StringDecoder;

import databinding.ItemSettlementBinding;

public class SettlementViewHolder extends RecyclerView.ViewHolder {
    private final ItemSettlementBinding binding;
    /**
     * The watcher attached in the last bind; null until the first bind.
     */
    private TextWatcher nameWatcher;

    public SettlementViewHolder(ItemSettlementBinding binding){
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bindSettlement(Settlement settlement, String subtitle) {
        binding.title.setText(LanguageManager.getString(StringDecoder.decode(-270290716086892L)));
        binding.nameInput.setHint(LanguageManager.getString(StringDecoder.decode(-270295011054188L)));

        // The old watcher is removed before setText. Otherwise setText would fire afterTextChanged
        // and write the new settlement's name into the previous settlement.
        if(nameWatcher != null)
            binding.nameInput.removeTextChangedListener(nameWatcher);
        // An empty saved name leaves the field blank so the hint shows, and an earlier text is
        // cleared when the holder is reused.
        if(!TextUtils.isEmpty(settlement.getName()))
            binding.nameInput.setText(settlement.getName());
        else
            binding.nameInput.setText("");
        // The watcher replaces the one from the previous bind, so a reused holder keeps only one.
        nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit goes directly into the bound Settlement object; nothing else is
                // notified.
                settlement.setName(editable.toString());
            }
        };
        binding.nameInput.addTextChangedListener(nameWatcher);

        // Tints the name field with the profile_expenses_1 colour, the same one used for the
        // expense descriptions.
        AppUtils.tintEditTextWithAlpha(
                binding.nameInput,
                binding.getRoot()
                        .getContext()
                        .getResources()
                        .getColor(R.color.profile_expenses_1)
        );

        // The subtitle comes from the adapter's listener on each bind.
        binding.subtitle.setText(subtitle);
    }
}
