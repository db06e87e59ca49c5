/*
 * Holds four int figures, two amounts and two durations, set only through the four-argument
 * constructor and read back through getters; with no setters, the values cannot change after
 * construction.
 */
package com.lanrelor.reunion.core.bean;

public class UserExtraInfo {
    private int dailyInfullAmount;
    private int monthInfullAmount;
    private int onlineDuration;
    private int gameDuration;

    /**
     * Leaves all four figures at zero.
     */
    public UserExtraInfo() {
    }

    public UserExtraInfo(int dailyInfullAmount, int monthInfullAmount, int onlineDuration, int gameDuration) {
        this.dailyInfullAmount = dailyInfullAmount;
        this.monthInfullAmount = monthInfullAmount;
        this.onlineDuration = onlineDuration;
        this.gameDuration = gameDuration;
    }

    public int getDailyInfullAmount() {
        return dailyInfullAmount;
    }

    public int getGameDuration() {
        return gameDuration;
    }

    public int getMonthInfullAmount() {
        return monthInfullAmount;
    }

    public int getOnlineDuration() {
        return onlineDuration;
    }
}
