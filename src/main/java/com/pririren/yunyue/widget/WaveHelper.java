package com.pririren.yunyue.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * 让 WaveView 的波纹循环移动，duration 为移动一个波长的毫秒数
 */
public class WaveHelper {

    private final WaveView mWaveView;
    private final ObjectAnimator mAnimator;

    public WaveHelper(WaveView waveView, int duration) {
        mWaveView = waveView;
        mAnimator = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new LinearInterpolator());
    }

    public void start() {
        mWaveView.setShowWave(true);
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    public void cancel() {
        mAnimator.cancel();
    }
}
