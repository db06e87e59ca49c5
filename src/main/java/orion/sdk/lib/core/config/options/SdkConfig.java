package orion.sdk.lib.core.config.options;

import android.content.Context;

/**
 * Orion's runtime settings. The report URL is the collector's base address: events are posted to
 * "<reportUrl>/report" and the ip info is read from "<reportUrl>/ip". It is read from the system
 * property "orion.report.url"; tests and runs set it to the collector stand-in on this machine.
 */
public class SdkConfig {

    public static volatile boolean debugMode;

    public static volatile boolean initialized;

    public static volatile String reportUrl = System.getProperty("orion.report.url", "http://127.0.0.1:8480/orion");

    private static Context context;

    public static void setContext(Context ctx) {
        context = null == ctx ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
