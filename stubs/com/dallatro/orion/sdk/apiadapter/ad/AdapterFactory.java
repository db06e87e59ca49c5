/*
 * Stand-in for the ad SDK adapter that AdManager loads by name ("ad"). The ad service itself is
 * not rebuilt: init keeps the config it is given, getData answers mediaId, localMediaId and adId
 * from it (plus what setData stored), getAppUpdateUrl answers the config's "appUpdateUrl" (none
 * unless one was given), and the reported events and lifecycle calls are kept for a run to read.
 */
package com.dallatro.orion.sdk.apiadapter.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dallatro.orion.sdk.apiadapter.IActivityAdapter;
import com.dallatro.orion.sdk.apiadapter.IAdAdapter;
import com.dallatro.orion.sdk.apiadapter.IAdapterFactory;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdapterFactory implements IAdapterFactory {

    /** What the adapter was told: "init", events as "<event> <data>", lifecycle calls by name. */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    private static volatile JSONObject config = new JSONObject();
    private static final JSONObject data = new JSONObject();

    private final IAdAdapter ad = new IAdAdapter() {
        @Override
        public void init(Context context, JSONObject extraJsonObject) {
            config = null == extraJsonObject ? new JSONObject() : extraJsonObject;
            calls.add("init");
        }

        @Override
        public void getAppUpdateUrl(Handler.Callback callback) {
            callback.handleMessage(Message.obtain(null, 0, config.optString("appUpdateUrl")));
        }

        @Override
        public void reportAdEvent(String eventType, JSONObject modifiedData) {
            calls.add(eventType + " " + modifiedData);
        }

        @Override
        public JSONObject getData(JSONObject dataContainer) {
            try {
                JSONObject answer = new JSONObject(data.toString());
                return answer.put("mediaId", config.optInt("mediaId", -1))
                        .put("localMediaId", config.optInt("mediaId", -1))
                        .put("adId", config.optInt("adId", -1));
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public void setData(JSONObject dataStorage) {
            synchronized (data) {
                Iterator<String> keys = dataStorage.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        data.put(key, dataStorage.get(key));
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    };

    private final IActivityAdapter activity = new IActivityAdapter() {
        @Override
        public void onApplicationCreate(Application application) {
            calls.add("onApplicationCreate");
        }

        @Override
        public void onCreate(Activity activity) {
            calls.add("onCreate");
        }

        @Override
        public void onStart(Activity activity) {
            calls.add("onStart");
        }

        @Override
        public void onResume(Activity activity) {
            calls.add("onResume");
        }

        @Override
        public void onPause(Activity activity) {
            calls.add("onPause");
        }

        @Override
        public void onStop(Activity activity) {
            calls.add("onStop");
        }

        @Override
        public void onRestart(Activity activity) {
            calls.add("onRestart");
        }

        @Override
        public void onDestroy(Activity activity) {
            calls.add("onDestroy");
        }
    };

    @Override
    public IAdAdapter iAd() {
        return ad;
    }

    @Override
    public IActivityAdapter iActivity() {
        return activity;
    }
}
