/*
 * Lists a profile's skills in a RecyclerView, followed by one footer row. Each skill row shows its
 * name, a localized validation summary, an optional action icon and a coloured bar whose layout
 * weight is the number of validations divided by ten, capped at 1. The presenter's listeners are
 * wired at two points: listenerValidations on each row root and listenerAction on the icon, both
 * of which read the Skill from the view tag. When a row is attached beyond lastPosition,
 * onViewAttachedToWindow animates its bar weight from 0, using ViewWeightAnimationWrapper as the
 * animated property target.
 */
package com.valtevel.woworker.ui.profile.detail_option.detail_skills_competences;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.beans.Skill;
import com.valtevel.woworker.customviews.TextViewCF;

import strings.StringDecoder;

import app.model.UserSession;

import java.util.ArrayList;

import app.util.AvatarColorPicker;
import app.util.LanguageManager;

import ye.FooterBinding;
import ye.ItemCompetenceBinding;

public class ProfileSkillsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType; the footer type applies only to the position just
     * past the last skill.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private final LayoutInflater mInflater;
    private Context context;

    private ArrayList<Skill> data;
    private View.OnClickListener listenerAction;
    private View.OnClickListener listenerValidations;
    /**
     * The highest position whose bar has already started its entry animation. It starts at -1, so
     * row 0 animates on its first attach.
     */
    private int lastPosition = -1;
    private UserSession userData;
    private AvatarColorPicker colorExtractor;
    /**
     * Selects the delete icon for the user's own profile, and the check icons for anyone else's.
     */
    private boolean myProfile;

    public ProfileSkillsAdapter(Context context, UserSession userData, ArrayList<Skill> data, View.OnClickListener listenerAction, View.OnClickListener listenerValidations, boolean myProfile) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.userData = userData;
        this.data = data;
        this.listenerAction = listenerAction;
        this.listenerValidations = listenerValidations;
        this.colorExtractor = new AvatarColorPicker();
        this.myProfile = myProfile;
    }

    /**
     * Holds one skill row; the tag on the root view carries the Skill for the validations
     * listener.
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder {
        TextViewCF skillName;
        TextViewCF skillValidations;
        ImageView actionSkill;
        LinearLayout percentageContainer;
        private final View view;

        public AppViewHolder(ItemCompetenceBinding binding) {
            super(binding.getRoot());
            this.view = binding.getRoot();
            this.skillName = binding.skillName;
            this.skillValidations = binding.skillValidations;
            this.actionSkill = binding.actionSkill;
            this.percentageContainer = binding.percentageContainer;
        }

        public void setTag(Object tag) {
            this.view.setTag(tag);
        }

        public Object getTag() {
            return this.view.getTag();
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(FooterBinding binding) {
            super(binding.getRoot());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_ITEM) {
            ItemCompetenceBinding binding = ItemCompetenceBinding.inflate(mInflater, parent, false);
            // Wired at creation, because it does not depend on the bound item; the icon's listener
            // is set during binding.
            binding.getRoot().setOnClickListener(listenerValidations);
            viewHolder =  new AppViewHolder(binding);

        } else {
            FooterBinding footerBinding = FooterBinding.inflate(mInflater, parent, false);
            viewHolder = new FooterHolder(footerBinding);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holderBase, int position) {
        // Footer holders show nothing that changes, so they are not bound.
        if (holderBase instanceof AppViewHolder) {
            final AppViewHolder holder = (AppViewHolder) holderBase;

            Skill skill = data.get(position);
            // Both the row root and the icon carry the Skill, so each listener can cast
            // v.getTag().
            holder.setTag(skill);
            holder.actionSkill.setTag(skill);
            holder.skillName.setText(skill.getName());

            if (skill.getValidations() != null && skill.getValidations().size() > 0) {
                ArrayList validations = skill.getValidations();
                holder.skillValidations.setText(LanguageManager.getString(StringDecoder.decode(-321469546386028L)) + StringDecoder.decode(-321370762138220L) + validations.size() + StringDecoder.decode(-321396531941996L) + LanguageManager.getString(StringDecoder.decode(-321387942007404L)));
            } else {
                holder.skillValidations.setText(LanguageManager.getString(StringDecoder.decode(-321267682923116L)));
            }



            // INVISIBLE keeps the icon's space in the row, so names line up whether or not the
            // icon is shown.
            if (userData.getConfig().isInteractiveEnabled()) {
                holder.actionSkill.setVisibility(View.VISIBLE);
                if (!myProfile) {
                    // Another user's skill shows its validated state: check_selected when
                    // getValidated() is 1, otherwise the plain check.
                    if (skill.getValidated() == 1) {
                        holder.actionSkill.setImageResource(com.apuntmedia.somapunt.R.drawable.check_selected);
                    } else {
                        holder.actionSkill.setImageResource(com.apuntmedia.somapunt.R.drawable.check);
                    }
                    holder.actionSkill.setOnClickListener(listenerAction);

                } else {
                    holder.actionSkill.setImageResource(com.apuntmedia.somapunt.R.drawable.wow_icon_delete);
                    holder.actionSkill.setOnClickListener(listenerAction);
                }
            } else {
                holder.actionSkill.setVisibility(View.INVISIBLE);
            }

            // Ten validations fill the bar: 3 validations give weight 0.3, 15 are capped at 1.0.
            // A null getValidations() counts as zero validations, as in the check above.
            float percentage = skill.getValidations() != null ? skill.getValidations().size() / 10.0f : 0f;
            if (percentage > 1) {
                percentage = 1.0f;
            }
            // Holders are reused, so the previous bar is removed first; otherwise each bind would
            // add another bar.
            holder.percentageContainer.removeAllViews();
            holder.percentageContainer.addView(createPercentageLayoutColor(skill, percentage));

            GradientDrawable shape = new GradientDrawable();
            // The background uses the same name-based colour with alpha 25 out of 255, giving a
            // faint track behind the bar.
            shape.setColor(ColorUtils.setAlphaComponent(Color.parseColor(getRandomColor(skill.getName())), 25));
            // The eight values are x and y radii for the four corners, so all corners are rounded.
            shape.setCornerRadii(new float[]{50, 50, 50, 50, 50, 50, 50, 50});
            holder.percentageContainer.setBackground(shape);
        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the footer. For example, 3 skills give 4 items, and position 3 is the
        // footer.
        return data.size() + 1;
    }

    private LinearLayout createPercentageLayoutColor(Skill skill, float weight) {
        LinearLayout layout = new LinearLayout(context);
        // Zero width with a weight lets the LinearLayout parent size the bar from the weight.
        layout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight));
        layout.setOrientation(LinearLayout.HORIZONTAL);

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor(getRandomColor(skill.getName())));
        // A partial bar rounds only its left corners (the order is top-left, top-right,
        // bottom-right, bottom-left); a full bar rounds all four.
        if (weight < 1) {
            shape.setCornerRadii(new float[]{50, 50, 0, 0, 0, 0, 50, 50});
        } else {
            shape.setCornerRadii(new float[]{50, 50, 50, 50, 50, 50, 50, 50});
        }
        layout.setBackground(shape);

        return layout;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holderBase) {
        super.onViewAttachedToWindow(holderBase);
        if (holderBase instanceof AppViewHolder) {
            AppViewHolder holder = (AppViewHolder) holderBase;

            // Child 0 is the bar added in onBindViewHolder.
            final LinearLayout layout = (LinearLayout) holder.percentageContainer.getChildAt(0);
            // The bar is hidden first so it does not flash at full width before the delayed
            // animation.
            layout.setVisibility(View.INVISIBLE);

            // Each position animates only the first time it is attached past lastPosition. Rows
            // scrolled back into view show their bar at once.
            if (holder.getPosition() > lastPosition) {
                // After 200 ms, the weight animates from 0 to the bound value over 400 ms, slowing
                // towards the end.
                layout.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout.setVisibility(View.VISIBLE);
                        float weight = ((LinearLayout.LayoutParams) layout.getLayoutParams()).weight;

                        ObjectAnimator anim = ObjectAnimator.ofFloat(new ViewWeightAnimationWrapper(layout), StringDecoder.decode(-321164603708012L), 0f, weight);
                        anim.setDuration(400);
                        anim.setInterpolator(new DecelerateInterpolator());
                        anim.start();
                    }
                }, 200);
                lastPosition = holder.getPosition();
            } else {
                layout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (data.size() == position) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public void setData(ArrayList<Skill> skills) {
        // The list reference is replaced and every row is rebound. lastPosition is not reset, so
        // rows that were already animated appear without animation.
        data = skills;
        notifyDataSetChanged();
    }

    private String getRandomColor(String value) {
        // Both the bar and its background call this with the skill name.
        return colorExtractor.pick(context, value);
    }

    /**
     * Exposes a view's LinearLayout weight through getWeight and setWeight, so ObjectAnimator can
     * drive it by property name. The constructor rejects views whose layout params are not
     * LinearLayout params.
     */
    public class ViewWeightAnimationWrapper {
        private View view;

        public ViewWeightAnimationWrapper(View view) {
            if (!(view.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
                throw new IllegalArgumentException(StringDecoder.decode(-321679999783532L));
            }
            this.view = view;
        }

        public void setWeight(float weight) {
            // Weight changes apply only while the view has a parent; requestLayout on that parent
            // re-measures it with the new weight.
            if (view.getParent() != null) { //attached
                ((LinearLayout.LayoutParams) view.getLayoutParams()).weight = weight;
                view.getParent().requestLayout();
            }
        }

        public float getWeight() {
            return ((LinearLayout.LayoutParams) view.getLayoutParams()).weight;
        }
    }
}
