/*
 * Shows a row of circular coworker avatars next to a survey icon, all inside one inflated binding.
 * setCoworkers drives the view: addAvatars clears the avatar container and, for each coworker,
 * builds a ConstraintLayout cell holding the avatar and, for coworkers in a video call, a video
 * badge, then constrains both and starts their Glide loads; updateSurveyColor then tints the
 * survey icon. Each avatar carries its Coworker as its tag and sends taps through dispatchClick to
 * the listener given to setClickListener.
 */
package app.coworker.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Coworker;

import de.hdodenhof.circleimageview.CircleImageView;

import strings.StringDecoder;

import java.util.ArrayList;

import app.util.AppHelper;
import app.util.GlideHelper;

import databinding.CoworkerAvatarsBinding;

public class CoworkerAvatarView extends LinearLayout {

    /**
     * Created once by init from the constructor; every other method reaches its child views
     * through it.
     */
    private CoworkerAvatarsBinding binding;
    /**
     * Receives avatar taps; the view it gets has the tapped Coworker as its tag.
     */
    private OnClickListener clickListener;

    public CoworkerAvatarView(Context context) {
        super(context);
        init();
    }

    /**
     * ConstraintSet side constants: 3 is TOP, 4 BOTTOM, 6 START and 7 END. Pinning the avatar on
     * all four sides centres it in its cell, while the badge is pinned only to bottom and end so
     * it sits on the cell's bottom-end corner. Cloning first keeps any constraints the container
     * already has.
     */
    private void applyAvatarConstraints(ConstraintLayout container, ImageView avatar, ImageView videoIcon) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        constraintSet.connect(avatar.getId(), 3, container.getId(), 3);
        constraintSet.connect(avatar.getId(), 4, container.getId(), 4);
        constraintSet.connect(avatar.getId(), 6, container.getId(), 6);
        constraintSet.connect(avatar.getId(), 7, container.getId(), 7);
        if (videoIcon != null) {
            constraintSet.connect(videoIcon.getId(), 4, container.getId(), 4);
            constraintSet.connect(videoIcon.getId(), 7, container.getId(), 7);
        }
        container.setConstraintSet(constraintSet);
    }

    private void init(){
        setId(1649816546);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(StringDecoder.decode(-188256840733292L));
        // Passing this with attachToParent true adds the inflated layout directly into this
        // LinearLayout.
        binding = CoworkerAvatarsBinding.inflate(inflater, this, true);
    }

    /**
     * true gives the finished colour, false the info colour.
     */
    private void updateSurveyColor(boolean hasSurvey) {
        if (hasSurvey) {
            binding.surveyIcon.setColorFilter(getResources().getColor(R.color.survey_finished));
        } else {
            binding.surveyIcon.setColorFilter(getResources().getColor(R.color.info_survey));
        }
    }

    private void addAvatars(ArrayList<Coworker> coworkers) {
        // Clearing first makes each setCoworkers call replace the row rather than append to it; an
        // empty list leaves the row empty.
        binding.avatarContainer.removeAllViews();

        for (Coworker coworker : coworkers) {
            ConstraintLayout layout = new ConstraintLayout(getContext());
            // ConstraintSet links views by id, so the cell and both of its children each get a
            // freshly generated id.
            layout.setId(View.generateViewId());
            layout.setLayoutParams(new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));

            ImageView avatarImageView = new CircleImageView(getContext());
            avatarImageView.setId(View.generateViewId());
            avatarImageView.setPaddingRelative(
                    AppHelper.dpToPx(2),
                    AppHelper.dpToPx(2),
                    AppHelper.dpToPx(2),
                    AppHelper.dpToPx(2)
            );
            // The tag lets the click listener tell which coworker was tapped from the view alone.
            avatarImageView.setTag(coworker);
            avatarImageView.setOnClickListener(this::dispatchClick);

            // Both views are attached before applyAvatarConstraints runs, because the cloned
            // ConstraintSet only covers views already inside the container.
            binding.avatarContainer.addView(layout);
            layout.addView(avatarImageView);

            ImageView videoIcon = null;

            if (coworker.isInVideocall()){
                videoIcon = new ImageView(getContext());
                videoIcon.setId(View.generateViewId());
                // Added after the avatar, so the badge draws on top of it.
                layout.addView(videoIcon);
                GlideHelper.getAppRequestManager(getContext().getApplicationContext())
                        .load(R.drawable.chat_user_video_on)
                        .override(AppHelper.dpToPx(22), AppHelper.dpToPx(22))
                        .into(videoIcon);
            }

            // videoIcon is still null when the coworker is not in a call, in which case only the
            // avatar is constrained.
            applyAvatarConstraints(layout, avatarImageView, videoIcon);

            // Loaded through the application context at 42 dp square; the badge above uses 22 dp.
            GlideHelper.getAppRequestManager(getContext().getApplicationContext())
                    .load(coworker.getImage())
                    .override(AppHelper.dpToPx(42), AppHelper.dpToPx(42))
                    .into(avatarImageView);
        }
    }

    /**
     * Avatars are rebuilt first and the survey tint applied second; neither step reads the other's
     * result.
     */
    public void setCoworkers(ArrayList<Coworker> coworkers, boolean hasSurvey) {
        addAvatars(coworkers);
        updateSurveyColor(hasSurvey);
    }

    private void dispatchClick(View view){
        clickListener.onClick(view);
    }

    public void setClickListener(OnClickListener listener){
        clickListener = listener;
    }
}
