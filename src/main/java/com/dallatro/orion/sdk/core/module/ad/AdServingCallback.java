package com.dallatro.orion.sdk.core.module.ad;

import android.os.Handler;

/**
 * The game's callback for ad serving answers (such as the app update URL); the ad adapter
 * delivers them as a Message.
 */
public interface AdServingCallback extends Handler.Callback {
}
