package com.dallatro.orion.sdk.apiadapter;

import android.app.Activity;
import android.app.Application;

/**
 * The ad SDK's application and activity lifecycle hooks, called by AdManager.
 */
public interface IActivityAdapter {

    void onApplicationCreate(Application application);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);
}
