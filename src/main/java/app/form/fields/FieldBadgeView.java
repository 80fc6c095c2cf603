/*
 * Compound view that inflates a badge layout into itself and shows or hides two separate parts: a
 * badge with a message and a tinted icon, and an error text. A null badge hides the badge part,
 * and a null or empty message hides the error text.
 */
package app.form.fields;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.valtevel.woworker.beans.GenericFormBadge;

import databinding.FieldBadgeBinding;

public class FieldBadgeView extends LinearLayout {

    private FieldBadgeBinding binding;

    public FieldBadgeView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = FieldBadgeBinding.inflate(inflater, this, true);
        // Gives the view a fresh id generated at runtime so it can't clash with ids taken from
        // resources.
        setId(View.generateViewId());
    }

    public void setBadge(GenericFormBadge badge) {
        if (badge != null) {
            binding.badgeLayout.setVisibility(View.VISIBLE);
            binding.badgeText.setText(badge.getMessage());
            // Color.parseColor throws IllegalArgumentException on a string it can't parse;
            // SRC_ATOP tints only the icon's drawn pixels.
            binding.badgeIcon.setColorFilter(Color.parseColor(badge.getColor()), PorterDuff.Mode.SRC_ATOP);
        } else {
            binding.badgeLayout.setVisibility(View.GONE);
        }
    }

    public void setError(String message) {
        if (!TextUtils.isEmpty(message)) {
            binding.errorText.setText(message);
            binding.errorText.setVisibility(View.VISIBLE);
        } else {
            binding.errorText.setVisibility(View.GONE);
        }
    }
}
