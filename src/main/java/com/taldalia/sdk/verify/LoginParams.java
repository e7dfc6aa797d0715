/*
 * Carries a login outcome as a success flag plus a parameter string, created empty or through the
 * two-argument constructor and changeable later through setters.
 */
package com.taldalia.sdk.verify;

public class LoginParams {
    private boolean suc=false;
    private String loginParams="";

    /**
     * Keeps the field defaults: not successful, with an empty string rather than null.
     */
    public LoginParams(){

    }

    public LoginParams(boolean suc, String loginParams){
        this.suc = suc;
        this.loginParams = loginParams;
    }

    public String getLoginParams() {
        return loginParams;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setLoginParams(String loginParams) {
        this.loginParams = loginParams;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    @Override
    public String toString() {
        // Produces for example LoginParams{suc=true, loginParams='abc'}, quoting the string so an
        // empty value shows as ''.
        return "LoginParams{" +
                "suc=" + suc +
                ", loginParams='" + loginParams + '\'' +
                '}';

    }
}
