/*
 * Holds shared constants: an exit kind and a foreground/background direction as enums, a -500
 * sentinel, and the heartbeat tag, which is "#heartbeat" because it is built by EventType.getTag.
 */
package com.dallatro.orion.sdk.core.constant;

public class AppConstants {

    public enum ExitType {
        NORMAL, CRASH;
    }

    public enum InOutType {
        IN, OUT;
    }

    /**
     * The same -500 sentinel that pendingEventTime holds when unset, in text form "-500".
     */
    public static final String INVALID_STRING_VALUE = String.valueOf(-500);

    public static long pendingEventTime = -500L;


    public static class BaseConstants {
    }

    public static class HeartbeatConstants extends BaseConstants {

        public static final String HEARTBEAT_EVENT_TAG = EventType.HEARTBEAT.getTag();

    }
}
