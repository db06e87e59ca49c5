/*
 * Message of type 274 that describes a payment order: product, amount, callback URLs and several
 * numeric ids, all fixed at construction. toParams and toJson write overlapping sets of these
 * fields, so the two forms cannot replace each other. The map holds nine order fields and the JSON
 * holds all fourteen.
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
@MessageType(msgType = 274)
public class PayOrderMessage extends BaseMessage {
    private int apcId;
    private int infullType;
    private String packageData;
    private String appOrderNo;
    private String productId;
    private String productName;
    private int orderAmount;
    private String notifyUrl;
    private String returnUrl;
    private String expandData;
    private int mediaId;
    private int adsenseId;
    /**
     * Package-private rather than private, so other classes in this package can read or change the
     * flag after construction.
     */
    int addictLimitFlag;
    private int cpUserId;

    /**
     * Stores the fourteen arguments as given. None is checked, so null strings and zero or
     * negative amounts pass straight through to serialization.
     */
    public PayOrderMessage(int apcId, int infullType, String packageData, String appOrderNo, String productId, String productName, int orderAmount, String notifyUrl, String returnUrl, String expandData, int mediaId, int adsenseId, int addictLimitFlag, int cpUserId) {
        this.apcId = apcId;
        this.infullType = infullType;
        this.packageData = packageData;
        this.appOrderNo = appOrderNo;
        this.productId = productId;
        this.productName = productName;
        this.orderAmount = orderAmount;
        this.notifyUrl = notifyUrl;
        this.returnUrl = returnUrl;
        this.expandData = expandData;
        this.mediaId = mediaId;
        this.adsenseId = adsenseId;
        this.addictLimitFlag = addictLimitFlag;
        this.cpUserId = cpUserId;
    }

    @Override
    public Map<String, Object> toParams() {
        // Only the first nine fields go into the map. expandData, mediaId, adsenseId,
        // addictLimitFlag and cpUserId appear only in the JSON. The TreeMap iterates its keys
        // alphabetically: apcId, appOrderNo, infullType, notifyUrl, orderAmount, packageData,
        // productId, productName, returnUrl.
        Map<String, Object> params = new TreeMap<>();
        params.put("apcId", this.apcId);
        params.put("infullType", this.infullType);
        params.put("packageData", this.packageData);
        params.put("appOrderNo", this.appOrderNo);
        params.put("productId", this.productId);
        params.put("productName", this.productName);
        params.put("orderAmount", this.orderAmount);
        params.put("notifyUrl", this.notifyUrl);
        params.put("returnUrl", this.returnUrl);
        return params;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();

        // Numeric fields are written even when they are 0, while a null string field such as
        // notifyUrl leaves its key out. On a JSONException the remaining puts are skipped and the
        // partial object is returned.
        try {
            json.put("apcId", this.apcId);
            json.put("infullType", this.infullType);
            json.put("packageData", this.packageData);
            json.put("appOrderNo", this.appOrderNo);
            json.put("productId", this.productId);
            json.put("productName", this.productName);
            json.put("orderAmount", this.orderAmount);
            json.put("notifyUrl", this.notifyUrl);
            json.put("returnUrl", this.returnUrl);
            json.put("expandData", this.expandData);
            json.put("mediaId", this.mediaId);
            json.put("adsenseId", this.adsenseId);
            json.put("addictLimitFlag", this.addictLimitFlag);
            json.put("cpUserId", this.cpUserId);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        return json;
    }
}
