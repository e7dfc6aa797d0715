// Stand-in for the LeLan channel SDK's listener interface (a channel sign-in and pay service).
package com.taldalia.game.listener;

public interface ILeLanSDKListener {

    void onInitSuccess(int code, String msg);

    void onLoginSuccess(int result, String uid, String ts, String tick, String name, String paysign);

    void onSwitchLoginSuccess(int result, String uid, String name, String sign);

    void onSwitch();

    void onResult(int result, String msg);

    void onRegisterSuccess(int result, String uid, String name);

    void onRealNameSuccess(int result, String uid, int code);

    void onLogout(int result, String uid);

    void onBindPhoneSuccess(int result, String uid);

    void exit(int result, String msg);
}
