/*
 * Holds the label and root view of a DayBinding row so callers can set its text and attach clicks
 * to the whole row.
 */
package ui.multimedia;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.customviews.TextViewCF;

import app.databinding.DayBinding;

public class LabelItemHolder extends RecyclerView.ViewHolder {

  private final View view;
  public TextViewCF label;

  public LabelItemHolder(DayBinding binding) {
    super(binding.getRoot());
    view = binding.getRoot();
    label = binding.text;
  }

  public View getView() {
    return view;
  }
}
