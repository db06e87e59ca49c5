/*
 * Robolectric tests that drive BokeOrion against an OrionCollector whose base URL replaces
 * SdkConfig.reportUrl, then inspect the logs the collector received. setUp clears the OrionManager
 * singleton by reflection, inits with logging, custom properties {"channelId":5}, ad id 7 and
 * media id 9, and waits for #appStart. Sending runs on the manager's HandlerThreads, so tests idle
 * the eventThread (and cacheThread) loopers through reflection before asserting. tearDown pauses
 * Orion and stops the collector.
 */
package com.dallatro.orion.sdk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Message;

import com.dallatro.orion.collector.OrionCollector;
import com.dallatro.orion.sdk.apiadapter.ad.AdapterFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import orion.sdk.internal.core.init.options.InitOptions;
import orion.sdk.lib.core.config.options.SdkConfig;
import orion.sdk.lib.core.data.local.store.KeyValueStore;

/** Orion as ReunionSDK drives it, against the collector stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BokeOrionTest {
    private OrionCollector collector;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        collector = new OrionCollector(0, "app1");
        // ReportClient reads SdkConfig.reportUrl on every send, so setting it before init sends
        // every report of this test to the collector.
        SdkConfig.reportUrl = collector.baseUrl();
        // Without this the test would get the previous test's manager through the static field.
        newManager();
        // Cleared so the contains checks below only see adapter calls made during this test.
        AdapterFactory.calls.clear();
        assertTrue(BokeOrion.init(app, new InitOptions.Builder().enableLog()
                .setCustomProperties(new JSONObject().put("channelId", 5))
                .setApcId(7).setOffMediaId(9).build(), "app1", "1.0", 3));
        // init queues #appStart; after this idle it is the only log each test body starts with.
        await(1);
    }

    @After
    public void tearDown() {
        BokeOrion.onPause(null); // background: this run's 60 s heartbeat timer then sends nothing
        collector.stop();
    }

    private static void newManager() throws Exception {
        // Sets the private static OrionManager.instance to null by reflection.
        Field instance = OrionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Lets the event thread send what is queued; the collector then holds n logs: the last. */
    private JSONObject await(int n) throws Exception {
        // Idling runs every message queued on the event thread, so queued sends finish before the
        // count is checked; the collector's event names become the failure message.
        idleThread("eventThread");
        assertEquals(collector.eventNames(), n, collector.received.size());
        // n counts from 1: await(2) fails unless exactly two logs arrived, then returns
        // received.get(1).
        return collector.received.get(n - 1);
    }

    private void idleThread(String field) throws Exception {
        Field f = OrionManager.class.getDeclaredField(field);
        f.setAccessible(true);
        // Fetches the HandlerThread field from the current manager and idles its Robolectric
        // looper shadow.
        shadowOf(((HandlerThread) f.get(OrionManager.getInstance())).getLooper()).idle();
    }

    @Test
    public void initReportsAppStartAndHeartbeatsInForeground() throws Exception {
        // Log 0 is the #appStart that setUp waited for.
        JSONObject start = collector.received.get(0);
        assertEquals("#appStart", start.getString("eventName"));
        assertEquals("app1", start.getJSONObject("cp").getString("#appId"));
        assertEquals("127.0.0.1", start.getJSONObject("device").getString("ip"));
        assertTrue(AdapterFactory.calls.contains("init"));
        Method heartbeat = OrionManager.class.getDeclaredMethod("sendHeartbeat");
        heartbeat.setAccessible(true);
        // The heartbeat sent while paused sends nothing, so after resume only one beat arrives and
        // await(2) sees #appStart plus one #heartbeat.
        BokeOrion.onPause(null);
        heartbeat.invoke(OrionManager.getInstance());
        BokeOrion.onResume(null);
        heartbeat.invoke(OrionManager.getInstance());
        JSONObject beat = await(2);
        assertEquals("#heartbeat", beat.getString("eventName"));
        // The client id stays the same from the start report to the heartbeat.
        assertEquals(start.getJSONObject("device").getString("clientId"), beat.getJSONObject("device").getString("clientId"));
    }

    @Test
    public void eachReportReachesCollectorWithItsBlocks() throws Exception {
        // Set before every report below, so each of the 15 must carry sp=1 in its event block.
        BokeOrion.setSuperProperties(new JSONObject().put("sp", 1));
        BokeOrion.reportEventLogin(11, "open1", 2, 100L, true, true, 20, null);
        // The second login overload also passes platform user id 22 and the name "u".
        BokeOrion.reportEventLogin(11, "open1", 22, "u", 2, 100L, false, false, 0, null);
        BokeOrion.reportEventCustom("#login", null);
        BokeOrion.reportEventRegister(11, "open1", 22, "u", 1, 100L, null);
        BokeOrion.reportEventInfullRequest("o1", 100L, "p", "gem", 1, 1, 1, 600, null);
        BokeOrion.reportEventInfullSuccess("o1", 100L, "p", "gem", 1, 1, 1, 600, null);
        BokeOrion.reportEventInfullCancel("o1", 100L, "p", "gem", 1, 1, 1, 600, null);
        BokeOrion.reportEventCustom("#pubX", 100L, null);
        BokeOrion.reportEventCustom("#pubY", null);
        BokeOrion.reportAdEvent("adShow", null);
        BokeOrion.reportAdEvent("adClick", 100L, null);
        BokeOrion.reportEventUserSet(new JSONObject().put("lv", 3), 100L);
        BokeOrion.reportEventSwitchOut("onPause", null);
        BokeOrion.reportEventSwitchIn("onResume", null);
        BokeOrion.reportEventAppExit(100L, null);
        BokeOrion.reportEventLogout(100L, null);
        // 16 is #appStart plus the 15 reports above, received in call order.
        await(16);
        assertEquals("#appStart,#login,#login,#register,#infullReq,#infullSuccess,#infullCancel,#pubX,#pubY,adShow,"
                + "adClick,#userSet,#switchOut,#switchIn,#exit,#logout", collector.eventNames());
        // subList(1, 16) skips #appStart, which was sent before sp and cp user id 11 existed.
        for (JSONObject log : collector.received.subList(1, 16)) {
            assertEquals(1, log.getJSONObject("event").getInt("sp"));
            assertEquals(11, log.getJSONObject("cp").getInt("#cpUserId"));
            assertEquals(5, log.getJSONObject("publish").getInt("channelId"));
            assertEquals(Build.MODEL, log.getJSONObject("device").getString("model"));
        }
        // Index 15 is #logout; the platform user id 22 from the second login still sits in its
        // publish block.
        assertEquals(22, collector.received.get(15).getJSONObject("publish").getInt("platformUserId"));
        // The ad show is also passed to the ad adapter with cpUserId 11 and adEventTag true.
        assertTrue(AdapterFactory.calls.toString(), AdapterFactory.calls.contains("adShow {\"cpUserId\":11,\"adEventTag\":true}"));
    }

    @Test
    public void offlineEventsAreCachedAndSentLaterButHeartbeatsNever() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline part.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the device count as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        OrionManager.getInstance().reportEvent("#heartbeat", new JSONObject());
        BokeOrion.reportEventCustom("#pubOff", null);
        // Still one log: nothing was sent while offline.
        await(1);
        shadowOf(cm).setActiveNetworkInfo(online);
        // Ten seconds later, with the network back, idling cacheThread resends the #pubOff stored
        // while offline; the offline heartbeat is not among the resent logs.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        idleThread("cacheThread");
        assertEquals("#pubOff", await(2).getString("eventName"));
        // Another second and idle leave the count at 2, so the cached event went out only once.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        idleThread("cacheThread");
        assertEquals(2, collector.received.size());
    }

    @Test
    public void superPropertiesSetUnsetClearAndSnapshot() throws Exception {
        BokeOrion.setSuperProperties(new JSONObject().put("a", 1).put("b", 2));
        BokeOrion.setSuperProperties(new JSONObject().put("c", 3));
        BokeOrion.unsetSuperProperties("b");
        // Sets merge: {a,b} then {c} gives a, b, c, and unsetting b leaves {"a":1,"c":3}.
        assertEquals("{\"a\":1,\"c\":3}", BokeOrion.getSuperProperties().toString());
        BokeOrion.clearSuperProperties();
        // Clearing leaves null, not an empty object.
        assertNull(BokeOrion.getSuperProperties());
        // Stores #appStart's device block plus a location under "deviceInfo"; the snapshot's
        // device block then shows that location.
        KeyValueStore.put("deviceInfo", collector.received.get(0).getJSONObject("device")
                .put("latitude", 31.25).put("longitude", 121.5).toString());
        JSONObject snapshot = BokeOrion.getDefaultProperties();
        assertEquals(31.25, snapshot.getJSONObject("device").getDouble("latitude"), 0);
        assertEquals(121.5, snapshot.getJSONObject("device").getDouble("longitude"), 0);
        // The snapshot carries the running session's id, the same as in #appStart.
        assertEquals(collector.received.get(0).getLong("logSessionId"), snapshot.getLong("logSessionId"));
        assertEquals(collector.received.get(0).getJSONObject("device").getString("clientId"),
                snapshot.getJSONObject("device").getString("clientId"));
        // 9 is the setOffMediaId value from setUp.
        assertEquals(9, snapshot.getJSONObject("ad").getInt("mediaId"));
    }

    @Test
    public void adDataAnswersThroughAdManager() throws Exception {
        // Media id 9 answers both media getters; ad id 7 comes from setApcId.
        assertEquals(9, BokeOrion.getAdMediaId());
        assertEquals(9, BokeOrion.getLocalMediaId());
        assertEquals(7, BokeOrion.getAdId());
        final Message[] got = new Message[1];
        // The callback keeps the Message and returns true; the answer arrives before
        // getAdAppUpdateUrl returns, with an empty string in obj.
        BokeOrion.getAdAppUpdateUrl(msg -> (got[0] = msg) != null);
        assertEquals("", got[0].obj);
    }

    @Test
    public void deviceInfoAnswersFromDeviceAndCachesMsaIds() throws Exception {
        // scrWidth in the device block is the x of BokeDeviceUtil's screen size.
        assertEquals(BokeDeviceUtil.getScreenSize(app).x, collector.received.get(0).getJSONObject("device").getInt("scrWidth"));
        assertEquals(0, collector.received.get(0).getJSONObject("device").getInt("oaidSupport"));
        // Paused before the manager is cleared, so the old manager's heartbeat sends nothing.
        BokeOrion.onPause(null);
        newManager(); // nothing cached yet: the async call asks MsaIdHelper on its own thread
        BlockingQueue<String> ids = new ArrayBlockingQueue<>(1);
        BokeDeviceUtil.getMsaIdInfoAsync(app, ids::add);
        // Waits up to 5 s for the answer from the other thread: support false, empty OAID.
        assertEquals("{\"support\":false,\"OAID\":\"\"}", ids.poll(5, TimeUnit.SECONDS));
        assertEquals("{\"support\":false,\"OAID\":\"\"}", BokeDeviceUtil.getMsaIdInfoSync(app));
        // Once set on the manager, the ids are what the sync call answers.
        OrionManager.getInstance().setMsaIdInfo("{\"support\":true,\"OAID\":\"x\"}");
        assertEquals("{\"support\":true,\"OAID\":\"x\"}", BokeDeviceUtil.getMsaIdInfoSync(app));
        BokeDeviceUtil.getMsaIdInfoAsync(app, ids::add); // cached: answered at once
        // Plain poll with no wait: the cached answer was added before getMsaIdInfoAsync returned.
        assertEquals("{\"support\":true,\"OAID\":\"x\"}", ids.poll());
    }

    @Test
    public void pendingEventTimeIsUsedOnce() throws Exception {
        // 12345 is an explicit event time given to #pubA only.
        BokeOrion.reportEventCustom("#pubA", 12345L, null);
        BokeOrion.reportEventCustom("#pubB", null);
        // #pubB, sent with no time, gets a current time above 12345, so the given time is not
        // carried over; #pubA at index 1 keeps 12345.
        assertTrue(await(3).getLong("eventTime") > 12345L);
        assertEquals(12345L, collector.received.get(1).getLong("eventTime"));
    }

    @Test
    public void superPropertiesNeverOverrideCallerKeys() throws Exception {
        BokeOrion.setSuperProperties(new JSONObject().put("k", "super").put("s", 1));
        BokeOrion.reportEventCustom("#pubK", new JSONObject().put("k", "mine"));
        // The caller's "k":"mine" beats the super value, while super key "s" is only added because
        // the caller lacks it.
        assertEquals("{\"k\":\"mine\",\"s\":1}", await(2).getJSONObject("event").toString());
    }

    @Test
    public void deviceInfoIsReusedUntilHeartbeatRebuildsIt() throws Exception {
        // Stores a device block whose model is "old" under "deviceInfo".
        KeyValueStore.put("deviceInfo", collector.received.get(0).getJSONObject("device").put("model", "old").toString());
        BokeOrion.reportEventCustom("#pubR", null);
        // A custom event reuses the stored device block unchanged.
        assertEquals("old", await(2).getJSONObject("device").getString("model"));
        OrionManager.getInstance().reportEvent("#heartbeat", new JSONObject());
        // A heartbeat rebuilds the device block: the model is Build.MODEL again and the stored
        // copy loses "old".
        assertEquals(Build.MODEL, await(3).getJSONObject("device").getString("model"));
        assertFalse(KeyValueStore.getString("deviceInfo", "").contains("\"old\""));
    }
}
