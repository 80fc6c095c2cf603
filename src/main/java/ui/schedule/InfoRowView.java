/*
 * A labelled row inflated through InfoRowBinding: setLabel shows a fixed localized title in the
 * primary color and puts the given text in the value field.
 */
package ui.schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.util.LanguageManager;

import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import app.databinding.InfoRowBinding;

public class InfoRowView extends LinearLayout {
    private InfoRowBinding binding;
    public InfoRowView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(StringDecoder.decode(-216985876976236L));
        binding = InfoRowBinding.inflate(inflater, this, true);
    }

    public void setLabel(String label) {
        // The title does not depend on the argument; only valueText shows the label passed in.
        binding.titleText.setText(LanguageManager.getString(StringDecoder.decode(-216917157499500L)));
        binding.titleText.setTextColor(AppUtils.primaryColor);
        binding.valueText.setText(label);
    }
}
