/*
 * Posted by ProfileCardActivity.animateCardIn, run animates a named float property of the card
 * pager through the card container's height, 0, 10 and 0 over 400 ms, then attaches a
 * CardRevealListener built on this task.
 */
package com.valtevel.woworker.ui.profile.detail_option.detail_card;

import android.animation.ObjectAnimator;

import strings.StringDecoder;

class CardRevealTask implements Runnable {
    final ProfileCardActivity cardActivity;
    /**
     * Kept for CardRevealListener, which receives this task; run does not read it.
     */
    final boolean animateIn;

    @Override
    public void run() {
        ObjectAnimator animation = ObjectAnimator.ofFloat(cardActivity.binding.cardPager, StringDecoder.decode(-312845252055660L),
                                                          cardActivity.binding.cardContainer.getHeight(), 0, 10, 0);
        animation.setDuration(400L);
        animation.addListener(new CardRevealListener(this));
        animation.start();
    }

    CardRevealTask(ProfileCardActivity activity, boolean animateIn) {
        cardActivity = activity;
        this.animateIn = animateIn;
    }
}
