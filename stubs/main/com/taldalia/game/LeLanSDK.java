// Stand-in for the LeLan channel SDK (com.taldalia.game.LeLanSDK), a channel's sign-in and pay
// service. Sign-in succeeds with the account the run gives in the system property "lelan.account"
// (default "lelan_guest"); pay keeps the request and answers not paid; exit asks the listener to
// exit. Every answer arrives later on the main thread, as from the channel's own screens.
package com.taldalia.game;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.listener.ILeLanSDKListener;

import java.util.UUID;

public class LeLanSDK {

    /** LeLan's result code for a payment that was not made. */
    public static final int PAY_NOT_PAID = 11;

    private static LeLanSDK instance;

    /** The last pay request handed to the SDK. */
    public static LeLanPayParams lastPayParams;

    private ILeLanSDKListener listener;
    private int gameId;
    private int orientation;

    public static synchronized LeLanSDK getInstance() {
        if (instance == null) {
            instance = new LeLanSDK();
        }
        return instance;
    }

    public void initData(Activity activity, int gameId, int orientation, ILeLanSDKListener listener) {
        this.gameId = gameId;
        this.orientation = orientation;
        this.listener = listener;
        post(() -> listener.onInitSuccess(1, "init success"));
    }

    public void login(Activity activity) {
        ILeLanSDKListener l = listener;
        if (l == null) {
            return;
        }
        String account = System.getProperty("lelan.account", "lelan_guest");
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String tick = UUID.randomUUID().toString().replace("-", "");
        post(() -> l.onLoginSuccess(1, account, ts, tick, account, ""));
    }

    public void pay(Activity activity, LeLanPayParams params) {
        lastPayParams = params;
        ILeLanSDKListener l = listener;
        if (l != null) {
            post(() -> l.onResult(PAY_NOT_PAID, "not paid"));
        }
    }

    public void exit(Activity activity, ILeLanSDKListener exitListener) {
        if (exitListener != null) {
            post(() -> exitListener.exit(1, "exit"));
        }
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy() {
        listener = null;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
