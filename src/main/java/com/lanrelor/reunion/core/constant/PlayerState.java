package com.lanrelor.reunion.core.constant;

/**
 * The player's state sent with the switch-in and switch-out reports under getParamName().
 */
public enum PlayerState {
    IDLE(0),
    PLAYING(1);

    private final int state;

    PlayerState(int state) {
        this.state = state;
    }

    public static String getParamName() {
        return "playerState";
    }

    public int getState() {
        return state;
    }
}
