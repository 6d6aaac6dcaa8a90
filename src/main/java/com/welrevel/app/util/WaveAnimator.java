/*
 * Drives a WaveView through three ObjectAnimators played together in one AnimatorSet: an endless
 * linear shift over 1 s, a one-time decelerating rise of the water level over 2 s, and an endless
 * amplitude swing. Only the set is kept, so stop can cancel everything at once, and start always
 * stops any previous set first.
 */
package com.welrevel.app.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.welrevel.app.ui.view.welrevelView.WaveView;

import java.util.ArrayList;
import java.util.List;

/**
 * 充电波浪动画：波浪不停平移、振幅起伏，水位升到给定的高度
 */
public class WaveAnimator {

    private final WaveView waveView;
    /**
     * Null whenever no animation is running; stop clears it after cancelling.
     */
    private AnimatorSet animatorSet;

    public WaveAnimator(WaveView waveView) {
        this.waveView = waveView;
    }

    /**
     * @param level 水位 0..1；再次调用时先停下正在跑的动画，水位从当前高度移到新高度
     */
    public void start(float level) {
        stop();
        List<Animator> animators = new ArrayList<Animator>();

        ObjectAnimator shift = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        shift.setRepeatCount(ValueAnimator.INFINITE);
        shift.setDuration(1000);
        shift.setInterpolator(new LinearInterpolator());
        animators.add(shift);

        // With only an end value, ObjectAnimator takes the view's current level as the start, so a
        // second call with 0.8 rises from wherever the first call left the water.
        ObjectAnimator levelAnim = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", level);
        levelAnim.setDuration(2000);
        levelAnim.setInterpolator(new DecelerateInterpolator());
        animators.add(levelAnim);

        ObjectAnimator amplitude = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", 0.02f, 0.05f);
        amplitude.setRepeatCount(ValueAnimator.INFINITE);
        amplitude.setRepeatMode(ValueAnimator.REVERSE);
        amplitude.setDuration(3000);
        animators.add(amplitude);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    public void stop() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }
}
