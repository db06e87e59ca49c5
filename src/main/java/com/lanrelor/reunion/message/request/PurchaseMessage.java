/*
 * Message of type 266 that carries an order number with purchase data and its signature, as given
 * at construction. Both serializations use the same three keys, so the map and the JSON agree
 * except where a value is null.
 */
package com.lanrelor.reunion.message.request;

import com.lanrelor.reunion.annotation.MessageType;
import com.lanrelor.reunion.message.base.BaseMessage;
import com.lanrelor.reunion.utils.ReunionLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused, NullableProblems")
@MessageType(msgType = 266)
public class PurchaseMessage extends BaseMessage {
    private String orderNo;
    private String purchaseData;
    private String dataSignature;

    public PurchaseMessage(String orderNo, String purchaseData, String dataSignature) {
        this.orderNo = orderNo;
        this.purchaseData = purchaseData;
        this.dataSignature = dataSignature;
    }

    @Override
    public Map<String, Object> toParams() {
        // The sorted order is dataSignature, orderNo, purchaseData. The strings are stored as
        // passed, and the signature is not checked here.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("orderNo", this.orderNo);
        params.put("purchaseData", this.purchaseData);
        params.put("dataSignature", this.dataSignature);
        return params;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();

        // A null purchaseData or dataSignature is dropped from the JSON but stays in the map as a
        // null entry.
        try {
            json.put("orderNo", this.orderNo);
            json.put("purchaseData", this.purchaseData);
            json.put("dataSignature", this.dataSignature);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        return json;
    }
}
