/*
 * Parses a reply whose data object reports daily and monthly infull amounts and online and game
 * times as integers. The getters expose these after parseJson has run.
 */
package com.lanrelor.reunion.message.response;

import com.lanrelor.reunion.network.BaseResponse;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayTimeResponse extends BaseResponse {
    private int dailyInfullAmount;
    private int gameTime;
    private int monthInfullAmount;
    private int onlineTime;

    @Override
    public void parseJson(JSONObject object) {
        // A null reply leaves all four values at 0.
        if (object == null) {
            return;
        }

        super.parseJson(object);

        try {
            // A missing data object throws here and is logged, so all values stay 0. Inside data,
            // optInt gives 0 for an absent key and converts numeric strings, so "30" reads as 30.
            JSONObject data = object.getJSONObject("data");
            data.optString("authCode");
            this.dailyInfullAmount = data.optInt("dailyInfullAmount");
            this.monthInfullAmount = data.optInt("monthInfullAmount");
            this.onlineTime = data.optInt("onlineTime");
            this.gameTime = data.optInt("gameTime");
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

    }

    public int getDailyInfullAmount() {
        return this.dailyInfullAmount;
    }

    public int getGameTime() {
        return this.gameTime;
    }

    public int getMonthInfullAmount() {
        return this.monthInfullAmount;
    }

    public int getOnlineTime() {
        return this.onlineTime;
    }
}
