/*
 * Immutable options for BokeOrion.init. A Builder collects test mode, logging, custom properties
 * and two ids, and build() copies them into final fields that the getters read. Booleans start
 * false and publishInfo starts null.
 */
package orion.sdk.internal.core.init.options;

import org.json.JSONObject;

/**
 * Options for BokeOrion.init, built with {@link Builder}. Ids left unset stay -1, the value
 * AdManager answers when an id is absent.
 */
public class InitOptions {

    private final boolean serverMode;
    private final boolean printLog;
    private final JSONObject publishInfo;
    private final int mediaId;
    private final int adId;

    private InitOptions(Builder builder) {
        serverMode = builder.serverMode;
        printLog = builder.printLog;
        // The caller's JSONObject reference is stored, not copied, so later changes to it show
        // through getPublishInfo.
        publishInfo = builder.publishInfo;
        mediaId = builder.mediaId;
        adId = builder.adId;
    }

    /**
     * True in test mode.
     */
    public boolean getServerMode() {
        return serverMode;
    }

    public boolean isPrintLog() {
        return printLog;
    }

    /**
     * The custom properties, sent as each event's publish block.
     */
    public JSONObject getPublishInfo() {
        return publishInfo;
    }

    public int getMediaId() {
        return mediaId;
    }

    public int getAdId() {
        return adId;
    }

    public static class Builder {
        private boolean serverMode;
        private boolean printLog;
        private JSONObject publishInfo;
        private int mediaId = -1;
        private int adId = -1;

        public Builder enableTestMode() {
            serverMode = true;
            return this;
        }

        public Builder enableLog() {
            printLog = true;
            return this;
        }

        public Builder setCustomProperties(JSONObject customProperties) {
            publishInfo = customProperties;
            return this;
        }

        /**
         * setApcId fills adId and setOffMediaId fills mediaId; BokeOrionTest sets 7 and 9 and
         * reads them back that way.
         */
        public Builder setApcId(int apcId) {
            adId = apcId;
            return this;
        }

        public Builder setOffMediaId(int offMediaId) {
            mediaId = offMediaId;
            return this;
        }

        /**
         * Each call makes a new object, so setters called later on the same Builder leave options
         * already built unchanged.
         */
        public InitOptions build() {
            return new InitOptions(this);
        }
    }
}
