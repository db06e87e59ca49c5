/*
 * Mutable holder for one payment order. The game's request fills it, and server results fill it
 * further once the order exists. IPayAdapter hands it to pay, and to openPayPage, where it may be
 * null.
 */
package com.lanrelor.reunion.core.bean;

import org.json.JSONObject;

/**
 * One payment: what the game asked for, and the server's order numbers and product once the
 * order is created. notifyUrl, returnUrl and expandData are only sent with the order, so the
 * 17-argument copies leave them out.
 */
public class OrderInfo {
    /**
     * The game's own order number; platformOrderNo and centerOrderNo stay null until they are set
     * from the server's order.
     */
    private String appOrderNo;
    private String platformOrderNo;
    private String centerOrderNo;
    /**
     * An int amount with no unit conversion done here; an object from the no-arg constructor holds
     * 0.
     */
    private int amount;
    private String productId;
    private String productName;
    private String productType;
    private String productDesc;
    private int infullType;
    private String infullData;
    /**
     * currencyType and count have getters but no setters, so only the 17-argument constructor can
     * set them; an object from the no-arg constructor keeps 0 for both.
     */
    private int currencyType;
    private int count;
    private String prePage;
    /**
     * extraInfo and product hold the caller's JSONObject by reference, as the constructor and
     * setters store it directly, so later edits to that object show up here.
     */
    private JSONObject extraInfo;
    private JSONObject product;
    private int addictLimitFlag;
    private int cpUserId;
    /**
     * The 17-argument constructor does not set these three, so they stay null unless their setters
     * are called.
     */
    private String notifyUrl;
    private String returnUrl;
    private String expandData;

    /**
     * Leaves every String and JSONObject null and every int 0; fields are then filled through the
     * setters.
     */
    public OrderInfo() {
    }

    /**
     * Seventeen positional arguments with many adjacent Strings and ints, so a swapped pair still
     * compiles; callers must follow the field order above, up to cpUserId.
     */
    public OrderInfo(String appOrderNo, String platformOrderNo, String centerOrderNo, int amount, String productId, String productName, String productType, String productDesc, int infullType, String infullData, int currencyType, int count, String prePage, JSONObject extraInfo, JSONObject product, int addictLimitFlag, int cpUserId) {
        this.appOrderNo = appOrderNo;
        this.platformOrderNo = platformOrderNo;
        this.centerOrderNo = centerOrderNo;
        this.amount = amount;
        this.productId = productId;
        this.productName = productName;
        this.productType = productType;
        this.productDesc = productDesc;
        this.infullType = infullType;
        this.infullData = infullData;
        this.currencyType = currencyType;
        this.count = count;
        this.prePage = prePage;
        this.extraInfo = extraInfo;
        this.product = product;
        this.addictLimitFlag = addictLimitFlag;
        this.cpUserId = cpUserId;
    }

    public String getAppOrderNo() {
        return appOrderNo;
    }

    public void setAppOrderNo(String appOrderNo) {
        this.appOrderNo = appOrderNo;
    }

    public String getPlatformOrderNo() {
        return platformOrderNo;
    }

    public void setPlatformOrderNo(String platformOrderNo) {
        this.platformOrderNo = platformOrderNo;
    }

    public String getCenterOrderNo() {
        return centerOrderNo;
    }

    public void setCenterOrderNo(String centerOrderNo) {
        this.centerOrderNo = centerOrderNo;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getInfullType() {
        return infullType;
    }

    public void setInfullType(int infullType) {
        this.infullType = infullType;
    }

    public String getInfullData() {
        return infullData;
    }

    public void setInfullData(String infullData) {
        this.infullData = infullData;
    }

    public int getCurrencyType() {
        return currencyType;
    }

    public int getCount() {
        return count;
    }

    public String getPrePage() {
        return prePage;
    }

    public void setPrePage(String prePage) {
        this.prePage = prePage;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }

    public JSONObject getProduct() {
        return product;
    }

    public void setProduct(JSONObject product) {
        this.product = product;
    }

    public int getAddictLimitFlag() {
        return addictLimitFlag;
    }

    public void setAddictLimitFlag(int addictLimitFlag) {
        this.addictLimitFlag = addictLimitFlag;
    }

    /**
     * Stays 0 unless set, the same value LoginHelper stores in UserAuthInfo at channel sign-in.
     */
    public int getCpUserId() {
        return cpUserId;
    }

    public void setCpUserId(int cpUserId) {
        this.cpUserId = cpUserId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getExpandData() {
        return expandData;
    }

    public void setExpandData(String expandData) {
        this.expandData = expandData;
    }
}
