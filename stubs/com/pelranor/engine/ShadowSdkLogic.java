// Stand-in for the game's native engine (C++, not rebuilt): a Robolectric shadow of SdkLogic's native
// methods. The engine holds no settings here, so GetFromNative answers the default it is given.
package com.pelranor.engine;

import com.pelranor.sdk.SdkLogic;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SdkLogic.class)
public class ShadowSdkLogic {
    @Implementation
    protected static String GetFromNative(String key, String strDefault) {
        ShadowAndroidApiSdk.keep("GetFromNative", key, strDefault);
        return strDefault;
    }

    @Implementation
    protected static void ChangeUserLogin() {
        ShadowAndroidApiSdk.keep("ChangeUserLogin");
    }

    @Implementation
    protected static void ChangeUserLoginByToken(String strUserOpenID, String strToken) {
        ShadowAndroidApiSdk.keep("ChangeUserLoginByToken", strUserOpenID, strToken);
    }

    @Implementation
    protected static void SetAgentFirstName(String strName) {
        ShadowAndroidApiSdk.keep("SetAgentFirstName", strName);
    }
}
