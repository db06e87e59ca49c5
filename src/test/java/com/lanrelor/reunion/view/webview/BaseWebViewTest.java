/*
 * Robolectric tests that call ReunionSDK.openCallCenter from a plain activity, then build
 * BaseWebView from the intent it started and check the loaded page, the title, refresh and back. A
 * shared StringBuilder records each listener callback as a token, so a test can compare the exact
 * order and count of onSuccess and onFailed calls. The second test checks that rejected input
 * starts no screen and calls no listener.
 */
package com.lanrelor.reunion.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanrelor.reunion.R;
import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.listener.ReunionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** ReunionSDK.openCallCenter opens BaseWebView on the url. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseWebViewTest {
    /**
     * JUnit makes a new test instance per test method, so this record starts empty in each test.
     */
    private final StringBuilder heard = new StringBuilder();
    private final ReunionListener listener = new ReunionListener() {
        @Override
        public void onSuccess() {
            heard.append("success;");
        }

        @Override
        public void onFailed(String message) {
            heard.append("failed;");
        }
    };

    @Test
    public void callCenterOpensPage() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ReunionSDK.openCallCenter(game, "http://127.0.0.1:18231/help", listener);
        assertEquals("success;", heard.toString());
        // The intent is taken before BaseWebView is built, so the screen gets exactly the extras
        // openCallCenter put on it.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(R.anim.bp_anim_fade_in, shadowOf(game).getPendingTransitionEnterAnimationResourceId());

        // setup runs create, start and resume, so the web view has already loaded the url when the
        // next lines read it.
        ActivityController<BaseWebView> controller = Robolectric.buildActivity(BaseWebView.class, intent).setup();
        BaseWebView screen = controller.get();
        WebView web = screen.findViewById(R.id.rn_custom_wView);
        ShadowWebView shadowWeb = shadowOf(web);
        assertEquals("http://127.0.0.1:18231/help", shadowWeb.getLastLoadedUrl());
        // Calls the web view's registered chrome client directly, as a loaded page would, and the
        // title view must then show that text unchanged.
        shadowWeb.getWebChromeClient().onReceivedTitle(web, "客服中心");
        assertEquals("客服中心", ((TextView) screen.findViewById(R.id.rn_custom_title)).getText().toString());

        screen.findViewById(R.id.rn_custom_btn_refresh).performClick();
        screen.findViewById(R.id.rn_custom_btn_refresh).performClick(); // a fast double click counts once
        // Two clicks back to back give one reload, so a second click right after the first is
        // ignored.
        assertEquals(1, shadowWeb.getReloadInvocations());
        screen.findViewById(R.id.rn_custom_btn_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void blankUrlOrNoListenerOnlyLogs() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ReunionSDK.openCallCenter(game, " ", listener);
        ReunionSDK.openCallCenter(game, "http://127.0.0.1:18231/help", null);
        // A url of one space and a null listener are both rejected before anything starts, and
        // neither calls onSuccess nor onFailed.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals("", heard.toString());
    }
}
