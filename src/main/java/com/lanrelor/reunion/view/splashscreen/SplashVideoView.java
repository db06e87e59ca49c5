package com.lanrelor.reunion.view.splashscreen;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.lanrelor.reunion.core.listener.ReunionCommonListener;

/**
 * 铺满布局播放闪屏视频的 {@link android.widget.VideoView}
 */
public class SplashVideoView extends VideoView {

    public SplashVideoView(Context context) {
        super(context);
    }

    /**
     * 闪屏播放视频
     * @param uri 视频uri
     * @param listener 播放视频监听
     */
    public void playVideo(Uri uri, final ReunionCommonListener listener) {
        // A null uri is rejected before any playback state is touched.
        if (uri == null) {
            throw new IllegalArgumentException("uri can not be null");
        }

        // 设置视频路径
        setVideoURI(uri);

        // 开始播放
        start();

        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(false);
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onFinish();
            }
        });
        // Returning true marks the error as handled: no error dialog is shown and the completion
        // listener is not called, so onFinish is called here and the splash goes on.
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                listener.onFinish();
                return true;
            }
        });
        
    }

    /**
     * 设置测量尺寸，填充满布局
     * @param widthMeasureSpec width measure spec
     * @param heightMeasureSpec height measure spec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the video's aspect ratio and takes the full spec sizes, so the video stretches
        // to fill the layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
