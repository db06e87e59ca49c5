/*
 * Parses an order reply. After the base parsing, the data object supplies the platform and center
 * order numbers, extra data and a product object, which the getters return.
 */
package com.lanrelor.reunion.message.response;

import com.lanrelor.reunion.network.BaseResponse;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderResponse extends BaseResponse {
    private String centerOrderNo;
    private String extraData;
    private JSONObject product;
    private String platformOrderNo;

    @Override
    public void parseJson(JSONObject object) {
        // With a null reply nothing is parsed and every getter returns null.
        if (object == null) {
            return;
        }

        super.parseJson(object);

        try {
            // If data is missing, getJSONObject throws and all four fields stay null. Otherwise
            // absent strings become empty through optString, and a product that is absent or not
            // an object becomes null.
            JSONObject data = object.getJSONObject("data");
            this.platformOrderNo = data.optString("platformOrderNo");
            this.centerOrderNo = data.optString("centerOrderNo");
            data.optInt("orderAmount");
            data.optString("openId");
            this.extraData = data.optString("extraData");
            this.product = data.optJSONObject("product");
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

    }

    public String getCenterOrderNo() {
        return this.centerOrderNo;
    }

    public String getExtraData() {
        return this.extraData;
    }

    public String getPlatformOrderNo() {
        return this.platformOrderNo;
    }

    public JSONObject getProduct() {
        return this.product;
    }
}
