/*
 * Holds the order fields for one payment as public strings, with getters and setters over them and
 * a check on whether they are filled. Callers may set fields directly or through the setters.
 * ctext starts as an empty string, while every other field starts as null. checkParam tests the
 * fields with isNullOrEmpty, logs a message and returns false when its condition holds, and
 * returns true otherwise.
 */
package com.zalbezo.gp.model;

import com.zalbezo.gp.utils.LogUtil;

public class PayParam {

    public String roleid;
    public String sdkuid;
    public String serverId;
    public String product;
    public String amount;
    public String cpOrderId;

    public String cpNotifyUrl;

    /**
     * Starts as an empty string rather than null, so getCtext returns "" until it is set.
     */
    public String ctext="";
    public String googleSku;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCpNotifyUrl() {
        return cpNotifyUrl;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getSdkuid() {
        return sdkuid;
    }

    public void setSdkuid(String sdkuid) {
        this.sdkuid = sdkuid;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCoOrderId() {
        return cpOrderId;
    }

    /**
     * setCpOrderId and setCoOrderId both write cpOrderId, so the last call wins, and getCoOrderId
     * reads it back.
     */
    public void setCoOrderId(String coOrderId) {
        this.cpOrderId = coOrderId;
    }

    public String getGoogleSku() {
        return googleSku;
    }

    public void setGoogleSku(String googleSku) {
        this.googleSku = googleSku;
    }

    public String getCtext() {
        return ctext;
    }

    public void setCtext(String ctext) {
        this.ctext = ctext;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public boolean checkParam() {
        if (isNullOrEmpty(serverId)
                && isNullOrEmpty(roleid)
                && isNullOrEmpty(sdkuid)
                && isNullOrEmpty(product)
                && isNullOrEmpty(amount)
                && isNullOrEmpty(cpOrderId)
                && isNullOrEmpty(googleSku)) {
            LogUtil.d("参数不能为null");
            return false;
        }
        return true;
    }

    /**
     * Null is checked first, so trim is never called on null. Whitespace counts as empty: "  "
     * trims to "" and gives true, while " a " gives false.
     */
    public boolean isNullOrEmpty(String str) {
        return str == null || "".equals(str.trim());
    }

}
