/*
 * A LinearLayout that inflates a card layout into itself and fills it from a CardItem: title,
 * icon, a background gradient and a click action. bind may be called again for another item, since
 * each call sets the text colour, icon, colours and listener anew.
 */
package app.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.apuntmedia.somapunt.R;

import app.databinding.CardItemBinding;
import app.items.CardItem;
import strings.StringDecoder;
import app.util.AppHelper;
import app.util.GlideHelper;

import com.bumptech.glide.request.RequestOptions;

public class CardItemView
  extends LinearLayout
{
  private CardItemBinding binding;
  private View.OnClickListener clickListener;
  private int itemId;
  
  public CardItemView(Context context)
  {
    super(context);
    initView();
  }
  
  private void initView()
  {
    // The inflater is fetched through a decoded service name, and attaching to this view makes the
    // card its child. itemId and clickListener are still 0 and null here, so the view gets id 0
    // and no listener until bind sets one.
    binding = CardItemBinding.inflate((LayoutInflater)getContext().getSystemService(StringDecoder.decode(-193007074562668L)), this, true);
    setId(itemId);
    binding.container.setOnClickListener(clickListener);
  }
  
  public void bind(CardItem item)
  {
    binding.label.setText(item.getTitle());
    binding.label.setTextColor(getContext().getResources().getColor(R.color.text_normal));
    try
    {
      // An icon given as a number is used as a drawable resource id. Any other text throws
      // NumberFormatException and is loaded by Glide instead, sized to 60 dp.
      int id = Integer.parseInt(item.getIconRes());
      // mutate gives this view its own drawable state, so the tint does not reach other users of
      // the same resource; a tint of 0 leaves the drawable as it is.
      Drawable drawable = getResources().getDrawable(id).mutate();
      if (item.getTintColor() != 0) {
        drawable.setColorFilter(item.getTintColor(), PorterDuff.Mode.SRC_ATOP);
      }
      binding.icon.setImageDrawable(drawable);
    }
    catch (NumberFormatException e)
    {
      GlideHelper.getAppRequestManager(getContext()).load(item.getIconRes()).apply(new RequestOptions().override(AppHelper.dpToPx(60))).into(binding.icon);
    }
    // Both gradient stops use the same colour, which gives a solid fill; setColors needs at least
    // two colours.
    int[] colors = {getResources().getColor(item.getBackgroundColorRes()), getResources().getColor(item.getBackgroundColorRes())};
    // The cast expects the container's background to be a GradientDrawable; mutate keeps these
    // changes from reaching other views that share that background.
    GradientDrawable bgDrawable = (GradientDrawable) binding.container.getBackground().mutate();
    bgDrawable.setOrientation(GradientDrawable.Orientation.BL_TR);
    bgDrawable.setColors(colors);
    bgDrawable.setCornerRadius(8.0f);
    binding.container.setOnClickListener(item.getClickListener());
  }
}
