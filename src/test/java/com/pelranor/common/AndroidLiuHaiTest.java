/*
 * Checks the notch codes GetLiuHai returns under Robolectric: "0" with no marker, "3" once the
 * ro.miui.notch property is "1", and "2" once the Oppo screen feature is also present, so the
 * feature check is made before the property check.
 */
package com.pelranor.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class AndroidLiuHaiTest {
	@Test
	public void firstNotchCheckThatFindsOneGivesTheCode() {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("0", AndroidLiuHai.GetLiuHai(app));
		ShadowSystemProperties.override("ro.miui.notch", "1");
		assertEquals("3", AndroidLiuHai.GetLiuHai(app));
		shadowOf(app.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
		assertEquals("2", AndroidLiuHai.GetLiuHai(app));
	}
}
