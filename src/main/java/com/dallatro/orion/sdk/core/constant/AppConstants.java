package com.dallatro.orion.sdk.core.constant;

public class AppConstants {

    public enum ExitType {
        NORMAL, CRASH;
    }

    public enum InOutType {
        IN, OUT;
    }

    /**
     * The same -500 sentinel as INVALID_LONG_VALUE, in text form "-500".
     */
    public static final String INVALID_STRING_VALUE = String.valueOf(-500);

    public static long INVALID_LONG_VALUE = -500L;


    public static class BaseConstants {
    }

    public static class HeartbeatConstants extends BaseConstants {

        /**
         * Resolves to "#heartbeat".
         */
        public static final String HEARTBEAT_EVENT_TAG = EventType.HEARTBEAT.getTag();

    }
}
