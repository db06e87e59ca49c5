// Stand-in for the Xiaomi game-center SDK (sign-in and billing service, not served by any registry).
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Bundle;

public class MiBuyInfo {
    private String cpOrderId, cpUserInfo, purchaseName, productCode;
    private int amount, count;
    private Bundle extraInfo;

    public void setCpOrderId(String v) { cpOrderId = v; }
    public void setCpUserInfo(String v) { cpUserInfo = v; }
    public void setAmount(int v) { amount = v; }
    public void setPurchaseName(String v) { purchaseName = v; }
    public void setExtraInfo(Bundle v) { extraInfo = v; }
    public void setProductCode(String v) { productCode = v; }
    public void setCount(int v) { count = v; }
    public String getCpOrderId() { return cpOrderId; }
    public int getAmount() { return amount; }
    public String getProductCode() { return productCode; }
}
