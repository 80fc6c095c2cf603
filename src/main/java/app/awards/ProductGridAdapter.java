/*
 * RecyclerView adapter that shows one card per product, with no footer. Each bind loads the
 * product image at a height derived from the screen width and shows the price with the coin's
 * name. It also draws a category label with a coloured border and a category icon tinted white on
 * a coloured circle. The click listener is attached in onCreateViewHolder, and the product is set
 * as the card's tag during binding. updateData replaces the coin and the list and redraws every
 * card.
 */
package app.awards;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Coin;
import com.valtevel.woworker.beans.ProductCatalog;
import com.valtevel.woworker.utils.AppUtils;

import display.DisplayUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.util.AppHelper;
import app.util.GlideHelper;
import strings.StringDecoder;

import viewbinding.ProductGridItemBinding;

public  class ProductGridAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Coin coin;
    private ArrayList<ProductCatalog> products;
    private View.OnClickListener clickListener;
    private final Activity activity;
    /**
     * Created once from the activity and reused by onCreateViewHolder for every card.
     */
    private final LayoutInflater inflater;

    public ProductGridAdapter(Activity activity, Coin coin, ArrayList<ProductCatalog> products, View.OnClickListener listener){
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.coin = coin;
        this.products = products;
        this.clickListener = listener;
    }

    /**
     * Replaces the coin and products and redraws everything; the listener and activity stay the
     * same.
     */
    public void updateData(Coin coin, ArrayList<ProductCatalog> items){
        this.coin = coin;
        this.products = items;
        this.notifyDataSetChanged();

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast always holds, because onCreateViewHolder builds only GridViewHolder.
        GridViewHolder totalVideoViewHolder = (GridViewHolder) holder;
        ProductCatalog category = this.products.get(position);
        // The product goes on the card view's tag; the click listener set in onCreateViewHolder
        // receives that same view.
        totalVideoViewHolder.setTag(category);

        if(this.activity != null){

            /**  Image **/
             GlideHelper.getAppRequestManager(this.activity.getApplicationContext())
            .load(category.getImage())
            .into(totalVideoViewHolder.image);

            // Used as the image height rather than a padding. AppUtils.scaleProportionally gets
            // the screen width less 40dp together with 16 and 9, and the height is reset on every
            // bind.
            int padding = AppUtils.scaleProportionally(DisplayUtils.getScreenWidth(this.activity) - AppHelper.dpToPx(40), 16, 9);
            totalVideoViewHolder.image.getLayoutParams().height =  padding;

            /** Coin. **/
            GlideHelper.getAppRequestManager(this.activity.getApplicationContext())
            .load(coin.getCoinIcon())
            .into(totalVideoViewHolder.coinIcon);

            // Only a value of exactly 1 is printed raw with the singular name; every other value
            // is formatted for the default locale and uses the plural.
            if (category.getValue() == 1) {
                totalVideoViewHolder.priceText.setText(category.getValue() + StringDecoder.decode(-320902610702956L) + coin.getCoinName());
            } else {
                totalVideoViewHolder.priceText.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(category.getValue()) + StringDecoder.decode(-320894020768364L) + coin.getCoinNamePlural());
            }

            totalVideoViewHolder.titleText.setText(category.getTitle());
            // Every product must have a category, since its name here and its image below are read
            // without a null check.
            totalVideoViewHolder.categoryText.setText(category.getProductCatalogCategory().getName());
            totalVideoViewHolder.categoryText.setTextColor(this.activity.getResources().getColor(R.color.profile_awards_1));

            // Borders
            GradientDrawable gradientDrawable = (GradientDrawable) totalVideoViewHolder.categoryText.getBackground().mutate();
            // mutate() gives this card its own copy of the drawable, so the 2 px stroke colour
            // does not change other views that share the background.
            gradientDrawable.setStroke(2, this.activity.getResources().getColor(R.color.profile_awards_1));

            /** Category Image. **/


            if(this.activity != null){
                 GlideHelper.getAppRequestManager(this.activity.getApplicationContext())
                .load(category.getProductCatalogCategory().getImage())
               .into(totalVideoViewHolder.categoryImage);
            }
            // The icon is tinted white, matching the white 5 px outline of the circle built next.
            totalVideoViewHolder.categoryImage.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

            // A new oval is built on every bind, filled with the awards colour and outlined in
            // white, then set on the circle frame.
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(this.activity.getResources().getColor(R.color.profile_awards_1));
            shape.setShape(GradientDrawable.OVAL);
            shape.setStroke(5, Color.WHITE);
            totalVideoViewHolder.background.setBackground(shape);

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ProductGridItemBinding binding = ProductGridItemBinding.inflate(inflater, parent, false);
        GridViewHolder holder = new GridViewHolder(binding);
        // Set once per holder, so recycled cards keep it.
        holder.itemView.setOnClickListener(clickListener);

        return holder;
    }

    @Override
    public int getItemCount() {
        // One card per product; an empty list shows nothing.
        return this.products.size();
    }

    /**
     * Holds the views of one product card, looked up once from the binding.
     */
    public static class  GridViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shadows the inherited itemView with the same root view; setTag writes through it.
         */
        private final View itemView;

        ImageView image;
        TextView titleText;
        TextView priceText;
        LinearLayout container;
        FrameLayout background;


        // Category.
        TextView categoryText;
        ImageView categoryImage;
        ImageView coinIcon;

        public GridViewHolder(@NonNull ProductGridItemBinding binding) {
            super(binding.getRoot());
            this.itemView = binding.getRoot();

            this.image = binding.productImage;
            this.container = binding.container;
            this.coinIcon = binding.coinIcon;
            this.priceText = binding.priceText;

            this.titleText = binding.titleText;
            this.background = binding.circleBackground;

            // Category.
            this.categoryImage = binding.categoryIcon;
            this.categoryText = binding.categoryText;
        }

        public void setTag(Object tag) {
            this.itemView.setTag(tag);
        }
    }
}
