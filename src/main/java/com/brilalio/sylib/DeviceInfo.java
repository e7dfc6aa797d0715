/*
 * Static helpers that report device and app facts: Android ID, brand, model, OS version, screen
 * size, Wi-Fi IP and MAC, network type, app file paths, and a persistent random device id.
 * init(Activity) must run first because it stores the Activity and a ConnectivityManager in static
 * fields. Before init, the context-based getters throw NullPointerException, the network checks
 * return false and the permission requests return without asking. getIMEI keeps its id in
 * sguseinfo.json under the app files dir and caches it in memory.
 */
package com.brilalio.sylib;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.app.ActivityCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备相关信息
 */
public class DeviceInfo {
    /**
     * Set only by init; every Context lookup here goes through this Activity.
     */
    private static Activity gContext;
    /**
     * Once set, getIMEI returns it without touching the file.
     */
    private static String gSGImei = null;

    public static String getAndroidId() {
        return Settings.Secure.getString(gContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The trailing slash lets callers append a file name directly, as getIMEI does.
     */
    public static String getAppInsidePath() {
        return gContext.getFilesDir().getAbsolutePath() + "/";
    }

    /**
     * Joins the asset entry names under path with commas, e.g. "a.png,b.png"; an IOException gives
     * "".
     */
    public static String getAssetPaths(String path) {
        try {
            return TextUtils.join(",", gContext.getAssets().list(path));
        } catch (IOException e) {
            e.printStackTrace();

            return "";
        }
    }

    public static String getBrand() { return Build.BRAND; }

    public static String getFileDirByUrl(String url) {  // 通过url查找文件目录
        url = url.substring(0, url.lastIndexOf('/') + 1);

        return url.replaceFirst("://", "/").replace(":", "#0A");
    }

    public static String getHostIpAddress() {
        WifiManager wifiManager = (WifiManager)gContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        int iDirIP = wifiInfo.getIpAddress();
        int LH = iDirIP >>> 8;
        int HL = LH >>> 8;
        int HH = HL >>> 8;
        HH &= 0xFF;
        HL &= 0xFF;
        LH &= 0xFF;
        iDirIP &= 0xFF;
        return iDirIP + "." + LH + "." + HL + "." + HH;
    }
    // 获取，没有则创建一个
    public static String getIMEI() {
        if (gSGImei != null) { return gSGImei; }

        // This fallback comes back only when reading an existing file fails with a non-JSON error,
        // or when a bad file cannot be deleted.
        String sgimei = "osaddefulat";

        final String _sguseinfoPath	= DeviceInfo.getAppInsidePath() + "sguseinfo.json";
        File _sguseinfoFile = new File(_sguseinfoPath);
        if (_sguseinfoFile.exists()) {	// 初始化过，取值
            try{
                FileInputStream _fileInputStream= new FileInputStream(_sguseinfoFile);
                InputStreamReader _inputStreamReader = new InputStreamReader(_fileInputStream);
                BufferedReader _buffreader = new BufferedReader(_inputStreamReader);
                String _strLine = "";
                String _jsonStrResult	= "";
                while( ( _strLine = _buffreader.readLine() )!= null ){
                    // Lines are joined without separators, which a single-line JSON object
                    // tolerates.
                    _jsonStrResult	+= _strLine;
                }
                _buffreader.close();
                _inputStreamReader.close();
                _fileInputStream.close();
                // A missing "sgimei" key or malformed JSON throws here; the file is then removed
                // and a new id is made and written as on a first start (if it cannot be removed,
                // "osaddefulat" is returned).
                JSONObject _jsonObject	= new JSONObject( _jsonStrResult );

                sgimei = _jsonObject.getString("sgimei");
                gSGImei = sgimei;

                return sgimei;
            } catch( JSONException e ){
                e.printStackTrace();
                if (_sguseinfoFile.delete()) {
                    return getIMEI();
                }
            } catch( Exception e ){
                e.printStackTrace();
            }
        } else {
            // 随机数
            Double newRandom = (Math.random() * 9 + 1) * 10000000;
            sgimei = Integer.toString(newRandom.intValue());
            // Cached before the write, so if the write fails the id still holds for this process
            // and a later launch makes a new one.
            gSGImei = sgimei;
            try {
                FileWriter _filewriter	= new FileWriter( _sguseinfoFile );
                JSONObject _jsObject	= new JSONObject();
                // The file ends up as e.g. {"sgimei":"55000000"}.
                _jsObject.put("sgimei", sgimei);
                _filewriter.write( _jsObject.toString() );
                _filewriter.close();
            } catch( Exception e ){
                e.printStackTrace();
            }
        }

        return sgimei;
    }

    public static String getInternetConnectionName() {
        String name = "";

        // Wi-Fi is tested first because isInternetConnectionAvailable is also true on Wi-Fi, so
        // "GPRS" only appears for an active mobile network.
        if (true == isLocalWiFiAvailable()) {
            name = "WIFI";
        } else if(true == isInternetConnectionAvailable()) {
            name = "GPRS";
        } else {
            name = "unknow";
        }

        return name;
    }

    // 0 不可达，1 WiFi，2 移动网络
    public static int getInternetConnectionStatus(){
        int status = 0;
        if( true == isLocalWiFiAvailable() ){
            status = 1;
        } else if( true == isInternetConnectionAvailable() ){
            status = 2;
        }
        return status;
    }

    public static String getMacAddress(){
        WifiManager wifiManager	= (WifiManager) gContext.getApplicationContext().getSystemService( Context.WIFI_SERVICE );
        if( wifiManager==null ){
            return "";
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ret	= wifiInfo.getMacAddress();
        if( ret==null ){
            ret	= "";
        }
        return ret;
    }

    public static String getModel() { return Build.MODEL; }

    public static int getSdkVersion() { return Build.VERSION.SDK_INT; }

    public static String getStageSize() {
        DisplayMetrics dm = gContext.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getTelephoneNet() { return "海外网络"; }

    public static String getVersion() { return Build.VERSION.RELEASE; }

    public static String getWritablePath(boolean isNormalBranch) {
        String absolutePath = gContext.getFilesDir().getAbsolutePath();

        return isNormalBranch ? absolutePath + "/normal/" : absolutePath + "/taste/";
    }

    public static void init(Activity context) {
        gContext = context;
        // Cached here; until init runs, the network checks see null and return false.
        gConnManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isInternetConnectionAvailable() {
        ConnectivityManager connectivityManager = gConnManager;
        if( connectivityManager==null ){
            return false;
        }
        boolean netDataEnable = false;
        // Wi-Fi counts at once; otherwise only an active mobile network counts, and any other type
        // or an exception gives false.
        if( isLocalWiFiAvailable() ){
            netDataEnable = true;
        } else {
            try {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if(networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
                    netDataEnable = true;
                }
            } catch (Exception e) {
                netDataEnable = false;
            }
        }
        return netDataEnable;
    }

    public static boolean isLocalWiFiAvailable() {
        ConnectivityManager connectivityManager = gConnManager;
        if (connectivityManager == null) {
            return false;
        }

        // Only the active network is inspected, so a Wi-Fi link that is not the active one reports
        // false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }

        return false;
    }

    /**
     * Static, so its position in the class does not matter; it stays null until init.
     */
    private static ConnectivityManager gConnManager;

    public static void reqPermission(String permission){
        if (gContext == null) {
            return;
        }

        String[] permissions = new String[]{
            permission
        };

        // Both request methods use request code 1, so their results cannot be told apart by code.
        ActivityCompat.requestPermissions(gContext, permissions, 1);
    }

    public static void reqPermissions(String[] permissions){
        // A null array is ignored, while an empty one is passed straight to ActivityCompat.
        if (gContext == null || permissions == null) {
            return;
        }

        ActivityCompat.requestPermissions(gContext, permissions, 1);
    }
}
