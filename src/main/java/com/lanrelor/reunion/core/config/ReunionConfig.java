package com.lanrelor.reunion.core.config;

/**
 * The game's settings for ReunionSDK.init: server mode and log output.
 */
public class ReunionConfig {
    private final ServerMode serverMode;
    private final boolean printLog;

    public ReunionConfig(ServerMode serverMode, boolean printLog) {
        this.serverMode = serverMode;
        this.printLog = printLog;
    }

    public ServerMode serverMode() {
        return serverMode;
    }

    public boolean printLog() {
        return printLog;
    }
}
