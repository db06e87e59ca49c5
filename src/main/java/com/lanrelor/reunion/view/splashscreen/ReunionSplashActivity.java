/*
 * Runs a full-screen splash that can play one packaged video and then a sequence of fading images.
 * onCreate closes a duplicate launcher instance; otherwise it calls handleStartSplash.
 * handleStartSplash reads the channel config once into static fields (adapter factory, image count
 * and video count). If a channel adapter exists, it runs the adapter's splash init first, and then
 * startSplash begins. With a video count above 0, a ViewPager holds one SplashVideoFragment, and
 * that fragment's finish callback starts the image phase. Images are shown one after another, and
 * after the last one the chain ends in onSplashImgStop and then onSplashStop. Returning from any
 * started activity runs the whole flow again.
 */
package com.lanrelor.reunion.view.splashscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanrelor.reunion.apiadapter.AdapterFactoryRegistry;
import com.lanrelor.reunion.apiadapter.IAdapterFactory;
import com.lanrelor.reunion.core.bean.cache.InitConfigCache;
import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;
import com.lanrelor.reunion.utils.ConfigLoader;
import com.lanrelor.reunion.utils.ReunionLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 渠道自定义的闪屏页Activity
 */
public class ReunionSplashActivity extends AppCompatActivity {

	/**
	 * Static, so a factory found by one instance is reused by later instances; handleStartSplash
	 * reloads the config only while this is null.
	 */
	private static IAdapterFactory mAdapterFactory = null;

	// 闪屏页图片数量
	private static int splashImgNum = 0;
	// 闪屏页图片
	private RelativeLayout mSpImgLayout;
	private ImageView mSpImgView;
	/**
	 * Drawable ids of the images that were found, in display order; startSplashImg clears and
	 * rebuilds it.
	 */
	private List<Integer> mSpImgList = new ArrayList<>();

	// 闪屏页视频数量
	private static int splashVideoNum = 0;
	// 闪屏页视频
	private ArrayList<Fragment> mVideoFragments;
	private ViewPager mVideoViewPager;


	/**
	 * 获取闪屏页背景颜色，默认是白色
	 * @return
     */
	public int getBackgroundColor() {
		// Fills the image layout. The whole layout fades, so this color fades in and out with each
		// picture. The method is public, so a subclass can return another color.
		return Color.WHITE;
	}

	/**
	 * 获取闪屏页配置
	 * @param context
	 */
	private static void initAdapterFactory(Context context) {
		// Any exception while reading or parsing is logged and swallowed. The static counts then
		// keep their old values (0 at first), so startSplash takes the image path, and with a
		// count of 0 that path ends the splash at once.
		try {
			JSONObject configInfo = ConfigLoader.readJsonConfig(context, SDKConfig.channelConfigFile);
			if (configInfo == null || TextUtils.isEmpty(configInfo.toString())) {
				ReunionLog.error("initAdapterFactory fail, configInfo is empty !");
				return;
			}
			
			//init appinfo
			InitConfigCache appInfo = AppInfoHelper.getAppInfo();
			if (appInfo == null) {
				appInfo = AppInfoHelper.initAppInfo(context, configInfo);
			}
			if (appInfo == null) {
				ReunionLog.error("initAdapterFactory fail, appInfo is null!");
				return;
			}
			if (TextUtils.isEmpty(appInfo.getChannelName())) {
				ReunionLog.error("initLocalAppConfig fail, appInfo'channelName is null!");
				return;
			}
			
			//init adapterFactory
			mAdapterFactory = AdapterFactoryRegistry.get(appInfo.getChannelName());
			if (mAdapterFactory == null) {
				ReunionLog.error(String.format("adapterFactory is null! channelName : %s", appInfo.getChannelName()));
			}

			if (configInfo == null || TextUtils.isEmpty(configInfo.toString())) {
				ReunionLog.error("startSplash fail, configInfo is empty !");
				return;
			}
			JSONObject appConfig = configInfo.optJSONObject("appConfig");
			if (appConfig == null || TextUtils.isEmpty(appConfig.toString())) {
				ReunionLog.error("startSplash fail, appConfig is null!");
			}
			// 闪屏页图片数量
			splashImgNum = appConfig.optInt("splashImgNum");
			// 闪屏页视频数量
			splashVideoNum = appConfig.optInt("splashVideoNum");
		} catch (Exception e) {
			ReunionLog.printStackTrace(e);
		}
	}
	// 初始化闪屏页视频
	private void initVideoData() {
		// 视频fragment
		mVideoFragments = new ArrayList<Fragment>();

		// The finish callback links the video phase to the image phase.
		SplashVideoFragment fragment = new SplashVideoFragment(new ReunionCommonListener() {
			@Override
			public void onFinish() {
				onSplashVideoStop();
			}
		});
		Bundle bundle = new Bundle();
		// Read back as the "index" argument in SplashVideoFragment.onCreateView.
		bundle.putInt("index", 1);
		fragment.setArguments(bundle);

		mVideoFragments.add(fragment);
	}
	// 设置视频界面属性
	private void initVideoView() {
		mVideoViewPager = findViewById(RViewHelper.getViewIdByName("rn_sp_video_viewpager"));
		mVideoViewPager.setOffscreenPageLimit(3);
		// The adapter serves pages from mVideoFragments, so initVideoData must run before this, as
		// startSplashVideo does.
		VideoPagerAdapter adapter = new VideoPagerAdapter(getSupportFragmentManager());
		mVideoViewPager.setAdapter(adapter);
		mVideoViewPager.addOnPageChangeListener(new PageChangeListener());
	}
	class VideoPagerAdapter extends FragmentPagerAdapter {

		public VideoPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}
		@Override
		public Fragment getItem(int position) {
			return mVideoFragments.get(position);
		}
		@Override
		public int getCount() {
			return mVideoFragments.size();
		}

	}
	class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}
	/**
	 * Reached when the video completes or fails, so the images always follow the video in the same
	 * run.
	 */
	public void onSplashVideoStop() {
		startSplashImg();
	}

	/**
	 * 显示背景图片
	 * @param index, 顺序调用
     */
	private void showSplashImg(final int index) {
		// An index past the end ends the image phase; with an empty list this happens on the first
		// call.
		if (mSpImgList.size() > index) {
			mSpImgView.setImageResource(mSpImgList.get(index));

			// Timing per image: fade-in runs from 0 to 500 ms and fade-out from 1500 to 2000 ms.
			// Each image is fully shown for about 1 s, and three images take about 6 s in all.
			AlphaAnimation fadeInAnimation = new AlphaAnimation(0.f, 1.f);
			fadeInAnimation.setInterpolator(new DecelerateInterpolator());
			fadeInAnimation.setDuration(500);

			AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
			fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
			fadeOutAnimation.setStartOffset(1500);
			fadeOutAnimation.setDuration(500);

			// Passing false lets each child animation keep its own interpolator.
			AnimationSet animationSet = new AnimationSet(false);
			animationSet.addAnimation(fadeInAnimation);
			animationSet.addAnimation(fadeOutAnimation);

			animationSet.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					// Hides the layout before the next image is set; the next call makes it
					// visible again as its animation starts.
					mSpImgLayout.setVisibility(View.INVISIBLE);
					// 显示下张图片
					showSplashImg(index + 1);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});

			mSpImgLayout.startAnimation(animationSet);
			mSpImgLayout.setVisibility(View.VISIBLE);
		} else {
			onSplashImgStop();
		}
	}
	
	public void onSplashImgStop() {
		onSplashStop();
    }

	/**
	 * Last step of the chain and empty here; it is public, so a subclass can override it to leave
	 * the splash.
	 */
	public void onSplashStop() {
		
    }

	private void startSplash() {
		// Video takes precedence, and images are shown only after the video ends.
		if (splashVideoNum > 0) {
			startSplashVideo();
		} else {
			startSplashImg();
		}
	}
	private void startSplashImg() {
		if (splashImgNum <= 0) {
			ReunionLog.error(String.format("startSplash fail, splashImgNum is not supported, splashImgNum : %d", splashImgNum));
			onSplashImgStop();
			return;
		}

		// If rn_splash_img_0 is missing, no image is shown at all, even when later names exist.
		int resId = getResources().getIdentifier("rn_splash_img_0", "drawable", getPackageName());
		if (resId <= 0) {
			onSplashImgStop();
			return;
		}

		// Names are zero-based: a count of 3 looks up rn_splash_img_0 to rn_splash_img_2. Missing
		// ones are skipped, so the list can be shorter than the count. A restarted splash builds
		// the list afresh.
		mSpImgList.clear();
		for (int indext = 0; indext < splashImgNum; indext++) {
			String name = String.format("rn_splash_img_%d", indext);
			resId = getResources().getIdentifier(name, "drawable", getPackageName());
			if (resId <= 0) {
				ReunionLog.error(String.format("get splashImg fail, splashImg is not found, splashImgNum : %d, resName : %s", splashImgNum, name));
				continue;
			}
			mSpImgList.add(resId);
		}

		/// 动态创建视图
		mSpImgLayout = new RelativeLayout(this);
		mSpImgLayout.setBackgroundColor(getBackgroundColor());
		mSpImgLayout.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		mSpImgView = new ImageView(this);
		mSpImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		RelativeLayout.LayoutParams imageViewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mSpImgLayout.addView(mSpImgView, imageViewParam);
		// Replaces the video layout when the video phase ran first.
		setContentView(mSpImgLayout, layoutParams);

		showSplashImg(0);
	}
	private void startSplashVideo() {
		// This layout must contain the view named rn_sp_video_viewpager, which initVideoView looks
		// up.
		setContentView(RViewHelper.getLayoutIdByName("rn_activity_splash"));
		initVideoData();
		initVideoView();
	}

	/**
	 * 初始化渠道适配器，渠道闪屏初始化完成后，开始启动闪屏页。
	 *
	 */
	public void handleStartSplash() {
		// Loads the config on the first call, and again on later calls while the last load found
		// no factory.
		if (mAdapterFactory == null) {
			initAdapterFactory(this);
		}
		// Without a channel adapter there is no channel splash init to wait for.
		if (mAdapterFactory == null) {
			startSplash();
			return;
		}
		// The channel adapter decides when startSplash runs, through the onFinish callback.
		mAdapterFactory.adtActivity().onSplashInit(this, new ReunionCommonListener() {
			@Override
			public void onFinish() {
				startSplash();
			}
		});
	}

	/**
	 * 从启动的页面返回后，重新开始闪屏流程。
	 *
	 * @param requestCode 请求编码
	 * @param resultCode 结果编码
	 * @param data 启动新的Activity的intent
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result restarts the whole flow, channel splash init included.
		handleStartSplash();
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added; content is set later, in
        // startSplash.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Lets the content lay out behind the status bar.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// On API 28 and later, lets the window extend into the display cutout along the short
			// edges.
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);
		}

		// 不是任务栈根且由桌面图标启动时，直接关闭当前页面
		if (!this.isTaskRoot()) {
			ReunionLog.debug("ReunionSplashActivity is not taskRoot !");
			Intent mainIntent = getIntent();
			String action = mainIntent.getAction();
			// Only a launcher MAIN intent closes the extra instance; any other intent goes on to
			// start the splash.
			if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
				ReunionLog.debug("ReunionSplashActivity need to finish !");
				finish();
				return;
			}
		}
		handleStartSplash();
    }
	@Override
	protected void onResume() {
		super.onResume();
	}

}
