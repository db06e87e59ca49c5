/*
 * Launches a game-style subclass of ReunionSplashActivity under Robolectric and drives its splash
 * sequence by hand. The video's completion or error listener is fired directly, and each image's
 * fade animation is stepped with explicit times. The subclass counts onSplashStop calls, which is
 * how each test sees that the sequence ended. Static fields of ReunionSplashActivity carry state
 * between launches, so tests set video and image counts through reflection, and the channel config
 * is reloaded after each test.
 */
package com.lanrelor.reunion.view.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.lanrelor.reunion.R;
import com.lanrelor.reunion.core.config.SDKConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** A game's launcher built on ReunionSplashActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReunionSplashActivityTest {

    /**
     * Minimal launcher subclass that applies an AppCompat theme and counts splash ends.
     */
    public static class GameSplash extends ReunionSplashActivity {
        int stops;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so the theme is in place before the splash inflates its
            // views.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onSplashStop() {
            stops++;
        }
    }

    @After
    public void reloadConfigNextLaunch() {
        // Clearing the cached factory makes the next launch read the channel config again.
        ReflectionHelpers.setStaticField(ReunionSplashActivity.class, "mAdapterFactory", null);
    }

    private GameSplash launch(Intent intent, boolean taskRoot) {
        ActivityController<GameSplash> c = Robolectric.buildActivity(GameSplash.class, intent);
        // Set before setup because onCreate decides on it, as the launcher test shows.
        shadowOf(c.get()).setIsTaskRoot(taskRoot);
        c.setup();
        // Runs work the activity posted to the main looper during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    private SplashVideoView video(GameSplash splash) {
        ViewPager pager = splash.findViewById(R.id.rn_sp_video_viewpager);
        // The video sits at page 0 of the pager.
        return (SplashVideoView) pager.getChildAt(0);
    }

    @Test
    public void videoThenImagesThenStop() {
        GameSplash splash = launch(null, true);
        SplashVideoView video = video(splash);
        // The video URI ends with the raw resource id of the first splash video.
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/" + R.raw.rn_splash_video_0));
        assertEquals(0, splash.stops);

        shadowOf(video).getOnCompletionListener().onCompletion(null);
        for (int i = 0; i < 2; i++) {
            // The current image layout is the first child of the content view, and its fade
            // animation drives the move to the next image.
            ViewGroup layout = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
            ImageView image = (ImageView) layout.getChildAt(0);
            assertEquals(i == 0 ? R.drawable.rn_splash_img_0 : R.drawable.rn_splash_img_1,
                    shadowOf(image.getDrawable()).getCreatedFromResId());
            Animation fade = layout.getAnimation();
            Transformation t = new Transformation();
            // The first call at time 0 fixes the animation's start time, so the later times are
            // offsets. The image is fading in at 250, fully shown at 1000 and fading out at 1750.
            fade.getTransformation(0, t);
            fade.getTransformation(250, t);
            assertTrue(t.getAlpha() > 0f && t.getAlpha() < 1f);
            fade.getTransformation(1000, t);
            assertEquals(1f, t.getAlpha(), 0.01f);
            fade.getTransformation(1750, t);
            assertTrue(t.getAlpha() > 0f && t.getAlpha() < 1f);
            assertEquals(0, splash.stops);
            // Reaching 2000 ends the fade and moves on to the next image, or to onSplashStop after
            // the second one.
            fade.getTransformation(2000, t);
        }
        assertEquals(1, splash.stops);
    }

    /** Runs each image's fade to its end; the number of images shown before onSplashStop. */
    private int playImages(GameSplash splash) {
        int stops = splash.stops, shown = 0;
        // Stops as soon as onSplashStop runs, and the cap of 10 ends the loop if it never does.
        while (splash.stops == stops && shown < 10) {
            ViewGroup layout = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
            Transformation t = new Transformation();
            layout.getAnimation().getTransformation(0, t);
            layout.getAnimation().getTransformation(2000, t);
            shown++;
        }
        return shown;
    }

    @Test
    public void videoErrorGoesOnToImages() {
        GameSplash splash = launch(null, true);
        // Firing the error listener in place of completion still leads to both images and one
        // stop.
        shadowOf(video(splash)).getOnErrorListener().onError(null, 1, 0);
        assertEquals(2, playImages(splash));
        assertEquals(1, splash.stops);
    }

    @Test
    public void recreatedSplashGoesOnAfterItsVideo() {
        ActivityController<GameSplash> c = Robolectric.buildActivity(GameSplash.class).setup();
        // Recreation restarts the activity, and its new video completion still leads to both
        // images.
        c.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(video(c.get())).getOnCompletionListener().onCompletion(null);
        assertEquals(2, playImages(c.get()));
    }

    @Test
    public void returningToTheSplashShowsEachImageOnce() {
        GameSplash splash = launch(null, true);
        // With the static video count set to 0, the splash shown after returning from another
        // activity plays its images without a video completion being fired.
        ReflectionHelpers.setStaticField(ReunionSplashActivity.class, "splashVideoNum", 0);
        shadowOf(video(splash)).getOnCompletionListener().onCompletion(null);
        assertEquals(2, playImages(splash));
        Intent started = new Intent(Intent.ACTION_VIEW);
        splash.startActivityForResult(started, 1);
        // Returning with a result shows both images once more and counts a second stop.
        shadowOf(splash).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals(2, playImages(splash));
        assertEquals(2, splash.stops);
    }

    @Test
    public void withoutChannelConfigTheSplashStillRuns() {
        String file = SDKConfig.channelConfigFile;
        // Points the config at missing.json and clears the cached factory and counts, so this
        // launch ends at once with one stop.
        SDKConfig.channelConfigFile = "missing.json";
        ReflectionHelpers.setStaticField(ReunionSplashActivity.class, "mAdapterFactory", null);
        ReflectionHelpers.setStaticField(ReunionSplashActivity.class, "splashVideoNum", 0);
        ReflectionHelpers.setStaticField(ReunionSplashActivity.class, "splashImgNum", 0);
        try {
            assertEquals(1, launch(null, true).stops);
        } finally {
            SDKConfig.channelConfigFile = file;
        }
    }

    @Test
    public void videoWithoutImagesStops() {
        GameSplash splash = launch(null, true);
        // With the image count cleared after launch, the video completion leads straight to
        // onSplashStop.
        ReflectionHelpers.setStaticField(ReunionSplashActivity.class, "splashImgNum", 0);
        shadowOf(video(splash)).getOnCompletionListener().onCompletion(null);
        assertEquals(1, splash.stops);
    }

    @Test
    public void notTaskRootLauncherFinishes() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // A launcher intent on an activity that is not the task root finishes without setting up
        // the splash layout.
        GameSplash again = launch(launcher, false);
        assertTrue(again.isFinishing());
        assertNull(again.findViewById(R.id.rn_sp_video_viewpager));

        // Any other intent keeps running and shows the splash even when the activity is not the
        // task root.
        GameSplash other = launch(new Intent(Intent.ACTION_VIEW), false);
        assertFalse(other.isFinishing());
        assertTrue(other.findViewById(R.id.rn_sp_video_viewpager) != null);
    }
}
