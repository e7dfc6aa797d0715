/*
 * Holds three process-wide static values that callers set and later read back; every setter
 * overwrites the previous value without checking it, so all readers see the latest write.
 */
package com.taldalia.sdk.verify;

public class ExternalData {
    /**
     * Starts at 0 while both strings start as null, so the getters return these until a setter
     * runs.
     */
    private static int TouTiaoAid=0;

    private static String TouTiaoAppName;
    private static String TouTiaoChannel;

    public static void setTouTiaoChannel(String touTiaoChannel) {
        TouTiaoChannel = touTiaoChannel;
    }

    public static void setTouTiaoAppName(String touTiaoAppName) {
        TouTiaoAppName = touTiaoAppName;
    }

    public static void setTouTiaoAid(int touTiaoAid) {
        TouTiaoAid = touTiaoAid;
    }

    public static int getTouTiaoAid() {
        return TouTiaoAid;
    }

    public static String getTouTiaoAppName() {
        return TouTiaoAppName;
    }

    public static String getTouTiaoChannel(){
        return TouTiaoChannel;
    }
}
