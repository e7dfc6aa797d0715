/*
 * Carries a payment signing outcome: a success flag, a signature string and an optional order id,
 * filled by one of three constructors or by the setters afterwards.
 */
package com.taldalia.sdk.verify;

public class PaySign {
    private boolean suc=false;
    private String paySign="";
    /**
     * Has no default, unlike the other two fields, so it stays null unless the three-argument
     * constructor or setOrder_id supplies it.
     */
    private String order_id;

    /**
     * Yields suc false, an empty paySign and a null order id.
     */
    public PaySign(){

    }

    public PaySign(boolean suc, String paySign){
        this.suc = suc;
        this.paySign = paySign;
    }

    public PaySign(boolean suc, String paySign, String order_id){
        this.suc = suc;
        this.paySign = paySign;
        this.order_id=order_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getPaySign() {
        return paySign;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }
}
