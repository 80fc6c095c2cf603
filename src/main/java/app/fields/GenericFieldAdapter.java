/*
 * Lists form options in a RecyclerView, one row per GenericField, showing the option's image,
 * name, nested option count, selection tick, price, description and attribute icons. Each row's
 * root gets the same click listener when created and carries its field as tag, so the listener
 * reads the tapped option from the view. Icons are tinted with the accent colour given at
 * construction. setData swaps the whole list, and getItems exposes the current one, which the
 * presenter reads to resolve a single search result.
 */
package app.fields;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.MultimediaFile;
import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.ui.image_viewer.FullScreenImageGalleryActivity;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;

import app.databinding.ItemGenericFieldBinding;
import strings.StringDecoder;
import app.util.AppHelper;
import app.util.GlideHelper;
import app.util.LanguageManager;
import app.util.UrlTemplates;

public class GenericFieldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; setData replaces it, and getItems returns this same list object.
     */
    private ArrayList<GenericField> items;
    private View.OnClickListener clickListener;
    private final LayoutInflater inflater;
    private final Context context;
    private int accentColor;

    public GenericFieldAdapter(Context context, ArrayList<GenericField> items, int accentColor, View.OnClickListener clickListener){
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.accentColor = accentColor;
        this.clickListener = clickListener;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Every row is a FieldHolder, since onCreateViewHolder builds only that type.
        final FieldHolder holder = (FieldHolder) viewHolder;
        final GenericField field = items.get(position);
        // The field is stored on the row's root so the shared click listener can tell which option
        // was tapped.
        holder.setTag(field);
        
        // Rows with an image show the card and open the image full screen on tap; rows without one
        // hide both card and image.
        if(!TextUtils.isEmpty(field.getImage())) {
            holder.card.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The gallery gets a one-item list holding this option's image and its base
                    // name, opened at index 0.
                    ArrayList<MultimediaFile> files = new ArrayList<>();
                    files.add(new MultimediaFile(field.getImage(), AppUtils.getFileBaseName(field.getImage()), false));
                    // The cast requires the adapter to be built with an Activity context, as the
                    // presenter does with view.getActivity().
                    FullScreenImageGalleryActivity.startWithFiles((Activity)context, files, holder.image, false, 0, 0);
                }
            });
            if (context != null) {
                // The image is loaded through the application context, after the URL is rewritten
                // with a fixed template argument.
                GlideHelper
                        .getAppRequestManager(context.getApplicationContext())
                        .load(UrlTemplates.rewriteUrls(field.getImage(), StringDecoder.decode(-254914733167212L)))
                        .into(holder.image);
            }
        }else{
            holder.card.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
        }

        holder.title.setText(field.getName());
        if(field.getOptions().size() > 0){
            holder.optionCount.setVisibility(View.VISIBLE);
            // The count label uses one word for exactly one nested option and another for any
            // other count, so 1 and 4 options get different labels.
            if(field .getOptions().size() == 1){
                holder.optionCount.setText(field .getOptions().size() + StringDecoder.decode(-254854603625068L) + LanguageManager.getString(StringDecoder.decode(-254880373428844L)));
            }else{
                holder.optionCount.setText(field .getOptions().size() + StringDecoder.decode(-254841718723180L) + LanguageManager.getString(StringDecoder.decode(-254833128788588L)));
            }
            // The tinted arrow marks rows that lead to a further level of options.
            holder.arrowIcon.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
            holder.arrowIcon.setVisibility(View.VISIBLE);
        }else{
            holder.optionCount.setVisibility(View.GONE);
            holder.arrowIcon.setVisibility(View.GONE);
        }

        // The tick mirrors isSelected, which the presenter flips when it toggles an option.
        if(field.isSelected()){
            holder.selectedIcon.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
            holder.selectedIcon.setVisibility(View.VISIBLE);
        }else{
            holder.selectedIcon.setVisibility(View.GONE);
        }

        // The price is shown only when non-empty, after a localized label and separator.
        if(!TextUtils.isEmpty(field.getPrice())){
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText(LanguageManager.getString(StringDecoder.decode(-254798769050220L)) + StringDecoder.decode(-254772999246444L) + field.getPrice());
        }else{
            holder.price.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(field.getDescription())) {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(field.getDescription());
        }else {
            holder.description.setVisibility(View.GONE);
        }

        // The layout is cleared on each bind before attribute icons are added, so a recycled row
        // never keeps icons from an earlier bind.
        holder.attributesLayout.removeAllViews();
        if (field.getAttributes().size() > 0) {
            holder.attributesLayout.setVisibility(View.VISIBLE);
            for (final TypeTicket ticket : field.getAttributes()) {
                // Each attribute becomes a 30 by 30 dp icon, added to the row before its image is
                // loaded.
                ImageView icon = new ImageView(context);
                icon.setLayoutParams(new ViewGroup.LayoutParams(AppHelper.dpToPx(30), AppHelper.dpToPx(30)));
                // Tapping an attribute icon shows its description
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, ticket.getDescription(), Toast.LENGTH_SHORT).show();
                    }
                });
                holder.attributesLayout.addView(icon);
                if (context != null) {
                    // Attribute icons load through the application context so the request is not
                    // tied to a single screen.
                    GlideHelper
                            .getAppRequestManager(context.getApplicationContext())
                            .load(ticket.getIcon())
                            .into(icon);
                }

            }
        } else {
            // Rows with no attributes hide the layout.
            holder.attributesLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemGenericFieldBinding binding = ItemGenericFieldBinding.inflate(inflater, parent, false);
        // The listener is attached once per created row, and recycled rows keep it.
        binding.getRoot().setOnClickListener(clickListener);
        return new GenericFieldAdapter.FieldHolder(binding);
    }

    public static class FieldHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        CardView card;
        ImageView image;
        TextView title;
        LinearLayout attributesLayout;
        TextView optionCount;
        ImageView selectedIcon;
        ImageView arrowIcon;
        TextView description;
        TextView price;

        public FieldHolder(ItemGenericFieldBinding binding) {
            super(binding.getRoot());
            itemView = binding.getRoot();
            card = binding.card;
            image = binding.image;
            title = binding.title;
            optionCount = binding.optionCount;
            price = binding.price;
            description = binding.description;
            attributesLayout = binding.attributesLayout;
            selectedIcon = binding.selectedIcon;
            arrowIcon = binding.arrowIcon;
        }

        public void setTag(Object o){
            itemView.setTag(o);
        }
    }


    /**
     * Replaces the list reference and rebinds every row; the presenter calls this after each
     * toggle.
     */
    public  void setData(ArrayList<GenericField> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    public ArrayList<GenericField> getItems(){
        // The live list is returned, not a copy.
        return items;
    }

    @Override
    public int getItemCount() {
        // One row per option, with no header or footer rows.
        return items.size();
    }
}
