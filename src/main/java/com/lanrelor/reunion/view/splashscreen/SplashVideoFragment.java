/*
 * Hosts a SplashVideoView that plays the packaged raw video and reports its end through a
 * listener. The listener comes from the constructor when the fragment is created by
 * ReunionSplashActivity. When the system re-creates the fragment with the no-argument constructor,
 * it falls back to calling the host activity's onSplashVideoStop. onDestroy stops playback.
 */
package com.lanrelor.reunion.view.splashscreen;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lanrelor.reunion.R;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;

/**
 * 播放视频的fragment
 */
public class SplashVideoFragment extends Fragment {
    private ReunionCommonListener listener;
    private SplashVideoView videoView;

    /**
     * constructor
     * @param listener 播放视频监听
     */
    public SplashVideoFragment(ReunionCommonListener listener) {
        this.listener = listener;
    }

    /**
     * Used by the system when it re-creates the fragment; onCreateView then reports to the splash
     * activity.
     */
    public SplashVideoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoView = new SplashVideoView(getContext());

        int index = getArguments().getInt("index");
		Uri uri = Uri
				.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.rn_splash_video_0);
        if (listener == null) {
            // The cast requires the host activity to be a ReunionSplashActivity.
            final ReunionSplashActivity splash = (ReunionSplashActivity) getActivity();
            listener = new ReunionCommonListener() {
                @Override
                public void onFinish() {
                    splash.onSplashVideoStop();
                }
            };
        }
        videoView.playVideo(uri, listener);
        return videoView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is null if onCreateView never ran.
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}
