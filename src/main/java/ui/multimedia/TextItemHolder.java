package ui.multimedia;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.customviews.TextViewCF;

import databinding.FooterRowBinding;

/**
 * Holds the single text label of a FooterRowBinding row; the root view is kept so callers can attach
 * click handlers to the whole row.
 */
public class TextItemHolder extends RecyclerView.ViewHolder {

  private final View view;
  public TextViewCF label;

  public TextItemHolder(FooterRowBinding binding) {
    super(binding.getRoot());
    view = binding.getRoot();
    label = binding.text;
  }

  public View getView() {
    return view;
  }
}
