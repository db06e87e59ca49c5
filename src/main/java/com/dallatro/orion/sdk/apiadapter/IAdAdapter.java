/*
 * Declares the ad adapter contract. It covers setup with a context and extra JSON, event
 * reporting, JSON data reads and writes, and delivering an update URL through a callback.
 */
package com.dallatro.orion.sdk.apiadapter;

import android.content.Context;
import android.os.Handler;

import org.json.JSONObject;

public interface IAdAdapter {

    void init(Context context, JSONObject extraJsonObject);


    void getAppUpdateUrl(Handler.Callback callback);


    void reportAdEvent(String eventType, JSONObject modifiedData);


    JSONObject getData(JSONObject dataContainer);


    void setData(JSONObject dataStorage);
}
