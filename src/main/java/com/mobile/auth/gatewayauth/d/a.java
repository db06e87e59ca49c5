/*
 * Loads a native library when the class initializes and keeps, per instance, an application
 * Context and a fixed pool of five threads; the only Java bodies are the library load, the private
 * constructor and a static accessor for the Context, and every other method is native.
 */
package com.mobile.auth.gatewayauth.d;

import android.content.Context;

import com.mobile.auth.gatewayauth.model.UStruct;
import com.mobile.auth.gatewayauth.v;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class a {

    // Field and method names are read by the native library, so they keep their names.
    private Context c;
    private ExecutorService b;
    private static volatile a a;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
    }

    static Context access$9700(a owner) {
        return owner.c;
    }

    private a(Context context) {
        this.b = Executors.newFixedThreadPool(5);
        this.c = context;
    }

    public final native void a(UStruct uStruct);

    public final native void a(UStruct uStruct, String param1, String param2);

    public final native void a(v info);

    public final native void a(v info, String param);

    public final native void a(String param);

    public native static a a(Context context);

}
