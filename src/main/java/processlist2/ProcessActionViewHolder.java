package processlist2;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.ProcessActionDetail;

import app.process.ProcessStep;
import app.util.GlideHelper;

import java.util.ArrayList;

import databinding.ItemBinding;

/**
 * Binds one process step, with type id 15 drawn as anonymous and status marking availability.
 */
public class ProcessActionViewHolder extends RecyclerView.ViewHolder {

    private static final Integer TYPE_ANONYMOUS = 1;
    private static final Integer TYPE_NORMAL = 2;

    private final ItemBinding binding;

    public ProcessActionViewHolder(@NonNull ItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * Dimming applies only when the list is active and the step has status 0.
     */
    private void setItemAlpha(ProcessStep step, boolean isActive) {
        if (isActive && step.getStatus() == 0) {
            // Item not active for user
            binding.getRoot().setAlpha(0.4f);
        } else {
            // Item accesible for the current user
            binding.getRoot().setAlpha(1.0f);
        }
    }

    private void setBackgroundForType(int type) {
        if (type == TYPE_ANONYMOUS) {
            binding.getRoot().setBackground(binding.getRoot().getContext().getResources().getDrawable(R.drawable.background_anonymous_survey));
        } else {
            binding.getRoot().setBackground(binding.getRoot().getContext().getResources().getDrawable(R.drawable.background_layout_white));
        }
    }

    /**
     * Status 0 steps lose their click listener; others carry the step as tag for the listener.
     */
    private void bindClick(ProcessStep step, View.OnClickListener processClickListener) {
        if (step.getStatus() == 0) {
            // Item not click-able
            binding.getRoot().setOnClickListener(null);
        } else {
            // The tag lets a shared listener know which step was tapped.
            binding.getRoot().setTag(step);
            binding.getRoot().setOnClickListener(processClickListener);
        }
    }

    private void bindImage(ProcessActionDetail detail) {
        if (detail != null && !TextUtils.isEmpty(detail.getImage())) {
            binding.image.setVisibility(View.VISIBLE);
            ArrayList<String> images = new ArrayList<>();
            images.add(detail.getImage());
            binding.image.setImages(images, false);
        } else {
            binding.image.setVisibility(View.GONE);
        }
    }

    /**
     * The status icon is always tagged and clickable, except for type id -1.
     */
    private void bindIcon(ProcessStep step, View.OnClickListener processStatusClickListener) {
        binding.icon.setTag(step);
        binding.icon.setOnClickListener(processStatusClickListener);
        // Type id 15 loads its icon from the detail, so detail must not be null here.
        if (step.getTypeId() == 15) {
            GlideHelper.getAppRequestManager(binding.getRoot().getContext()).load(step.getDetail().getIcon()).into(binding.icon);
        }else {
            int drawable = R.drawable.process_action_status_2;
            if (step.getTypeId() == -1) {
                drawable = R.drawable.process_action_status_blocked;
                binding.icon.setOnClickListener(null);
            } else if (step.getStatus() == -2) {
                drawable = R.drawable.process_action_status_3;
            }

            // Status 0 and 1 override the blocked or status -2 drawable chosen above.
            if (step.getStatus() == 0) {
                drawable = R.drawable.process_action_status_0;
            } else if (step.getStatus() == 1) {
                drawable = R.drawable.process_action_status_1;
            }

            GlideHelper.getAppRequestManager(binding.getRoot().getContext()).load(drawable).into(binding.icon);
        }
    }

    private void bindTitle(ProcessStep step) {
        binding.title.setText(step.getDisplayName());
        if (step.getTypeId() == 15) {
            binding.title.setTextColor(binding.getRoot().getContext().getResources().getColor(R.color.anonymous_text));
        } else {
            binding.title.setTextColor(binding.getRoot().getContext().getResources().getColor(R.color.text_normal));
        }


    }

    /**
     * A null listener for type id 15 means status 0 and other steps both end up not clickable by
     * this path.
     */
    public void bind(ProcessStep step, boolean isActive, View.OnClickListener processClickListener, View.OnClickListener processStatusClickListener) {

        if (step.getTypeId() == 15) {
            setBackgroundForType(TYPE_ANONYMOUS);
            // The anonymous step gets no row click even when its status is nonzero.
            bindClick(step, null);
        } else {
            setBackgroundForType(TYPE_NORMAL);
            bindClick(step, processClickListener);
        }

        bindIcon(step, processStatusClickListener);
        bindImage(step.getDetail());
        bindTitle(step);

        // Alpha is set last and depends only on status and the active flag.
        setItemAlpha(step, isActive);
    }
}
