/*
 * Collects device identifiers and the account details it was given, caches them in preferences
 * through PrefsUtil, and posts them to the game server. run is a Runnable body, so the blocking
 * advertising-ID lookup happens on whatever thread runs it. The post is made only when the stored
 * device ID or MAC address differs from the current one. Otherwise only the username and encoded
 * password are refreshed. Both branches store the password after passing it through
 * sdkManager.encodePassword.
 */
package com.zalbezo.gp.account;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.zalbezo.gp.utils.HttpResultListener;
import com.zalbezo.gp.utils.HttpUtil;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.PrefsUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

class DeviceInfoRunnable implements Runnable {
    final SdkManager sdkManager;
    final Context context;
    final String username;
    final String password;
    final String userId;
    final String gameId;

    DeviceInfoRunnable(SdkManager sdkManager, Context context, String username, String password, String userId, String gameId) {
        this.sdkManager = sdkManager;
        this.context = context;
        this.username = username;
        this.password = password;
        this.userId = userId;
        this.gameId = gameId;
    }

    @Override
    public void run() {
        String deviceId = "";
        AdvertisingIdClient.Info advertisingIdInfo = null;
        // Any of the four caught failures leaves advertisingIdInfo null, and
        // android_advertising_id is then left out of the request.
        try {
            advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

        context.getSystemService(Context.TELEPHONY_SERVICE);
        context.getPackageManager();
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // ANDROID_ID may come back null, and the null check further down then leaves
        // android_android_id out of both params and preferences.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        String macAddress = wm.getConnectionInfo().getMacAddress();

        // The OS release string, sent as "version".
        String osVersion = Build.VERSION.RELEASE;

        // Both stored values default to "". deviceId is always "" here, so the first clause is
        // false until a different value is stored. Whether the data is sent then depends on the
        // MAC address: any current value, including null, that differs from the stored one
        // triggers the send.
        if (!PrefsUtil.getString(context, "android_device_id", "").equals(deviceId) || !PrefsUtil.getString(context, "android_mac_address", "").equals(macAddress)) {

            Map<String, String> params = new HashMap<String, String>();

            if (advertisingIdInfo != null) {
                String adId = advertisingIdInfo.getId();
                if (adId != null) {
                    params.put("android_advertising_id", adId);
                    PrefsUtil.putString(context, "android_advertising_id", adId);
                }
            }

            if (deviceId != null) {
                params.put("android_device_id", deviceId);
                PrefsUtil.putString(context, "android_device_id", deviceId);
            }
            if (androidId != null) {
                params.put("android_android_id", androidId);
                PrefsUtil.putString(context, "android_android_id", androidId);
            }

            if (macAddress != null) {
                params.put("android_mac_address", macAddress);
                PrefsUtil.putString(context, "android_mac_address", macAddress);
            }
            if (username != null) {
                params.put("username", username);
                PrefsUtil.putString(context, "username", username);
            }

            if (userId != null) {
                params.put("userid", userId);
                PrefsUtil.putString(context, "userid", userId);
            }

            if (gameId != null) {
                params.put("gameid", gameId);
                PrefsUtil.putString(context, "gameid", gameId);
            }

            // devicetype is always sent as "2", whatever the null checks around it decide.
            params.put("devicetype", "2");
            if (osVersion != null) {
                params.put("version", osVersion);
                PrefsUtil.putString(context, "version", osVersion);
            }

            // The password is stored only in encoded form, and the raw value is never put into
            // params.
            PrefsUtil.putString(context, "password", sdkManager.encodePassword(password));

            LogUtil.d("TELPHONE_INFO=========" + params);
            // The request URL is the game URL followed by pushHdInfoPath. Both result handlers are
            // empty, so success and failure are treated alike, and the preferences above have
            // already been written either way.
            HttpUtil.postWithParams(GameConfig.getInstance(context).getGameUrl() + GameConfig.getInstance(context).pushHdInfoPath, (Map) params, new HttpResultListener() {
                @Override
                public void onSuccess(String response, int id) {
                }

                @Override
                public void onError(Call call, Exception e, int id) {

                }
            });
        } else {
            PrefsUtil.putString(context, "username", username);
            PrefsUtil.putString(context, "password", sdkManager.encodePassword(password));
        }
    }
}
