package com.valtevel.woworker.ui.profile.detail_option.detail_card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Once the card pager has slid in, fades in the code and, when the task asks for the controls,
 * the page indicator.
 */
class CardRevealListener extends AnimatorListenerAdapter {
    private final CardRevealTask task;

    CardRevealListener(CardRevealTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The layout is shown before fading to alpha 1; the fade only shows if its alpha starts
        // below 1.
        task.cardActivity.binding.codeLayout.setVisibility(View.VISIBLE);
        task.cardActivity.binding.codeLayout.animate().alpha(1).setDuration(200L);
        // animateIn gates only the page indicator; the code always fades in.
        if (task.animateIn) {
            task.cardActivity.binding.pageIndicator.setVisibility(View.VISIBLE);
            task.cardActivity.binding.pageIndicator.animate().alpha(1).setDuration(300L);
        }
    }
}
