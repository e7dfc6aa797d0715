// Stand-in for the LeLan channel SDK's server settings: keeps the base address it is given and
// contacts nothing.
package com.taldalia.game.net;

public class WebServerApi {

    public static String baseUrl;

    public static void initWebConfiguration(String url) {
        baseUrl = url;
    }
}
