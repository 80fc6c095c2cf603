/*
 * RecyclerView adapter that shows one row per product followed by a final footer row with a coin
 * count. getItemCount adds one slot to the product list, and getItemViewType marks that last slot
 * as type 2. onCreateViewHolder and onBindViewHolder then build and fill a FooterViewHolder or an
 * ItemViewHolder to match. Product rows show the image, title, a coloured status badge, a
 * reformatted date and the value with the coin's name; the footer shows the count the same way.
 * updateData replaces coin, count and products together and redraws the whole list.
 */
package app.awards;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Coin;
import com.valtevel.woworker.beans.ProductCatalog;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.util.DateUtils;
import app.util.GlideHelper;
import app.util.LanguageManager;
import strings.StringDecoder;

import app.databinding.CoinItemBinding;
import viewbinding.ProductItemBinding;

public  class CatalogAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Supplies the icon and the singular and plural names used in every product row and in the
     * footer.
     */
    private Coin coin;
    /**
     * Number shown in the footer. Exactly 1 is printed raw with the singular name; any other value
     * is formatted for the default locale and uses the plural name, e.g. 1500 becomes "1,500" in
     * an English locale.
     */
    private int count;
    /**
     * Backs every row except the footer. It must not be null, because getItemCount reads its size.
     */
    private ArrayList<ProductCatalog> products;
    /**
     * Attached once to each product row in onCreateViewHolder; the footer row gets no listener.
     */
    private View.OnClickListener clickListener;
    private final Activity activity;

    public CatalogAdapter(final Activity activity, final Coin coin, int count,final ArrayList<ProductCatalog> items, final View.OnClickListener listener) {
        this.activity = activity;
        this.coin = coin;
        this.count = count;
        this.products = items;
        this.clickListener = listener;
    }

    /**
     * Replaces all three values and redraws every row; the click listener and activity stay the
     * same.
     */
    public void updateData(Coin coin,int count , ArrayList<ProductCatalog> items){

        this.coin = coin;
        this.count = count;
        this.products = items;
        this.notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The footer is checked first because its position equals products.size(), which has no
        // product to read.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            footerHolder.container.setVisibility(View.VISIBLE);
            // Without an activity the icon and text colour are skipped, but the message is still
            // set.
            if(this.activity != null){
                GlideHelper.getAppRequestManager(this.activity.getApplicationContext())
                .load(this.coin.getCoinIcon())
                .into(footerHolder.coinIcon);
                footerHolder.messageText.setTextColor(this.activity.getResources().getColor(R.color.red));
            }
            // Only a count of exactly 1 uses the singular name; 0 and every larger count go
            // through locale formatting and use the plural.
            if(this.count == 1){
                footerHolder.messageText.setText(StringDecoder.decode(-320400099529324L) + this.count + StringDecoder.decode(-320391509594732L) + this.coin.getCoinName());
            } else {
                footerHolder.messageText.setText(StringDecoder.decode(-320348559921772L) + NumberFormat.getNumberInstance(Locale.getDefault()).format(this.count) + StringDecoder.decode(-320339969987180L) + this.coin.getCoinNamePlural());
            }
        }else  if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            ProductCatalog category = this.products.get(position);
            // The product is stored as the row view's tag; the click listener set in
            // onCreateViewHolder receives that same view.
            itemHolder.setTag(category);

            // Everything except the tag needs the activity; without it the row's views keep
            // whatever they showed before.
            if(this.activity != null){
                /**  Image **/
                GlideHelper.getAppRequestManager(this.activity.getApplicationContext())
                .load(category.getImage())
                .into(itemHolder.image);

                itemHolder.titleText.setText(category.getTitle());
                /**  Status **/
                switch (category.getStatus()) {
                    // Status 0, 1 and 2 get orange, green and red badges. Any other status leaves
                    // the badge text and tint from the row's previous use.
                    case 0:

                        itemHolder.statusText.setText(LanguageManager.getString(StringDecoder.decode(-320365739790956L)));
                        // SRC_ATOP tints only the pixels the badge background already draws, so
                        // its shape is kept.
                        itemHolder.statusText.getBackground().setColorFilter(this.activity.getResources().getColor(R.color.orange), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 1:
                        itemHolder.statusText.setText(LanguageManager.getString(StringDecoder.decode(-320301315281516L)));
                        itemHolder.statusText.getBackground().setColorFilter(this.activity.getResources().getColor(R.color.green), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 2:
                        itemHolder.statusText.setText(LanguageManager.getString(StringDecoder.decode(-320258365608556L)));
                        itemHolder.statusText.getBackground().setColorFilter(this.activity.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                        break;
                }

                /** Coin. **/
                itemHolder.dateText.setText(DateUtils.reformatDate(category.getDate(), StringDecoder.decode(-320176761229932L), StringDecoder.decode(-320125221622380L)));
                // The coin icon is loaded for every row, not only the footer.
                GlideHelper.getAppRequestManager(this.activity.getApplicationContext())
                .load(this.coin.getCoinIcon())
                .into(itemHolder.coinIcon);

                // Status 2 shows the value alone in the normal text colour; every other status
                // adds a prefix and shows the value in red. As in the footer, only a value of
                // exactly 1 uses the singular name.
                if (category.getStatus() == 2) {
                    if (category.getValue() == 1) {
                        itemHolder.valueText.setText(category.getValue() + StringDecoder.decode(-320039322276460L) +  coin.getCoinName());
                    } else {
                        itemHolder.valueText.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(category.getValue()) + StringDecoder.decode(-320030732341868L) + coin.getCoinNamePlural());
                    }
                    itemHolder.valueText.setTextColor(this.activity.getResources().getColor(R.color.text_normal));
                }else{
                    if (category.getValue() == 1) {
                        itemHolder.valueText.setText(StringDecoder.decode(-320056502145644L) + category.getValue() + StringDecoder.decode(-320047912211052L) + coin.getCoinName());
                    } else {
                        itemHolder.valueText.setText(StringDecoder.decode(-320004962538092L) + NumberFormat.getNumberInstance(Locale.getDefault()).format(category.getValue()) + StringDecoder.decode(-319996372603500L) + coin.getCoinNamePlural());
                    }
                    itemHolder.valueText.setTextColor(this.activity.getResources().getColor(R.color.red));
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Type 2 is what getItemViewType returns for the footer position; every other type
        // inflates a product row.
        if (viewType == 2) {
            CoinItemBinding binding = CoinItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new FooterViewHolder(binding);
        }else {
            ProductItemBinding binding = ProductItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            ItemViewHolder holder = new ItemViewHolder(binding);
            // Set once when the holder is created, so recycled rows keep the listener without
            // rebinding it.
            holder.itemView.setOnClickListener(this.clickListener);

            return holder;
        }
    }

    /**
     * The footer sits one past the last product: with 3 products, positions 0 to 2 are items and 3
     * is the footer.
     */
    private boolean isFooterPosition(int position) {
        return position == this.products.size();
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty product list still shows one row.
        return this.products.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        return  isFooterPosition(position) ? 2 : 1;
    }


    /**
     * Holds the views of one product row. They are looked up once from the binding, so binding a
     * row does no lookups.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shadows the inherited itemView with the same root view; setTag writes through it.
         */
        private final View itemView;
        ImageView image;
        TextView titleText;
        TextView statusText;
        TextView dateText;

        LinearLayout container;
        ImageView coinIcon;
        TextView valueText;

        public ItemViewHolder(@NonNull ProductItemBinding binding) {
            super(binding.getRoot());
            this.itemView = binding.getRoot();
            this.image = binding.productImage;
            this.titleText = binding.titleText;

            this.statusText = binding.statusText;
            this.dateText = binding.dateText;

            this.container = binding.container;
            this.coinIcon = binding.coinIcon;
            this.valueText = binding.valueText;
        }

        public void setTag(Object tag) {
            this.itemView.setTag(tag);
        }
    }

    /**
     * Holds the footer's views; the container is made visible on every bind.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        ImageView coinIcon;
        LinearLayout container;
        TextView messageText;

        public FooterViewHolder(@NonNull CoinItemBinding binding) {
            super(binding.getRoot());

            this.itemView = binding.getRoot();
            this.container = binding.container;
            this.coinIcon = binding.coinIcon;
            this.messageText = binding.messageText;
        }
    }

}
