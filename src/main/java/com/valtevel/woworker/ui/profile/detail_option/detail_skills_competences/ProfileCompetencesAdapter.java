/*
 * Binds Competence items to rows that show a name, a validation label, an action icon and a
 * weighted bar sized from the validation count. Both the bar and its track take their colour from
 * AvatarColorPicker, keyed on the competence name. Row taps go to listenerValidations and icon
 * taps to listenerAction. The Competence is stored as the tag of both the row and the icon, so
 * either listener can read it from the clicked view.
 */
package com.valtevel.woworker.ui.profile.detail_option.detail_skills_competences;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Competence;
import com.valtevel.woworker.customviews.TextViewCF;

import app.model.UserSession;

import java.util.ArrayList;

import app.util.AvatarColorPicker;
import app.util.LanguageManager;

import strings.StringDecoder;

import databinding.ItemCompetenceBinding;

public class ProfileCompetencesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The session config decides whether the action icon can appear at all.
     */
    private UserSession userData;
    private final LayoutInflater mInflater;
    private Context context;
    private ArrayList<Competence> data;
    private View.OnClickListener listenerAction;
    private View.OnClickListener listenerValidations;
    private AvatarColorPicker colorExtractor;
    /**
     * When true, the action icon stays hidden even if interaction is enabled.
     */
    private boolean myProfile;

    /**
     * Holds the row's views from the binding. getTag and setTag forward to the row's root view.
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        TextViewCF skillName, skillValidations;
        ImageView actionSkill;
        LinearLayout percentageContainer;

        public AppViewHolder(ItemCompetenceBinding binding) {
            super(binding.getRoot());
            view = binding.getRoot();
            skillName = binding.skillName;
            skillValidations = binding.skillValidations;
            actionSkill = binding.actionSkill;
            percentageContainer = binding.percentageContainer;
        }

        public Object getTag() {
            return view.getTag();
        }

        public void setTag(Object tag) {
            view.setTag(tag);
        }

    }

    public ProfileCompetencesAdapter(Context context, UserSession userData, ArrayList<Competence> data, View.OnClickListener listenerAction, View.OnClickListener listenerValidations, boolean myProfile) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.userData = userData;
        this.data = data;
        this.listenerAction = listenerAction;
        this.listenerValidations = listenerValidations;
        this.colorExtractor = new AvatarColorPicker();
        this.myProfile = myProfile;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemCompetenceBinding v = ItemCompetenceBinding.inflate(mInflater, parent, false);
        // The row listener is set once per holder because it does not depend on the item; the tags
        // set in onBindViewHolder carry the item.
        v.getRoot().setOnClickListener(listenerValidations);
        return new AppViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppViewHolder holderView = (AppViewHolder) holder;
        Competence item = data.get(position);

        // Tags are rewritten on every bind because holders are recycled across positions.
        holderView.setTag(item);
        holderView.actionSkill.setTag(item);
        holderView.skillName.setText(item.getName());
        // A null or empty validation list shows the fallback text; otherwise the label is followed
        // by decoded pieces around the count.
        if (item.getValidations() != null && item.getValidations().size() > 0) {
            ArrayList validations = item.getValidations();
            String text = LanguageManager.getString(StringDecoder.decode(-322118086447724L));
            String countText = StringDecoder.decode(-322036482069100L) + validations.size() + StringDecoder.decode(-322027892134508L) + LanguageManager.getString(StringDecoder.decode(-322053661938284L));
            holderView.skillValidations.setText(text + countText);
        } else
            holderView.skillValidations.setText(LanguageManager.getString(StringDecoder.decode(-321933402853996L)));

        // The icon shows only when interaction is enabled and the profile is someone else's.
        // INVISIBLE keeps the icon's space in the layout.
        if (userData.getConfig().isInteractiveEnabled()) {
            holderView.actionSkill.setVisibility(View.VISIBLE);
            if (!myProfile) {
                holderView.actionSkill.setVisibility(View.VISIBLE);
                if (item.isValidated()) {
                    holderView.actionSkill.setImageResource(R.drawable.check_selected);
                } else {
                    holderView.actionSkill.setImageResource(R.drawable.check);
                }
                holderView.actionSkill.setOnClickListener(listenerAction);
            } else {
                holderView.actionSkill.setVisibility(View.INVISIBLE);
            }
        } else {
            holderView.actionSkill.setVisibility(View.INVISIBLE);
        }

        // Ten validations fill the bar: 3 validations give 0.3, and 15 are capped at 1. A null
        // validation list counts as empty.
        float progress = (item.getValidations() != null) ? item.getValidations().size() / 10f : 0f;
        progress = (progress > 1) ? 1 : progress;
        // Earlier views are removed first, since a recycled holder still holds the bar from its
        // previous item.
        holderView.percentageContainer.removeAllViews();
        holderView.percentageContainer.addView(createPercentageLayoutColor(item, progress));
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The track uses the bar's colour at alpha 25 out of 255, a faint version of the same hue.
        gradientDrawable.setColor(ColorUtils.setAlphaComponent(Color.parseColor(getRandomColor(item.getName())), 25));
        // The eight values are x and y radii for the four corners, so each corner is rounded by 50
        // px.
        gradientDrawable.setCornerRadii(new float[]{50, 50, 50, 50, 50, 50, 50, 50});
        holderView.percentageContainer.setBackground(gradientDrawable);
    }

    private LinearLayout createPercentageLayoutColor(Competence item, float progress) {
        LinearLayout layout = new LinearLayout(this.context);
        // The bar has zero width and a weight equal to progress, so the container's weight layout
        // decides its width.
        layout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, progress));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(getRandomColor(item.getName())));
        // Below full, only the left corners are rounded, so the bar's right edge is square where
        // it meets the track.
        if (progress < 1)
            gradientDrawable.setCornerRadii(new float[]{50, 50, 0, 0, 0, 0, 50, 50});
        else
            gradientDrawable.setCornerRadii(new float[]{50, 50, 50, 50, 50, 50, 50, 50});
        layout.setBackground(gradientDrawable);
        return layout;
    }

    public void setData(ArrayList<Competence> compentences) {
        // The list reference is replaced and every row is redrawn, with no per-item diff.
        this.data = compentences;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private String getRandomColor(String text) {
        // The returned string goes to Color.parseColor, which throws IllegalArgumentException if
        // it is not a valid colour string.
        return colorExtractor.pick(this.context, text);
    }

}
