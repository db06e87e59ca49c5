package com.lanrelor.reunion.core.listener;

public interface ReunionSwitchAccountListener {
    /**
     * The game quits its session and then calls quitListener.onQuit().
     */
    void onSwitch(ReunionGameQuitListener quitListener);
}
