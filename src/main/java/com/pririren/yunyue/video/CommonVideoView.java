package com.pririren.yunyue.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * 视频播放控件：{@link #start(String)} 播放本地文件，点击暂停/继续，播完停在最后一帧。
 * viewBox 是包住视频的区域，调用方可在上面设置长按等监听。
 */
public class CommonVideoView extends FrameLayout {

    public FrameLayout viewBox;
    private VideoView videoView;

    public CommonVideoView(Context context) {
        this(context, null);
    }

    public CommonVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewBox = new FrameLayout(context);
        addView(viewBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView = new VideoView(context);
        viewBox.addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        viewBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
    }

    /**
     * 播放指定路径的视频
     */
    public void start(String path) {
        videoView.setVideoPath(path);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        videoView.stopPlayback();
        super.onDetachedFromWindow();
    }
}
