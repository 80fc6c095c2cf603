/*
 * Shows a list of UserPeriod rows, each with the evaluated person's name and image, a tinted icon
 * and a state label whose text and color depend on the period's state code. Every row shares one
 * click listener, and each bound row carries its UserPeriod as the view tag so that listener can
 * tell which period was tapped. setData swaps the whole list and rebinds every row.
 */
package period;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.UserPeriod;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import app.util.GlideHelper;
import app.util.LanguageManager;

import strings.StringDecoder;

import app.databinding.UserPeriodItemBinding;

public class PeriodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Held by reference, not copied; setData replaces it, and changes made to the list elsewhere
     * show only after a notify call.
     */
    private ArrayList<UserPeriod> items;
    private final View.OnClickListener onClickListener;

    public PeriodAdapter(Context context, ArrayList<UserPeriod> items, View.OnClickListener onClickListener) {
        this.context = context;
        this.items = items;
        this.onClickListener = onClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserPeriod period = items.get(position);
        PeriodViewHolder viewHolder = (PeriodViewHolder) holder;

        // Set on every bind because holders are recycled; without it a tapped row could report the
        // period of an earlier position.
        viewHolder.setTag(period);

        viewHolder.nameText.setText(period.getEvaluatedName());
        // The icon gets a fixed black30 tint drawn over its pixels by SRC_ATOP.
        viewHolder.iconImage.setColorFilter(context.getResources().getColor(R.color.black30), PorterDuff.Mode.SRC_ATOP);
        if (context != null) {
            // The application context is passed to GlideHelper for the request manager that loads
            // the evaluated image into the avatar.
            Context app = context.getApplicationContext();
            GlideHelper.getAppRequestManager(app).load(period.getEvaluatedImage()).into(viewHolder.avatar);
        }


        // Codes 0 to 9 each pick a localized label and a color; some colors repeat (3 and 7, 4 and
        // 9, 5 and 8), so the label tells those apart. Any other code matches no case and sets
        // neither.
        switch (period.getState()) {
            case 0:
                viewHolder.stateText.setText(LanguageManager.getString(StringDecoder.decode(-294879403856492L)));
                viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.blue));
                break;
            case 1:
                viewHolder.stateText.setText(LanguageManager.getString(StringDecoder.decode(-294845044118124L)));
                viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.turquoise));
                break;
            case 2:
                viewHolder.stateText.setText(LanguageManager.getString(StringDecoder.decode(-294780619608684L)));
                viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.orange));
                break;
            case 3:
                viewHolder.stateText.setText(LanguageManager.getString(StringDecoder.decode(-294724785033836L)));
                viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.my_evaluations_1));
                break;
            case 4:
                viewHolder.stateText.setText(LanguageManager.getString(StringDecoder.decode(-295716922479212L)));
                viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.green));
                break;
            case 5:
                viewHolder.stateText.setText(LanguageManager.getString(StringDecoder.decode(-295669677838956L)));
                viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.red));
                break;
            case 6:
                viewHolder.stateText.setText(LanguageManager.getString(StringDecoder.decode(-295661087904364L)));
                viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.pink));
                break;
            case 7:
                viewHolder.stateText.setText(LanguageManager.getString(StringDecoder.decode(-295605253329516L)));
                viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.my_evaluations_1));
                break;
            case 8:
                viewHolder.stateText.setText(LanguageManager.getString(StringDecoder.decode(-295532238885484L)));
                viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.red));
                break;
            case 9:
                viewHolder.stateText.setText(LanguageManager.getString(StringDecoder.decode(-295484994245228L)));
                viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.green));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        UserPeriodItemBinding binding = UserPeriodItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        // One listener for all rows; the clicked view is the item root, whose tag holds the bound
        // UserPeriod.
        binding.getRoot().setOnClickListener(onClickListener);
        return new PeriodViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class PeriodViewHolder extends RecyclerView.ViewHolder {

        CircleImageView avatar;
        TextView nameText;
        TextView stateText;
        ImageView iconImage;
        private final View itemRoot;

        public PeriodViewHolder(UserPeriodItemBinding binding) {
            super(binding.getRoot());
            // Kept so setTag writes to the same root view the click listener receives.
            itemRoot = itemView;
            avatar = binding.avatar;
            nameText = binding.nameText;
            stateText = binding.stateText;
            iconImage = binding.iconImage;

        }

        public void setTag(Object periodTag){
            itemRoot.setTag(periodTag);
        }
    }

    public void setData(ArrayList<UserPeriod> periods) {
        this.items = periods;
        // Full rebind: every row is treated as changed.
        notifyDataSetChanged();
    }
}
