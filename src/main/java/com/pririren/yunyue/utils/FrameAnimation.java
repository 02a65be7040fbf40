package com.pririren.yunyue.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 逐帧动画：按顺序把 resIds 设为 ImageView 的背景，每帧 duration 毫秒，loop 为 true 时循环
 */
public class FrameAnimation {

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();

        void onAnimationPause();
    }

    private final ImageView mImageView;
    private final int[] mFrameRes;
    private final int mDuration;
    private final boolean mLoop;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AnimationListener mListener;
    private int mFrame;
    private boolean mReleased;

    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            if (mReleased) {
                return;
            }
            if (mFrame >= mFrameRes.length) {
                if (!mLoop) {
                    if (mListener != null) {
                        mListener.onAnimationEnd();
                    }
                    return;
                }
                mFrame = 0;
                if (mListener != null) {
                    mListener.onAnimationRepeat();
                }
            }
            mImageView.setBackgroundResource(mFrameRes[mFrame++]);
            mHandler.postDelayed(this, mDuration);
        }
    };

    /** 创建后立即开始播放 */
    public FrameAnimation(ImageView imageView, int[] frameRes, int duration, boolean loop) {
        mImageView = imageView;
        mFrameRes = frameRes;
        mDuration = duration;
        mLoop = loop;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mReleased && mListener != null) {
                    mListener.onAnimationStart();
                }
                mNextFrame.run();
            }
        });
    }

    public void setAnimationListener(AnimationListener listener) {
        mListener = listener;
    }

    /** 停止播放（回调 onAnimationPause） */
    public void release() {
        mReleased = true;
        mHandler.removeCallbacksAndMessages(null);
        if (mListener != null) {
            mListener.onAnimationPause();
        }
    }
}
