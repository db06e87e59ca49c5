/*
 * Checks that InitConfigCache.parse returns null for empty, malformed or incomplete JSON. It also
 * checks that optional sections and bad permission entries are skipped instead of failing the
 * whole parse.
 */
package com.lanrelor.reunion.core.bean.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitConfigCacheTest {
    private static final String SECTIONS = "\"sdkConfig\":{},\"channel\":{\"channelName\":\"xiaomi\"},\"appConfig\":{}";

    @Test
    public void brokenOrIncompleteConfigGivesNull() {
        assertNull(InitConfigCache.parse(""));
        assertNull(InitConfigCache.parse("{" + SECTIONS));
        // All three sections alone still give null, while the next test, which adds privacy and
        // appPermissionConfigs, gets a config.
        assertNull(InitConfigCache.parse("{" + SECTIONS + "}"));
    }

    @Test
    public void optionalPartsAndRejectedPermissionsAreLeftOut() {
        // Of the three permission entries only the first is kept: the second lacks permission and
        // the third is a string, not an object. Channel has no params, so getChannelParams is
        // null.
        InitConfigCache config = InitConfigCache.parse("{" + SECTIONS + ",\"privacy\":{},\"appPermissionConfigs\":"
                + "[{\"permission\":\"android.permission.CAMERA\",\"name\":\"相机\"},{\"name\":\"none\"},\"x\"]}");
        assertEquals("xiaomi", config.getChannelName());
        assertNull(config.getChannelParams());
        assertEquals(1, config.getPermissionConfigs().size());
        assertEquals("相机", config.getPermissionConfigs().get(0).getName());
    }
}
