/*
 * Wraps android.util.Log so each message goes out under the shared TAG, and only while DEBUGModel
 * is true; e also puts the SDK version string in front of the message.
 */
package com.taldalia.sdk.log;

import android.util.Log;

public class TaldaLiaLog {

    public static String TAG = "TaldaLiaSDK--";
    /**
     * This flag is public and mutable, so setting it to false at runtime silences all four logging
     * methods at once.
     */
    public static boolean DEBUGModel = true;
    public static final  String TaldaLiaSDK_Version = "V_1.2.0";

    public static void d(String msg) {
        if(DEBUGModel){
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if(DEBUGModel) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        if(DEBUGModel){
            msg = "TaldaLiaSDK_Version:"+TaldaLiaSDK_Version +"ErrorMessage:"+msg;
            Log.e(TAG, msg);
        }
    }

    public static void w(String msg){
        if(DEBUGModel){
            Log.w(TAG,msg);
        }
    }

}
