/*
 * A list row made of a single TextView that shows a localized label with the current count put
 * into its placeholder, centred and padded.
 */
package expenses;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppHelper;
import app.util.LanguageManager;

import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

public class CounterViewHolder extends RecyclerView.ViewHolder {
    public CounterViewHolder(Context context){
        // The row needs no layout file: the item view is a plain TextView built from the context.
        super(new TextView(context));
    }

    public void bindCount(int count){
        TextView itemView = (TextView) this.itemView;
        String label = LanguageManager.getString(StringDecoder.decode(-258037174391404L));
        // The count replaces the placeholder in the localized label. Layout params, gravity and
        // padding are applied again on every bind.
        itemView.setText(AppUtils.replacePlaceholder(label, String.valueOf(count)));

        itemView.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );

        itemView.setGravity(Gravity.CENTER_HORIZONTAL);
        int verticalPad = AppHelper.dpToPx(8);
        itemView.setPadding(
                AppHelper.dpToPx(12),
                verticalPad,
                AppHelper.dpToPx(12),
                verticalPad
        );
    }
}
