/*
 * Builds a layered pulsing effect for audio recording. It stacks three full-size, centred circle
 * layers with falling opacity into the bound container. After a short delay, each layer gets an
 * endless rotate-and-scale animation with its own random amounts, so the layers drift out of step.
 */
package com.valtevel.woworker.customviews;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import databinding.AudioCircleViewBinding;

/**
 * Clase que obtiene los circulos animados en la grabación de audio.
 */
public class AudioCircleView extends RelativeLayout {
    private AudioCircleViewBinding binding;

    /**
     * Metodo constructor de la clase.
     *
     * @param context     Contexto desde el cual se sube el fragment/actividad
     */
    public AudioCircleView(Context context) {
        super(context);
        initCircles();
    }

    /**
     * Metodo que asigna las vistas.
     */
    private void initCircles() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(StringDecoder.decode(-234316070015596L));
        // Inflating with attachToRoot true puts the layout straight under this RelativeLayout, and
        // binding.container is the parent of the circles added below.
        binding = AudioCircleViewBinding.inflate(inflater, this, true);

        for (int counter = 0; counter < 3; counter++) {
            final LinearLayout circle = new LinearLayout(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            circle.setLayoutParams(params);
            circle.setOrientation(LinearLayout.HORIZONTAL);
            circle.setBackgroundResource(R.drawable.circle_audio_animation);
            // Opacity falls per layer: 255 / 1 = 255, 255 / 2 = 127 and 255 / 3 = 85, so each
            // later layer, drawn on top, is fainter.
            circle.getBackground().setAlpha(255 / (counter + 1));
            binding.container.addView(circle);

            // The Handler uses the looper of the constructing thread, and each layer draws its own
            // random values when its delayed task runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAnimation(circle);
                }
            }, 100);
        }

    }


    /**
     * Asigna la animación a la view.
     *
     * @param view view a asignar la animación
     */
    public void setAnimation(View view) {
        // Each scale amount is a random fraction in [0, 0.25); for example nextFloat() = 0.6 gives
        // 0.6 * 0.5 * 0.5 = 0.15, so that axis moves between 0.85 and 1.0.
        float scalePercentX = (AppUtils.random.nextFloat() * 0.5f + 0.0f) * 0.5f;
        float scalePercentY = (AppUtils.random.nextFloat() * 0.5f + 0.0f) * 0.5f;
        // The scale cycle lasts 2000 to 2500 ms, unlike the fixed 4000 ms rotation, so the two
        // motions do not line up.
        long scaleDuration = 2000 + (long) (AppUtils.random.nextDouble() * 500);
        RotateAnimation rotateAnimation = new RotateAnimation(
                0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(4000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        view.setAnimation(rotateAnimation);

        // X grows from 1 - scalePercentX to 1 while Y shrinks from 1 to 1 - scalePercentY, both
        // about the centre, and REVERSE repeat swings the shape back and forth.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.0f - scalePercentX, 1.0f,
                1.0f, 1.0f - scalePercentY,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        scaleAnimation.setDuration(scaleDuration);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scaleAnimation);
        set.addAnimation(rotateAnimation);
        view.startAnimation(set);
    }
}
